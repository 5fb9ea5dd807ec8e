/*
 * Lists a diary entry's attachments and opens the one tapped. The list comes from the host
 * DiaryMainContainer's getAttachList when the view is created, or later through
 * onAttachListChanged. Each row maps a name, a url and an icon chosen by file extension. Tapping a
 * row shows a loading dialog and starts a worker thread that downloads the file into the
 * attachment folder if it is missing and hands it to FileOpenHelper. The thread reports back
 * through handler, where 1 means opened and any other value means failure, and the dialog is
 * dismissed in both cases.
 */
package com.solvinia.oa.diary.activity;

import android.app.Dialog;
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
import com.solvinia.oa.diary.bean.OpDiary;
import com.solvinia.oa.diary.bean.OpDiaryAttach;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日志详情附件列表fragment
 *
 */
public class DiaryAttachFragment extends Fragment {
	private OpDiary item;
	private ListView attachListView;
	private Dialog loadingDialog;
	/**
	 * Runs on the thread that created the fragment. The worker thread in openFile therefore
	 * touches the dialog and toasts only by sending messages here.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
				if (msg.what==1) {
					if(loadingDialog!=null && loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
				}else{
					if(loadingDialog!=null && loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
					// The fragment may have been detached while the download ran, so the toast is
					// skipped when there is no activity.
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "打开失败", Toast.LENGTH_SHORT).show();
					}
				}
		};
	};
	
	public static DiaryAttachFragment newInstance(OpDiary item){
		DiaryAttachFragment fragment = new DiaryAttachFragment();
		Bundle args = new Bundle();
		args.putSerializable("item", item);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The argument is read, but the list content comes from the host activity, not from this
		// item.
		item=(OpDiary) getArguments().getSerializable("item");

		View view = inflater.inflate(R.layout.oa_frag_singlelist, null);
		attachListView = (ListView) view.findViewById(R.id.listview);
		attachListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1,
					int position, long arg3) {
				@SuppressWarnings("unchecked")
				Map<String, Object> item = (Map<String, Object>) adapterView.getItemAtPosition(position);
				openFile((String) item.get("url"), (String) item.get("name"));
			}
		});
		
		// Covers the case where the host already holds the attachment list before this view
		// exists. Otherwise the list stays empty until onAttachListChanged is called.
		if(getActivity() instanceof DiaryMainContainer){
			DiaryMainContainer parentAct = (DiaryMainContainer)getActivity();
			if(parentAct != null && parentAct.getAttachList()!= null){
				List<OpDiaryAttach> attachList = parentAct.getAttachList();
				displayAttachList(attachList);
			}
		}
		return view;
	}
	
	public void onAttachListChanged(List<OpDiaryAttach> attachList){
		displayAttachList(attachList);
	}
	
	private void displayAttachList(List<OpDiaryAttach> attachList) {
		// With no activity or a null list nothing changes. An empty list also leaves any earlier
		// adapter in place.
		if(getActivity()==null || attachList==null) return;
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		HashMap<String, Integer> iconRes = FileTypeIconResMap.getFileIconMap();
		int cuIcon;
		if (attachList != null && attachList.size() > 0) {
			for (OpDiaryAttach attach : attachList) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("name", attach.attach_name);
				item.put("url", attach.attach_uri);
				cuIcon = R.drawable.ic_file_default;
				// The extension is everything after the last dot, lowercased, so report.PDF gives
				// pdf. A name with no dot gives lastIndexOf -1, so the whole lowercased name is
				// looked up. Keys not in the map keep ic_file_default.
				String fileType = attach.attach_name.substring(attach.attach_name.lastIndexOf(".") + 1).toLowerCase();
				if (iconRes.get(fileType) != null) {
					cuIcon = iconRes.get(fileType);
				}
				item.put("icon", cuIcon);
				data.add(item);
			}
			// Only the name and icon keys are bound to views; the url is read back from the row's
			// map on click.
			SimpleAdapter adapter = new SimpleAdapter(
					getActivity(),
					data,
					R.layout.oa_listitem_joint_attach,
					new String[] { "name", "icon" },
					new int[] { R.id.joint_attach_name, R.id.iV_attach_icon });
			attachListView.setAdapter(adapter);
		}
	}
	
	private void openFile(final String url, final String name) {
		loadingDialog=DialogManager.getLoadingDialog(getActivity(),"正在加载");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Names that FileOpenHelper cannot open are rejected before any download starts.
				if (FileOpenHelper.isOpenable(name)) {
					try {
						String localPath = FileUtil.getAttachPath(getActivity());
						// The file name comes from the attachment data and is joined to the folder
						// by plain concatenation, so isInsideFolder checks the result before
						// anything is written or opened.
						File file = new File(localPath + "/" + name);
						if (!isInsideFolder(new File(localPath), file)) {
							handler.sendEmptyMessage(0);
							return;
						}
						// A file that already exists under the same name is reused without
						// downloading it again.
						if (!file.exists()) {
							if (!FileUtil.downloadFile(url, localPath, name)) {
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

	private static boolean isInsideFolder(File base, File file) throws IOException {
		// Canonical paths resolve .. segments and symbolic links before the comparison. The
		// trailing separator matters: with base /x/attach, the path /x/attachments/a.doc would
		// pass a plain prefix test but fails against /x/attach/.
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}
}
