/*
 * Lists the approval attachments passed in the host activity's intent and opens one when tapped.
 * Opening runs on a worker thread that checks the file type, resolves a local path inside the
 * attachment directory, downloads the file if it is not cached yet, and opens it. The thread
 * reports success (1) or failure (0) to a handler, which closes the loading dialog and shows a
 * toast on failure.
 */
package com.solvinia.oa.cost.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.ui.dialog.DialogManager;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.chat.util.FileUtil;
import com.solvinia.oa.common.FileOpenHelper;
import com.solvinia.oa.cost.adapter.ApproveAttachAdapter;

import solvinia.protobuf.ibs.cost.PhpCost;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApproveAttachFragment extends BaseFragment implements AdapterView.OnItemClickListener{

	private ListView listView = null;
	private List<PhpCost.Attach> attachs = new ArrayList<PhpCost.Attach>();
	private ApproveAttachAdapter adapter;
	private Dialog loadingDialog;
	
	
	@Override
	protected int getInflateLayout() {
		return R.layout.frag_approve_attach;
	}

	@Override
	protected void setUpView(View root) {
		Intent intent = getActivity().getIntent();
		// Without the extra, the list stays empty and the title is shown without a count.
		if (null != intent && intent.hasExtra("_attact_list")){
			List<PhpCost.Attach> tmpAttachs = (List<PhpCost.Attach>) intent.getSerializableExtra("_attact_list");
			attachs.addAll(tmpAttachs);
		}
		// 设置标题
		setBackButton(root.findViewById(R.id.id_back));
		if(ListUtils.isEmpty(attachs)){
			((TextView) root.findViewById(R.id.id_title)).setText("审批附件");	
		}else{
			((TextView) root.findViewById(R.id.id_title)).setText("审批附件" + "(" + attachs.size() + ")");
		}
		listView = (ListView) root.findViewById(R.id.listview);
		adapter = new ApproveAttachAdapter(getActivity(), attachs);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PhpCost.Attach attach = adapter.getItem(position);
		if (null != attach) {
			openFile(attach);
		}
	}
	
	private void openFile(final PhpCost.Attach attach) {
		loadingDialog = DialogManager.getLoadingDialog(getActivity(), getResources().getString(R.string.on_loading));
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		
		// Every path in this thread ends by posting 0 or 1 to the handler, which is what closes
		// the loading dialog.
		new Thread(new Runnable() {
			
			public void run() {
				String fileName = attach.getName();
				String url = attach.getUrl();
				if (FileOpenHelper.isOpenable(fileName)) {
					try {
						String localPath = FileUtil.getAttachPath(getActivity());
						File file = new File(localPath + "/" + fileName);
						// The name comes from the attachment data, so the joined path must still
						// resolve inside the attachment directory before anything is written or
						// opened.
						if (!isInsideDir(new File(localPath), file)) {
							handler.sendEmptyMessage(0);
							return;
						}
						if (!file.exists()) {
							boolean downloadSuccess = FileUtil.downloadFile(url, localPath, fileName);
							if (!downloadSuccess) {
								handler.sendEmptyMessage(0);
								return;
							}
						}
						FileOpenHelper.openFile(getActivity(), file);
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
	 * Both paths are canonicalized, which resolves "..". A trailing separator is added so that
	 * "/a/attach" does not accept "/a/attach2/x": only paths starting with "/a/attach/" pass.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
	
	/**
	 * Handles messages on the looper of the thread that created the fragment. A message with what
	 * 1 only dismisses the dialog; any other value also shows the load-failed toast.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (null != loadingDialog && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			} else {
				if (null != loadingDialog && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				showShortToast(R.string.load_failed);
			}
		}
	};
}
