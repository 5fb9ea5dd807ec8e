/*
 * Shows a web page in a WebView with a title bar, a load progress bar and a "more" popup for
 * sharing or copying the link. newInstance puts the URL, titles, picture URL and share flag both
 * in fields and in the arguments Bundle; setUpView reads them, wires the views, then starts the
 * page load and builds the popup. Three inner classes handle the WebView: one drives the progress
 * bar, one keeps clicked links inside the WebView, and one passes downloads to another app.
 * onClick serves the title-bar button and all three popup entries, and each popup entry closes the
 * popup after acting.
 */
package com.solvinia.circle.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.util.UIUtil;
import com.solvinia.circle.ui.activity.ActSolviniaCirclePostLink;
import com.solvinia.common.share.ShareManager;
import com.solvinia.oa.common.widget.DialogManager;

public class CircleCommonWebViewFragment extends BaseFragment implements View.OnClickListener {
        private WebView webView;
        /**
         * linkurl is the page that gets loaded; it is also, together with linkTitle and picUrl,
         * what the popup entries share or copy.
         */
        private String linkurl;
        private PopupWindow popupWindow;
        private View topbarMore;
        private String linkTitle;
        private String picUrl;
        private String title;
        private ProgressBar progressBar;

        /**
         * Defaults to true, and setUpView reads the Bundle with the same default, so a missing key
         * still shows the share button.
         */
        private boolean needShowShare = true;

        /**
         * The values are also kept in the arguments Bundle, so a fragment the system recreates
         * reads them back in setUpView.
         */
        public static CircleCommonWebViewFragment newInstance(String linkurl, String linkTitle, String picUrl, String title, boolean needShowshare) {
                 CircleCommonWebViewFragment frag = new CircleCommonWebViewFragment();
                        frag.linkurl = linkurl;
                        frag.linkTitle = linkTitle;
                        frag.title = title;
                        frag.picUrl = picUrl;
                 frag.needShowShare = needShowshare;
                        Bundle args = new Bundle();
                        args.putString("linkurl", linkurl);
                        args.putString("linkTitle", linkTitle);
                        args.putString("picUrl", picUrl);
                        args.putString("title", title);
                        args.putBoolean("needShowShare", needShowshare);
                        frag.setArguments(args);
                        return frag;
               }
        @Override
        protected int getInflateLayout() {
                return R.layout.common_frag_webview;
        }

        @Override
        protected void setUpView(View view) {
                 // A recreated fragment is built with the default constructor, so the fields set
                 // by newInstance are gone; a null linkurl triggers reading all five values back
                 // from the arguments.
                 if (linkurl == null && getArguments() != null) {
                          linkurl = getArguments().getString("linkurl");
                          linkTitle = getArguments().getString("linkTitle");
                          picUrl = getArguments().getString("picUrl");
                          title = getArguments().getString("title");
                          needShowShare = getArguments().getBoolean("needShowShare", true);
                 }
                 webView = (WebView) view.findViewById(R.id.webView);
                 topbarMore = view.findViewById(R.id.topbar_more);
                 progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

                 setBackButton(view.findViewById(R.id.id_back));
                 // A null title leaves whatever text the layout already holds.
                 if(title != null){
                          TextView centerTextView = (TextView) view.findViewById(R.id.id_title);
                          centerTextView.setText(title);
               }
                 LogUtil.d("ZLOVE", "NEED_SHOW_SHARE2222---" + needShowShare);

                 // With sharing off, the more button is hidden, so the popup can't be opened. The
                 // title becomes the fixed text when linkTitle is empty, and title otherwise.
                 if(!needShowShare){
                          topbarMore.setVisibility(View.GONE);
                 if(TextUtils.isEmpty(linkTitle)){
                          TextView centerTextView = (TextView) view.findViewById(R.id.id_title);
                          centerTextView.setText("O'Park夺宝规则");
                 }else{
                          TextView centerTextView = (TextView) view.findViewById(R.id.id_title);
                          centerTextView.setText(title);
                        }
              }

                 // Set even when the button is hidden; a GONE view gets no clicks, so this is
                 // harmless then.
                 topbarMore.setOnClickListener(this);

                 // initWebView needs webView, which is looked up above. The popup is built last,
                 // because only a later click on topbarMore uses it.
                 initWebView();
                 initSharePopupWin();
        }

