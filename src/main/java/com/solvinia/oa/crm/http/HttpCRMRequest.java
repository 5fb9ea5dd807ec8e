/*
 * Builds and sends a GET request for a list tied to a case id. The request object is turned into
 * JSON and encrypted with the embedded public key into a list of chunks. Each chunk is URL-encoded
 * as an indexed query parameter and appended to the root URL read from resources.
 */
package com.solvinia.oa.crm.http;

import android.content.Context;

import com.dornelio.ibs.R;
import com.solvinia.android.utils.EncryptUtil;
import com.solvinia.android.utils.JsonUtil;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.oa.common.http.HttpClient;
import com.solvinia.oa.crm.bean.ContactScheduleRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URLEncoder;
import java.util.List;

public class HttpCRMRequest extends HttpClient {

	public static final String APP_NAME_TAG = "CRM";
	
	private static final String KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCAz3JslMMyJrjONVVnkr6wBAh3yVhIo1PZ7Phu3jLjWGVKZVPk8u9ti/8vamPD9R2IRPJ6KQ2I8zQkW1PeoX3Q0MvIhetDY7tKzaTy0XzhTgnVgkA6v0d4FfniyRDTygnaTAEHRjYIKheYe04f43YDL6J0ex1hr8OYS9gYhdx9oQIDAQAB";

	private static final String getListUrl = "index.php/mobile/lxjhlist";

	public static void getList(Context context, long solvinia_caseid, AsyncHttpResponseHandler responseHandler)
			throws Exception {
		ContactScheduleRequest request = new ContactScheduleRequest(solvinia_caseid);
		request.setType(1);
		StringBuilder params = new StringBuilder("?");
		String json = JsonUtil.toString(request);
		LogUtil.d("json", json);
		List<String> contentArray = EncryptUtil.encryptByPublicKey(json.getBytes(),
				KEY);
		if (contentArray != null) {
			for (int i = 0; i < contentArray.size(); i++) {
				// Produces content[0]=...&content[1]=..., with "&" added only from the second
				// chunk on so the query starts right after "?"; if encryption returns null, the
				// URL ends in a bare "?".
				params.append(i > 0 ? "&" : "").append("content[" + i + "]=").append(URLEncoder.encode(contentArray.get(i), "utf-8"));
			}
		}
		get(context, context.getResources().getString(R.string.crm_root_url) + getListUrl + params.toString(), null,
				responseHandler);
	}

}
