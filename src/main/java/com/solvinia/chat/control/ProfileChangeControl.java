/*
 * Drives the profile edit screen: it loads the current user's row through a CursorLoader into
 * userInfo, then turns avatar, gender, birthday, signature and nickname edits into update
 * requests. Each edit first changes userInfo, then copies the full current profile into a fresh
 * UserInfo and passes it to uploadUserInfo. That method refreshes the fragment and cookie, then
 * either queues a file upload through UploadManager for the avatar or sends a protobuf
 * set-user-info request through UserInfoProcessor. A new avatar comes through a chain of activity
 * results: the camera or the gallery, then the crop activity, then saving the returned bitmap to a
 * file. Dialogs are dismissed in onDestroy if they are still showing.
 */
package com.solvinia.chat.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.widget.DatePicker;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.AppConfig;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.http.PhotoLoader;
import com.solvinia.android.http.upload.UploadManager;
import com.solvinia.android.ui.control.BaseLoaderControl;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.bean.RequestCodeConstant;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.http.upload.handler.UploadFile;
import com.solvinia.chat.processor.UserInfoProcessor;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.chat.ui.activity.ActSolviniaEdit;
import com.solvinia.chat.ui.fragment.ProfileChangeFragment;
import com.solvinia.common.util.DateUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

import pb.userinfo.Userinfo;

public class ProfileChangeControl extends BaseLoaderControl<ProfileChangeFragment> {

    /**
     * Local profile as last loaded or edited; null until the first load finishes, which is why the
     * edit handlers check it before building an update.
     */
    private UserInfo userInfo;

    private String dName;

    private AlertDialog photoDialog;

    private AlertDialog genderDialog;

    /**
     * Maximum length passed to the edit screen under edit_lenght when editing the nickname.
     */
    private static final int NAME_LENGTH = 50;

    /**
     * Maximum length passed to the edit screen under edit_lenght when editing the signature.
     */
    private static final int SIG_LENGT = 50;

    private DatePickerDialog datePickerDialog;

    /**
     * File the camera writes into; it is set before the capture intent starts and read again when
     * REQUEST_TAKE_PHOTO returns, and it is cleared when the gallery is chosen.
     */
    private File camraPhoto;

