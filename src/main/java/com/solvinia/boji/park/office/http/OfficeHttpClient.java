/*
 * Static helpers that build form parameters and send them with the inherited post method, passing
 * the caller's listener, the application context and a null last argument. A ticket is fetched
 * from the user's grant URL for a given service name. The menu-list call sends company id, wid and
 * ticket. The three cockpit statistics calls send only the ticket. The wid is fetched by its own
 * call, keyed by corp id and account id. Nothing in this class enforces an order between these
 * calls; callers supply the ticket and wid themselves.
 */
package com.solvinia.boji.park.office.http;

import com.galnetro.http.BaseHttpResponseListener;
import com.galnetro.http.RequestParam;
import com.common.MyApplication;
import com.common.http.HttpClient;
import com.module.UserCookie;

public class OfficeHttpClient extends HttpClient {

	private final static String PARK_WID_URL = "http://api.office.example/api/organization/employee";// 获取wid

	private final static String PARK_COCKPIT_INCOME_URL = "http://stats.park.example/index.php/mobile/income";// 园区cockpit数据

	private final static String PARK_COCKPIT_INVEST_URL = "http://stats.park.example/index.php/mobile/invest";// 园区cockpit数据

	private final static String PARK_COCKPIT_PARKS_URL = "http://stats.park.example/index.php/mobile/parks";// 园区cockpit数据

	private final static String PARK_COCKPIT_LIST_URL = "http://stats.park.example/index.php/mobile/api_menu_list";// 园区Menu数据

	/**
	 * 请求ticket
	 * 
	 * @param service
	 * @param handler
	 */
	public static void requestTicket(String service, BaseHttpResponseListener handler) {
		RequestParam params = new RequestParam();
		params.put("service", service);
		// The grant URL is read from the UserCookie singleton at each call rather than fixed like
		// the other endpoints, so it follows whatever the cookie currently holds.
		post(UserCookie.getInstance().getGrantUrl(), params, handler, MyApplication.getApp(), null);
	}

	/**
	 * @param cid
	 *            企业id
	 * @param wid
	 *            wid
	 * @param ticket
	 * @param handler
	 */
	public static void requestMenuList(String cid, String wid, String ticket, BaseHttpResponseListener handler) {
		RequestParam params = new RequestParam();
		params.put("cid", cid);
		params.put("wid", wid);
		params.put("ticket", ticket);
		// This is the only cockpit request that sends cid and wid alongside the ticket.
		post(PARK_COCKPIT_LIST_URL, params, handler, MyApplication.getApp(), null);
	}

	/**
	 * 园区收入数据
	 */
	public static void requestCockpitIncome(String ticket, BaseHttpResponseListener handler) {
		RequestParam params = new RequestParam();
		params.put("ticket", ticket);
		post(PARK_COCKPIT_INCOME_URL, params, handler, MyApplication.getApp(), null);
	}

	/**
	 * 园区招商数据
	 */
	public static void requestCockpitInvest(String ticket, BaseHttpResponseListener handler) {
		RequestParam params = new RequestParam();
		params.put("ticket", ticket);
		post(PARK_COCKPIT_INVEST_URL, params, handler, MyApplication.getApp(), null);
	}

	/**
	 * 园区数据
	 */
	public static void requestCockpitParks(String ticket, BaseHttpResponseListener handler) {
		RequestParam params = new RequestParam();
		params.put("ticket", ticket);
		post(PARK_COCKPIT_PARKS_URL, params, handler, MyApplication.getApp(), null);
	}

	/**
	 * 获得对应corpId的wid
	 * 
	 * @param solvinia_corp_id
	 * @param account_id
	 * @param handler
	 */
	public static void requestUserWid(String solvinia_corp_id, String account_id, BaseHttpResponseListener handler) {
		RequestParam params = new RequestParam();
		params.put("solvinia_corp_id", solvinia_corp_id);
		params.put("account_id", account_id);
		post(PARK_WID_URL, params, handler, MyApplication.getApp(), null);
	}
}
