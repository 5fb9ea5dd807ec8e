/*
 * Builds the compose screen for a circle post: text capped at MAX_WORDS_COUNT characters plus up
 * to MAX_PIC_COUNT pictures shown in a grid. Pictures come from the launching intent, the camera
 * or a multi-select picker. Each picked image is re-encoded into a fresh temp file with its
 * orientation adjusted before it enters the grid adapter. The grid's list is copied into
 * tmpPhotoBean and the saved-state bundle so it can be rebuilt after recreation. Posting uploads
 * each picture with its own handler, marks completions in fileUploadMap, and sends the text with
 * the picture URLs only once every upload has succeeded; a text-only post is sent directly.
 */
package com.solvinia.circle.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.AppConfig;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.FileUtils;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.chat.ui.widget.CommonDialog;
import com.solvinia.chat.ui.widget.ShowInfoDialogListener;
import com.solvinia.chat.util.photo.ActSolviniaPhotoSelect;
import com.solvinia.chat.util.photo.PhotoSelectBean;
import com.solvinia.chat.util.photo.PhotoSelectList;
import com.solvinia.circle.bean.ui.PostWavePhotoBean;
import com.solvinia.circle.bean.ui.TmpPhotoListBean;
import com.solvinia.circle.db.CircleWaveTable;
import com.solvinia.circle.http.CircleHttpClinet;
import com.solvinia.circle.http.SolviniaProtobufUtils;
import com.solvinia.circle.ui.activity.ActSolviniaImageGallery;
import com.solvinia.circle.ui.adapter.PostWavePickPhotoAdapter;
import com.solvinia.oa.common.widget.DialogManager;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Frame;
import solvinia.protobuf.circle.Circle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * The grid adapter is never edited in place: every change of list or mode builds a new
 * PostWavePickPhotoAdapter and sets it on the grid. The adapter is handed this fragment, and the
 * grid counter is kept in step through picCounts and onDeletePicture.
 */
public class PostWaveFragment extends BaseFragment implements View.OnClickListener {
    private TextView postWaveClickable;
    private View backClickable;
    /**
     * Caps the grid and sets the number of images the picker may return. For example, with 4
     * already chosen the picker is allowed 9 - 4 = 5.
     */
    public static int MAX_PIC_COUNT = 9;
    /**
     * Starting value of the word counter. The text watcher trims input back to this length.
     */
    public static int MAX_WORDS_COUNT = 140;
    private TextView wordsCountView, pictureCountView;
    private EditText postWaveContentEditale;
    private GridView selectGridView;
    private PostWavePickPhotoAdapter adapter;
    /**
     * picCounts mirrors the number of photos in the grid and drives the remaining-picture counter.
     * wordCounts is the current text length. When both are zero, the back button leaves without
     * asking.
     */
    int picCounts = 0, wordCounts = 0;
    /**
     * Keyed by the beans from adapter.getPhotoList(). Each key is set false before its upload
     * starts and true on upload success. A send is only triggered when no false value remains.
     */
    private Map<PhotoSelectBean, Boolean> fileUploadMap = new HashMap<PhotoSelectBean, Boolean>();// 媒体文件的上传情况
    /**
     * Shared by both response handlers: onStart shows it only if it is not already showing, and
     * any handler's onFinish dismisses it.
     */
    private Dialog loadingDialog;
    private Dialog dialog;
    /**
     * Serializable holder for the grid list. It is written in onSaveInstanceState and
     * onActivityResult, and read back in onCreate and setUpView.
     */
    private TmpPhotoListBean tmpPhotoBean = new TmpPhotoListBean();
    private PhotoSelectList selectList;
    /**
     * Target file passed to the camera. It is kept across recreation so that onActivityResult can
     * still find the captured image, and it is cleared after each result.
     */
    private File camraPhoto;// 拍照的照片

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A picture list passed in the launching intent is kept here and turned into grid items
        // once the views exist in setUpView.
        if (getActivity().getIntent().getSerializableExtra("list") != null) {
            selectList = (PhotoSelectList) getActivity().getIntent().getSerializableExtra("list");
        }
        // Restoring here runs before setUpView, so the restored tmpPhotoBean is already available
        // when the grid is built.
        if (savedInstanceState != null) {
            camraPhoto = (File) savedInstanceState.getSerializable("camraPhoto");//相机拍照
            tmpPhotoBean = (TmpPhotoListBean) savedInstanceState.getSerializable("photolist");//多选逻辑
            if (tmpPhotoBean != null && !ListUtils.isEmpty(tmpPhotoBean.getPhotoBeans()))
                Log.d("ZLOVE", "onCreate" + "---tmpPhotoBean---count---" + tmpPhotoBean.getPhotoBeans().size());
            else
                Log.d("ZLOVE", "onCreate" + "---tmpPhotoBean---null");

        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            camraPhoto = (File) savedInstanceState.getSerializable("camraPhoto");//相机拍照
            tmpPhotoBean = (TmpPhotoListBean) savedInstanceState.getSerializable("photolist");//多选逻辑
            if (tmpPhotoBean != null && !ListUtils.isEmpty(tmpPhotoBean.getPhotoBeans()))
                Log.d("ZLOVE", "onViewStateRestored" + "---tmpPhotoBean---count---" + tmpPhotoBean.getPhotoBeans().size());
            else
                Log.d("ZLOVE", "onViewStateRestored" + "---tmpPhotoBean---null");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the camera file is what lets a result that arrives after recreation still take
        // the camera branch in onActivityResult.
        outState.putSerializable("camraPhoto", camraPhoto);
        // tmpPhotoBean holds a copy of the grid list, refreshed here from the adapter, so the grid
        // can be rebuilt after recreation.
        if (tmpPhotoBean != null && adapter != null) {
            tmpPhotoBean.setPhotoBeans(new ArrayList<PostWavePhotoBean>(adapter.getPhotoBeans()));
        }
        outState.putSerializable("photolist", tmpPhotoBean);
        if (tmpPhotoBean != null && !ListUtils.isEmpty(tmpPhotoBean.getPhotoBeans()))
            Log.d("ZLOVE", "onSaveInstanceState" + "---tmpPhotoBean---count---" + tmpPhotoBean.getPhotoBeans().size());
        else
            Log.d("ZLOVE", "onSaveInstanceState" + "---tmpPhotoBean---null");
    }


