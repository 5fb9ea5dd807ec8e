/*
 * Lists a collaboration item's attachments, received serialized through the fragment arguments,
 * with an icon picked by file extension, and opens one when tapped. Opening runs on a background
 * thread: it checks that the name is openable, builds a path inside the app's attachment
 * directory, rejects any path that resolves outside it, downloads the file only when it is not
 * already there, then hands it to FileOpenHelper. The thread reports back to a Handler with code 1
 * (opened), 0 (failed) or 2 (unsupported type), and the Handler dismisses the loading dialog and
 * shows a toast for failures.
 */
package com.solvinia.oa.joint.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.dialog.DialogManager;
import com.solvinia.common.constants.FileTypeIconResMap;
import com.solvinia.common.util.FileUtil;
import com.solvinia.oa.common.FileOpenHelper;
import com.solvinia.oa.joint.bean.opattach;
import com.solvinia.oa.joint.bean.opjointdetails;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JointAttachFragment extends Fragment {

	private ListView attachListView;
	private opjointdetails detail;

	/**
	 * The fragment must be created here: onCreateView reads "frag_args" from getArguments(), which
	 * is null when no arguments were set.
	 */
	public static JointAttachFragment newInstance(opjointdetails detail) {
		JointAttachFragment frag = new JointAttachFragment();
		Bundle args = new Bundle();
		args.putSerializable("frag_args", detail);
		frag.setArguments(args);
		return frag;
	}

	private Dialog loadingDialog;
	
	/**
	 * A Handler built without a Looper binds to the thread that creates the fragment, normally the
	 * main thread, which is why the worker thread sends codes here instead of touching the dialog
	 * or toasts itself.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 1: 打开成功, 0: 打开失败, 2: 不支持的附件类型
			if (msg.what == 1) {
				// Every code dismisses the dialog when it is still showing; only codes 0 and 2
				// also toast, and only while the fragment has an activity.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			} else if (msg.what == 0) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "打开失败", Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 2) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "不支持此类附件打开", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		detail = (opjointdetails) getArguments().getSerializable("frag_args");
		View view = inflater.inflate(R.layout.oa_frag_singlelist, null);
		attachListView = (ListView) view.findViewById(R.id.listview);

		attachListView.setDivider(new ColorDrawable(getResources().getColor(R.color.common_divider)));// 设置分隔线的颜色
		attachListView.setDividerHeight(1);

		// With a null or empty attachment list, no adapter is set and the list stays blank.
		if (detail != null && detail.cot_attaches != null) {
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			
			HashMap<String, Integer> iconRes = FileTypeIconResMap.getFileIconMap();
	        int cuIcon = R.drawable.ic_file_default;
			if (detail.cot_attaches != null && detail.cot_attaches.size() > 0) {
				for (opattach attach : detail.cot_attaches) {
					Map<String, Object> item = new HashMap<String, Object>();
					item.put("name", attach.attach_name);
					item.put("url", attach.attach_url);
					
					// Reset for each attachment so an earlier item's icon is not carried over to
					// one whose extension is unknown.
					cuIcon = R.drawable.ic_file_default;
	                // Extension is the text after the last dot, lowercased, e.g. "Plan.PDF" gives
	                // "pdf"; a name with no dot gives lastIndexOf -1, so the whole name, e.g.
	                // "readme", is used as the key. A null attach_name would throw here.
	                String fileType = attach.attach_name
	                		.substring(attach.attach_name.lastIndexOf(".") + 1)
	                		.toLowerCase();
	                if (iconRes.get(fileType) != null) {
	                    cuIcon = iconRes.get(fileType);
	                }
					
					item.put("icon", cuIcon);
					data.add(item);
				}

				// url is not bound to any view; it travels in the row map only so the click
				// handler can read it back.
				SimpleAdapter adapter = new SimpleAdapter(
						getActivity(), 
						data, 
						R.layout.oa_listitem_joint_attach, 
						new String[] { "name", "icon" }, 
						new int[] { R.id.joint_attach_name,
								R.id.iV_attach_icon });

				attachListView.setAdapter(adapter);
				attachListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView, View v,
							int position, long arg3) {
						final Map<String, Object> item = (Map<String, Object>) adapterView
								.getItemAtPosition(position);
						
						openFile((String)item.get("url"), (String)item.get("name"));
						
					}

				});
			}
		}
		return view;
	}
	
	private void openFile(final String url, final String name) {
		// The dialog cannot be dismissed by tapping outside it, so it stays up until the Handler
		// receives a result code.
		loadingDialog = DialogManager.getLoadingDialog(
				getActivity(), 
				"正在加载");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				//判断是否可打开
				if (FileOpenHelper.isOpenable(name)) {
					try {
						String localPath = FileUtil.getAttachPath(getActivity());
						// name comes from the server and is joined to the directory as is, hence
						// the containment check before any download or open.
						File file = new File(localPath + "/" + name);
						// A name such as "../x" resolves outside the attachment directory and is
						// reported as failure (code 0) without touching the file.
						if (!isInsideDir(new File(localPath), file)) {
							handler.sendEmptyMessage(0);
							return;
						}
						// An existing file with the same name is opened as is, without downloading
						// again, even if its url differs.
						if (!file.exists()) {
							// 若文件本地不存在 从网上下载
							boolean download = FileUtil.downloadFile(
									url,
									localPath,
									name);
							if (!download) {
								// 失败
								handler.sendEmptyMessage(0);
								return;
							}
						}
						// 打开文件
						FileOpenHelper.openFile(getActivity(), file);
						handler.sendEmptyMessage(1);
					} catch (Exception e) {
						handler.sendEmptyMessage(0);
						e.printStackTrace();
					}
				} else {
					handler.sendEmptyMessage(2);
				}
			}

		}).start();
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before comparing. The separator is appended
	 * so that a sibling directory does not match: with dir "/d/attach" the prefix becomes
	 * "/d/attach/", which "/d/attach2/a.pdf" does not start with. IOException from
	 * canonicalisation reaches the caller's catch and becomes code 0.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath();
		if (!dirPath.endsWith(File.separator)) {
			dirPath += File.separator;
		}
		return file.getCanonicalPath().startsWith(dirPath);
	}
	
}
