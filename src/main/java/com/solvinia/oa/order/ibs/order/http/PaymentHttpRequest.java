/*
 * Sends charge-API payment requests as a protobuf Package posted in binary to the payment URL
 * taken from string resources. getChargeApiPayReq fills the pay request message. send wraps the
 * caller's command in a Request-type PackageCommand, and getPackage attaches the serialized
 * message as the package's extra data before the bytes are posted.
 */
package com.solvinia.oa.order.ibs.order.http;

import android.content.Context;
import android.text.TextUtils;

import com.dornelio.ibs.R;
import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import com.solvinia.android.SolviniaApplication;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.api.protobuf.jpkg.SolviniaPBPackageStub;
import com.solvinia.api.protobuf.jpkg.charge.ChargeCMDStub;
import com.solvinia.oa.common.http.HttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.entity.ByteArrayEntity;

public class PaymentHttpRequest extends HttpClient {
	
	
	private static String APPKEY = "YOUR_APP_KEY" ;
	/**
	 * Read from resources once at class load, so the application context must already be
	 * available.
	 */
	private static final String BASE_URL = ApplicationUtil.getApplicationContext().getResources().getString(R.string.order_payment_url);
	
	public static void getChargeApiPayReq(String bizOrderId, SolviniaPBPackageStub.Command command,AsyncHttpResponseHandler responseHandler) {
		// A null or empty bizOrderId, or a null command, returns without sending, so the handler
		// never gets a callback.
		if(TextUtils.isEmpty(bizOrderId) || command == null)return ;
		ChargeCMDStub.CmdChargeApiMobilePayReq.Builder builder = ChargeCMDStub.CmdChargeApiMobilePayReq.newBuilder();
		builder.setAppKey(APPKEY);
		builder.setBizOrderNo(bizOrderId);
		send(SolviniaApplication.getInstance().getApplicationContext(), command, builder.build(), responseHandler);
	}
	
	private static void send(Context context,SolviniaPBPackageStub.Command command,Message field,AsyncHttpResponseHandler responseHandler) {
		SolviniaPBPackageStub.PackageCommand.Builder commondBuilder = SolviniaPBPackageStub.PackageCommand.newBuilder();
		commondBuilder.setCommand(command);
		commondBuilder.setType(SolviniaPBPackageStub.CommandType.Request);
		
		SolviniaPBPackageStub.Package pack = getPackage(commondBuilder.build(), field);
		ByteArrayEntity entity = new ByteArrayEntity(pack.toByteArray());
		client.post(context, BASE_URL, entity, "application/octet-stream", responseHandler);
	}
	
	private static SolviniaPBPackageStub.Package getPackage(SolviniaPBPackageStub.PackageCommand command,Message field) {
		SolviniaPBPackageStub.Package.Builder builder = SolviniaPBPackageStub.Package.newBuilder();
		builder.setPackageCommand(command);
		// A null field yields a package with only the command; otherwise the message is serialized
		// and copied into a ByteString.
		if(field != null) {
			ByteString byteString = ByteString.copyFrom(field.toByteArray());
			builder.setPackageExtData(byteString);
		}
		return builder.build();
	}
}
