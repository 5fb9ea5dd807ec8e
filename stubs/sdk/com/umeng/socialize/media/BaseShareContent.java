// Stand-in for the Umeng social share SDK: content of one share.
package com.umeng.socialize.media;

public class BaseShareContent {
	private String shareContent;
	private String title;
	private String targetUrl;
	private UMImage shareImage;

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}

	/** Whether there is something to share: a link or a text. */
	public boolean hasContent() {
		return (targetUrl != null && !targetUrl.isEmpty()) || (shareContent != null && !shareContent.isEmpty());
	}
}
