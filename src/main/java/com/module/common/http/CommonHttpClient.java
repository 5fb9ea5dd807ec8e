/*
 * Builds protobuf requests for store members, wraps each in a mall frame with its command code,
 * and posts the bytes as application/octet-stream to one mall URL. Every public method builds a
 * request and then calls send. The add and edit requests also carry the current user's id from
 * UserCookie.
 */
package com.module.common.http;

import com.galnetro.http.BaseHttpClient;
import com.galnetro.http.BaseHttpResponseListener;
import com.dornelio.ibs.R;
import com.common.MyApplication;
import com.google.protobuf.ByteString;
import com.module.UserCookie;
import com.module.mall.http.MallPBFrameUtils;
import com.pb.oshop.OStoreFrame;
import com.pb.oshop.StoreBody;

public class CommonHttpClient extends BaseHttpClient {
	/**
	 * The URL is read from a string resource when the class loads, so the application object must
	 * exist before this class is first used.
	 */
	public static final String MALL_BASE_URL = MyApplication.getApp().getString(R.string.pb_mall);

	/**
	 * Every request goes through here. The frame tags the body with cmd, and the posted bytes are
	 * the whole serialized frame.
	 */
	private static void send(ByteString req, OStoreFrame.StoreFrame.Cmd cmd, BaseHttpResponseListener responseListener) {
		OStoreFrame.StoreFrame frame = MallPBFrameUtils.encodeMallPBFrame(req, cmd);
		post(MALL_BASE_URL, frame.toByteArray(), "application/octet-stream", responseListener, MyApplication.getApp(),
				null);
	}

	/**
	 * Asks for the stores of the given user id, filtered by store type.
	 */
	public static void requestForStoreList(long uId, StoreBody.StoreType storeType, BaseHttpResponseListener responseListener) {
		StoreBody.CMDFetchUIdMemRequest req = StoreBody.CMDFetchUIdMemRequest.newBuilder().setUId(uId).setStoreType(storeType).build();

		send(req.toByteString(), OStoreFrame.StoreFrame.Cmd.cmd_fetch_uid_mem, responseListener);
	}

	/**
	 * Asks for the member list of one store, identified by its uuid.
	 */
	public static void requestStoreMembers(String storeUuid, BaseHttpResponseListener responseListener) {
		StoreBody.CMDFetchStoreMemRequest req = StoreBody.CMDFetchStoreMemRequest.newBuilder().setStoreUUId(storeUuid)
				.build();

		send(req.toByteString(), OStoreFrame.StoreFrame.Cmd.cmd_fetch_shop_mem, responseListener);
	}

	public static void addStoreMembers(String storeUuid, String memName, String memLoginTel, String memRole,
			BaseHttpResponseListener responseListener) {
		StoreBody.CMDAddStoreMemRequest req = StoreBody.CMDAddStoreMemRequest.newBuilder().setStoreUUId(storeUuid)
				.setMemName(memName).setMemLoginTel(memLoginTel).setMemRole(memRole)
				.setUId(UserCookie.getInstance().getUserId()).build();

		send(req.toByteString(), OStoreFrame.StoreFrame.Cmd.cmd_add_shop_mem, responseListener);
	}

	public static void editStoreMembers(String storeUuid, String memName, String MemUUId, String memLoginTel,
			String memRole, StoreBody.MemStatus memStatus, BaseHttpResponseListener responseListener) {
		StoreBody.CMDEditStoreMemRequest.Builder builder = StoreBody.CMDEditStoreMemRequest.newBuilder()
				.setStoreUUId(storeUuid).setMemUUId(MemUUId).setMemName(memName).setMemRole(memRole)
				.setMemStatus(memStatus).setUId(UserCookie.getInstance().getUserId());

		// Generated protobuf setters throw NullPointerException on null, so a null phone leaves
		// the field unset instead of failing.
		if (memLoginTel != null)
			builder.setMemLoginTel(memLoginTel);

		send(builder.build().toByteString(), OStoreFrame.StoreFrame.Cmd.cmd_edit_shop_mem, responseListener);
	}

}
