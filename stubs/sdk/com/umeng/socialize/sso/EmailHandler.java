// Stand-in for the Umeng social share SDK: enables sharing by e-mail.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

public class EmailHandler {
	public void addToSocialSDK() {
		UMServiceFactory.addPlatform(SHARE_MEDIA.EMAIL);
	}
}
