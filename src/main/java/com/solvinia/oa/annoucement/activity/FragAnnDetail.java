/*
 * Shows one announcement. The header (title, author, date) comes from the list item passed in the
 * arguments, and the body and attachments come from a detail request started in onCreate.
 * Responses can arrive through the nested GetAnnDetailHandler or through the controller callbacks
 * inherited from BaseHttpFragment. Both paths fill detail and attachs, label the attachment button
 * and load the HTML into the WebView. Tapping the button pops up the attachment list; picking an
 * entry downloads the file on a worker thread if it is not already stored, opens it, and reports
 * back through handler, which closes the loading dialog.
 */
package com.solvinia.oa.annoucement.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.ui.dialog.DialogManager;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.FileUtil;
import com.solvinia.common.util.JsonUtil;
import com.solvinia.oa.annoucement.bean.AnnAttach;
import com.solvinia.oa.annoucement.bean.AnnDetail;
import com.solvinia.oa.annoucement.bean.AnnDetailWrapper;
import com.solvinia.oa.annoucement.bean.AnnListItem;
import com.solvinia.oa.annoucement.controller.AnnDetailController;
import com.solvinia.oa.annoucement.http.HttpAnnoucementRequest;
import com.solvinia.oa.approve.bean.Attach;
import com.solvinia.oa.common.FileOpenHelper;
import com.solvinia.oa.common.http.OAUrlConstants;
import com.solvinia.oa.common.widget.PopwindowManager;
import com.solvinia.oa.frame.BaseHttpFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.Header;

public class FragAnnDetail extends BaseHttpFragment {
	private TextView titleTextView;
	private TextView authorTextView;
	private TextView dateTextView;

	private WebView webView;
	private TextView attachTextView;

	private RelativeLayout topBar;

