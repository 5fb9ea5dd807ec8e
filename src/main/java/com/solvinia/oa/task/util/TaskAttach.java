/*
 * Renders a task's attachments as rows inside a given LinearLayout and opens one when it is
 * tapped. The constructor builds every row at once, choosing an icon by file extension. A tap
 * shows a loading dialog, and a background thread then checks that the name is openable, resolves
 * it under the local attachment folder, downloads it if it is absent and opens it. The thread
 * reports back through the handler field, where what=1 means success and any other value means
 * failure; both dismiss the dialog, and failure also shows a toast.
 */
package com.solvinia.oa.task.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.dialog.DialogManager;
import com.solvinia.common.constants.FileTypeIconResMap;
import com.solvinia.common.util.FileUtil;
import com.solvinia.common.util.Util;
import com.solvinia.oa.common.FileOpenHelper;
import com.solvinia.oa.task.bean.Files;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskAttach {
	
	/**
	 * Read once when the class loads, from the primary external storage root.
	 */
	public static File sdDir = Environment.getExternalStorageDirectory();
	
	LayoutInflater mInflater;
	Context context;
	LinearLayout layout;
	List<Files> formsmsg;
	
	private ImageView ivHead;
	private TextView attach_name, attach_size;
	ProgressDialog pd;
	ArrayList<HashMap<String, Object>> replys;
	LinearLayout view;
	DecimalFormat df = new DecimalFormat("0.00");
	HashMap<String, Integer> icons;
	
	/**
	 * The icon map must be loaded before init runs, because init looks up each row's icon in it.
	 */
	public TaskAttach(Context context, int id, LinearLayout layout, List<Files> formsmsg) {
		this.context = context;
		this.layout = layout;
		this.formsmsg = formsmsg;
		icons = FileTypeIconResMap.getFileIconMap();
		init();
	}

	/**
	 * Rows are inflated without a parent and appended to layout in list order; a null or empty
	 * list adds nothing.
	 */
	private void init() {
		this.replys = new ArrayList<HashMap<String, Object>>();
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (formsmsg != null && formsmsg.size() > 0) {
			for (final Files fr : formsmsg) {
				LinearLayout layoutItem = (LinearLayout) this.mInflater.inflate(R.layout.oa_view_listitem_task_attach, null);
				this.ivHead = (ImageView) layoutItem.findViewById(R.id.task_attach_pic);
				this.attach_name = (TextView) layoutItem.findViewById(R.id.task_attach_name);
				this.attach_size = (TextView) layoutItem.findViewById(R.id.task_attach_size);

				// pick the icon by file extension, falling back to the default one
				int cuIcon = R.drawable.ic_file_default;
				String name = fr.fileName;
				// Uses the text after the last dot, lowercased, so "Plan.PDF" looks up "pdf". A
				// name with no dot uses the whole name as the key, and any key missing from the
				// map keeps the default icon.
				if (icons.get(name.substring(name.lastIndexOf(".") + 1).toLowerCase()) != null) {
					cuIcon = icons.get(name.substring(name.lastIndexOf(".") + 1).toLowerCase());
				}
				
				this.ivHead.setImageResource(cuIcon);
				this.attach_name.setText(name);
				// Size text is set only when the value is present; otherwise the row keeps its
				// layout's own text.
				if (!Util.isStringEmptyOrNull(fr.fileSize))
					this.attach_size.setText(fr.fileSize);
				
				// The row's view id becomes the numeric fileId, so fileId must parse as an int or
				// construction throws NumberFormatException.
				layoutItem.setId(Integer.parseInt(fr.fileId));
				
				layoutItem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openFile(fr.filePath, fr.fileName);
					}

				});
				this.layout.addView(layoutItem);
			}
		}
	}
	
	Dialog loadingDialog;
	/**
	 * The dialog is stored in a field so the handler can dismiss it later from the UI thread.
	 * Touches outside the dialog do not close it.
	 */
	private void openFile(final String url, final String name) {
		
		loadingDialog = DialogManager.getLoadingDialog(context,"正在加载");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		// Lookup, download and open run off the UI thread; every outcome ends in exactly one
		// handler message.
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (FileOpenHelper.isOpenable(name)) {
					try {
						String localPath = FileUtil.getAttachPath(context);
						File file = new File(localPath + "/" + name);
						// A name such as "../x" resolves outside localPath, so it is refused and
						// reported as a failure instead of being written.
						if (!isInsideFolder(new File(localPath), file)) {
							handler.sendEmptyMessage(0);
							return;
						}
						// An existing local copy is reused without downloading again; a failed
						// download reports failure and stops.
						if (!file.exists()) {
							if (!FileUtil.downloadFile(url, localPath, name)) {
								handler.sendEmptyMessage(0);
								return;
							}
						}
						FileOpenHelper.openFile(context, file);
						// Success is sent only after openFile returns; any exception before that
						// point is reported as failure instead.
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
	 * Compares canonical paths, which resolve ".." and symbolic links. The separator is appended
	 * to the base so that a sibling such as "/data/attach2/f" does not pass as inside
	 * "/data/attach".
	 */
	private static boolean isInsideFolder(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}
	
	// 1 = opened, anything else = failed
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both branches dismiss the dialog if it is still showing, and only failure adds the
			// toast. The no-argument Handler runs these messages on the thread that built
			// TaskAttach.
			if (msg.what == 1) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			} else {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				Toast.makeText(context, "打开失败", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
