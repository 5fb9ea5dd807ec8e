// Stand-in for the Umeng social share SDK: SMS and e-mail shares open the system composer; a WeChat
// friend or moments share (its handler added) succeeds once its content has a link or a text.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;

public class UMSocialService {
	public static final int OK = 200;
	/** Platform not enabled or its app is missing. */
	public static final int ERROR = 40000;

	private final Config config = new Config();
	private String shareContent;
	private BaseShareContent shareMedia;

	public static class Config {
		private boolean showToast = true;

		public void closeToast() {
			showToast = false;
		}
	}

	public Config getConfig() {
		return config;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareMedia(BaseShareContent shareMedia) {
		this.shareMedia = shareMedia;
	}

	public void postShare(Activity activity, SHARE_MEDIA platform, SnsPostListener listener) {
		if (listener != null) {
			listener.onStart();
		}
		int code = ERROR;
		if (UMServiceFactory.platforms.contains(platform)) {
			Intent intent = null;
			if (platform == SHARE_MEDIA.SMS) {
				intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
				intent.putExtra("sms_body", shareContent);
			} else if (platform == SHARE_MEDIA.EMAIL) {
				intent = new Intent(Intent.ACTION_SEND);
				intent.setType("message/rfc822");
				intent.putExtra(Intent.EXTRA_TEXT, shareContent);
			}
			if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
				code = shareMedia != null && shareMedia.hasContent() ? OK : ERROR;
			}
			if (intent != null) {
				try {
					activity.startActivity(intent);
					code = OK;
				} catch (ActivityNotFoundException e) {
					code = ERROR;
				}
			}
		}
		if (listener != null) {
			listener.onComplete(platform, code, new SocializeEntity());
		}
	}
}
