/*
 * Shows recent conversations from the MessageCacheMgr cache in a list topped by a search header
 * that filters the adapter by title. A top-bar popup starts a group chat, takes a photo to share,
 * opens the scanner or marks all conversations read, and each of these actions also clears the
 * search. Photo sharing runs in steps: the camera writes into camraPhoto, onActivityResult then
 * opens the worker picker with request code 1111, and that result starts an upload whose handler
 * sends one picture message per chosen worker. camraPhoto is kept in the instance state so the
 * flow can continue if the fragment is recreated while another screen is in front.
 */
package com.solvinia.chat.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welravio.core.CaptureActivity;
import com.dornelio.ibs.R;
import com.solvinia.android.configure.AppConfig;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.ui.BaseListFragment;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.bean.RecentContact;
import com.solvinia.chat.bean.RequestCodeConstant;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.cache.MessageCacheMgr;
import com.solvinia.chat.control.ConversationControl;
import com.solvinia.chat.http.ChatHtpClient;
import com.solvinia.chat.processor.MessageProcessor;
import com.solvinia.chat.ui.activity.ActSolviniaContact;
import com.solvinia.chat.ui.activity.ActSolviniaPickWorker;
import com.solvinia.chat.ui.adapter.ConversationAdapter;
import com.solvinia.chat.util.MessageUtil;
import com.solvinia.chat.util.UIUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import pb.im.Msg;

/**
 * 会话界面 
 *
 */
public class ConversationFragment extends BaseListFragment<ConversationAdapter> implements View.OnClickListener, ConversationAdapter.NoFilterResultActionListener {




	private EditText searchEditableView;
	private RelativeLayout loadingView;

	private PopupWindow popupWindow;

	private View contactView;


	/**
	 * Created once in initAdapter and reused there. It also receives the control and this fragment
	 * as its no-result listener.
	 */
	private ConversationAdapter conversationAdapter; 

	private TextView rosterRequestUnreadCountView;

	private TextView noResultView;
	private ImageView deleteSearchKeyworkView;

	private TextView titleView;

	private ImageView topbarMoreView;
	private ConversationControl conversationControl;

	private View topBar;
	
	/**
	 * Target file for the camera picture. It is read again after both the camera and the picker
	 * return, so it is saved and restored with the instance state.
	 */
	private File camraPhoto;
	