	private PopupWindow attachList;
	private AnnListItem toDisplayItem;
	private AnnDetail detail;
	private AnnDetailController annDetailController;
	private Dialog loadingDialog;
	/**
	 * Replaced, not cleared, when a detail arrives; the click listener reads the field at click
	 * time, so it sees the latest list.
	 */
	private ArrayList<Attach> attachs = new ArrayList<Attach>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		annDetailController = new AnnDetailController();
		// Registers the controller whose request results come back through the onRequest methods
		// below.
		setControl(annDetailController);
		if (args != null) {
			toDisplayItem = (AnnListItem) args.getSerializable("item");
			if (toDisplayItem != null) {
				getDetail();
			} else {
				// Without an item there is nothing to show, so the hosting activity is closed;
				// when the arguments themselves are null, nothing happens here.
				getActivity().finish();
			}
		}
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.oa_act_annoucementdetail;
	}

	@Override
	protected void setUpView(View view) {
		titleTextView = (TextView) view.findViewById(R.id.tVDetailsTitle);
		authorTextView = (TextView) view.findViewById(R.id.tVDetailsOther);
		dateTextView = (TextView) view.findViewById(R.id.tVDetailsDate);

		setBackButton(view.findViewById(R.id.id_back));

		webView = (WebView) view.findViewById(R.id.webViews);
		attachTextView = (TextView) view
				.findViewById(R.id.annDetail_attach_TextView);
		topBar = (RelativeLayout) view.findViewById(R.id.annDetail_topBar);
		if (toDisplayItem != null) {

			// Missing fields are shown as empty text.
			if (toDisplayItem.getNotice_title() != null) {
				titleTextView.setText(toDisplayItem.getNotice_title());
			} else {
				titleTextView.setText("");
			}

			if (toDisplayItem.getNotice_worker_name() != null) {
				authorTextView.setText(toDisplayItem.getNotice_worker_name());
			} else {
				authorTextView.setText("");
			}
			if (toDisplayItem.getNotice_create_time() != null) {
				dateTextView.setText(formatDate(toDisplayItem
						.getNotice_create_time()));
			} else {
				dateTextView.setText("");
			}
			// Hidden until a detail with attachments arrives.
			attachTextView.setVisibility(View.GONE);
			attachTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Builds the popup from the current attachs list on each tap and drops it
					// below the top bar.
					attachList = PopwindowManager.showAttachList(attachs,
							getActivity(), new AttachItemClick());
					attachList.showAsDropDown(topBar);
				}
			});

		}
	}

	@SuppressLint("SimpleDateFormat")
	private String formatDate(String dateString) {
		// The server time is parsed with this pattern, then DateUtil formats the resulting
		// timestamp for display.
		String format = "yyyy-MM-dd HH:mm:ss";
		long stamp = DateUtil.getStamp(dateString, format);
		return DateUtil.getFormatedDate(stamp);
	}

	private void getDetail() {
		if (toDisplayItem != null && toDisplayItem.getNotice_id() != null) {
			// The corp id is passed for both of the last two parameters.
			HttpAnnoucementRequest.getAnnoucementDetail(getActivity(),
					new GetAnnDetailHandler(), toDisplayItem.getNotice_id(),
					String.valueOf(GOA.curCorp.getCorp().getId()),
					String.valueOf(GOA.curCorp.getCorp().getId()));
		}
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds the fragment; openFile's worker thread posts here so the dialog and toast run on that
	 * thread. Message 1 means the file opened; any other value means failure and also shows a
	 * toast.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

			} else {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

				Toast.makeText(getActivity(),
						getResources().getString(R.string.load_failed), Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	class AttachItemClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Each popup row carries its Attach as the view tag.
			Attach attach = (Attach) v.getTag();
			openFile(attach);
		}
	}

	private void openFile(final Attach attach) {
		loadingDialog = DialogManager.getLoadingDialog(getActivity(),
				getResources().getString(R.string.on_loading));
		// Touching outside does not dismiss the dialog, so it stays until handler closes it.
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				String fileName = attach.getFileName();
				String url = attach.getFilePath();
				// Names that FileOpenHelper cannot open are refused without downloading.
				if (FileOpenHelper.isOpenable(fileName)) {
					try {
						String localPath = FileUtil
								.getAttachPath(getActivity());
						File file = new File(localPath + "/" + fileName);
						// Refuses a name whose canonical path leaves the attachment folder, such
						// as "../x.pdf".
						if (!isInsideFolder(new File(localPath), file)) {
							handler.sendEmptyMessage(0);
							return;
						}
						// A file already stored is reused; otherwise it is downloaded into the
						// attachment folder under its own name.
						if (!file.exists()) {
							boolean downloadSuccess = FileUtil
									.downloadFile(url, localPath, fileName);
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
	 * Compares canonical paths, which resolve ".." and symbolic links. The trailing separator
	 * keeps a sibling such as /data/attach2/x from counting as inside the folder /data/attach.
	 */
	private static boolean isInsideFolder(File folder, File file)
			throws IOException {
		String base = folder.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	private class GetAnnDetailHandler extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
			loadingDialog = DialogManager.getLoadingDialog(getActivity(),
					getResources().getString(R.string.on_loading));
			loadingDialog.show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			// Decodes the bytes with the platform default charset.
			String contentString = new String(content);
			AnnDetailWrapper annDetailWrapper = JsonUtil.toObject(
					contentString, AnnDetailWrapper.class);
			// Nothing is shown unless the wrapper, its ext detail and the content are all present;
			// attachments are processed only in that case.
			if (annDetailWrapper != null) {
				detail = annDetailWrapper.getExt();
				if (detail != null) {
					if (detail.getNotice_content() != null) {
						if (detail.getNotice_attaches() != null) {
							attachs = new ArrayList<Attach>();
							for (AnnAttach attach : detail.getNotice_attaches()) {
								Attach a = new Attach();
								a.setFileId(attach.getAttach_id());
								a.setFileName(attach.getAttach_name());
								a.setFilePath(attach.getAttach_url());
								a.setFileSize(FileUtil.formatFileSize(attach
										.getAttach_size()));
								a.setFileType(attach.getAttach_type());
								attachs.add(a);
							}
							if (attachs.size() > 0) {
								attachTextView.setText("附件(" + attachs.size()
										+ ")");
								attachTextView.setVisibility(View.VISIBLE);
							} else {
								// INVISIBLE keeps the button's space, unlike the GONE set in
								// setUpView.
								attachTextView.setVisibility(View.INVISIBLE);
							}
						}
						// loadDataWithBaseURL takes the content as it is, so '%' and '#' are
						// shown as written.
						webView.loadDataWithBaseURL(null, detail.getNotice_content(),
								"text/html", "UTF-8", null);
					}
				}
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			// isAdded skips the toast once the fragment is detached, when getActivity would return
			// null.
			if (isAdded()) {
				Toast.makeText(getActivity(),
						getResources().getString(R.string.load_failed), Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	@Override
	public void onRequestStart(String url, int requestCode) {
		loadingDialog = DialogManager.getLoadingDialog(getActivity(),
				getResources().getString(R.string.on_loading));
		loadingDialog.show();
	}

	@Override
	public void onRequestSuccess(String url, int requestCode, Object data) {
		// Only responses for the detail URL are handled.
		if (url.equals(OAUrlConstants.GET_ANN_DETAIL)) {
			if (data != null && data instanceof AnnDetailWrapper) {
				AnnDetailWrapper annDetailWrapper = (AnnDetailWrapper) data;
				// Same handling as GetAnnDetailHandler.onSuccess, except that the controller
				// supplies the already-parsed wrapper.
				detail = annDetailWrapper.getExt();
				if (detail != null) {
					if (detail.getNotice_content() != null) {
						if (detail.getNotice_attaches() != null) {
							attachs = new ArrayList<Attach>();
							for (AnnAttach attach : detail.getNotice_attaches()) {
								Attach a = new Attach();
								a.setFileId(attach.getAttach_id());
								a.setFileName(attach.getAttach_name());
								a.setFilePath(attach.getAttach_url());
								a.setFileSize(FileUtil.formatFileSize(attach
										.getAttach_size()));
								a.setFileType(attach.getAttach_type());
								attachs.add(a);
							}
							if (attachs.size() > 0) {
								attachTextView.setText("附件(" + attachs.size()
										+ ")");
								attachTextView.setVisibility(View.VISIBLE);
							} else {
								attachTextView.setVisibility(View.INVISIBLE);
							}
						}
						webView.loadDataWithBaseURL(null, detail.getNotice_content(),
								"text/html", "UTF-8", null);
					}
				}
			}
		}
	}

	@Override
	public void onRequestFailure(String url, int requestCode) {
		Toast.makeText(getActivity(),
				getResources().getString(R.string.load_failed), Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onRequestFinish(String url, int requestCode) {
		// Ends the loading dialog from onRequestStart whether the request succeeded or failed.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
