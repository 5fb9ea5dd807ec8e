/*
 * Singleton that holds one set of share title, text, link and image URL and sends it through the
 * Umeng social service to WeChat friends, WeChat Moments, SMS or email. It can also show the link
 * as a QR code or copy it to the clipboard. Each getInstance call re-points the stored activity
 * and reruns Umeng setup. showBiddingShareDialog stores new content and opens a DialogManager
 * dialog with this object as listener. The user's choice comes back to shareAction, which
 * dispatches to one share method and then dismisses that dialog. Share fields persist across
 * callers until overwritten.
 */
package com.module.common.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.common.MyApplication;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.common.SocializeConstants;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.fenvator.base.app.ApplicationUtil;

/**
 * 分享类的单例
 */
public class ShareManager implements DialogManager.BiddingShareListener {

	private final String WX_APPID = "YOUR_WX_APP_ID";
	/**
	 * Every share method sets content or media on this static service just before posting, so
	 * values from one share remain on it until the next share replaces them.
	 */
	public static final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	private static ShareManager instance = null;
	private Activity mActivity;
	private Dialog shareDialog;
	private Dialog biddingShareDialog;
	private String mShareImageUrl = "";
	private String mShareTitle = "";
	private String mShareContent = "";
	private String mShareUrl = "";

	private ShareManager() {
	}

