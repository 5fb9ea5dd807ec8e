/*
 * Hosts a WebView form for creating a new approval and bridges it to native pickers and file
 * uploads. Page script calls the JSCallBack object registered as pickPersonManager, which forwards
 * person-pick, upload and submit events to this activity. Picked workers come back through
 * onActivityResult and are pushed into the page as JSON with editPerson, and uploaded file ids are
 * pushed with getAcc. The picked lists, the camera photo path and the form identity go into saved
 * state, so they can be replayed into a freshly loaded page after recreation, one second late.
 */
package com.solvinia.oa.approve.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.ui.activity.ActSolviniaPickWorker;
import com.solvinia.chat.util.MediaUtil;
import com.solvinia.common.constants.ActResultAction;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.AndroidUtil;
import com.solvinia.common.util.FileUtil;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.oa.approve.bean.Approver;
import com.solvinia.oa.approve.bean.JsAttachJsonBean;
import com.solvinia.oa.approve.http.HttpApproveRequest;
import com.solvinia.oa.approve.util.JSCallBack;
import com.solvinia.oa.common.bean.UploadResult;
import com.solvinia.oa.common.http.HttpResponseHandlerActivity;
import com.solvinia.oa.common.widget.PopwindowManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;

public class CreateNewApproveActivity extends ActSolviniaFragmentBase implements JSCallBack.OnPickPersonListener, JSCallBack.OnSubmitSuccessListener,
        JSCallBack.OnUploadFileListener {

    /**
     * Form id read from the intent or saved state; it is used to build the form URL.
     */
    private String formId;

    private String formName;

    private TextView formNameTextView;

    private WebView webView;

    private PopupWindow pickImgWindow;

    /**
     * Target file of the camera shot. It is set before the camera starts and saved, so it survives
     * if the activity is recreated meanwhile.
     */
    private String curPhotoPath;

    /**
     * Request codes that onActivityResult switches on.
     */
    public static final int RESULT_FLAG_TAKE_PHOTO = 0x1;

    public static final int RESHULT_FLAG_LOCAL_PHOTO = 0x2;

    public static final int RESULT_FLAG_SINGLEPICK = 0x3;

    public static final int RESULT_FLAG_MULTIPICK = 0x4;

    private Dialog uploadingDialog;

    private RelativeLayout container;

    /**
     * JSON of the last single-pick result, replayed into the page with editPerson type 1.
     */
    private String resultString = "";

    /**
     * JSON of the last multi-pick result, replayed with editPerson type 2.
     */
    private String resultString2 = "";

    /**
     * Only carried through saved state here.
     */
    private String hasSecelctWorkers ;

    /**
     * True after recreation from saved state, because onSaveInstanceState always writes true;
     * onRestart clears it. While set, calls to editPerson are posted one second late.
     */
    private boolean if_delay_load;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent extras are read first, then saved-state values override them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_act_edit_form);
        Intent intent = getIntent();
        if (intent != null) {
            formId = intent.getStringExtra("formId");
            formName = intent.getStringExtra("formName");
        }
        if(savedInstanceState != null){
            this.if_delay_load = savedInstanceState.getBoolean("if_delay_load");
            curPhotoPath = savedInstanceState.getString("curPhotoPath");
            formId = savedInstanceState.getString("formId");
            formName = savedInstanceState.getString("formName");
            hasSecelctWorkers = savedInstanceState.getString("hasSecelctWorkers");
            resultString = savedInstanceState.getString("resultString");
            resultString2 = savedInstanceState.getString("resultString2");
        }
        // findViews must run before initViews, which uses the views it finds.
        findViews();
        initViews();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reassigns the fields onCreate already read from the same bundle; if_delay_load is not
        // read here.
        super.onRestoreInstanceState(savedInstanceState);
        curPhotoPath = savedInstanceState.getString("curPhotoPath");
        formId = savedInstanceState.getString("formId");
        formName = savedInstanceState.getString("formName");
        hasSecelctWorkers = savedInstanceState.getString("hasSecelctWorkers");
        resultString = savedInstanceState.getString("resultString");
        resultString2 = savedInstanceState.getString("resultString2");
        LogUtil.v("QR" , "onRestoreInstanceState："+curPhotoPath);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // if_delay_load is always saved as true, so any recreation from this bundle delays the
        // replay.
        super.onSaveInstanceState(outState);
        outState.putString("curPhotoPath", curPhotoPath);
        outState.putString("formId", formId);
        outState.putString("formName", formName);
        outState.putBoolean("if_delay_load", true);
        outState.putString("hasSecelctWorkers", hasSecelctWorkers);
        outState.putString("resultString", resultString);
        outState.putString("resultString2", resultString2);
        LogUtil.v("QR","onSaveInstanceState");

    }

    private void findViews() {
        setBackButton(findViewById(R.id.id_back));
        formNameTextView = (TextView) findViewById(R.id.id_title);
        webView = (WebView) findViewById(R.id.approve_newForm_webView);
        container = (RelativeLayout) findViewById(R.id.arppove_newForm_containter);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initViews() {
        formNameTextView.setText(formName);
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the bridge and for the javascript: URLs this class loads.
        webSettings.setJavaScriptEnabled(true);
        String url = HttpApproveRequest.getApproveNewForm(formId, String.valueOf(GOA.curWid));
        webView.loadUrl(url);
        // Links on the form server stay inside this WebView; others open in an outside app.
        webView.setWebViewClient(new MyWebViewClient());
        // Listeners are attached before the bridge is exposed under the name the page script uses.
        JSCallBack jsInterface = new JSCallBack(webView, getApplicationContext());
        jsInterface.setOnSubmitSuccessListener(this);
        jsInterface.setOnPickPersonListener(this);
        jsInterface.setOnUploadFile(this);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtil.i("Robin", consoleMessage.toString());
                return super.onConsoleMessage(consoleMessage);
            }
        });
        webView.addJavascriptInterface(jsInterface, "pickPersonManager");


        // 恢复已选人员到页面
        if(!TextUtils.isEmpty(resultString)){
            // After recreation, the 1000 ms delay gives the page just requested by loadUrl time to
            // be ready before editPerson is called; the second argument 1 marks the single-pick
            // list.
            if(if_delay_load){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:editPerson(" + resultString + ",1)");
                    }
                },1000);

            } else {
                webView.loadUrl("javascript:editPerson(" + resultString + ",1)");
            }

        }

        // Same replay for the multi-pick list, marked with 2.
        if(!TextUtils.isEmpty(resultString2)){
            if(if_delay_load){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:editPerson(" + resultString2+ ",2)");
                    }
                },1000);

            } else {
                webView.loadUrl("javascript:editPerson(" + resultString2 + ",2)");
            }

        }

    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links on the form server's scheme, host and port stay inside this WebView; any other
            // link goes to an outside app, so a foreign page never gets the bridge.
            Uri base = Uri.parse(getString(R.string.approve_root_url));
            Uri uri = Uri.parse(url);
            if (base.getScheme().equalsIgnoreCase(uri.getScheme()) && base.getHost().equalsIgnoreCase(uri.getHost())
                    && base.getPort() == uri.getPort()) {
                return false;
            }
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                // No app handles the link, so it is dropped.
            }
            return true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history first and leaves the activity only when no page
        // is left to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {

            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    @JavascriptInterface
    public void onPick(String[] checkedIds ,String type) {
        // choice_mode 1 asks the picker for one worker, and the page's checked ids go along under
        // worker_info_list.
        Intent intent = new Intent(CreateNewApproveActivity.this, ActSolviniaPickWorker.class);
        intent.putExtra("choice_mode", 1);
        intent.putExtra("corp_id", GOA.curCorp.getCorp().getId());
        intent.putExtra("worker_info_list", checkedIds);
        startActivityForResult(intent, RESULT_FLAG_SINGLEPICK);
    }

    @Override
    @JavascriptInterface
    public void onMultiPick(String[] checkedIds ,String type) {
        Intent intent = new Intent(CreateNewApproveActivity.this, ActSolviniaPickWorker.class);
        // choice_mode 2 asks for several workers; the reply comes back under
        // RESULT_FLAG_MULTIPICK.
        intent.putExtra("choice_mode", 2);
        intent.putExtra("corp_id", GOA.curCorp.getCorp().getId());
        intent.putExtra("worker_info_list", checkedIds);
        startActivityForResult(intent, RESULT_FLAG_MULTIPICK);
    }

    @Override
    @JavascriptInterface
    public void submitSuccess(int type) {
        // Type 1 returns the show-my-applications action and type 2 the show-drafts action, both
        // with RESULT_OK; any other type leaves the activity open.
        switch (type) {
            case 1:
                Intent intent = new Intent();
                intent.putExtra("action", ActResultAction.show_myapply_and_refresh);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case 2:
                intent = new Intent();
                intent.putExtra("action", ActResultAction.show_draft_and_refresh);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }

    }

    @Override
    @JavascriptInterface
    public void onUploadFile() {
        // Hides the keyboard, then shows the image-source popup at the bottom of the container.
        AndroidUtil.hideKeyboard(this);
        pickImgWindow = PopwindowManager.getChoseImgWindow(this, new PickImgOnClickListener());
        pickImgWindow.showAtLocation(container, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // The activity was not recreated, so the page is already loaded and picks are pushed to it
        // at once.
        this.if_delay_load = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.v("QR", "onActivityResult:::"+curPhotoPath);
        // Canceled or failed results are ignored; name is the fallback file name when no path is
        // available.
        if (resultCode == RESULT_OK) {
            String name = "文件";
            switch (requestCode) {
                case RESULT_FLAG_TAKE_PHOTO:
                    // The substring keeps the slash, so "/x/attach_a.jpg" gives "/attach_a.jpg".
                    if (curPhotoPath != null && curPhotoPath.contains("/")) {
                        name = curPhotoPath.substring(curPhotoPath.lastIndexOf('/'));
                    }
                    LogUtil.v("QR", "文件:::" +curPhotoPath);

                    UploadFileHttpHandler responseHandler = new UploadFileHttpHandler(this, name);
                    // Uploads the file whose path was fixed before the camera started.
                    HttpApproveRequest.uploadFile(this, responseHandler, curPhotoPath);
                    break;
                case RESHULT_FLAG_LOCAL_PHOTO:

                    Uri uri = data.getData();

                    String filePath;
                    // From KitKat on, the path lookup also receives this activity as a context.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        filePath = MediaUtil.getFilePathFromUri(this, uri);
                    } else {
                        filePath = MediaUtil.getFilePathFromUri(uri);
                    }

                    if (filePath != null && filePath.contains("/")) {
                        name = filePath.substring(filePath.lastIndexOf('/'));
                    }
                    responseHandler = new UploadFileHttpHandler(CreateNewApproveActivity.this, name);
                    HttpApproveRequest.uploadFile(this, responseHandler, filePath);
                    break;

                case RESULT_FLAG_SINGLEPICK:
                    if (null != data && data.hasExtra("worker_info_list")) {
                        @SuppressWarnings("unchecked")
                        ArrayList<WorkerInfo> result = (ArrayList<WorkerInfo>) data.getSerializableExtra("worker_info_list");
                        if (null != result) {
                            // The JSON is kept in resultString so it can be saved and replayed if
                            // the activity is recreated.
                            resultString = parseWorkInfoList(result);
                            // Delayed when the activity was recreated while the picker was open,
                            // so the reloaded page can take the call.
                            if(this.if_delay_load){
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.loadUrl("javascript:editPerson(" + resultString + ",1)");
                                    }
                                },1000);
                            } else {
                                webView.loadUrl("javascript:editPerson(" + resultString + ",1)");
                            }

                        }


                    }
                    break;
                case RESULT_FLAG_MULTIPICK:
                    if (null != data && data.hasExtra("worker_info_list")) {
                        @SuppressWarnings("unchecked")
                        ArrayList<WorkerInfo> result = (ArrayList<WorkerInfo>) data.getSerializableExtra("worker_info_list");
                        if (null != result) {
                            // Same flow for the multi-pick list, stored in resultString2 and sent
                            // with type 2.
                            resultString2 = parseWorkInfoList(result);
                            if(this.if_delay_load){
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.loadUrl("javascript:editPerson(" + resultString2+ ",2)");
                                    }
                                },1000);
                            } else {
                                webView.loadUrl("javascript:editPerson(" + resultString2 + ",2)");
                            }
                        }

                    }
                    break;
                default:
                    break;
            }

        }
    }

    private String parseWorkInfoList(ArrayList<WorkerInfo> result) {
        // Maps each picked worker to an Approver holding its id and name as strings, then
        // serializes the list; null input yields null.
        if (result == null) {
            return null;
        }
        ArrayList<Approver> approvers = new ArrayList<Approver>();

        for (WorkerInfo wInfo : result) {
            Approver approver = new Approver();
            approver.setWid(String.valueOf(wInfo.getWorker().getId()));
            approver.setName(String.valueOf(wInfo.getWorker().getName()));
            approvers.add(approver);
        }
        return JsonUtil.toJsonString(approvers);
    }

    public class PickImgOnClickListener implements View.OnClickListener {

        @SuppressLint("SimpleDateFormat")
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.takephoto:

                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // Photos go to the attachment directory, which is created if it is missing.
                    String dir = FileUtil.getAttachPath(CreateNewApproveActivity.this);
                    File fileDir = new File(dir);
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    // 文件名
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                    // Names follow "attach_" + yyyyMMdd_HHmmss + "_.jpg", so two shots in the same
                    // second share a file name.
                    String fileName = sdf.format(new Date());
                    fileName = "attach_" + fileName + "_" + ".jpg";
                    // The path is stored before the camera starts, so onActivityResult knows which
                    // file to upload.
                    File file = new File(fileDir, fileName);
                    // 文件路径
                    curPhotoPath = file.getPath();

                    // 相机拍照的保存路径
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    // 发送intent
                    startActivityForResult(intent, RESULT_FLAG_TAKE_PHOTO);
                    // The popup is dismissed in every branch once the choice is handled.
                    pickImgWindow.dismiss();
                    break;
                case R.id.localpic: // 从本地选取
                    intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // 发送intent
                    startActivityForResult(intent, RESHULT_FLAG_LOCAL_PHOTO);
                    pickImgWindow.dismiss();
                    break;
                case R.id.handle_cancel:
                    pickImgWindow.dismiss();
                        break;
            }

        }

    }

    public static class UploadFileHttpHandler extends HttpResponseHandlerActivity<CreateNewApproveActivity> {
        /**
         * Display name sent to the page with the uploaded file's id.
         */
        String mName;
        Context mContext;

        public UploadFileHttpHandler(CreateNewApproveActivity context, String name) {
            super(context);
            mName = name;
            mContext = context;
        }

        @Override
        public void onStart() {
            super.onStart();
            // The progress dialog opened here is closed in onFinish.
            showProgressDialog("正在上传文件");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] content) {
            super.onSuccess(statusCode, headers, content);
            // Takes the id of the first uploaded file and pairs it with mName in a one-element
            // list that is passed to getAcc.
            UploadResult result = JsonUtil.toObject(new String(content), UploadResult.class);
            String id = result.uploadedFiles.get(0).id;
            String name = mName;

            ArrayList<JsAttachJsonBean> attachs = new ArrayList<JsAttachJsonBean>();
            JsAttachJsonBean item = new JsAttachJsonBean();
            item.setId(id);
            item.setName(name);
            attachs.add(item);
            String json = JsonUtil.toJsonString(attachs);
            // A null JSON string is reported as an upload failure.
            if (json != null) {
                getActivity().webView.loadUrl("javascript:getAcc(" + json + ")");
                AndroidUtil.showToast("上传成功", false);
                Toast.makeText(mContext, "上传成功", Toast.LENGTH_SHORT).show();

            } else
                AndroidUtil.showToast("上传失败", false);

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
            super.onFailure(statusCode, headers, content, error);
            // Shows the failure toast through the stored context.
            Toast.makeText(mContext, "上传失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish() {
            // The dialog is closed before super.onFinish, whether the upload succeeded or failed.
            dismissProgressDialog();
            super.onFinish();
        }
    }

}
