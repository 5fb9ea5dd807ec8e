// Stand-in for the Umeng social share SDK: enables sharing by SMS.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

public class SmsHandler {
	public void addToSocialSDK() {
		UMServiceFactory.addPlatform(SHARE_MEDIA.SMS);
	}
}
