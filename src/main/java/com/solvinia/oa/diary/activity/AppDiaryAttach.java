/*
 * Shows one diary entry's header (title, author, time, avatar) and a list of its attachments, all
 * taken from intent extras, with an icon chosen by file extension. Tapping an attachment calls
 * openFile, which shows a loading dialog and works on a new thread. There it checks the file type,
 * confines the target path to the attachment folder, downloads the file if it is not already
 * present and opens it. The worker reports back through handler with what 1 for success or 0 for
 * failure; the handler dismisses the dialog and shows a toast on failure.
 */
package com.solvinia.oa.diary.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "NewApi", "HandlerLeak" })
public class AppDiaryAttach extends ActSolviniaFragmentBase {

	ImageView avatorImg;
	ListView lv;
	Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_act_joint_attach);
		setBackButton(findViewById(R.id.id_back));
		((TextView) findViewById(R.id.id_title)).setText("日志详情");

		Intent localIntent = getIntent();
		Bundle localBundle = localIntent.getExtras();

		this.lv = ((ListView) findViewById(R.id.lv_joint_attach));

		InitUIHelper.setTextView(this, R.id.jointAttachTitle, localBundle.getString("title"));
		InitUIHelper.setTextView(this, R.id.jointAttachAuthor, localBundle.getString("author"));
		InitUIHelper.setTextView(this, R.id.jointAttachTime, formatDate(localBundle.getString("time")));

		avatorImg = (ImageView) findViewById(R.id.jointAttachsHead);
		String head = localBundle.getString("headpic");
		if (!Util.isStringEmptyOrNull(head)) {
			GImageLoader.getInstance()
					.getImageLoader()
					.displayImage(head, avatorImg, GImageLoader.getInstance().getOptions(),
							new ImageLoaderDisplayAsCircleListener());
		}

		// names and urls are parallel lists: the click handler reads the same position from both,
		// so they must match in length and order.
		final ArrayList<CharSequence> names = localBundle.getCharSequenceArrayList("attach_names");
		final ArrayList<CharSequence> urls = localBundle.getCharSequenceArrayList("attach_uris");
		HashMap<String, Integer> icons = FileTypeIconResMap.getFileIconMap();
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		// With no names, the adapter gets an empty list and there is nothing to tap.
		if (null != names && 0 < names.size()) {
			for (CharSequence filename : names) {
				String name = filename.toString();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("name", name);
				int cuIcon = R.drawable.ic_file_default;
				// The extension is the text after the last dot, lowercased, so "Report.PDF" looks
				// up "pdf"; a name without a dot looks up the whole name, and an unknown key keeps
				// the default icon.
				if (icons.get(name.substring(name.lastIndexOf(".") + 1).toLowerCase()) != null) {
					cuIcon = icons.get(name.substring(name.lastIndexOf(".") + 1).toLowerCase());
				}
				map.put("icon", cuIcon);
				data.add(map);
			}
		}
		SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.oa_listitem_joint_attach, new String[] { "name",
				"icon" }, new int[] { R.id.joint_attach_name, R.id.iV_attach_icon });
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				openFile((String) urls.get(position), (String) names.get(position));
			}
		});
	}

	private void openFile(final String url, final String name) {
		loadingDialog = DialogManager.getLoadingDialog(this, "正在加载");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		// Download and file access run off the UI thread; results go back only as handler messages
		// so the dialog is dismissed on the thread that owns it.
		new Thread(new Runnable() {
			public void run() {
				if (FileOpenHelper.isOpenable(name)) {
					try {
						String localPath = FileUtil.getAttachPath(AppDiaryAttach.this);
						File file = new File(localPath + "/" + name);
						// The name comes from the extras and may contain path segments such as
						// "../x.doc"; a path that resolves outside the attachment folder is
						// reported as a failure before anything is written.
						if (!isInsideFolder(new File(localPath), file)) {
							handler.sendEmptyMessage(0);
							return;
						}
						// A local file with the same name is reused without downloading it again.
						if (!file.exists()) {
							if (!FileUtil.downloadFile(url, localPath, name)) {
								handler.sendEmptyMessage(0);
								return;
							}
						}
						FileOpenHelper.openFile(AppDiaryAttach.this, file);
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

	// Both paths are made canonical, which resolves ".." and links, and the folder gets a trailing
	// separator. Example: folder /data/attach and file /data/attach2/a.txt give the prefix
	// "/data/attach/", which the file path does not start with, so the check fails.
	private static boolean isInsideFolder(File folder, File file) throws IOException {
		String folderPath = folder.getCanonicalPath();
		if (!folderPath.endsWith(File.separator)) {
			folderPath = folderPath + File.separator;
		}
		return file.getCanonicalPath().startsWith(folderPath);
	}

	// Created during field initialisation on the activity's thread, so messages are handled on
	// that thread; what 1 means success and any other value failure.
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
				Toast.makeText(AppDiaryAttach.this, "打开失败", Toast.LENGTH_SHORT).show();
			}
		};
	};

	@SuppressLint("SimpleDateFormat")
	private String formatDate(String dateString) {
		// Parses the time extra with the pattern yyyy-MM-dd HH:mm:ss into a timestamp, then
		// renders it with DateUtil's display format.
		long stamp = DateUtil.getStamp(dateString, "yyyy-MM-dd HH:mm:ss");
		return DateUtil.getFormatedDate(stamp);
	}

	public void iBjoint_attach_Back_Click(View view) {
		finish();
	}
}
