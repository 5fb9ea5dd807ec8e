/*
 * Sends a protobuf request by wrapping it in a PBPHPFrame carrying the current user's id and
 * posting the frame bytes as a binary body to a URL taken from a string resource.
 */
package com.solvinia.boji.park.common;

import android.content.Context;

import com.dornelio.ibs.R;
import com.google.protobuf.AbstractMessage;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.oa.common.http.HttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Phpframe;

import org.apache.http.entity.ByteArrayEntity;

public class ProtocoHttpUtil extends HttpClient {
	
	private static final String BASE_KQ_URL = ApplicationUtil.getApplicationContext().getResources().getString(R.string.boji_park_kq_ulr);
	
	public static void send_kq(Phpframe.PBPHPFrame.Cmd cmd, AbstractMessage req_data, final Context context, AsyncHttpResponseHandler responseHandler) {
		// Member id 0 keeps the member id field out of the frame, and the uid comes from
		// SolviniaCookie.
		Phpframe.PBPHPFrame phpFrame = ProtobufUtils.getPBPHPFrame(cmd, 
				SolviniaCookie.getInstance().getUserId(), 0, req_data);
		ByteArrayEntity body = new ByteArrayEntity(phpFrame.toByteArray());
		LogUtil.i("HttpClient", phpFrame.toString());
		 // Uses the client inherited from HttpClient, and the response goes straight to the
		 // caller's handler.
		 client.post(context, BASE_KQ_URL, body, "application/octet-stream", responseHandler);
	}
}
