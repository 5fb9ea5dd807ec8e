/*
 * Shows the user's "mine" tab: it binds the profile views and sends taps to settings, profile
 * editing, corp join or create, the customer-service chat, the QR card, basic service and charge
 * screens. setUpView reads the customer-service id and remark from shared preferences. When the id
 * is 0, loadData requests the list over HTTP, and GetCustomerServicersResHandler parses it with
 * toObjectList, hands users missing from the local database to UserInfoProcessor, and saves the
 * rest into preferences and fields that onClick uses to open the chat. A debug-only admin area
 * exports the database and clears chat history through ParkTabMineControl.
 */
package com.solvinia.boji.park.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.solvinia.android.SolviniaApplication;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.db.DatabaseManager;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.utils.FileUtils;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.boji.park.mine.control.ParkTabMineControl;
import com.solvinia.chat.bean.RecentContact;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.db.DBHelper;
import com.solvinia.chat.processor.UserInfoProcessor;
import com.solvinia.chat.ui.activity.Act2DCode;
import com.solvinia.chat.ui.activity.ActSolviniaChat;
import com.solvinia.chat.ui.activity.ActSolviniaProfileChange;
import com.solvinia.chat.ui.widget.LoadableUserAvatar;
import com.solvinia.chat.util.SharePrefrenceUtil;
import com.solvinia.oa.common.bean.CustomerServicers;
import com.solvinia.oa.common.http.HttpClient;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;
import com.module.basicservice.ui.BasicServiceActivity;
import com.module.charge.ChargeActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;

import pb.userinfo.Userinfo;

/*
 * 描  述 ：个人中心
 */
