/*
 * Shares a title, body text, image and link through the Umeng social SDK to WeChat friends, WeChat
 * Moments, SMS or email. One lazily created instance holds the current content and Activity, which
 * getInstance and showShareDialog overwrite. showShareDialog opens a DialogManager dialog that
 * reports the user's choice to onShareClick. onShareClick runs one channel method, which builds
 * that channel's content from the fields, posts it through the static controller, and then the
 * dialog is dismissed.
 */
package com.solvinia.common.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.oa.common.widget.DialogManager;
import com.solvinia.oa.common.widget.DialogManager.ShareClickListener;
import com.solvinia.oa.common.widget.DialogManager.ShareClickListener.CLICK_TYPE;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.common.SocializeConstants;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 分享管理类。
 * 
 */
public class ShareManager implements ShareClickListener {

    private String mShareImageUrl= "";
    private String mShareTitle = "中国领先的园区O2O运营服务平台";
    private String mShareContent = "中国领先的园区O2O运营服务平台，我们拥有全面的企业服务、强大的园区社交工具以及高性价比的在线超市等功能板块，为您提供方便、快捷、高效的工作和生活服务。";
    private String mShareUrl = "";
    private static ShareManager instance;
    private Activity mActivity;
    
    private ShareManager() {}

    /**
     * Creates the instance only on first call, but rebinds the Activity and reruns initUmeng on
     * every call; content fields from earlier calls are kept.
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
     * initUmeng runs before the four fields are replaced, so the controller's default text still
     * reflects the previous content.
     */
    public static ShareManager getInstance(Activity activity, String title,
            String content, String imageUrl, String shareUrl) {
        if (instance == null) {
            instance = new ShareManager();
        }

        instance.mActivity = activity;
        instance.initUmeng(activity);
        
        instance.mShareTitle = title;
        instance.mShareContent = content;
        instance.mShareUrl = shareUrl;
        instance.mShareImageUrl = imageUrl;
        
        return instance;
    }
    
    /**
     * Needs mActivity already set by getInstance, since the dialog is built on it; keeping the
     * dialog in shareDialog lets onShareClick dismiss it.
     */
    public void showShareDialog(String title, String content , String imageUrl , String shareUrl){
        this.mShareTitle = title;
        this.mShareContent = content;
        this.mShareUrl = shareUrl;
        this.mShareImageUrl = imageUrl;
        
        this.shareDialog = DialogManager.getShareDialog(mActivity, this);
        this.shareDialog.show();
    }

    private final String wx_Appid = "YOUR_WX_APP_ID";
    private String wx_secret = "YOUR_WX_APP_SECRET";
    private String UMENG_APPKEY = "YOUR_UMENG_APPKEY";

    /**
     * Shared by every channel method; each one sets its own content or media just before posting,
     * so whatever the last channel set is replaced.
     */
    final public static UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");

    /**
     * Default text joins content and link with no separator, so "abc" and "xyz" give "abcxyz". SMS
     * and email handlers are registered again on every getInstance call.
     */
    private void initUmeng(Context mContext) {
        mController.setShareContent(mShareContent + mShareUrl);
        mController.getConfig().closeToast();

        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
        
        EmailHandler emailHandler = new EmailHandler();
        emailHandler.addToSocialSDK();
        
        Log.LOG = true;
        SocializeConstants.SHOW_ERROR_CODE = true;
    }

