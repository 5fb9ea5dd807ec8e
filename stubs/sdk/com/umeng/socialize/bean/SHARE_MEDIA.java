// Stand-in for the Umeng social share SDK: share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, SMS, EMAIL
}