	/**
	 * The instance is created on the first call. Later calls replace the activity and rerun
	 * initUmeng but keep the share fields set by earlier calls.
	 */
	public static ShareManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new ShareManager();
		}
		instance.mActivity = activity;
		instance.initUmeng(activity);
		return instance;
	}

	/**
	 * initUmeng runs before the new fields are assigned, so the default share content it sets is
	 * built from the values held before this call.
	 */
	public static ShareManager getInstance(Activity activity, String shareTitle,
										   String shareContent, String imgUrl, String shareUrl) {
		if (instance == null) {
			instance = new ShareManager();
		}
		instance.mActivity = activity;
		instance.initUmeng(activity);
		instance.mShareTitle = shareTitle;
		instance.mShareContent = shareContent;
		instance.mShareUrl = shareUrl;
		instance.mShareImageUrl = imgUrl;
		return instance;
	}

	/**
	 * 拍卖分享 弹出框
	 * 
	 */
	public void showBiddingShareDialog(String shareTitle, String shareContent,
									   String imgUrl, String shareUrl) {
		this.mShareTitle = shareTitle;
		this.mShareContent = shareContent;
		this.mShareUrl = shareUrl;
		this.mShareImageUrl = imgUrl;

		// The field is kept so that shareAction can dismiss this same dialog after the user picks
		// an option.
		biddingShareDialog = DialogManager.getBiddingShareDialog(mActivity, this);
		biddingShareDialog.show();

	}

	/**
	 * 配置友盟分享信息
	 * 
	 * @param context
	 */
	private void initUmeng(Context context) {

		// 设置分享内容
		mController.setShareContent(mShareContent + mShareUrl);

		// 关闭toast提示
		mController.getConfig().closeToast();
		// 添加短信分享平台
		SmsHandler smsHandler = new SmsHandler();
		// Registering the SMS and email handlers is what makes the SMS and EMAIL posts in
		// share_SMS and share_email possible. The default text above joins content and link with
		// no separator, so "abc" and "def" become "abcdef".
		smsHandler.addToSocialSDK();

		EmailHandler emailHandler = new EmailHandler();
		emailHandler.addToSocialSDK();
		
		// Both flags are static, so SDK logging and error-code display are switched on globally,
		// not just for this manager.
		Log.LOG = true;
		SocializeConstants.SHOW_ERROR_CODE = true;

	}

	/**
	 * A code of 200 shows the success toast, and any other code shows the failure toast.
	 */
	private SocializeListeners.SnsPostListener snsPostListener = new SocializeListeners.SnsPostListener() {

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode,
							   SocializeEntity entity) {
			if (eCode == 200) {
				if (mActivity != null) {
					Toast.makeText(mActivity, "分享成功", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(mActivity, "分享失败", Toast.LENGTH_SHORT).show();
			}
		}

	};

	/**
	 * A new Moments handler is registered on each call. When the text is non-empty it serves as
	 * both title and body, and the title field is not used. Without an image URL, the bundled
	 * share logo is decoded and used instead.
	 */
	private void share_CircleFriend() {

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mActivity, WX_APPID);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		CircleShareContent circleMedia = new CircleShareContent();
		if (!TextUtils.isEmpty(mShareContent)) {
			circleMedia.setTitle(mShareContent);
			circleMedia.setShareContent(mShareContent);
		}
		circleMedia.setTargetUrl(mShareUrl);

		if (!TextUtils.isEmpty(mShareImageUrl)) {
			circleMedia.setShareImage(new UMImage(mActivity, mShareImageUrl));
		} else {
			// 没有图片地址时使用默认分享图标
			Bitmap bmp = BitmapFactory.decodeResource(
					MyApplication.getApp().getResources(),
					R.drawable.ic_share_logo);
			circleMedia.setShareImage(new UMImage(mActivity, bmp));
		}
		mController.setShareMedia(circleMedia);
		mController
				.postShare(mActivity, SHARE_MEDIA.WEIXIN_CIRCLE, snsPostListener);
	}

	/**
	 * Unlike Moments, this share uses mShareTitle as the title and sets the body only when the
	 * text is non-empty.
	 */
	private void share_WxFriend() {

		// 支持微信
		UMWXHandler wxHandler = new UMWXHandler(mActivity, WX_APPID);
		wxHandler.addToSocialSDK();

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setTitle(mShareTitle);
		if (!TextUtils.isEmpty(mShareContent)) {
			weixinContent.setShareContent(mShareContent);
		}
		weixinContent.setTargetUrl(mShareUrl);

		if (!TextUtils.isEmpty(mShareImageUrl)) {
			weixinContent.setShareImage(new UMImage(mActivity, mShareImageUrl));
		} else {
			// 没有图片地址时使用默认分享图标
			Bitmap bmp = BitmapFactory.decodeResource(ApplicationUtil
					.getApplicationContext().getResources(),
					R.drawable.ic_share_logo);
			weixinContent.setShareImage(new UMImage(mActivity, bmp));
		}
		mController.setShareMedia(weixinContent);
		mController.postShare(mActivity, SHARE_MEDIA.WEIXIN, snsPostListener);
	}

	private void share_QQ_WB() {}

	private void share_SinaWeibo() {}

	/**
	 * The message reads title, newline, then text and link joined directly. Exceptions are
	 * ignored, so a failed post shows nothing.
	 */
	private void share_SMS() {
		try {
			// 设置短信的分享内容
			mController.setShareContent(mShareTitle + "\n" + mShareContent
					+ mShareUrl);
			mController.postShare(mActivity, SHARE_MEDIA.SMS, snsPostListener);
		} catch (Exception e) {
		}

	}

	/**
	 * The email text is built the same way as the SMS text, but exceptions here are not caught.
	 */
	private void share_email() {
		// 设置邮件的分享内容
		mController.setShareContent(mShareTitle + "\n" + mShareContent
				+ mShareUrl);
		mController.postShare(mActivity, SHARE_MEDIA.EMAIL, snsPostListener);
	}

	/**
	 * SHARE_CANCEL skips dispatch but still reaches the dismiss below. The QR option encodes
	 * mShareUrl, and the copy option places mShareUrl on the clipboard.
	 */
	@Override
	public void shareAction(SHARE_WAY way) {

		if (way != SHARE_WAY.SHARE_CANCEL) {
			if (way == SHARE_WAY.SHARE_WXHY) {
				share_WxFriend();
			} else if (way == SHARE_WAY.SHARE_PYQ) {
				share_CircleFriend();
			} else if (way == SHARE_WAY.SHARE_YX) {
				share_email();
			} else if (way == SHARE_WAY.SHARE_DX) {
				share_SMS();
			} else if (way == SHARE_WAY.SHARE_EWM) {
				CommonBarCodeDialog dialog = new CommonBarCodeDialog(mActivity,
						mShareUrl);
				dialog.showDialog();
			} else if (way == SHARE_WAY.SHARE_FZ) {
				ClipboardManager cm = (ClipboardManager) mActivity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(mShareUrl);
				Toast.makeText(mActivity, "复制链接成功", Toast.LENGTH_SHORT).show();
			}
		}

		// This runs for every choice, so showBiddingShareDialog must have been called first to
		// create biddingShareDialog.
		biddingShareDialog.dismiss();
	}

}
