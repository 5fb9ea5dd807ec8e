/*
 * Sends the area-list request: the request message is serialized, wrapped in a mall frame together
 * with its command, and posted as raw bytes to the mall URL.
 */
package com.module.common.pickarea;

import com.galnetro.http.BaseHttpClient;
import com.galnetro.http.BaseHttpResponseListener;
import com.dornelio.ibs.R;
import com.common.MyApplication;
import com.google.protobuf.ByteString;
import com.module.mall.http.MallPBFrameUtils;
import com.pb.oshop.OStoreFrame;
import com.pb.oshop.StoreBody;

/**
 * 商城http请求
 */
public class PickAreaHttpClient extends BaseHttpClient {
	/**
	 * Read from a string resource when the class loads, so the application instance must exist by
	 * then.
	 */
	public static final String MALL_BASE_URL = MyApplication.getApp().getString(R.string.pb_mall);

	private static void send(ByteString req, OStoreFrame.StoreFrame.Cmd cmd, BaseHttpResponseListener responseListener) {
		OStoreFrame.StoreFrame frame = MallPBFrameUtils.encodeMallPBFrame(req, cmd);
		post(MALL_BASE_URL, frame.toByteArray(), "application/octet-stream", responseListener, MyApplication.getApp(),
				null);
	}

	public static void requestForAreaList(Long proviceId, Long cityId, BaseHttpResponseListener responseListener) {
		StoreBody.CMDFetchAreaDataRequest.Builder builder = StoreBody.CMDFetchAreaDataRequest.newBuilder();
		// Ids that are null are left out of the request; on the province level both are null.
		if (proviceId != null) {
			builder.setProvinceId(proviceId);
		}
		if (cityId != null) {
			builder.setProvinceId(cityId);
		}
		send(builder.build().toByteString(), OStoreFrame.StoreFrame.Cmd.cmd_fetch_area_data, responseListener);
	}

}
