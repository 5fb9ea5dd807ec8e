/*
 * Lists a joint item's attachments, each file name beside an icon picked from its extension, along
 * with the item's title, author, time and avatar, all read from the launching intent's extras.
 * Tapping a row takes the URL at the same position in attachUrls. A worker thread then downloads
 * the file into the attachment directory if it is not already there and opens it. The worker
 * reports through the Handler with 1 for success and 0 for failure. Back, by key or button,
 * returns to AppJoint with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.solvinia.oa.joint.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.android.ui.dialog.DialogManager;
import com.solvinia.common.constants.FileTypeIconResMap;
import com.solvinia.common.global.GImageLoader;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.FileUtil;
import com.solvinia.common.util.Util;
import com.solvinia.common.util.imageloader.ImageLoaderDisplayAsCircleListener;
import com.solvinia.oa.common.FileOpenHelper;
import com.solvinia.oa.common.InitUIHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class AppJointAttach extends ActSolviniaFragmentBase {
    public static File sdDir = Environment.getExternalStorageDirectory();

    ListView lv;
    Intent localIntent;
    Bundle localBundle;

    Dialog loadingDialog;
    ProgressDialog pd;

    @SuppressLint("HandlerLeak")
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
                Toast.makeText(AppJointAttach.this, "打开失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oa_act_joint_attach);
        /* * 返回按钮 */
        setBackButton(findViewById(R.id.id_back));
        ((TextView) findViewById(R.id.id_title)).setText("协同详情");

        localIntent = getIntent();
        localBundle = localIntent.getExtras();
        // filenames and attachUrls are parallel lists: the row at position n shows filenames[n]
        // and opens urls[n], so both must share order and length.
        final ArrayList<CharSequence> filenames = localBundle
                .getCharSequenceArrayList("filenames");
        final ArrayList<CharSequence> urls = localBundle
                .getCharSequenceArrayList("attachUrls");
        lv = (ListView) findViewById(R.id.lv_joint_attach);
        HashMap<String, Integer> icons = FileTypeIconResMap.getFileIconMap();
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        // 遍历文件名字
        if (filenames != null && filenames.size() > 0) {
            for (CharSequence filename : filenames) {
                String name = filename.toString();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("name", name);
                int cuIcon = R.drawable.ic_file_default;
                // The extension is the text after the last dot, lower-cased, so "Report.PDF" looks
                // up "pdf"; a name without a dot uses the whole name as key, and a key missing
                // from the map keeps the default icon.
                if (icons.get(name.substring(name.lastIndexOf(".") + 1)
                        .toLowerCase()) != null) {
                    cuIcon = icons.get(name
                            .substring(name.lastIndexOf(".") + 1).toLowerCase());
                }
                map.put("icon", cuIcon);
                data.add(map);
            }
        }

        InitUIHelper.setTextView(this, R.id.jointAttachTitle,
                localBundle.getString("title"));
        InitUIHelper.setTextView(this, R.id.jointAttachAuthor,
                localBundle.getString("author"));
        // The time extra is parsed with the pattern yyyy-MM-dd HH:mm:ss and then reformatted for
        // display.
        InitUIHelper.setTextView(
                this,
                R.id.jointAttachTime,
                DateUtil.getFormatedDate(DateUtil.getStamp(
                        localBundle.getString("time"), "yyyy-MM-dd HH:mm:ss")));

        ImageView iv = (ImageView) findViewById(R.id.jointAttachsHead);
        String head = localBundle.getString("pic");
        String wid = String.valueOf(localBundle.getInt("wid"));
        // When the pic extra is empty or null no image is loaded, and the view keeps what the
        // layout gives it.
        if (!Util.isStringEmptyOrNull(head)) {
            GImageLoader
                    .getInstance()
                    .getImageLoader()
                    .displayImage(head, iv,
                            GImageLoader.getInstance().getOptions(),
                            new ImageLoaderDisplayAsCircleListener());
        }

        // The two arrays pair by position: the "name" value fills the name text view and the
        // "icon" resource id fills the icon image view.
        SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.oa_listitem_joint_attach,
                new String[]{"name", "icon"}, new int[]{R.id.joint_attach_name,
                R.id.iV_attach_icon});
        // 添加监听事件
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String url = (String) urls.get(position);
                openFile(url, (String) filenames.get(position));
            }
        });
    }

    private void openFile(final String url, final String name) {
        // A new dialog is made per tap and kept in the field the Handler dismisses; an outside
        // touch cannot cancel it while the file is fetched.
        loadingDialog = DialogManager.getLoadingDialog(this, "正在加载");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Names FileOpenHelper does not accept are rejected before any download.
                if (FileOpenHelper.isOpenable(name)) {
                    try {
                        String localPath = FileUtil
                                .getAttachPath(AppJointAttach.this);
                        File file = new File(localPath + "/" + name);
                        // Canonical paths resolve segments such as "..", so a name like "../x.pdf"
                        // lands outside the attachment directory and is rejected before download.
                        // The separator added to basePath stops a sibling directory whose name
                        // merely starts with the same text from passing.
                        String basePath = new File(localPath).getCanonicalPath();
                        if (!file.getCanonicalPath().startsWith(basePath + File.separator)) {
                            handler.sendEmptyMessage(0);
                            return;
                        }
                        // A file already present under this name is reused without downloading
                        // again.
                        if (!file.exists()) {
                            if (!FileUtil.downloadFile(url, localPath, name)) {
                                handler.sendEmptyMessage(0);
                                return;
                            }
                        }
                        // Runs on the worker thread; message 1 is sent only if it returns without
                        // throwing.
                        FileOpenHelper.openFile(AppJointAttach.this, file);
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

    /**
     * Same as onBackPressed: with CLEAR_TOP, an AppJoint already in the task is brought forward
     * and the activities above it, this one included, are finished.
     */
    public void iBjoint_attach_Back_Click(View view) {
        Intent intent = new Intent(AppJointAttach.this, AppJoint.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 点击返回键的处理
     */
    @Override
    public void onBackPressed() {
        // super is not called, so the back key never just finishes this screen; it always goes
        // through AppJoint.
        Intent intent = new Intent(AppJointAttach.this, AppJoint.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
