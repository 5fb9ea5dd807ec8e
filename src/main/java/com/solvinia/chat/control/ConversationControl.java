/*
 * Drives the conversation list screen. A cursor loader reads all conversations, newest update
 * stamp first. Each result goes to the fragment and the in-memory message cache, and author ids
 * needing user info are queued for one batched fetch. When no conversation with the stored
 * customer-service id is present, the customer-service list is requested over HTTP. Its handler
 * stores the first account's uid and remark in preferences, adds a local user record if missing
 * and saves a welcome recent entry. deleteConversation opens a progress dialog that
 * onReceiveSuccess closes on a ClearHistory payload.
 */
package com.solvinia.chat.control;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.dornelio.ibs.R;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.android.ui.control.BaseLoaderControl;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.ListUtils;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.chat.bean.BaseBean;
import com.solvinia.chat.bean.RecentContact;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.cache.MessageCacheMgr;
import com.solvinia.chat.db.DBHelper;
import com.solvinia.chat.processor.MessageProcessor;
import com.solvinia.chat.processor.RecentContactProcessor;
import com.solvinia.chat.processor.UserInfoProcessor;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.chat.ui.fragment.ConversationFragment;
import com.solvinia.chat.util.MessageUtil;
import com.solvinia.chat.util.SharePrefrenceUtil;
import com.solvinia.oa.common.bean.CustomerServicers;
import com.solvinia.oa.common.http.HttpClient;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;

import pb.im.Msg;
import pb.im.global.Global;
import pb.userinfo.Userinfo;

public class ConversationControl extends BaseLoaderControl<ConversationFragment> {
	/**
	 * Loader callbacks for the conversation list, registered in onActivityCreated under
	 * id_loader_conversations.
	 */
	private LoaderManager.LoaderCallbacks<Cursor> loaderCallBack = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			return new CursorLoader(getContext(), SolviniaUris.URI_CONVERSATIONS, null, null, null, "_update_stamp DESC");
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			if (cursor != null) {
				// A null list from readListFromCursor is treated like having no conversations:
				// only the customer-service lookup runs.
				List<RecentContact> conversationList = BaseBean.readListFromCursor(cursor, new RecentContact());
				if (null == conversationList) {
					loadCustomerServices();
				} else {
					LogUtil.v("TW", "conversationList---" + conversationList.size());
					getFragment().setConversationList(conversationList);
					//保存到内存中
					MessageCacheMgr.getInstance().addRecentContanct(conversationList);
					List<Long> queryUserInfoList = new ArrayList<Long>();
					boolean isNeedCustomerSrvices = false;
					// Customer-service uid saved by GetCustomerServicersResHandler.onSuccess under
					// this key; a stored value of 0 or below never counts as a match, so the
					// service list is requested again.
					long customerSrvId = SharePrefrenceUtil.getInstance(getContext()).getTimeFromSD("customer_service_idS");
					for (RecentContact conversation : conversationList) {
						// deleteConversation maps only chat type 2 to a group, so type 1 goes out
						// as a user contact there.
						if (conversation.getChatType() == 1) {
							// 会话列表中已存在客服会话
							if (!isNeedCustomerSrvices && customerSrvId == conversation.getTargetId()) {
								// The match counts only for a positive id, e.g. a stored 0 and a
								// target id 0 still leave isNeedCustomerSrvices false.
								if (customerSrvId > 0) {
									isNeedCustomerSrvices = true;
								}
							}
							// Entries with a user id of 1 or more are skipped unless the target
							// name contains the 会员_ prefix; every other entry queues its author id
							// for a user-info fetch.
							if (conversation.getUserId() >= 1 && !conversation.getTargetName().contains("会员_")) {
								continue;
							}
							queryUserInfoList.add(conversation.getAuthorId());
						} else {
							// Other chat types queue the author only when it is set and differs
							// from the user id, e.g. author 42 with user 7 is queued, author 7
							// with user 7 is not.
							if (conversation.getAuthorId() > 0 && conversation.getAuthorId() != conversation.getUserId()) {
								queryUserInfoList.add(conversation.getAuthorId());
							}
						}
					}

					if (!queryUserInfoList.isEmpty()) {
						// One batched request for all queued ids, with null as the second
						// argument.
						SolviniaFactotry.getProcessorInstance(UserInfoProcessor.class).getUserinfo(queryUserInfoList, null);
					}
					// The flag is true when the service conversation already exists, so the HTTP
					// lookup runs only when it is absent.
					if (!isNeedCustomerSrvices) {
						loadCustomerServices();
					}
				}
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {

		}

	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 获取会话页所有会话列表
		initLoader(R.id.id_loader_conversations, null, loaderCallBack);
	}

	/**
	 * 删除聊天
	 * 
	 * @param conversation
	 */
	public void deleteConversation(RecentContact conversation) {
		// A null conversation does nothing and opens no dialog.
		if (null != conversation) {
			showInteractingProgressDialog(R.string.delete_conversation);
			// Chat type 2 becomes a group contact; any other value is sent as a user contact.
			Msg.PBContact.Type type = conversation.getChatType() == 2 ? Msg.PBContact.Type.Type_Group : Msg.PBContact.Type.Type_User;
			// This control is passed as callback, so the reply reaches onReceiveSuccess, which
			// closes the dialog opened above.
			SolviniaFactotry.getProcessorInstance(MessageProcessor.class).deleteMessage(conversation.getTargetId(), type, this);
		}
	}