    private Dialog shareDialog;
    private Dialog biddingShareDialog;
    /**
     * Types not matched below only dismiss the dialog; dismissal happens after the channel call
     * returns.
     */
    @Override
    public void onShareClick(CLICK_TYPE type) {
        if (type == CLICK_TYPE.SHARE_WX) {
            share_WxFriend();

        } else if (type == CLICK_TYPE.SHARE_WX_CIRCLE) {
            share_CircleFriend();

        } else if (type == CLICK_TYPE.SHARE_SINA) {
            share_SinaWeibo();

        } else if (type == CLICK_TYPE.SHARE_EMAIL) {
            share_email();
        } else if (type == CLICK_TYPE.SHARE_TXT) {
            share_SMS();
        }

        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    /**
     * A WeChat handler in Moments mode is registered before posting to WEIXIN_CIRCLE.
     */
    private void share_CircleFriend() {
        UMWXHandler wxCircleHandler = new UMWXHandler(mActivity, wx_Appid);

        wxCircleHandler.setToCircle(true);

        wxCircleHandler.addToSocialSDK();

        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(mShareContent);
        circleMedia.setTitle(mShareTitle);
        circleMedia.setTargetUrl(mShareUrl);
        
        // An empty URL uses the ic_share_logo drawable. A URL ending in .jpg, .png or .img goes to
        // UMImage as is. Any other URL, such as one ending in .jpeg or carrying a query string,
        // gets ic_circle_link. The suffix test is case-sensitive, so .JPG also gets the drawable.
        if (!TextUtils.isEmpty(mShareImageUrl)) {
            if (mShareImageUrl.endsWith(".jpg") || mShareImageUrl.endsWith(".png") || mShareImageUrl.endsWith(".img")){
                circleMedia.setShareImage(new UMImage(mActivity, mShareImageUrl));
            } else {
                Bitmap bmp = BitmapFactory.decodeResource(ApplicationUtil.getApplicationContext().getResources(), R.drawable.ic_circle_link);
                circleMedia.setShareImage(new UMImage(mActivity, bmp));
            }
        }else {
            Bitmap bmp = BitmapFactory.decodeResource(ApplicationUtil.getApplicationContext()
                    .getResources(), R.drawable.ic_share_logo);
            circleMedia.setShareImage(new UMImage(mActivity, bmp));
        }
        

        mController.setShareMedia(circleMedia);

        mController.postShare(mActivity, SHARE_MEDIA.WEIXIN_CIRCLE,
                snsPostListener);

    }

    /**
     * Same flow as share_CircleFriend, without Moments mode. Empty body text is left unset, while
     * title and link are set even when empty.
     */
    private void share_WxFriend() {
        UMWXHandler wxHandler = new UMWXHandler(mActivity, wx_Appid);
        wxHandler.addToSocialSDK();
        // 以下是微信好友分享内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(mShareTitle);
        if (!TextUtils.isEmpty(mShareContent)) {
            weixinContent.setShareContent(mShareContent);
        }
        weixinContent.setTargetUrl(mShareUrl);
        if (!TextUtils.isEmpty(mShareImageUrl)) {
            if (mShareImageUrl.endsWith(".jpg") || mShareImageUrl.endsWith(".png") || mShareImageUrl.endsWith(".img")){
                weixinContent.setShareImage(new UMImage(mActivity, mShareImageUrl));
            } else {
                Bitmap bmp = BitmapFactory.decodeResource(ApplicationUtil.getApplicationContext().getResources(), R.drawable.ic_circle_link);
                weixinContent.setShareImage(new UMImage(mActivity, bmp));
            }
        }else {
            Bitmap bmp = BitmapFactory.decodeResource(ApplicationUtil.getApplicationContext()
                    .getResources(), R.drawable.ic_share_logo);
            weixinContent.setShareImage(new UMImage(mActivity, bmp));
        }
        mController.setShareMedia(weixinContent);

        mController.postShare(mActivity, SHARE_MEDIA.WEIXIN,
                snsPostListener);
    }

    private void share_QQ_WB() {

    }
    
    /**
     * Sends plain text only: the title, a newline, then body and link joined directly. Any
     * exception from posting is swallowed here.
     */
    private void share_SMS() {
        try {
            mController.setShareContent(mShareTitle + "\n" + mShareContent + mShareUrl);
            mController.postShare(mActivity, SHARE_MEDIA.SMS,
                    snsPostListener);
        }catch(Exception e) {
        }
    }
    
    private void share_SinaWeibo() {
        
    }
    
    /**
     * Same text as share_SMS but with no try, so an exception reaches onShareClick and skips the
     * dialog dismissal.
     */
    private void share_email() {
        mController.setShareContent(mShareTitle + "\n" + mShareContent + mShareUrl);
        mController.postShare(mActivity, SHARE_MEDIA.EMAIL,
                snsPostListener);
    }

    private SnsPostListener snsPostListener = new SnsPostListener() {

        @Override
        public void onStart() {
            
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode,
                SocializeEntity entity) {
        }
    };
}
