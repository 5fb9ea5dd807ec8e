package com.fenvator.util;

import android.content.Context;

import com.dornelio.ibs.R;
import com.google.protobuf.Message;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.module.UserCookie;
import com.solvinia.oa.order.ibs.common.util.ProtobufUtils;

import org.apache.http.entity.ByteArrayEntity;

import solvinia.protobuf.Phpframe.PBPHPFrame;
import solvinia.protobuf.ibs.zs.PhpZs;

/**
 * Posts a merchants request as PBPHPFrame{cmd, uid, cid, extensionData} to merchant_base_url.
 */
public class ProtocoHttpUtil {

	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void send(PBPHPFrame.Cmd cmd, Message field, Context context, AsyncHttpResponseHandler responseHandler) {
		// The company id is that of the park picked on the business tab, 0 before one is picked
		PhpZs.Park park = UserCookie.getInstance().getBusinessCurrentPark();
		long cid = park == null ? 0L : park.getCid();
		PBPHPFrame frame = ProtobufUtils.getOrderPBPHPFrame(cmd, UserCookie.getInstance().getUserId(), 0L, cid, field);
		ByteArrayEntity entity = new ByteArrayEntity(frame.toByteArray());
		String url = context.getResources().getString(R.string.merchant_base_url);
		client.post(context, url, entity, "application/octet-stream", responseHandler);
	}
}
