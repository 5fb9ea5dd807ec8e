// Stand-in for the Umeng social share SDK: the share session passed to listeners.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
