/*
 * Sends protobuf requests to the server: each method wraps the message in a PBPHPFrame stamped
 * with the stored user id and posts the frame bytes as an application/octet-stream body to one
 * base URL through the client inherited from HttpClient. send takes the company id from the
 * current company, sendOrderReq from the caller, and the reply goes to the given handler.
 */
package com.solvinia.oa.order.ibs.common.util;

import android.content.Context;

import com.dornelio.ibs.R;
import com.google.protobuf.Message;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.oa.common.http.HttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Phpframe.PBPHPFrame;
import solvinia.protobuf.Phpframe.PBPHPFrame.Cmd;

import org.apache.http.entity.ByteArrayEntity;

public class ProtocoHttpUtil extends HttpClient {
	
	/**
	 * Resolved once at class load from the same string resource the avatar base URL uses.
	 */
	private static final String BASE_URL = ApplicationUtil.getApplicationContext().getResources().getString(R.string.boji_park_base_ulr);

	/**
	 * 发送数据
	 * */
	public static void send(Cmd cmd,Message field,Context context,AsyncHttpResponseHandler responseHandler){  
		// A member id of 0 leaves that frame field unset.
		PBPHPFrame build = ProtobufUtils.getPBPHPFrame(cmd, SolviniaCookie.getInstance().getUserId(),0,field);
		ByteArrayEntity entity = new ByteArrayEntity(build.toByteArray());
		LogUtil.i("HttpClient",build.toString());
		client.post(context, BASE_URL, entity,"application/octet-stream",responseHandler);
	}
	
	/**
	 * 订单模块发送数据专用
	 * */
	public static void sendOrderReq(Cmd cmd,Message field,Context context,long cid,AsyncHttpResponseHandler responseHandler){  
		// For calls whose corp differs from GOA.curCorp; the uid still comes from SolviniaCookie.
		PBPHPFrame build = ProtobufUtils.getOrderPBPHPFrame(cmd, SolviniaCookie.getInstance().getUserId(),0,cid,field);
		ByteArrayEntity entity = new ByteArrayEntity(build.toByteArray());
		LogUtil.i("HttpClient",build.toString());
		client.post(context, BASE_URL, entity,"application/octet-stream",responseHandler);
	}
	
}
