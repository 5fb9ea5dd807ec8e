/*
 * Static helpers that start asynchronous server calls, with results arriving only through the
 * AsyncHttpResponseHandler passed in. Most of them fill a PhpDashboard protobuf builder and hand
 * it, with its matching Phpframe command, to ProtocoHttpUtil.send. requestUpdateApp issues a GET
 * with query parameters, requestServices a GET with a ticket on the URL and an optional system
 * proxy, and requestServicesTickets a form POST. Both URL fields are read from string resources
 * when the class loads, so the application context must be set up before the class is first
 * touched.
 */
package com.solvinia.oa.order.ibs.http;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.oa.common.http.HttpClient;
import com.solvinia.oa.order.ibs.common.util.ProtocoHttpUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.php.dashboard.PhpDashboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class IBSMainHttpRequest extends HttpClient{
	
	/**
	 * Version-check endpoint: the IM server address resource plus a fixed path suffix.
	 */
	private static final String APP_UPDATE_URL = ApplicationUtil.getApplicationContext().getString(R.string.im_server_address) + "client/version/";
	
	public static String CORPS_BASE_URL = ApplicationUtil.getApplicationContext().getString(R.string.syn_corps_base_url);
	/**
	 * Get my parks
	 * @param uid
	 * @param responseHandler
	 */
	public static void getMyParkRequest(long uid, AsyncHttpResponseHandler responseHandler) {
		PhpDashboard.PBFecthMyParksReq.Builder req = PhpDashboard.PBFecthMyParksReq.newBuilder();
		req.setUid(uid);
		ProtocoHttpUtil.send(Phpframe.PBPHPFrame.Cmd.Cmd_FecthMyParksReq, req.build(),ApplicationUtil.getApplicationContext(), responseHandler);
	}
	/**
	 * Change current park
	 * @param parkId
	 * @param responseHandler
	 */
	public static void changeParkRequest(long parkId, AsyncHttpResponseHandler responseHandler) {
		PhpDashboard.PBChangeSessionParkReq.Builder req = 
			PhpDashboard.PBChangeSessionParkReq.newBuilder();
		req.setParkId(parkId);
		ProtocoHttpUtil.send(Phpframe.PBPHPFrame.Cmd.Cmd_ChangeSessionParkReq, req.build(),ApplicationUtil.getApplicationContext(), responseHandler);
	}
	
	/**
	 * 
	 * @param baiduUId
	 * @param channelId
	 * @param responseHandler
	 */
	public static void bindBaiduPushService(String baiduUId,String channelId, AsyncHttpResponseHandler responseHandler) {
		PhpDashboard.PBAddDeviceToBaiduPushReq.Builder req = 
			PhpDashboard.PBAddDeviceToBaiduPushReq.newBuilder();
		req.setBaiduUid(baiduUId);
		req.setChannelId(channelId);
		// Device type and app id match the values delDeviceToBaiduPush sends for the same device.
		req.setDeviceType(PhpDashboard.BDeviceType.Type_Android);
		req.setAppId(1);
		ProtocoHttpUtil.send(Phpframe.PBPHPFrame.Cmd.Cmd_AddDeviceToBaiduPushReq, req.build(),ApplicationUtil.getApplicationContext(), responseHandler);
	}
	
	public static void requestUpdateApp(Context context, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		
		// Added as query parameters of the GET to APP_UPDATE_URL.
		params.add("system", "android");
		params.add("app", "ibs");
		
		get(context, APP_UPDATE_URL, params, handler);
	}

	/**
	 * 百度推送解绑
	 * @param responseHandler
	 */
	public static void delDeviceToBaiduPush(String baidu_uid,String channel_id,AsyncHttpResponseHandler responseHandler) {
		PhpDashboard.PBDelDeviceToBaiduPushReq.Builder reqBuilder = 
			PhpDashboard.PBDelDeviceToBaiduPushReq.newBuilder();
		reqBuilder.setBaiduUid(baidu_uid);
		reqBuilder.setChannelId(channel_id);
		reqBuilder.setDeviceType(PhpDashboard.BDeviceType.Type_Android);
		reqBuilder.setAppId(1);
		
		ProtocoHttpUtil.send(Phpframe.PBPHPFrame.Cmd.Cmd_DelDeviceToBaiduPushReq, reqBuilder.build(), ApplicationUtil.getApplicationContext(), responseHandler);
	}
	
	
	public static void requestServices(Context context,String url,String ticket,AsyncHttpResponseHandler responseHandler) {
		// A new client is made on each call, so the proxy set below applies only to this request.
		AsyncHttpClient client = new AsyncHttpClient();
		
		boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= 14;
		String proxyAddress;
        int proxyPort;

        // API 14 and later expose the proxy through JVM system properties, while older releases
        // use android.net.Proxy.
        if (IS_ICS_OR_LATER) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            // A missing port property becomes -1. For example, with no proxy configured proxyHost
            // is null and the port is -1, which the check below treats as no proxy.
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = android.net.Proxy.getHost(ApplicationUtil
                    .getApplicationContext());
            
            proxyPort = android.net.Proxy.getPort(ApplicationUtil
                    .getApplicationContext());
        }

        // Both a host and a real port are needed; otherwise the request goes out directly.
        if (!TextUtils.isEmpty(proxyAddress) && proxyPort != -1) {
            client.setProxy(proxyAddress, proxyPort);
        }
		// The ticket is appended verbatim as the only query parameter.
		client.get(url + "?ticket="+ticket, responseHandler);
	}
	
	public static void requestServicesTickets(Context context,String getTicketUrl,String serviceUrl,AsyncHttpResponseHandler responseHandler) {
		
		// Builds a form body with a single field, service=serviceUrl, encoded as UTF-8.
		Map<String, String> params = new HashMap<String, String>();
		params.put("service", serviceUrl);
		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();  
        for (String key : params.keySet()) {  
            nameValuePairList.add(new BasicNameValuePair(key,params.get(key)));  
        } 
		try{
			HttpEntity entity = new UrlEncodedFormEntity(nameValuePairList, "UTF-8");
            client.post(context, getTicketUrl, entity, null, responseHandler);
        }catch(Exception e){
        	e.printStackTrace();
        }	
		
	}
}