	/**
	 * Recipients chosen in the picker. The upload handler reads them only when the upload
	 * succeeds, so they must be set before the upload starts.
	 */
	private ArrayList<WorkerInfo> workerInfos = new ArrayList<WorkerInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null){
			camraPhoto = (File) savedInstanceState.getSerializable("camraPhoto");
		}
		conversationControl = new ConversationControl();
		setControl(conversationControl);
	}

	/**
	 * Reloads the list only when the cache is flagged as changed, clearing the flag afterwards, or
	 * when the adapter is still empty, as on first display. An empty cache leaves the list as it
	 * is.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if(!ListUtils.isEmpty(MessageCacheMgr.getInstance().getConversationList())){
			if(MessageCacheMgr.getInstance().isCacheDataHasChange()){
				setConversationList(MessageCacheMgr.getInstance().getConversationList());
				MessageCacheMgr.getInstance().setCacheDataHasChange(false);
			}else if(conversationAdapter.getCount()==0){
				setConversationList(MessageCacheMgr.getInstance().getConversationList());				
			}
		}
		
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if(savedInstanceState != null){
			camraPhoto =  (File) savedInstanceState.getSerializable("camraPhoto");
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("camraPhoto", camraPhoto);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.chat_frag_conversation_list;
	}

	/**
	 * Binds the top-bar views from the inflated layout. The search box and the no-result text are
	 * not bound here; they come from the header built in addHeaders.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		rosterRequestUnreadCountView = (TextView) view.findViewById(R.id.id_unread_count);
		topbarMoreView = (ImageView) view.findViewById(R.id.id_plus);
		topBar = view.findViewById(R.id.topbar);
		titleView = (TextView) view.findViewById(R.id.id_title);
		contactView = view.findViewById(R.id.id_contact);
		
		
		titleView.setText("消息");
		loadingView = (RelativeLayout) view.findViewById(R.id.loading_view);
		topbarMoreView.setOnClickListener(this);
		contactView.setOnClickListener(this);
		getAdapterView().setHeaderDividersEnabled(false);

		initMorePopupWin();
		setBackButton(view.findViewById(R.id.id_back_normal));
		return view;
	}

	private void initMorePopupWin() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.chat_view_converstion_more, null);

		view.findViewById(R.id.start_group_chat).setOnClickListener(this);
		view.findViewById(R.id.new_friends).setOnClickListener(this);
		view.findViewById(R.id.scan).setOnClickListener(this);
		view.findViewById(R.id.mark_as_readed).setOnClickListener(this);

		// The popup wraps its content and is focusable. The transparent ColorDrawable gives the
		// window a background without drawing anything visible.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));

	}

	@Override
	protected int getAdapterViewId() {
		return R.id.listview;
	}

	@Override
	protected ConversationAdapter initAdapter(ListView adapterView) {

		if (conversationAdapter == null) {
			conversationAdapter = new ConversationAdapter(getActivity());
			conversationAdapter.setConversationControl(conversationControl);
			conversationAdapter.setNoResultListener(this);
		}
		return conversationAdapter;
	}

	/**
	 * Hands the list to the base class, and to the adapter as the unfiltered source for search.
	 * The loading view stays visible while the list is null or empty and is hidden once it has
	 * entries.
	 */
	public void setConversationList(List<RecentContact> conversationList) {
		setListToArrayAdapter(conversationList, conversationAdapter);
		conversationAdapter.setOriginalData(conversationList);
		if(!ListUtils.isEmpty(conversationList) ){
			loadingView.setVisibility(View.GONE);
		}else{
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId(); 
		switch (id) {
		case R.id.id_plus:
			UIUtil.hideKeyboard(getActivity());
			if (popupWindow != null && !popupWindow.isShowing()) {
				// The y offset is the top bar's bottom edge on screen, so the popup opens just
				// below it. With Gravity.RIGHT, the x offset is measured from the right edge and
				// skips the contact button plus a fifth of the plus icon. Example: a bar top of 50
				// and height of 96 give y 146, and an icon width of 100 with a contact width of
				// 120 give x 140.
				int[] location = new int[2];
				topBar.getLocationOnScreen(location);
				int yoffset = location[1] + topBar.getHeight();
				int xOffest = topbarMoreView.getWidth() / 5+contactView.getWidth();
				if(isAdded())
				popupWindow.showAtLocation(topBar, Gravity.TOP | Gravity.RIGHT, xOffest, yoffset);
				searchEditableView.setText("");
				noResultView.setVisibility(View.GONE);
			}

			break;

		case R.id.start_group_chat:
			startGroupChat();
			popupWindow.dismiss();
			searchEditableView.setText("");
			noResultView.setVisibility(View.GONE);
			break;

		case R.id.new_friends:
			// This entry takes a photo: a temporary .jpg is created for the camera to write into.
			// If no file can be made, nothing happens and the popup stays open.
			camraPhoto =  AppConfig.generateTmFile("img_",".jpg");
			if(camraPhoto != null){
				startTakePhoto(camraPhoto);
				searchEditableView.setText("");
				noResultView.setVisibility(View.GONE);
				popupWindow.dismiss();
			}
			break;
			
		case R.id.scan:
			initiateBarcoderScanner();
			popupWindow.dismiss();
			searchEditableView.setText("");
			noResultView.setVisibility(View.GONE);
			break;
		case R.id.mark_as_readed:
			markAsReaded();
			popupWindow.dismiss();
			searchEditableView.setText("");
			noResultView.setVisibility(View.GONE);
			break;
			
		case R.id.id_contact:
			Intent contactIntent = new Intent(getActivity(), ActSolviniaContact.class);
			startActivity(contactIntent);
			searchEditableView.setText("");
			noResultView.setVisibility(View.GONE);
			break;
			
		case  R.id.key_del_imageView:
			searchEditableView.setText("");
			noResultView.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}


	/**
	 * Asks a camera app to write the full picture into outFile; the result comes back in
	 * onActivityResult under REQUEST_TAKE_PHOTO.
	 */
	public  void startTakePhoto(File outFile){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1 );
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
		startActivityForResult(intent, RequestCodeConstant.REQUEST_TAKE_PHOTO);
	}


	private void markAsReaded() {
		conversationControl.clearAllUnreadCount();
	}

	private void startGroupChat() {
		Intent intent = new Intent(getActivity(),ActSolviniaPickWorker.class);
		intent.putExtra("intent_type", 2);
		intent.putExtra("choice_mode", 2);
		startActivity(intent);
	}

	/**
	 * Adds the search header to the list. Its delete icon shares this fragment's onClick through
	 * the key_del_imageView case.
	 */
	@Override
	public void addHeaders() {
		super.addHeaders();

		View searchHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.oa_view_cost_listview_header_searching, null);
		searchEditableView = (EditText) searchHeaderView.findViewById(R.id.listview_header_editText_searching);

		noResultView = (TextView) searchHeaderView.findViewById(R.id.tv_no_res);
		deleteSearchKeyworkView = (ImageView) searchHeaderView.findViewById(R.id.key_del_imageView);
		deleteSearchKeyworkView.setOnClickListener(this);
		searchEditableView.setHint("搜索聊天标题");

		searchEditableView.addTextChangedListener(new MyTextWatcher());

		getAdapterView().addHeaderView(searchHeaderView);
	}

	/**
	 * Each edit first hides the no-result text, then filters the adapter with the full text,
	 * including an empty string. The no-result text appears again only through noResultAction.
	 */
	private class MyTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			getAdapter().getFilter().filter(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			noResultView.setVisibility(View.GONE);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String searchingString = s.toString();
			if (searchingString.length() == 0) {
				deleteSearchKeyworkView.setVisibility(View.GONE);
			} else {
				deleteSearchKeyworkView.setVisibility(View.VISIBLE);
			}
		}

	}

	private void initiateBarcoderScanner() {
		Toast.makeText(getActivity(), "初始化扫描中,请稍等...", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(getActivity(), CaptureActivity.class);
		startActivity(intent);
	}

	@Override
	protected Drawable getDividerDrawable() {
		return getActivity().getResources().getDrawable(R.drawable.conversation_list_divider);
	}

	@Override
	protected int getDividerHeight() {
		return (int) getActivity().getResources().getDimension(R.dimen.divider_height);
	}

	/**
	 * Callback registered with the adapter in initAdapter; it shows the no-result text.
	 */
	@Override
	public void noResultAction() {
		noResultView.setVisibility(View.VISIBLE);
	}
	/**
	 * Continues the share flow. When the camera returns and the file exists, the worker picker
	 * opens with the current user's id in worker_id_list under request 1111; the picker's result
	 * supplies the recipients and starts the upload. A cancelled step ends the flow, and the
	 * upload runs only if at least one worker was chosen.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == RequestCodeConstant.REQUEST_TAKE_PHOTO){
				if (camraPhoto != null && camraPhoto.exists()) {
					Intent intent = new Intent(getActivity(), ActSolviniaPickWorker.class);
					intent.putExtra("choice_mode", 2);
					ArrayList<Long> uidList = new ArrayList<Long>();
					uidList.add(Long.valueOf(SolviniaCookie.getInstance().getUserId()));
					intent.putExtra("worker_id_list",uidList);
					startActivityForResult(intent,1111);
				}else{
					LogUtil.d("ZLOVE", "camraPhoto is null");
				}
			}else if(requestCode == 1111){
				if(data != null && data.hasExtra("worker_info_list")){
					workerInfos = (ArrayList<WorkerInfo>) data.getSerializableExtra("worker_info_list");
					if(!ListUtils.isEmpty(workerInfos)){
						try {
							ChatHtpClient.UploadFile(camraPhoto, ChatHtpClient.FILE_TYPE.IMAGE, getActivity(), new UploadFileHandler());
						} catch (Exception e) {

						}
					}
				}
			}
		}
    }
	
	/**
	 * 上传图片处理类
	 */
	class UploadFileHandler extends AsyncHttpResponseHandler {

		/**
		 * Set only after the messages have been handed to MessageProcessor, so onFinish shows the
		 * success toast only in that case.
		 */
		private boolean shared = false;

		public UploadFileHandler() {
			super();
		}

		@Override
		public void onStart() {

		}

		/**
		 * Reads the file key from the JSON reply and builds one picture message per chosen worker,
		 * each sent through MessageProcessor. A reply without "key" throws JSONException, which is
		 * caught and leaves shared false, so no toast appears; a null body is skipped the same
		 * way.
		 */
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			if (responseBody != null) {
				try {
					JSONObject responseObject = new JSONObject(new String(responseBody));
					String fileKey = responseObject.getString("key");
					if (!TextUtils.isEmpty(fileKey)) {
						LogUtil.v("ZLOVE", "UploadFile:key " + fileKey);

						for (WorkerInfo workerInfo : workerInfos) {
							Msg.PBMsg message = MessageUtil.generateFileMessage(workerInfo.getWorker().getUserId(), 1, fileKey, null,
									Msg.PBMsgBody.Item.Type.Type_Picture);
							SolviniaFactotry.getProcessorInstance(MessageProcessor.class).onSaveAndSendMessage(message,false,null);
						}
						shared = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Covers a failed request; it shows the failure toast, and shared stays false, so onFinish
		 * adds nothing.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			LogUtil.d("ZLOVE", "UploadFile failed: " + statusCode);
			showShortToast("分享失败");
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (shared) {
				showShortToast("分享成功");
			}
		}
	}

}