        private void initSharePopupWin ( ) {
                  LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                  View popView = layoutInflater.inflate(R.layout.circle_link_detail_more, null);
                 // All three entries use this fragment as their listener, so their clicks reach
                 // the same onClick as the title-bar button.
                 popView.findViewById(R.id.id_share_wx).setOnClickListener(this);
                 popView.findViewById(R.id.id_copy_pauste).setOnClickListener(this);
                 popView.findViewById(R.id.id_share_wave).setOnClickListener(this);
                  popupWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
                 // The popup is focusable and has a transparent background, so it takes input
                 // while it shows and draws nothing around its own layout.
                 popupWindow.setOutsideTouchable(false);
                 popupWindow.setTouchable(true);
                 popupWindow.setFocusable(true );
                 popupWindow.setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));
              }

        private void initWebView () {
                 webView.loadUrl(linkurl);
                 webView.setWebChromeClient(new MyChromeClient());
                 webView.setWebViewClient( new MyWebViewClient());
               webView.setDownloadListener( new MyWebViewDownLoadListener());

                  // Wide viewport plus overview mode lets pages laid out for desktop widths fit
                  // the screen. Zoom, JavaScript, DOM storage and database storage are turned on
                  // for the pages shown here.
                  WebSettings webSettings = webView. getSettings();
                  webSettings.setPluginState( WebSettings.PluginState. ON);
                  webSettings.setJavaScriptEnabled( true);
                  webSettings.setSupportZoom ( true);
                  webSettings. setDomStorageEnabled( true);
                  webSettings. setDatabaseEnabled( true);
                  webSettings.setLoadWithOverviewMode ( true);
                  webSettings.setUseWideViewPort ( true);
              }

        /**
         * Any progress below 100 shows the bar and updates it, and 100 hides it, so each new
         * navigation brings the bar back.
         */
        private class MyChromeClient extends WebChromeClient {
                @Override
                public void onProgressChanged ( WebView view, int newProgress ) {
                         progressBar.setProgress( newProgress);
                  if (newProgress == 100)
                  {
                  if( progressBar.getVisibility() == View.VISIBLE)
                           progressBar.setVisibility(View. GONE);
                     }else {
                 if( progressBar.getVisibility() == View.GONE)
                               progressBar.setVisibility(View. VISIBLE );
                     }
                }
          }

        private class MyWebViewClient extends WebViewClient {

                @Override
                public boolean shouldOverrideUrlLoading ( WebView view, String url ) {
                          // Returning false lets the WebView load every clicked URL itself instead
                          // of handing it to another app, so browsing stays in this fragment.
                          return false;
                }
          }

        /**
         * Downloads are not handled by the WebView: the URL is offered through ACTION_VIEW to
         * whatever app can open it.
         */
        private class MyWebViewDownLoadListener implements DownloadListener {
                @Override
                public void onDownloadStart (String url , String userAgent , String contentDisposition ,
                            String mimetype , long contentLength ) {
                         Uri uri = Uri. parse(url);
                         Intent intent = new Intent(Intent. ACTION_VIEW, uri);
                         try {
                                 startActivity(intent);
                         } catch (ActivityNotFoundException e) {
                                 LogUtil.d("ZLOVE", "no app to view download: " + url);
                         }
                }
          }

        @Override
        public void onClick ( View v ) {
                  switch ( v.getId() )
                  {
                  case R.id.topbar_more :
                        UIUtil.hideKeyboard(getActivity());
                         // Opens only when the popup is not already showing; popupWindow is null
                         // until setUpView has built it.
                         if( popupWindow != null && !popupWindow.isShowing())
                         {
                                          int[] location = new int[2];
                                 topbarMore.getLocationOnScreen(location);
                              // Places the popup's top just under the button. For example, a
                              // button top at screen y 50 with height 96 gives yoffset 146. With
                              // Gravity.RIGHT, the x offset of 20 is counted from the right screen
                              // edge.
                              int yoffset = location[ 1] + topbarMore.getHeight();
                                  popupWindow.showAtLocation(topbarMore, Gravity. TOP | Gravity.RIGHT, 20, yoffset);
                       }
                      break;
                  case R.id.id_share_wave :{
                          //分享到波
                                  Intent intent = new Intent(getActivity(), ActSolviniaCirclePostLink.class);
                                  // Link, title and picture go to the post-link screen under the
                                  // keys PostLinkWaveFragment defines.
                                  intent.putExtra(PostLinkWaveFragment. LINK_URL, linkurl);
                                  intent.putExtra(PostLinkWaveFragment. LINK_TITLE, linkTitle);
                                  intent.putExtra(PostLinkWaveFragment. LINK_PIC , picUrl);
                                  startActivity(intent);
                                 popupWindow.dismiss();
                       }
                      break;
                  case R.id.id_share_wx :{
                          //微信朋友圈分享
                          LogUtil.v("TW" , linkTitle + "  :  " + picUrl + "  :  " + linkurl);
                                 // linkurl is passed twice, as the second and fourth arguments of
                                 // getInstance, and the share is sent with the WX circle click
                                 // type.
                                 ShareManager.getInstance (getActivity(), linkTitle , linkurl , picUrl , linkurl ).onShareClick(DialogManager.ShareClickListener.CLICK_TYPE.SHARE_WX_CIRCLE);
                                 popupWindow.dismiss();
                       }
                      break;
                  case R.id.id_copy_pauste :{
                                 ClipboardManager clip =  (ClipboardManager) getActivity( ).getSystemService(Context. CLIPBOARD_SERVICE);
                              // An empty or null linkurl copies nothing and shows no toast, but
                              // the popup still closes below.
                              if(!TextUtils.isEmpty(linkurl)){
                                         clip.setText(linkurl);
                                         showShortToast( "成功复制到粘贴板");
                             }
                                 popupWindow.dismiss();
                       }
                      break;
                  default:
                      break;
                }
         }
}