	/**
	 * 清除全部未读消息
	 */
	public void clearAllUnreadCount() {
		SolviniaFactotry.getProcessorInstance(RecentContactProcessor.class).clearAllUnreadCount();
	}

	@Override
	protected void onReceiveSuccess(Object object) throws Exception {
		super.onReceiveSuccess(object);
		// Only a Global.Payload with extension data and the ClearHistory command closes the delete
		// dialog; other payloads leave it open.
		if (object instanceof Global.Payload) {
			Global.Payload payload = (Global.Payload) object;
			if (payload != null && payload.getExtentionData() != null) {
				if (payload.getHead().getCmd() == Global.PBCmd.Cmd_ClearHistory_VALUE) {
					dismissInteractingProgressDialog();
				}
			}
		}
	}

	/**
	 * 加载客服ID
	 */
	public void loadCustomerServices() {
		// Called when the loaded list is null or lacks the service conversation; the response is
		// handled asynchronously by GetCustomerServicersResHandler.
		HttpClient.getCustomerServicers(getContext(), new GetCustomerServicersResHandler(getFragment()));
	}
	/**
	 * Handles the customer-service list response; only onSuccess adds behavior, the other
	 * overrides just defer to the base handler.
	 */
	private class GetCustomerServicersResHandler extends HttpResponseHandlerFragment<ConversationFragment> {
		public GetCustomerServicersResHandler(ConversationFragment context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();

		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			// The raw body is logged first; a null body then ends processing.
			if (null != responseBody) {
				LogUtil.v("TW", "customer_service--" + new String(responseBody));
			}
			if (null == responseBody) {
				return;
			}
			// toObjectList yields null whenever the body cannot be parsed.
			List<CustomerServicers> customerServicersList = toObjectList(new String(responseBody));
			if (!ListUtils.isEmpty(customerServicersList)) {
				// Only the first entry is used: its uid goes under the customer_service_idS key
				// read by onLoadFinished, and its remark under that key with the uid appended.
				CustomerServicers customerServicers = customerServicersList.get(0);
				SharePrefrenceUtil.getInstance(ConversationControl.this.getContext()).saveTimeToSD("customer_service_idS", customerServicers.getUid());
				SharePrefrenceUtil.getInstance(ConversationControl.this.getContext()).saveInfoToSD("customer_service_idS" + customerServicers.getUid(),
						customerServicers.getRemark());
				UserInfo user = DBHelper.getUserInfoByUserId(customerServicers.getUid());
				List<Userinfo.PBUserinfo> userinfoList = new ArrayList<Userinfo.PBUserinfo>();
				// A local user record is written only when none exists for the uid, with the
				// remark used as both nickname and real name.
				if (null == user) {
					Userinfo.PBUserinfo.Builder builder = Userinfo.PBUserinfo.newBuilder();
					builder.setUid(customerServicers.getUid());
					builder.setNickname(customerServicers.getRemark());
					builder.setRealname(customerServicers.getRemark());
					userinfoList.add(builder.build());
					SolviniaFactotry.getProcessorInstance(UserInfoProcessor.class).updateUsers(userinfoList);
				}
				// Builds a user-type recent entry for the service account whose last body is a
				// welcome text ending in the app name, then saves it asynchronously.
				Msg.PBRecent.Builder recentBuilder = Msg.PBRecent.newBuilder();
				Msg.PBContact.Builder contactBuilder = Msg.PBContact.newBuilder();
				contactBuilder.setType(Msg.PBContact.Type.Type_User);
				contactBuilder.setId(customerServicers.getUid());
				recentBuilder.setContact(contactBuilder.build());
				recentBuilder.setLastBody(MessageUtil.getMsgBody("欢迎使用" + ApplicationUtil.getApplicationContext().getResources().getString(R.string.app_name)));
				SolviniaFactotry.getProcessorInstance(RecentContactProcessor.class).asyncSaveOrUpdateToDB(recentBuilder.build());			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
	/**
	 * Parses a JSON array of CustomerServicers with Jackson, binding fields directly (getters,
	 * setters and creators ignored) and skipping unknown properties; the serialization-inclusion
	 * setting has no effect on reading. Any exception is printed and null returned; otherwise the
	 * result is a fixed-size list backed by the parsed array.
	 */
	public List<CustomerServicers> toObjectList(String responseString) {
		List<CustomerServicers> serActionsList = null;
		try {
			ObjectMapper mapper = new ObjectMapper();
			mapper.getSerializationConfig().setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
			mapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			mapper.setVisibilityChecker(mapper.getSerializationConfig().getDefaultVisibilityChecker().withFieldVisibility(JsonAutoDetect.Visibility.ANY)
					.withGetterVisibility(JsonAutoDetect.Visibility.NONE).withSetterVisibility(JsonAutoDetect.Visibility.NONE).withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
			CustomerServicers[] resArr = mapper.readValue(responseString, CustomerServicers[].class);
			serActionsList = Arrays.asList(resArr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serActionsList;
	}
}
