/*
 * Shows one approval item's form in a WebView and connects that page to native pickers, uploads
 * and attachment viewing. onCreate reads the item and a subject title from the intent, wires the
 * views, then loads a URL chosen by the subject and registers a JSCallBack under the name
 * "pickPersonManager". That bridge calls back into onPick, onMultiPick, onUploadFile and
 * submitSuccess here. Their started activities report to onActivityResult, which hands picked
 * people to the page through javascript:editPerson and uploads files whose ids reach the page
 * through javascript:getAcc. Attachments are fetched on a worker thread, which reports to handler
 * on the main thread.
 */
package com.solvinia.oa.approve.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.android.ui.dialog.DialogManager;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.ui.activity.ActSolviniaPickWorker;
import com.solvinia.chat.util.MediaUtil;
import com.solvinia.common.constants.ActResultAction;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.FileUtil;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.common.util.Util;
import com.solvinia.oa.approve.bean.ApproveListItemUIBean;
import com.solvinia.oa.approve.bean.Approver;
import com.solvinia.oa.approve.bean.Attach;
import com.solvinia.oa.approve.bean.JsAttachJsonBean;
import com.solvinia.oa.approve.http.HttpApproveRequest;
import com.solvinia.oa.approve.util.JSCallBack;
import com.solvinia.oa.common.FileOpenHelper;
import com.solvinia.oa.common.bean.UploadResult;
import com.solvinia.oa.common.http.HttpResponseHandlerActivity;
import com.solvinia.oa.common.widget.PopwindowManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;