public class ParkTabMineFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * The remark is stored under this key with the uid appended, so uid 42 gives
	 * "customer_service_idS42".
	 */
	public static final String SOLVINIA_CUSTOMER_SERVICE_IDS = "customer_service_idS"; // 客户经理Id在系统设置中的键

	/**
	 * Controller registered with the base fragment in onCreate; it handles exit and clearing
	 * message history.
	 */
	private ParkTabMineControl tabMineControl;
	private TextView tvConnectState;
	/**
	 * 0 means no customer-service id is stored yet, which makes setUpView call loadData.
	 */
	private long serviceCustomerUid = 0;// 客户经理Id
	private String serviceCustomerRemark = "";// 客户经理备注名称

	private LoadableUserAvatar userAvatar = null;
	private TextView tvPersonName = null;
	private TextView tvSignature = null;

	private View personInfoView = null;
	private View v2DCard = null;
	private View joinCorpView = null;
	private View createCorpView = null;
	private View customerServiceView = null;
	private View settingView = null;
	private Button btnExit = null;

	private TextView tvNewVersionTip = null;
	/**
	 * Built once by getConfirmDialog and reused on later taps.
	 */
	private AlertDialog tipsDialop;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created before the view is set up, so the listeners bound in setUpView can reach it.
		tabMineControl = new ParkTabMineControl();
		setControl(tabMineControl);

	}

	@Override
	protected int getInflateLayout() {
		return R.layout.park_frag_tab_me;
	}

	@Override
	protected void setUpView(View view) {
		userAvatar = (LoadableUserAvatar) view.findViewById(R.id.id_avatar);
		tvPersonName = (TextView) view.findViewById(R.id.id_name);
		tvSignature = (TextView) view.findViewById(R.id.id_signature);

		tvNewVersionTip = (TextView) view.findViewById(R.id.tv_new_version_tip);

		personInfoView = view.findViewById(R.id.rl_person_info);
		v2DCard = view.findViewById(R.id.barcode_card);
		joinCorpView = view.findViewById(R.id.rl_join_corp);
		createCorpView = view.findViewById(R.id.rl_create_corp);
		customerServiceView = view.findViewById(R.id.rl_customer_service);
		settingView = view.findViewById(R.id.rl_setting);

		userAvatar.setOnClickListener(this);
		personInfoView.setOnClickListener(this);
		joinCorpView.setOnClickListener(this);
		createCorpView.setOnClickListener(this);
		customerServiceView.setOnClickListener(this);
		v2DCard.setOnClickListener(this);
		settingView.setOnClickListener(this);

		// 添加基础服务的点击事件
		view.findViewById(R.id.basicservice).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								BasicServiceActivity.class);
						startActivity(intent);
					}
				});
		// 添加充值的点击事件
		view.findViewById(R.id.charge).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								ChargeActivity.class);
						startActivity(intent);
					}
				});

		// Reads the id saved by an earlier successful load; the remark lookup below depends on
		// this value being read first.
		serviceCustomerUid = SharePrefrenceUtil.getInstance(getActivity()).getTimeFromSD(SOLVINIA_CUSTOMER_SERVICE_IDS);
		serviceCustomerRemark = SharePrefrenceUtil.getInstance(getActivity())
				.getInfoFromSD(SOLVINIA_CUSTOMER_SERVICE_IDS + serviceCustomerUid);
		// Only fetches from the server when nothing is cached, so a stored id is never refreshed
		// here.
		if (serviceCustomerUid == 0L) {
			loadData();
		}
		intAdminArea(view);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Checked again on every resume, so the entry follows changes to the cookie flag made
		// while the fragment was hidden.
		setCustomerServiceVisibility(SolviniaCookie.getInstance()
				.isShouldShowOfficeTab());
	}

	/**
	 * Hides with GONE so the row takes no space; does nothing if called before setUpView has found
	 * the view.
	 */
	public void setCustomerServiceVisibility(boolean show) {
		if (customerServiceView != null) {
			if (show) {
				customerServiceView.setVisibility(View.VISIBLE);
			} else {
				customerServiceView.setVisibility(View.GONE);
			}
		}
	}

	public void refreshUserInfo(UserInfo userInfo) {
		if (userInfo != null) {
			// The name shown comes from the cookie, not from the passed UserInfo; avatar and
			// signature come from the UserInfo.
			tvPersonName.setText(SolviniaCookie.getInstance().getUserName());
			userAvatar.setUrl(userInfo.getAvatar());
			tvSignature.setText(userInfo.getSignature());
		}
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields from setUpView, and the QR card is
		// matched by its id at the end.
		if (v == settingView) {
			Intent intent = new Intent(getActivity(), ActParkSetting.class);
			startActivity(intent);
		} else if (v == personInfoView) {
			Intent intent = new Intent(getActivity(),
					ActSolviniaProfileChange.class);
			// Request code 108 is shared with the avatar tap and is the code onActivityResult
			// checks for a returned profile.
			startActivityForResult(intent, 108);
		} else if (v == userAvatar) {
			Intent intent = new Intent(getActivity(),
					ActSolviniaProfileChange.class);
			startActivityForResult(intent, 108);
		} else if (v == joinCorpView) {
			Intent intent = new Intent(getActivity(), ActParkJoinCorp.class);
			startActivity(intent);
		} else if (v == createCorpView) {
			Intent intent = new Intent(getActivity(), ActParkCreateCorp.class);
			startActivity(intent);
		} else if (v == customerServiceView) {
			// Builds a conversation with the cached customer-service uid and remark; if no load
			// has succeeded yet, the uid is still 0.
			RecentContact conversation = new RecentContact();
			conversation.setChatType(1);
			conversation.setTargetId(serviceCustomerUid);
			conversation.setTargetName(serviceCustomerRemark);
			Intent intent = new Intent(getActivity(), ActSolviniaChat.class);
			intent.putExtra("conversation", conversation);
			intent.putExtra("no_more", true);
			startActivity(intent);
		} else if (v == btnExit) {
			tabMineControl.onExit();
		} else if (v.getId() == R.id.barcode_card) {
			Intent intent = new Intent(getActivity(), Act2DCode.class);
			startActivity(intent);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful result for request 108 that carries a "user_info" extra updates the
		// avatar and signature; other results are ignored.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 108) {
			if (data != null) {
				UserInfo userInfo = (UserInfo) data
						.getSerializableExtra("user_info");
				if (userInfo != null) {
					if (userAvatar != null) {
						userAvatar.setUrl(null);
						userAvatar.setUrl(userInfo.getAvatar());
						tvSignature.setText(userInfo.getSignature());
					}
				}
			}
		}

	}

	private void intAdminArea(View view) {

		// The R.bool.is_debug resource decides whether the admin tools are shown at all.
		boolean isDebugModel = getResources().getBoolean(R.bool.is_debug);

		if (!isDebugModel) {
			view.findViewById(R.id.id_admin_area).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.id_admin_area).setVisibility(View.VISIBLE);
			View vClearHistortMsg = view
					.findViewById(R.id.id_clear_msg_history);
			tvConnectState = (TextView) view.findViewById(R.id.id_connect_state);
			 View vExportDB = view.findViewById(R.id.id_admin_export_db);
			 vExportDB.setOnClickListener(new View.OnClickListener() {
			
			 @Override
			 public void onClick(View v) {
			 // A new task is needed for each tap because an AsyncTask can run only once.
			 new ExportDatabaseAsycTask().execute();
			 }
			 });

			vClearHistortMsg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getConfirmDialog().show();
				}
			});

		}

	}

	/**
	 * Lazily creates the dialog on first use; confirming delegates to the controller, and cancel
	 * just closes it.
	 */
	private Dialog getConfirmDialog() {
		if (tipsDialop == null) {
			tipsDialop = new AlertDialog.Builder(getActivity())
					.setTitle(R.string.setting)
					.setMessage(R.string.clear_chat_history_confirm)
					.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									tabMineControl.onClearMsgHistory();
								}
							})
					.setNegativeButton(R.string.cancle, null).create();
		}

		return tipsDialop;
	}

	/**
	 * Static, so the task holds no reference to the fragment; its toasts use the application
	 * context.
	 */
	private static class ExportDatabaseAsycTask extends
			AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			Toast.makeText(SolviniaApplication.getInstance(), "Export Begin...",
					Toast.LENGTH_SHORT).show();
		}

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... params) {
			// Resolves the live database file from the name DatabaseManager reports.
			File dbFile = SolviniaApplication.getInstance().getDatabasePath(
					DatabaseManager.getInstance().getDatabaseName());

			try {
				// Copies to the root of external storage as "copy_" plus the database name, so a
				// database "chat.db" becomes "copy_chat.db".
				FileUtils.copy(
						dbFile,
						new File(Environment.getExternalStorageDirectory()
								.getAbsolutePath(), "copy_"
								+ DatabaseManager.getInstance()
										.getDatabaseName()));
			} catch (IOException e) {
				// The failure is only printed; onPostExecute still shows "Export Complete".
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Toast.makeText(SolviniaApplication.getInstance(), "Export Complete",
					Toast.LENGTH_SHORT).show();
		}

	}

	public void loadData() {
		// The handler receives this fragment and, when it succeeds, writes the cached
		// customer-service fields.
		HttpClient.getCustomerServicers(getActivity(),
				new GetCustomerServicersResHandler(this));
	}

	/**
	 * 反序列化
	 */
	public List<CustomerServicers> toObjectList(String json) {
		// Stays null when parsing throws, so callers get null instead of an empty list.
		List<CustomerServicers> lCustomerServicers = null;
		try {
			ObjectMapper mapper = new ObjectMapper();
			// Ignores unknown JSON properties and binds JSON directly to fields of any visibility,
			// skipping getters, setters and creators.
			mapper.getSerializationConfig().setSerializationInclusion(
					JsonSerialize.Inclusion.NON_NULL);
			mapper.getDeserializationConfig().set(
					DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
					false);
			mapper.setVisibilityChecker(mapper.getSerializationConfig()
					.getDefaultVisibilityChecker()
					.withFieldVisibility(JsonAutoDetect.Visibility.ANY)
					.withGetterVisibility(JsonAutoDetect.Visibility.NONE)
					.withSetterVisibility(JsonAutoDetect.Visibility.NONE)
					.withCreatorVisibility(JsonAutoDetect.Visibility.NONE));

			CustomerServicers[] customerServicers = mapper
					.readValue(
							json,
							com.solvinia.oa.common.bean.CustomerServicers[].class);

			// Arrays.asList gives a fixed-size list, which is why onSuccess copies it into an
			// ArrayList before removing entries.
			lCustomerServicers = Arrays.asList(customerServicers);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lCustomerServicers;
	}

	private class GetCustomerServicersResHandler extends
			HttpResponseHandlerFragment<ParkTabMineFragment> {
		public GetCustomerServicersResHandler(ParkTabMineFragment context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] content) {
			super.onSuccess(statusCode, headers, content);
			// The response body is decoded with the platform default charset before parsing.
			List<CustomerServicers> list = toObjectList(new String(content));
			if (!ListUtils.isEmpty(list)) {
				List<CustomerServicers> oriList = new ArrayList<CustomerServicers>();
				oriList.addAll(list);
				List<Userinfo.PBUserinfo> userinfoList = new ArrayList<Userinfo.PBUserinfo>();
				// Entries whose uid has no local UserInfo are turned into PBUserinfo records using
				// the remark as both nickname and real name, then removed, so oriList keeps only
				// users already in the local database.
				Iterator<CustomerServicers> iterator = oriList.iterator();
				while (iterator.hasNext()) {
					CustomerServicers customerServicers = iterator.next();
					UserInfo localUser = DBHelper
							.getUserInfoByUserId(customerServicers.getUid());
					if (localUser == null) {
						Userinfo.PBUserinfo.Builder builder = Userinfo.PBUserinfo.newBuilder();
						builder.setUid(customerServicers.getUid());
						builder.setNickname(customerServicers.getRemark());
						builder.setRealname(customerServicers.getRemark());
						userinfoList.add(builder.build());
						iterator.remove();
					}
				}

				if (userinfoList.size() > 0) {
					// Sends all missing users in one updateUsers call, and only when there is at
					// least one.
					SolviniaFactotry.getProcessorInstance(
							UserInfoProcessor.class).updateUsers(userinfoList);
				}
				if (oriList.size() > 0) {
					// Each remaining entry overwrites the same fields and preference key, so the
					// last one wins; with entries for uids 5 and 9, uid 9 and its remark end up
					// cached, while the remark for 5 stays stored under its own key.
					for (int i = 0; i < oriList.size(); i++) {
						serviceCustomerUid = oriList.get(i).getUid();
						serviceCustomerRemark = oriList.get(i).getRemark();
						SharePrefrenceUtil.getInstance(getActivity())
								.saveTimeToSD(SOLVINIA_CUSTOMER_SERVICE_IDS,
										oriList.get(i).getUid());
						SharePrefrenceUtil
								.getInstance(getActivity())
								.saveInfoToSD(
										SOLVINIA_CUSTOMER_SERVICE_IDS
												+ oriList.get(i).getUid(),
										oriList.get(i).getRemark());
					}
				}
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] content,
				Throwable error) {
			super.onFailure(statusCode, headers, content, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

	}

}