    @Override
    protected int getInflateLayout() {
        return R.layout.circle_release_dynamic_main;
    }

    @Override
    protected void setUpView(View view) {
        backClickable = view.findViewById(R.id.tv_left_title);
        postWaveClickable = (TextView) view.findViewById(R.id.tv_right_title);
        postWaveContentEditale = (EditText) view.findViewById(R.id.et_release_text);
        wordsCountView = (TextView) view.findViewById(R.id.tv_left_num_conut);
        selectGridView = (GridView) view.findViewById(R.id.gv_photo_selected);
        pictureCountView = (TextView) view.findViewById(R.id.tv_left_pic_conut);
        pictureCountView.setText(String.valueOf(MAX_PIC_COUNT));
        wordsCountView.setText(String.valueOf(MAX_WORDS_COUNT));
        backClickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing typed and no pictures means there is nothing to lose, so the activity
                // closes at once. Otherwise the CommonDialog's refresh callback closes it after
                // the user confirms.
                if (picCounts == 0 && wordCounts == 0) {
                    finishActivity();
                } else {
                    new CommonDialog(getActivity(), new ShowInfoDialogListener() {

                        @Override
                        public void refresh() {
                            finishActivity();
                        }

                    }, "退出此次编辑?", null, "取消", "确定", false).show();
                }
            }
        });
        // Order matters: initGridVeiw installs an empty adapter and the item listener, then an
        // intent list replaces that adapter, and then a restored tmpPhotoBean replaces it again.
        // Restored state therefore wins over the intent list.
        registerReleaseEditTextListener();
        initGridVeiw();
        postWaveClickable.setOnClickListener(this);

        if (selectList != null)
            initAdapter(selectList);

        if (tmpPhotoBean != null && !ListUtils.isEmpty(tmpPhotoBean.getPhotoBeans())) {
            // Resyncs the counter with the restored list. For example, 3 restored photos show 9 -
            // 3 = 6 remaining.
            picCounts = tmpPhotoBean.getPhotoBeans().size();
            pictureCountView.setText(String.valueOf(MAX_PIC_COUNT - picCounts));
            adapter = new PostWavePickPhotoAdapter(tmpPhotoBean.getPhotoBeans(), getActivity(), PostWavePickPhotoAdapter.MODE_NORAML, this);
            selectGridView.setAdapter(adapter);
            if (tmpPhotoBean != null && !ListUtils.isEmpty(tmpPhotoBean.getPhotoBeans()))
                Log.d("ZLOVE", "setUpView" + "---tmpPhotoBean---count---" + tmpPhotoBean.getPhotoBeans().size());
            else
                Log.d("ZLOVE", "setUpView" + "---tmpPhotoBean---null");
        }
    }

    /**
     * The item listener reads the adapter field on each click, so it keeps working after the many
     * adapter replacements elsewhere in this class.
     */
    public void initGridVeiw() {
        adapter = new PostWavePickPhotoAdapter(new ArrayList<PostWavePhotoBean>(), getActivity(), PostWavePickPhotoAdapter.MODE_NORAML, this);
        selectGridView.setAdapter(adapter);
        selectGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {
                PostWavePhotoBean bean = adapter.getItem(pos);
                // The action depends on the tapped item's type. Type 3 opens the camera/picker
                // dialog, type 1 opens the full-screen gallery at that position, and type 2
                // switches the grid between normal and delete mode.
                switch (bean.getType()) {
                    case 3:
                        // Once picCounts reaches MAX_PIC_COUNT, only the limit toast is shown and
                        // no dialog opens.
                        if (picCounts < MAX_PIC_COUNT) {
                            if (getActivity() != null) {
                                dialog = DialogManager.getPhotoSelectDialog(getActivity(), new DialogManager.OnPhotoSelectClickListener() {

                                    @Override
                                    public void selectWithCamera() {
                                        // A fresh temp file is created for each capture. If it
                                        // cannot be created, the camera is not started.
                                        camraPhoto = AppConfig.generateTmFile("img_", ".jpg");
                                        if (camraPhoto != null) {
                                            startTakePhoto(camraPhoto);
                                        }
                                    }

                                    @Override
                                    public void selectFromPick() {
                                        Intent intent = new Intent(getActivity(), ActSolviniaPhotoSelect.class);
                                        // The picker is only allowed the remaining slots, which
                                        // keeps the grid at or under the cap.
                                        intent.putExtra("max_pic", MAX_PIC_COUNT - picCounts);
                                        intent.putExtra("right_btn_text", "确定");
                                        startActivityForResult(intent, 104);
                                    }
                                });
                                dialog.show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "最多发布九张图片", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        Intent intent = new Intent(getActivity(), ActSolviniaImageGallery.class);
                        List<PostWavePhotoBean> photos = adapter.getPhotoBeans();
                        ArrayList<String> uris = new ArrayList<String>();
                        for (PostWavePhotoBean photo : photos) {
                            uris.add("file://" + photo.getPhoto().getUri());
                        }
                        intent.putExtra("image_uris", uris);
                        intent.putExtra("current_index", pos);
                        startActivity(intent);
                        break;

                    case 2:

                        if (adapter.getMode() == PostWavePickPhotoAdapter.MODE_NORAML) {
                            // Rebuilding on the same photo list with the other mode keeps the
                            // pictures and only changes how the grid behaves.
                            adapter = new PostWavePickPhotoAdapter(adapter.getPhotoBeans(), getActivity(), PostWavePickPhotoAdapter.MODE_DELETE, PostWaveFragment.this);
                            selectGridView.setAdapter(adapter);
                        } else if (adapter.getMode() == PostWavePickPhotoAdapter.MODE_DELETE) {
                            adapter = new PostWavePickPhotoAdapter(adapter.getPhotoBeans(), getActivity(), PostWavePickPhotoAdapter.MODE_NORAML, PostWaveFragment.this);
                            selectGridView.setAdapter(adapter);
                        }

                        break;

                    default:
                        break;
                }
            }
        });
    }

    public void startTakePhoto(File outFile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture intent writes the image into outFile through EXTRA_OUTPUT. onActivityResult
        // then reads that file rather than any returned data.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
        startActivityForResult(intent, 103);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_title:
                // Either text or pictures are enough to post. Whitespace-only text counts as
                // empty, so "   " with no photos gives the empty-post toast.
                List<PhotoSelectBean> photoList = adapter.getPhotoList();
                boolean textIsEmpty = false;
                boolean photoIsEmpty = false;
                textIsEmpty = TextUtils.isEmpty(postWaveContentEditale.getText().toString().trim());
                if (photoList.size() > 0) {
                    photoIsEmpty = false;
                } else {
                    photoIsEmpty = true;
                }
                if (textIsEmpty && photoIsEmpty) {
                    Toast.makeText(getActivity(), "不能发布空动态", Toast.LENGTH_SHORT).show();
                } else {
                    if (photoIsEmpty == false) {
                        // Every picture is first marked as not uploaded and then uploaded in
                        // parallel. The text is sent later, from UploadImageResponseHandler, once
                        // all are done.
                        fileUploadMap.clear();
                        for (PhotoSelectBean item : photoList) {
                            fileUploadMap.put(item, false);
                            CircleHttpClinet.uploadFile(item.getUri(), new UploadImageResponseHandler(item));
                        }
                    } else {
                        if (textIsEmpty == false) {
                            // Text-only post: no upload is needed, so the wave is sent with a null
                            // picture list.
                            CircleHttpClinet.sendWave(postWaveContentEditale.getText().toString().trim(), null, new SendWaveHandler());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the first grid list from pictures passed in the intent. Only beans marked selected
     * are copied. If no temp file can be created, the method returns without touching the adapter.
     */
    public void initAdapter(PhotoSelectList picList) {

        if (picList == null || picList.getList() == null)
            return;
        List<PostWavePhotoBean> photoBeans = new ArrayList<PostWavePhotoBean>();
        for (PhotoSelectBean bean : picList.getList()) {
            if (bean.isSelected()) {
                File camraPhoto = AppConfig.generateTmFile("img_", ".jpg");
                if (camraPhoto == null)
                    return;
                String filePath = bean.getUri();
                filePath = filePath.substring(7, filePath.length());
                if (TextUtils.isEmpty(filePath)) {
                    Toast.makeText(getActivity(), R.string.photo_error, Toast.LENGTH_LONG).show();
                    continue;
                }
                // The image is re-encoded into the temp file with its orientation adjusted. The
                // bean is then pointed at that copy, so uploads and size reads use the adjusted
                // file.
                FileUtils.decodeSaveAndAdjustOrientation(getActivity(), new File(filePath), camraPhoto);
                bean.setUri(camraPhoto.getAbsolutePath());
                PostWavePhotoBean postWavePhotoBean = new PostWavePhotoBean();
                postWavePhotoBean.setPhoto(bean);
                photoBeans.add(postWavePhotoBean);
            }
        }
        // When nothing was marked selected, the first entry of the list is used as it is, without
        // re-encoding. This relies on the list having at least one entry.
        if (ListUtils.isEmpty(photoBeans)) {
            PostWavePhotoBean bean = new PostWavePhotoBean();
            bean.setPhoto(picList.getList().get(0));
            photoBeans.add(bean);
        }
        picCounts = photoBeans.size();
        pictureCountView.setText(String.valueOf(MAX_PIC_COUNT - picCounts));
        adapter = new PostWavePickPhotoAdapter(photoBeans, getActivity(), PostWavePickPhotoAdapter.MODE_NORAML, this);
        selectGridView.setAdapter(adapter);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            List<PostWavePhotoBean> photoBeans = new ArrayList<PostWavePhotoBean>();
            photoBeans.addAll(adapter.getPhotoBeans());

            if (camraPhoto != null && camraPhoto.exists()) {//相机调用
                // The captured file is decoded and saved back onto itself, so orientation is
                // adjusted in place.
                FileUtils.decodeSaveAndAdjustOrientation(getActivity(), camraPhoto, camraPhoto);
                String loacalPath;
                PostWavePhotoBean bean = new PostWavePhotoBean();
                bean.setPhoto(new PhotoSelectBean());
                loacalPath = camraPhoto.getAbsolutePath();
                bean.getPhoto().setUri(loacalPath);
                photoBeans.add(bean);
                // Clearing the camera file keeps a later picker result from being taken for a
                // capture.
                camraPhoto = null;
            } else if (data != null && data.getSerializableExtra("list") != null) {//相册多选
                PhotoSelectList picList = (PhotoSelectList) data.getSerializableExtra("list");
                for (PhotoSelectBean bean : picList.getList()) {
                    if (bean.isSelected()) {
                        // This mirrors initAdapter: each selected image is copied into its own
                        // temp file. A failed temp file returns at once, dropping this whole
                        // result, including any capture already added above.
                        File camraPhoto = AppConfig.generateTmFile("img_", ".jpg");
                        if (camraPhoto == null)
                            return;
                        String filePath = bean.getUri();
                        filePath = filePath.substring(7, filePath.length());
                        if (TextUtils.isEmpty(filePath)) {
                            Toast.makeText(getActivity(), R.string.photo_error, Toast.LENGTH_LONG).show();
                            continue;
                        }
                        FileUtils.decodeSaveAndAdjustOrientation(getActivity(), new File(filePath), camraPhoto);
                        bean.setUri(camraPhoto.getAbsolutePath());
                        PostWavePhotoBean postWavePhotoBean = new PostWavePhotoBean();
                        postWavePhotoBean.setPhoto(bean);
                        photoBeans.add(postWavePhotoBean);
                    }
                }
            }
            // Kept in step here so the saved state matches the grid even before the next
            // onSaveInstanceState.
            if (tmpPhotoBean != null) {
                List<PostWavePhotoBean> tmpphotoBeans = new ArrayList<PostWavePhotoBean>();
                tmpphotoBeans.addAll(photoBeans);
                tmpPhotoBean.setPhotoBeans(tmpphotoBeans);
            }
            // The counter is recomputed from the full list. For example, 2 existing plus 3 picked
            // gives picCounts 5 and 4 remaining.
            picCounts = photoBeans.size();
            pictureCountView.setText(String.valueOf(MAX_PIC_COUNT - picCounts));
            adapter = new PostWavePickPhotoAdapter(photoBeans, getActivity(), PostWavePickPhotoAdapter.MODE_NORAML, this);
            selectGridView.setAdapter(adapter);
        } else {//取消选择
            // A cancelled capture forgets the temp file, so the next OK result is not treated as a
            // camera result.
            camraPhoto = null;
        }
    }

    public void registerReleaseEditTextListener() {
        postWaveContentEditale.addTextChangedListener(new TextWatcher() {
            CharSequence temp;
            int selectionEnd;

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Kept for afterTextChanged, which checks its length against the limit.
                temp = arg0;
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                wordCounts = s.length();
                // The counter can briefly go negative. For example, pasting up to 150 characters
                // shows -10, and then the trim below runs.
                int number = MAX_WORDS_COUNT - wordCounts;
                wordsCountView.setText(String.valueOf(number));
                if (temp.length() > MAX_WORDS_COUNT) {
                    showShortToast("输入字数不得超过" + MAX_WORDS_COUNT);
                    selectionEnd = postWaveContentEditale.getSelectionEnd();
                    // With the cursor at the end, the cursor moves back to the limit. For example,
                    // 150 characters leave 140 with the cursor at 140. Otherwise the cursor keeps
                    // its earlier position, capped at the new length.
                    if (selectionEnd == s.length()) {
                        s.delete(MAX_WORDS_COUNT, selectionEnd);
                        selectionEnd = MAX_WORDS_COUNT;
                    } else {
                        s.delete(MAX_WORDS_COUNT, s.length());
                    }
                    // setText runs this watcher again with the trimmed 140 characters, which
                    // resets the counter to 0. That second pass is under the limit, so it does not
                    // trim again.
                    postWaveContentEditale.setText(s);
                    // Math.min keeps the selection inside the new text, since a cursor set beyond
                    // its length would be out of range.
                    postWaveContentEditale.setSelection(Math.min(selectionEnd, postWaveContentEditale.length()));
                }
            }
        });
    }

    /**
     * Called with this fragment's state from outside the shown code. For example, 9 photos with
     * one deleted leaves picCounts 8 and shows 1 remaining.
     */
    public void onDeletePicture() {
        picCounts--;
        pictureCountView.setText(String.valueOf(MAX_PIC_COUNT - picCounts));
    }

    /**
     * Handles the final send of text plus picture URLs. This is used both for text-only posts and
     * after all uploads have finished.
     */
    public class SendWaveHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = com.solvinia.android.ui.dialog.DialogManager.getLoadingDialog(getActivity(), "正在提交...");
                loadingDialog.show();
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // The reply is parsed as a frame carrying the sendWaveResp extension. A null frame
            // only skips the logging and the store step; the dialog is still dismissed in
            // onFinish.
            Frame.PBFrame frame = SolviniaProtobufUtils.parseResponseFrame(responseBody, Circle.sendWaveResp);
            if (frame != null) {
                LogUtil.i("protobuf", frame.toString());
            }

            // The activity closes only when the reply contains a wave. That wave is first written
            // to the local table, and the two URIs are notified so observers of them can reload.
            if (frame != null && frame.getExtension(Circle.sendWaveResp) != null && frame.getExtension(Circle.sendWaveResp).getWave() != null) {
                List<Circle.PBWave> waves = new ArrayList<Circle.PBWave>();
                waves.add(frame.getExtension(Circle.sendWaveResp).getWave());
                List<Uri> notifyUris = new ArrayList<Uri>();
                notifyUris.add(SolviniaUris.URI_WAVE);
                notifyUris.add(SolviniaUris.URI_WAVE_USERINFO);
                CircleWaveTable.insertOrUpdateWavesAndNotify(waves, notifyUris);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // A non-null error gives the post-failed toast. A null error gives the
            // image-upload-failed toast instead.
            if (error != null) {
                LogUtil.i("Alan CircleReleaseDynamicFragment", error.getMessage());
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "动态发布失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "图片上传失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

    }

    /**
     * One instance per picture. It records the server's relative URL on its bean and sends the
     * wave when it finds every entry in fileUploadMap marked true.
     */
    public class UploadImageResponseHandler extends AsyncHttpResponseHandler {
        private PhotoSelectBean photo;

        @Override
        public void onStart() {
            super.onStart();
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = com.solvinia.android.ui.dialog.DialogManager.getLoadingDialog(getActivity(), "正在提交...");
                loadingDialog.show();
            }
        }

        public UploadImageResponseHandler(PhotoSelectBean bean) {
            this.photo = bean;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            solvinia.protobuf.file.File.PBUploadFileResp resp = SolviniaProtobufUtils.parseFileResponse(responseBody);
            if (resp != null) {
                LogUtil.i("protobuf", resp.toString());
            }
            if (resp != null) {
                // The uploaded file's relative URL is stored in the bean's thumbnail path, which
                // later becomes the picture URL in the wave.
                photo.setThumbnailPath(resp.getFile().getRelativeUrl());
                fileUploadMap.put(photo, true);
                boolean isAllUploaded = true;
                // This completion check runs after each success, so the last upload to succeed
                // triggers the send. If any upload fails, its entry stays false and no send
                // happens.
                for (PhotoSelectBean photo : fileUploadMap.keySet()) {
                    if (fileUploadMap.get(photo) == false) {
                        isAllUploaded = false;
                        break;
                    }
                }
                if (isAllUploaded) {
                    List<Circle.PBWaveBody.Item.Picture> pictureList = new ArrayList<Circle.PBWaveBody.Item.Picture>();
                    // Pictures are listed in grid order, not in the order uploads completed.
                    for (PhotoSelectBean photo : adapter.getPhotoList()) {
                        if (fileUploadMap.get(photo) == true) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // With inJustDecodeBounds set, only the dimensions are read and no
                            // pixels are loaded. Width and height are taken from the re-encoded
                            // local file.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(photo.getUri(), options);
                            int width = options.outWidth;
                            int height = options.outHeight;
                            Circle.PBWaveBody.Item.Picture.Builder pic = Circle.PBWaveBody.Item.Picture.newBuilder().setPictureUrl(photo.getThumbnailPath()).setHeight(height)
                                    .setWidth(width);
                            pictureList.add(pic.build());
                        }

                    }
                    CircleHttpClinet.sendWave(postWaveContentEditale.getText().toString().trim(), pictureList, new SendWaveHandler());
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // A failed upload only shows a toast. Its map entry stays false, so this attempt never
            // reaches sendWave.
            Toast.makeText(getActivity(), "动态发布失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // This closes the shared loading dialog when this request finishes, even if other
            // uploads are still running.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }
}