    private LoaderManager.LoaderCallbacks<Cursor> userInfoLoaderCallBack = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The id fills both selection arguments; the selection itself is null here, so how
            // they are bound is decided by the provider behind URI_USER_CENTER.
            String userId = String.valueOf(SolviniaCookie.getInstance().getUserId());
            return new CursorLoader(getContext(), SolviniaUris.URI_USER_CENTER, null, null,
                    new String[] { String.valueOf(userId), String.valueOf(userId) }, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // A blank UserInfo is assigned first, so userInfo is non-null after any load; with a
            // null or empty cursor the fragment shows an empty profile.
            userInfo = new UserInfo();
            if (cursor != null && cursor.moveToFirst()) {
                userInfo = (UserInfo) userInfo.readFromCursor(cursor);
            }
            getFragment().refreshUserInfo(userInfo, dName);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }

    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts once the activity exists; the callbacks then fill userInfo and refresh
        // the fragment.
        initLoader(R.id.id_loader_user_info_single, null, userInfoLoaderCallBack);
    }

    @Override
    public void onDestroy() {
        // Closes any dialog still on screen so none outlives the fragment.
        dismissPhotoDialog();
        dismissGenderDialog();
        dismissDateDialog();
    }

    /**
     * 点击头像时的方法，弹出拍照和从相册中选取的选项窗口
     */
    public void onAvatar() {
        getPhotoResourceDialog().show();
    }

    /**
     * 点击性别时的方法，弹出选择性别的选项窗口
     */
    public void onChangeGender() {
        getGenderResourceDialog().show();
    }

    /**
     * 点击生日时的方法，弹出获取Datepicker
     */
    public void onChangeBirthay() {
        getDatePickerDialog().show();
    }

    private Dialog getPhotoResourceDialog() {
        // Built once and reused. Item 0 (camera) first needs a temp file from AppConfig, and
        // nothing starts if none is made; item 1 clears camraPhoto before opening the gallery, so
        // the camera branch of onActivityResult never sees an old file.
        if (photoDialog == null) {
            photoDialog = new AlertDialog.Builder(getContext()).setTitle(R.string.change_avatar)
                    .setItems(new String[] { getContext().getString(R.string.send_pic_camera),
                            getContext().getString(R.string.send_pic_gallery) }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (which == 0) {
                                camraPhoto = AppConfig.generateTmFile("img_", ".jpg");
                                if (camraPhoto != null) {
                                    startTakePhoto();
                                }
                            } else {
                                camraPhoto = null;
                                startPickPhoto();
                            }
                        }
                    }).setNegativeButton(getContext().getString(R.string.cancle), null).create();
        }
        return photoDialog;
    }

    public void startTakePhoto() {
        // The output goes to a timestamped jpg in the external storage root, replacing whatever
        // camraPhoto held; the result comes back as REQUEST_TAKE_PHOTO.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camraPhoto = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(camraPhoto));
        startActivityForResult(intent, RequestCodeConstant.REQUEST_TAKE_PHOTO);
    }

    public void startPickPhoto() {
        // Opens a picker limited to images; the chosen Uri returns in the result intent's data
        // under REQUEST_PICK_PHOTO.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, RequestCodeConstant.REQUEST_PICK_PHOTO);
    }

    private void dismissPhotoDialog() {
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
    }

    private Dialog getGenderResourceDialog() {
        // Built once and reused. Item 0 stores gender 0 and item 1 stores gender 1, which
        // uploadUserInfo sends as female; the realName is copied only when it is non-empty.
        if (genderDialog == null) {
            genderDialog = new AlertDialog.Builder(getContext()).setTitle(R.string.change_gender)
                    .setItems(new String[] { getContext().getString(R.string.gender_male),
                            getContext().getString(R.string.gender_female) }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Nothing is sent before the profile has loaded.
                            if (userInfo == null) {
                                return;
                            }
                            if (which == 0 && userInfo != null) {
                                userInfo.setGender(0);
                            } else if (which == 1 && userInfo != null) {
                                userInfo.setGender(1);
                            }
                            UserInfo u = new UserInfo();
                            u.setGender(userInfo.getGender());
                            u.setBirthday(userInfo.getBirthday());
                            u.setAvatar(userInfo.getAvatar());
                            if (!TextUtils.isEmpty(userInfo.getRealName())) {
                                u.setRealName(userInfo.getRealName());
                            }
                            u.setSignature(userInfo.getSignature());
                            uploadUserInfo(u, "gender");
                        }
                    }).setNegativeButton(getContext().getString(R.string.cancle), null).create();
        }
        return genderDialog;
    }

    /**
     * The userInfo parameter shadows the field: the parameter is the outgoing update, while
     * this.userInfo is the local profile that was already edited. The screen and cookie are
     * refreshed from the local data before anything is sent, and the cookie name falls back to
     * userName when the update has no realName.
     */
    private void uploadUserInfo(UserInfo userInfo, String change) {
        if (this.userInfo != null) {
            if ("avatar".equals(change)) {
                // The crop result is always written to the same head.png path, so the cached image
                // for that path is removed; otherwise the refreshed view would keep showing the
                // old bitmap.
                PhotoLoader.getInstance().removeCacheForUri(this.userInfo.getAvatar());
            }
            getFragment().refreshUserInfo(this.userInfo, dName);
            SolviniaCookie.getInstance().saveUserInfo(
                    TextUtils.isEmpty(userInfo.getRealName()) ? this.userInfo.getUserName() : userInfo.getRealName(),
                    userInfo.getAvatar());
        }
        // The user id always comes from the cookie, not from the loaded profile.
        userInfo.setUserId(SolviniaCookie.getInstance().getUserId());
        if ("avatar".equals(change)) {
            // The avatar path is sent as a file upload of type 6, together with the UserInfo;
            // UploadManager does the sending.
            UploadFile uf = new UploadFile();
            uf.setFilePath(this.userInfo.getAvatar());
            uf.setFileType(6);
            List<Object> content = new ArrayList<Object>();
            content.add(uf);
            UploadManager.getInstance().send(userInfo, content);
        } else {
            LogUtil.v("TW", "ava:" + userInfo.getAvatar() + " name:" + userInfo.getRealName() + " getBirthday:"
                    + userInfo.getBirthday() + " sign:" + userInfo.getSignature() + " gen:" + userInfo.getGender());
            // Empty string fields are left unset in the request, and a non-empty realName fills
            // both realname and nickname.
            Userinfo.PBReqSetUserInfo.Builder requestBuilder = Userinfo.PBReqSetUserInfo.newBuilder();
            Userinfo.PBUserinfo.Builder builder = Userinfo.PBUserinfo.newBuilder();
            builder.setUid(SolviniaCookie.getInstance().getUserId());
            if (!TextUtils.isEmpty(userInfo.getAvatar()))
                builder.setAvatarFile(userInfo.getAvatar());
            if (!TextUtils.isEmpty(userInfo.getBirthday()))
                builder.setBirthday(userInfo.getBirthday());
            if (!TextUtils.isEmpty(userInfo.getRealName())) {
                builder.setRealname(userInfo.getRealName());
                builder.setNickname(userInfo.getRealName());
            }
            if (!TextUtils.isEmpty(userInfo.getSignature()))
                builder.setSignature(userInfo.getSignature());
            // Gender 1 maps to Gender_Female and any other value maps to Gender_Male; for example,
            // choosing item 0 in the gender dialog stores 0 and sends Gender_Male.
            if (userInfo.getGender() == 1)
                builder.setGender(Userinfo.PBUserinfo.Gender.Gender_Female);
            else
                builder.setGender(Userinfo.PBUserinfo.Gender.Gender_Male);
            requestBuilder.setUserInfo(builder.build());
            SolviniaFactotry.getProcessorInstance(UserInfoProcessor.class).setUserInfo(requestBuilder.build());
        }
    }

    private void dismissGenderDialog() {
        if (genderDialog != null && genderDialog.isShowing()) {
            genderDialog.dismiss();
        }
    }

    /**
     * 获取生日dialog
     */
    private DatePickerDialog getDatePickerDialog() {
        // A new dialog is made on every call, starting at today's date rather than the stored
        // birthday; the field keeps only the latest one so onDestroy can dismiss it.
        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);

        datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                datePickerDialog.dismiss();
                if (userInfo == null) {
                    return;
                }
                // Calendar months are zero-based, so year 2000, monthOfYear 0 and day 15 is
                // January 15, written with the yyyy-MM-dd pattern as 2000-01-15.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String birthday = DateUtil.getSimpleTimeStr(c.getTimeInMillis(), "yyyy-MM-dd");
                userInfo.setBirthday(birthday);
                UserInfo u = new UserInfo();
                u.setBirthday(birthday);
                u.setRealName(userInfo.getRealName());
                u.setSignature(userInfo.getSignature());
                u.setGender(userInfo.getGender());
                u.setAvatar(userInfo.getAvatar());
                uploadUserInfo(u, "birthday");
            }
        }, curYear, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setTitle(R.string.select_birthday);
        return datePickerDialog;
    }

    private void dismissDateDialog() {
        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            datePickerDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so cancelled pickers, camera, crop and edit screens change
        // nothing. Both the gallery and the camera lead to the crop activity, and the crop result
        // yields the new avatar.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RequestCodeConstant.REQUEST_PICK_PHOTO) { // 从相册中选择图片显示
                if (data != null) {
                    startPhotoZoom(data.getData());
                }
            } else if (requestCode == RequestCodeConstant.REQUEST_TAKE_PHOTO) { // 拍摄图片显示
                // camraPhoto lives on external storage, so the camera result is used only while
                // that storage is mounted; otherwise a toast is shown and the method stops.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    showShortToast("手机没空间了");
                    return;
                }
                if (camraPhoto == null) {
                    showShortToast("遇到点麻烦,请重试!");
                } else {
                    // If the camera wrote no file, nothing further happens.
                    if (camraPhoto.exists()) {
                        startPhotoZoom(Uri.fromFile(camraPhoto));
                    }
                }
            } else if (requestCode == RequestCodeConstant.REQUEST_CORP_IMAGE) {
                try {
                    // Saves the cropped bitmap to a file; an empty path means the crop result had
                    // no extras, and then no update is sent.
                    String filePath = setPicToView(data);
                    if (!TextUtils.isEmpty(filePath)) {
                        if (userInfo != null) {
                            userInfo.setAvatar(filePath);
                        }
                        LogUtil.v("TW", "RequestCodeConstant.REQUEST_CORP_IMAGE");
                        UserInfo u = new UserInfo();
                        u.setAvatar(userInfo.getAvatar());
                        u.setRealName(userInfo.getRealName());
                        u.setSignature(userInfo.getSignature());
                        u.setGender(userInfo.getGender());
                        u.setBirthday(userInfo.getBirthday());
                        uploadUserInfo(u, "avatar");
                    }
                } catch (Exception e) {
                    // Any exception while saving or sending is printed and dropped, so the user
                    // gets no message.
                    e.printStackTrace();
                }
            } else if (RequestCodeConstant.REQUEST_SIG_EDIT == requestCode) {// 个性签名
                // ActSolviniaEdit returns the edited text under "edit_result".
                String sig = data.getStringExtra("edit_result");
                if (userInfo != null) {
                    userInfo.setSignature(sig);
                }
                UserInfo u = new UserInfo();
                u.setSignature(sig);
                // The other fields are copied only when the fragment holds a profile; otherwise
                // the update carries only the signature.
                if (getFragment().getUserInfo() != null) {
                    u.setRealName(userInfo.getRealName());
                    u.setGender(userInfo.getGender());
                    u.setBirthday(userInfo.getBirthday());
                    u.setAvatar(userInfo.getAvatar());
                }
                uploadUserInfo(u, "signature");
            } else if (RequestCodeConstant.REQUEST_NAME_EDIT == requestCode) {// 昵称
                String name = data.getStringExtra("edit_result");
                if (userInfo != null) {
                    userInfo.setRealName(name);
                }
                UserInfo u = new UserInfo();
                u.setRealName(name);
                // The same rule as for the signature: without a fragment profile the update
                // carries only the new name.
                if (getFragment().getUserInfo() != null) {
                    u.setSignature(userInfo.getSignature());
                    u.setGender(userInfo.getGender());
                    u.setBirthday(userInfo.getBirthday());
                    u.setAvatar(userInfo.getAvatar());
                }
                uploadUserInfo(u, "nickname");
            }
        }
    }

    /**
     * 修改签名
     */
    public void onChangeSignature() {
        // Opens the shared edit screen with the current signature, the SIG_LENGT limit and
        // multi-line text input; the edited text returns as REQUEST_SIG_EDIT.
        if (userInfo != null) {
            Intent intent = new Intent(getContext(), ActSolviniaEdit.class);
            intent.putExtra("back_title", getContext().getString(R.string.back));
            intent.putExtra("edit_lenght", SIG_LENGT);
            intent.putExtra("edit_text", userInfo.getSignature());
            intent.putExtra(
                    "edit_input_type",
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
            startActivityForResult(intent, RequestCodeConstant.REQUEST_SIG_EDIT);
        }
    }

    /**
     * 修改昵称
     */
    public void onChangeName() {
        // Opens the shared edit screen with the current name and the NAME_LENGTH limit; the edited
        // text returns as REQUEST_NAME_EDIT.
        if (userInfo != null) {
            Intent intent = new Intent(getContext(), ActSolviniaEdit.class);
            intent.putExtra("back_title", getContext().getString(R.string.back));
            intent.putExtra("edit_lenght", NAME_LENGTH);
            intent.putExtra("edit_text", userInfo.getRealName());
            startActivityForResult(intent, RequestCodeConstant.REQUEST_NAME_EDIT);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text, so names follow IMG_yyyyMMdd_HHmmss.jpg with one-second
        // resolution.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    public void startPhotoZoom(Uri uri) {
        // Asks the crop activity for a 1:1 crop scaled to 200 by 200, returned as a bitmap in the
        // result extras because of return-data; setPicToView reads it under the data key.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RequestCodeConstant.REQUEST_CORP_IMAGE);
    }

    /**
     * Returns an empty string when the intent has no extras; otherwise it returns the fixed
     * head.png path in external storage. The path is returned even when writing fails, because IO
     * errors are only printed. The bitmap is written as JPEG at quality 100, and the stream is
     * flushed and closed in finally.
     */
    private String setPicToView(Intent picdata) throws Exception {
        String filename = "";
        Bundle extras = picdata.getExtras();
        if (extras == null) {
            return filename;
        }
        Bitmap photo = (Bitmap) extras.get("data");
        FileOutputStream b = null;
        filename = Environment.getExternalStorageDirectory() + "/head.png";
        File file = new File(filename);
        Log.i("fle", filename);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            b = new FileOutputStream(file);
            photo.compress(Bitmap.CompressFormat.JPEG, 100, b);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (b != null) {
                    b.flush();
                    b.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filename;
    }

    /**
     * Feedback for an HTTP avatar upload: a progress dialog on start, and on success the response
     * body is logged before the dialog is dismissed; failure logs the status and shows a toast.
     */
    class UploadAvatarHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
            showInteractingProgressDialog("正在上传头像...");
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            LogUtil.v("TW", "onSuccess :" + new String(responseBody));
            dismissInteractingProgressDialog();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            LogUtil.v("TW", "onFailure:" + statusCode);
            showShortToast("头像上传失败!");
        }

    }
}
