/*
 * Shows the attachments of one approval item, taken from the launching Intent's extras, and opens
 * an attachment when it is tapped. onCreate fills the header from the extras and builds one list
 * row per attachment name, with an icon chosen by file extension. It then installs a click
 * listener that depends on whether external storage is present. A click shows a progress dialog
 * and starts a worker thread that checks the file type, opens a cached copy or downloads one, and
 * sends a result code to the handler. The handler dismisses the dialog and may show a toast, so
 * the pd field is shared by the click listener and the handler.
 */
package com.solvinia.oa.costcontrol.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;
import com.solvinia.oa.costcontrol.AndroidSDCard;
import com.solvinia.oa.costcontrol.AndroidUtils;
import com.solvinia.oa.costcontrol.Utils;
import com.solvinia.oa.task.util.AttachOpenFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class ApprovalAttach extends ActSolviniaFragmentBase {
	/**
	 * Read once when the class loads; every cache path below is built under this directory.
	 */
	public static File sdDir = Environment.getExternalStorageDirectory();
	ListView lv;
	ProgressDialog pd;

	/**
	 * Created on the UI thread when the activity is constructed, so handleMessage runs there even
	 * though the worker thread sends the codes. 101 dismisses the dialog silently, -101 means the
	 * type is not openable, -102 means opening or downloading threw, and any other code gets the
	 * generic failure toast.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 101) {
				pd.dismiss();
			} else if (msg.what == -101) {
				pd.dismiss();
				Utils.showToast(ApprovalAttach.this, "不支持此类型附件的打开");
			} else if (msg.what == -102) {
				pd.dismiss();
				Utils.showToast(ApprovalAttach.this, "打开失败，文件已被删除或不存在");
			} else {
				pd.dismiss();
				Utils.showToast(ApprovalAttach.this, "打开失败");
			}
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only applied on API 11 and above. The thread policy only logs disk and network use, but
		// the VM policy's penaltyDeath ends the process when a leaked SQLite or closable object is
		// detected.
		if (Build.VERSION.SDK_INT >= 11) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads()
					.detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
					.penaltyLog().penaltyDeath().build());
		}

		setContentView(R.layout.oa_joint_attach);

		lv = (ListView) findViewById(R.id.lv_joint_attach);
		Utils.setTextView(this, R.id.joint_attach_title, "审批详情");
		Utils.setButtonText(this, R.id.joint_attach_bBack, "审批");

		Intent i = getIntent();
		Bundle b = i.getExtras();

		// When a department is present it is joined directly to the user with no separator, so
		// dept "Sales" and user "Li" show as "SalesLi".
		Utils.setTextView(this, R.id.jointAttachTitle, b.getString("title"));
		Utils.setTextView(
				this,
				R.id.jointAttachAuthor,
				b.getString("dept") == null ? b.getString("user") : b
						.getString("dept") + b.getString("user"));
		Utils.setTextView(this, R.id.jointAttachTime, b.getString("time"));

		LoadableUserAvatar iv = (LoadableUserAvatar) findViewById(R.id.jointAttachsHead);
		String head = b.getString("pic");
		String wid = String.valueOf(b.getLong("wid"));

		iv.setUrl(head);

		// names and urls are read as parallel lists: the same click position indexes both. They
		// are final because the click listener and its thread capture them.
		final ArrayList<CharSequence> names = b
				.getCharSequenceArrayList("attach_names");
		final ArrayList<CharSequence> urls = b
				.getCharSequenceArrayList("attach_uris");

		// Keys are compared as exact, case-sensitive extensions, and a later put for the same key
		// replaces the earlier one.
		HashMap<String, Integer> icons = new HashMap<String, Integer>();
		icons.put("default", R.drawable.ic_file_default);
		icons.put("jpg", R.drawable.ic_file_jpg);
		icons.put("pdf", R.drawable.ic_file_pdf);
		icons.put("ppt", R.drawable.ic_file_ppt);
		icons.put("pptx", R.drawable.ic_file_ppt);
		icons.put("doc", R.drawable.ic_file_doc);
		icons.put("docx", R.drawable.ic_file_doc);
		icons.put("txt", R.drawable.ic_file_txt);
		icons.put("xls", R.drawable.ic_file_xls);
		icons.put("xlsx", R.drawable.ic_file_xls);
		icons.put("bmp", R.drawable.ic_file_default);
		icons.put("zip", R.drawable.ic_file_zip);
		icons.put("rar", R.drawable.ic_file_zip);
		icons.put("jpg", R.drawable.ic_file_jpg);
		icons.put("gif", R.drawable.ic_file_gif);
		icons.put("png", R.drawable.ic_file_jpg);
		icons.put("jpeg", R.drawable.ic_file_jpg);

		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

		if (names != null) {
			if (names.size() > 0) {
				for (CharSequence s : names) {
					String name = s.toString();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("name", name);
					int cuIcon = R.drawable.ic_file_default;
					// The key is the text after the last dot. "a.pdf" looks up "pdf". A name with
					// no dot gives lastIndexOf -1, so the whole name becomes the key and the row
					// falls back to the default icon. "A.PDF" looks up "PDF", which is not in the
					// map, so it also gets the default icon.
					if (icons.get(name.substring(name.lastIndexOf(".") + 1)) != null)
						cuIcon = icons
								.get(name.substring(name.lastIndexOf(".") + 1));
					Log.d("flo", "cuIcon:" + cuIcon);
					map.put("icon", cuIcon);
					data.add(map);
				}
			}
		}
		// The "icon" value is an int, which SimpleAdapter binds to the image view as a drawable
		// resource id.
		SimpleAdapter adapter = new SimpleAdapter(this, data,
				R.layout.oa_view_joint_attach_list_item, new String[] { "name",
						"icon" }, new int[] { R.id.joint_attach_name,
						R.id.iV_attach_icon });

		lv.setAdapter(adapter);

		// Without external storage a click only repeats the toast and no worker thread is started.
		if (!AndroidSDCard.isExistSDCard()) {
			Utils.showToast(this, "查看附件需有额外的存储空间支持，请插入存储卡");
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Utils.showToast(ApprovalAttach.this, "查看附件需有额外的存储空间支持，请插入存储卡");
				}
			});
		} else {
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {

					// Each click makes a new dialog and stores it in pd, so the handler dismisses
					// the most recent one.
					pd = new ProgressDialog(ApprovalAttach.this);
					pd.setMessage("加载中...");
					pd.show();

					// Open the attachment off the UI thread, downloading it first if it is not cached
					new Thread(new Runnable() {
						public void run() {
							// Gives this worker thread its own message queue, which the Handler
							// created at the end of run needs.
							Looper.prepare();
							if (AttachOpenFile.getIntance().isOpenable(
									names.get(position).toString())) {
								try {
									// The cache file is "sp_" plus the attachment name, e.g.
									// "a.pdf" becomes ".../SolviniaContorl/attach/sp_a.pdf". An
									// existing file is opened as is, with no new download.
									String path = sdDir.getPath()
											+ "/SolviniaContorl/attach/" + "sp_"
											+ names.get(position).toString();
									File f = new File(path);
									// Canonical paths resolve segments such as "..". A name like
									// "../x" therefore lands outside the attach folder, and the
									// SecurityException thrown here is caught below and reported
									// as -102.
									String attachDir = new File(sdDir.getPath()
											+ "/SolviniaContorl/attach/")
											.getCanonicalPath();
									if (!f.getCanonicalPath().startsWith(
											attachDir + File.separator)) {
										throw new SecurityException(
												"attachment path outside attach folder");
									}
									if (f.exists()) {
										AttachOpenFile.getIntance().openFile(
												ApprovalAttach.this, f);
									} else {
										// saveAttachAs gets the attachment URL and the target
										// path, and the String it returns is used as the path of
										// the file to open.
										AttachOpenFile.getIntance().openFile(
												ApprovalAttach.this,
												new File(AndroidUtils
														.saveAttachAs(urls.get(
																position)
																.toString(),
																path)));
									}
									// Sent only when openFile returned without throwing.
									handler.sendEmptyMessage(101);
								} catch (Exception e) {
									handler.sendEmptyMessage(-102);
									e.printStackTrace();
								}
							} else {
								handler.sendEmptyMessage(-101);
							}

							// Quits the looper once the messages already queued have run.
							new Handler().post(new Runnable() {
								public void run() {
									Looper.myLooper().quit();
								}
							});
							Looper.loop();
						}
					}).start();
				}
			});
		}

	}
	

	/**
	 * Finishing the activity returns to the screen that started it.
	 */
	public void iBjoint_attach_Back_Click(View v) {
		this.finish();
	}
}