public class Approve_Detail_Activity extends ActSolviniaFragmentBase implements JSCallBack.OnPickPersonListener, JSCallBack.OnSubmitSuccessListener, JSCallBack.OnUploadFileListener {
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them, so the
     * four values must stay distinct.
     */
    public static final int RESHULT_FLAG_LOCAL_PHOTO = 2;
    public static final int RESULT_FLAG_TAKE_PHOTO = 1;
    public static final int RESULT_FLAG_SINGLEPICK = 3;
    public static final int RESULT_FLAG_MULTIPICK = 4;
    public static File sdDir = Environment.getExternalStorageDirectory();
    private WebView webView;
    private ProgressBar pBar;
    private TextView titleTextView;
    private TextView attachTextView;
    private ApproveListItemUIBean item;
    private RelativeLayout topBar;
    private Dialog loadingDialog;
    private PopupWindow pickImgWindow;
    private RelativeLayout container;
    private Dialog uploadingDialog;
    /**
     * Set just before the camera is launched and read when its result comes back; it is also kept
     * in the saved state so a recreated activity can still find the photo.
     */
    private String curPhotoPath;
    private String subject;
    private PopupWindow attachList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_act_approve_detail_);
        Intent intent = getIntent();
        // Without this extra item stays null, and initViews then finishes the activity.
        if (intent.hasExtra("item")) {
            item = (ApproveListItemUIBean) intent.getSerializableExtra("item");
        }
        // The subject decides the page URL, whether the title is replaced and what submitSuccess
        // returns.
        subject = intent.getStringExtra("parent_title");
        // findViews has to run first because initViews and initWebviews both use the views it
        // looks up; if initViews finishes the activity, initWebviews still runs but loads nothing
        // because item is null.
        findViews();
        initViews();
        initWebviews();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so these values replace the ones read from the intent;
        // curPhotoPath exists only here, which is what lets a camera result delivered to a
        // recreated activity locate its file.
        item = (ApproveListItemUIBean) savedInstanceState.getSerializable("item");
        subject = savedInstanceState.getString("parent_title");
        curPhotoPath = savedInstanceState.getString("curPhotoPath");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("item", item);
        outState.putString("parent_title", subject);
        outState.putString("curPhotoPath", curPhotoPath);
    }

    private void findViews() {
        titleTextView = (TextView) findViewById(R.id.id_title);
        attachTextView = (TextView) findViewById(R.id.approveDetail_attach_TextView);
        topBar = (RelativeLayout) findViewById(R.id.approveDetail_topBar);
        webView = (WebView) findViewById(R.id.approveDetail_form_webView);
        container = (RelativeLayout) findViewById(R.id.approveDetail_container);
        setBackButton(findViewById(R.id.id_back));
        pBar = (ProgressBar) findViewById(R.id.progressBar);
        // Only the progress client is attached here; the navigation client is attached in
        // initWebviews, and only when a page is actually loaded.
        webView.setWebChromeClient(new MyChromeClient());
    }

    private void initViews() {
        if (item == null) {
            finish();
            return;
        }
        // Only drafts get the item name as their title; every other subject keeps the title text
        // from the layout.
        if ("草稿".equals(subject)) {
            titleTextView.setText(item.getName());
        }
        // With three attachments the label reads "附件(3)"; a null or empty list hides it.
        if (item.getAttachs() != null && item.getAttachs().size() > 0) {
            attachTextView.setVisibility(View.VISIBLE);
            attachTextView.setText("附件(" + item.getAttachs().size() + ")");
        } else {
            attachTextView.setVisibility(View.GONE);
        }
        attachTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A new popup is built on every click, and each of its rows is handled by
                // AttachItemClick.
                attachList = PopwindowManager.showAttachList(item.getAttachs(), getApplicationContext(),
                        new AttachItemClick());
                attachList.showAsDropDown(topBar);
            }
        });
    }

    class AttachItemClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Each row's tag has to hold an Attach, otherwise this cast throws.
            final Attach attach = (Attach) v.getTag();
            loadingDialog = DialogManager.getLoadingDialog(Approve_Detail_Activity.this, "正在加载");
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
            // The download and open steps run off the main thread, and the outcome goes through
            // handler because the dialog and toasts have to be touched on the main thread.
            new Thread(new Runnable() {
                public void run() {
                    String fileName = attach.getFileName();
                    String url = attach.getFilePath();
                    // A file type FileOpenHelper cannot open is reported as a failure straight
                    // away, without downloading it.
                    if (FileOpenHelper.isOpenable(fileName)) {
                        try {
                            String localPath = FileUtil.getAttachPath(Approve_Detail_Activity.this);
                            File file = new File(localPath + "/" + fileName);
                            // fileName comes from the item data, so a name such as "../x.pdf" that
                            // resolves outside the attachment folder is rejected before any file
                            // is written.
                            if (!isInsideFolder(new File(localPath), file)) {
                                handler.sendEmptyMessage(0);
                                return;
                            }
                            // A file already present under the same name is opened as it is,
                            // without downloading it again.
                            if (!file.exists()) {
                                boolean downSuccess = FileUtil.downloadFile(url, localPath, fileName);
                                if (!downSuccess) {
                                    handler.sendEmptyMessage(0);
                                    return;
                                }
                            }
                            FileOpenHelper.openFile(Approve_Detail_Activity.this, file);
                            handler.sendEmptyMessage(1);
                        } catch (Exception e) {
                            handler.sendEmptyMessage(0);
                            e.printStackTrace();
                        }
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                }
            }).start();
        }
    }

    /**
     * Compares canonical paths, which resolves "..", and requires a trailing separator on the
     * base. For example, with base "/a/attach", the file "/a/attach/../x.pdf" becomes "/a/x.pdf"
     * and fails the prefix "/a/attach/"; "/a/attach2/x" fails as well, and so does the folder
     * itself.
     */
    private static boolean isInsideFolder(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.startsWith(prefix);
    }

    @SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
    private void initWebviews() {
        // JavaScript is switched on before any page loads, since the form depends on the bridge
        // registered below.
        webView.getSettings().setJavaScriptEnabled(true);
        // When either value is null, no page is loaded and no bridge is registered.
        if (subject != null && item != null) {
            //LOAD URL
            String url;
            // The four listed subjects use the action URL, which also carries the task id; "草稿"
            // uses the draft URL; any other subject uses the plain detail URL, and every one of
            // them includes the current GOA.curWid.
            if (subject.equals("待办") || subject.equals("已办")
                    || subject.equals("已撤销") || subject.equals("已暂缓")) {
                url = HttpApproveRequest.getApproveActionUrl(item.getId(), String.valueOf(item.getProcessId()), item.getTaskId(),
                        String.valueOf(GOA.curWid));
            } else if (subject.equals("草稿")) {
                url = HttpApproveRequest.getDraftDetailUrl(item.getId(), String.valueOf(GOA.curWid));
            } else {
                url = HttpApproveRequest.getApproveDetailUrl(item.getId(), String.valueOf(item.getProcessId()), String.valueOf(GOA.curWid));
            }
            LogUtil.d("ZLOVE", "url--" + url);
            webView.loadUrl(url);
            webView.setWebViewClient(new MyWebViewClient());
            //JAVASCRIPT 
            JSCallBack jsInterface = new JSCallBack(webView, getApplicationContext());
            jsInterface.setOnSubmitSuccessListener(this);
            jsInterface.setOnPickPersonListener(this);
            jsInterface.setOnUploadFile(this);
            // Page scripts reach the bridge under this name; the three listeners are attached
            // beforehand so every callback has a target.
            webView.addJavascriptInterface(jsInterface, "pickPersonManager");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history and leaves the activity only when there
        // is no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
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
            // Returning true cancels the load in this WebView whether or not an outside app
            // accepted the link.
            return true;
        }
    }

    private class MyChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            pBar.setProgress(newProgress);
            // The bar is hidden at 100 and shown again for any lower value, so a second page load
            // brings it back.
            if (newProgress == 100) {
                if (pBar.getVisibility() == View.VISIBLE) {
                    pBar.setVisibility(View.GONE);
                }
            } else {
                if (pBar.getVisibility() == View.GONE) {
                    pBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    @JavascriptInterface
    public void onPick(String[] checkedIds, String type) {
        // The single pick passes the corp id under "corp_id", while onMultiPick passes the whole
        // corp under "corp"; the picker receives different extras depending on the mode.
        Intent intent = new Intent(this, ActSolviniaPickWorker.class);
        intent.putExtra("corp_id", GOA.curCorp.getCorp().getId());//当前群组
        intent.putExtra("worker_info_list", checkedIds);//已选择人的id
        intent.putExtra("choice_mode", 1);//单选、多选类型 1:单选，2:多选
        startActivityForResult(intent, RESULT_FLAG_SINGLEPICK);
    }

    @Override
    @JavascriptInterface
    public void onMultiPick(String[] checkedIds, String type) {
        Intent intent = new Intent(this, ActSolviniaPickWorker.class);
        intent.putExtra("corp", GOA.curCorp);//当前群组
        intent.putExtra("worker_info_list", checkedIds);//已选择人的id
        intent.putExtra("choice_mode", 2);//单选、多选类型 1:单选，2:多选
        startActivityForResult(intent, RESULT_FLAG_MULTIPICK);
    }

    //提交成功的回调,移除待办中对应的item
    @Override
    public void submitSuccess(int i) {
        // A submitted draft asks the caller to show and refresh its applications; any other
        // subject returns the item, the remove action and the subject, so the caller can take the
        // item out of that list.
        if (subject.equals("草稿")) {
            Intent intent = new Intent();
            intent.putExtra("action", ActResultAction.show_myapply_and_refresh);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("item", item);
            intent.putExtra("action", ActResultAction.remove);
            intent.putExtra("title", subject);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onUploadFile() {
        // The popup sits at the bottom of container, and its three buttons are handled by
        // PickImgOnClickListener.
        pickImgWindow = PopwindowManager.getChoseImgWindow(this, new PickImgOnClickListener());
        pickImgWindow.showAtLocation(container, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public class PickImgOnClickListener implements View.OnClickListener {

        @SuppressLint("SimpleDateFormat")
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
            case R.id.takephoto: // 拍照
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String dir = FileUtil.getAttachPath(Approve_Detail_Activity.this);
                File fileDir = new File(dir);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                // The name is "attach_" followed by the time as yyyyMMdd_HHmmss and then "_.jpg",
                // so two photos taken within the same second get the same path and the later one
                // overwrites the earlier.
                String fileName = "attach_" + dateFormat.format(new Date()) + "_.jpg";
                File file = new File(fileDir, fileName);
                // The path is stored before the camera starts because, with EXTRA_OUTPUT set, the
                // returned intent may not carry it; the TAKE_PHOTO branch reads it from here.
                curPhotoPath = file.getPath();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                startActivityForResult(intent, RESULT_FLAG_TAKE_PHOTO);
                pickImgWindow.dismiss();
                break;
            case R.id.localpic: // 从相册中选取
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, RESHULT_FLAG_LOCAL_PHOTO);
                pickImgWindow.dismiss();
                break;
            case R.id.handle_cancel: // 点击取消按钮
                pickImgWindow.dismiss();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancel, are ignored, and no upload or page call
        // happens.
        if (resultCode == RESULT_OK) {
            // This is the display name used when the path is null or has no "/".
            String fileName = "文件";
            switch (requestCode) {
            case RESULT_FLAG_TAKE_PHOTO:
                if (curPhotoPath != null && curPhotoPath.contains("/")) {
                    // For example, "/x/attach/a.jpg" gives "a.jpg" as the name sent with the
                    // upload.
                    fileName = curPhotoPath.substring(curPhotoPath.lastIndexOf('/') + 1);
                }
                HttpApproveRequest.uploadFile(this, new UploadFileHttpHandler(this, fileName), curPhotoPath);
                break;
            case RESHULT_FLAG_LOCAL_PHOTO:
                Uri uri = data.getData();
                String path = "";
                // From KITKAT on, the content URI is resolved through the overload that takes a
                // Context; older versions use the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    path = MediaUtil.getFilePathFromUri(this, uri);
                } else {
                    path = MediaUtil.getFilePathFromUri(uri);
                }
                if (path != null && path.contains("/")) {
                    fileName = path.substring(path.lastIndexOf('/') + 1);
                }
                HttpApproveRequest.uploadFile(this, new UploadFileHttpHandler(this, fileName), path);
                break;
            case RESULT_FLAG_SINGLEPICK:
                //单选
                if (data != null && data.hasExtra("worker_info_list")) {
                    ArrayList<WorkerInfo> result = (ArrayList<WorkerInfo>) data.getSerializableExtra("worker_info_list");
                    if (result != null) {
                        String resultString = parseWorkInfoList(result);
                        // The approver JSON array is placed directly into the call as a literal;
                        // the second argument, 1 here and 2 below, tells the page whether the pick
                        // was single or multiple.
                        webView.loadUrl("javascript:editPerson(" + resultString + ",1)");
                    }
                }
                break;
            case RESULT_FLAG_MULTIPICK:
                //多选
                if (data != null && data.hasExtra("worker_info_list")) {
                    ArrayList<WorkerInfo> result = (ArrayList<WorkerInfo>) data.getSerializableExtra("worker_info_list");
                    if (result != null) {
                        String resultString = parseWorkInfoList(result);
                        webView.loadUrl("javascript:editPerson(" + resultString + ",2)");
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * 解析WorkInfoList
     */

    private String parseWorkInfoList(ArrayList<WorkerInfo> result) {
        // Each WorkerInfo becomes an Approver whose wid and name are run through String.valueOf,
        // so a null name turns into "null"; the list is then serialized to a JSON array, and a
        // null input returns null.
        if (result == null) {
            return null;
        } else {
            ArrayList<Approver> approvers = new ArrayList<Approver>();
            for (WorkerInfo wInfo : result) {
                Approver approver = new Approver();
                approver.setWid(String.valueOf(wInfo.getWorker().getId()));
                approver.setName(String.valueOf(wInfo.getWorker().getName()));
                approvers.add(approver);
            }
            return JsonUtil.toJsonString(approvers);
        }
    }

    /**
     * Static, so it reaches the activity through getActivity(). mName carries the name shown in
     * the page, because only the id is taken from the response.
     */
    public static class UploadFileHttpHandler extends HttpResponseHandlerActivity<Approve_Detail_Activity> {
        String mName;

        public UploadFileHttpHandler(Approve_Detail_Activity context, String name) {
            super(context);
            mName = name;
        }

        @Override
        public void onStart() {
            super.onStart();
            // The dialog is created on start and dismissed in onFinish, which relies on
            // uploadingDialog having been set here.
            getActivity().uploadingDialog = DialogManager.getLoadingDialog(getActivity(), "正在上传文件");
            getActivity().uploadingDialog.show();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] content) {
            super.onSuccess(statusCode, headers, content);
            UploadResult result = JsonUtil.toObject(new String(content), UploadResult.class);
            // Only the first uploaded file's id is used, so the page always gets a one-entry
            // array.
            String id = result.uploadedFiles.get(0).id;
            String name = mName;
            ArrayList<JsAttachJsonBean> attachs = new ArrayList<JsAttachJsonBean>();
            JsAttachJsonBean item = new JsAttachJsonBean();
            item.setId(id);
            item.setName(name);
            attachs.add(item);
            String json = JsonUtil.toJsonString(attachs);
            // A non-empty result calls the page's getAcc with [{id, name}]; an empty serialization
            // shows the failure toast and the page is not called.
            if (!Util.isStringEmptyOrNull(json)) {
                getActivity().webView.loadUrl("javascript:getAcc(" + json + ")");
                Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            getActivity().uploadingDialog.dismiss();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] content, Throwable error) {
            super.onFailure(statusCode, headers, content, error);
            Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Built on the thread that constructs the activity, so handleMessage runs on the main thread.
     * what 1 only closes the loading dialog; any other value closes it and shows the "打开失败" toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } else {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(Approve_Detail_Activity.this, "打开失败", Toast.LENGTH_SHORT).show();
            }
        };
    };
}
