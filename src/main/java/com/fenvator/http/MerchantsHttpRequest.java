/*
 * Builds and sends the merchant-side network requests. A version check and a two-step user-info
 * lookup go out as plain HTTP through the inherited get and post, while every other method fills a
 * protobuf request builder and hands it to ProtocoHttpUtil.send together with a Cmd constant and
 * the application context. Most protobuf requests are scoped by the current park held in the
 * UserCookie singleton: its company id, project id and project type, plus the logged-in user id.
 * Every method returns void, and the caller's AsyncHttpResponseHandler receives the outcome. The
 * user-info lookup needs its calls in order: getUserInfoTicket first, then getUserInfo with the
 * ticket from that response.
 */
package com.fenvator.http;

import android.content.Context;

import com.dornelio.ibs.R;
import com.module.UserCookie;
import com.fenvator.base.app.ApplicationUtil;
import com.fenvator.base.app.SolviniaMerchantsCookie;
import com.fenvator.base.http.AsyncHttpResponseHandler;
import com.fenvator.base.http.HttpClient;
import com.fenvator.base.http.RequestParams;
import com.fenvator.util.ProtocoHttpUtil;

import solvinia.protobuf.Phpframe.PBPHPFrame.Cmd;
import solvinia.protobuf.ibs.zs.PhpZs.*;

public class MerchantsHttpRequest extends HttpClient{
	/**
	 * Read once when the class is first initialized, from the server address resource with
	 * client/version/ appended. The same holds for the other two URL fields, so ApplicationUtil
	 * must already hold an application context before any method here is first called.
	 */
	private  static final String APP_UPDATE_URL =ApplicationUtil.getApplicationContext().getResources()
					.getString(R.string.im_server_address) + "client/version/";
	/**
	 * Base ticket URL. The access token the cookie holds when a ticket is requested is appended
	 * at that time.
	 */
	private static final String GET_USER_INFO_TICKECT_URL = ApplicationUtil.getApplicationContext().getResources().getString(R.string.user_info_ticket_url);
	/**
	 * This endpoint is fetched with the ticket in getUserInfo. getUserInfoTicket re-reads the same
	 * resource directly for its service parameter rather than using this field.
	 */
	private static final String GET_USER_INFO_URL=ApplicationUtil.getApplicationContext().getResources().getString(R.string.get_user_info_url);
	
	/**
	 * 获取APP更新信息
	 */
	public static void requestUpdateApp(Context context,
			AsyncHttpResponseHandler responseHandler) {
		
		// The system and app pairs identify the platform and client to the version service. This
		// is the only method that sends with the caller's Context instead of the application
		// context.
		RequestParams params = new RequestParams();
		params.add("system", "android");
		params.add("app", "merchants");
		
		get(context, APP_UPDATE_URL, params, responseHandler);
	}

	
	public static void getCompanyParkList(AsyncHttpResponseHandler responseHandler) {

		// The request carries only the user id and reads no park from the cookie, so unlike most
		// methods here it can be sent before a current park is selected.
		PBZsFetchWorkerCompanyProjListsReq.Builder builder = PBZsFetchWorkerCompanyProjListsReq.newBuilder();
		builder.setUid(UserCookie.getInstance().getUserId());
		
		ProtocoHttpUtil.send(Cmd.Cmd_PBZsFetchWorkerCompanyProjListsReq,
				builder.build(),ApplicationUtil.getApplicationContext(),
				responseHandler);
	}
	
	public static void getOrderListRequest(long page_size,long page_index,AsyncHttpResponseHandler responseHandler) {
		// The park is read once into a local. When none is selected the method returns before
		// building anything and never calls responseHandler, so a caller waiting on a callback
		// gets none. The same guard opens most methods below.
		Park currentPark = UserCookie.getInstance().getBusinessCurrentPark();
		if(UserCookie.getInstance().getBusinessCurrentPark()==null){
			return;
		}
		PBZsFetchOrderListReq.Builder req = PBZsFetchOrderListReq.newBuilder();
		 // Company id, project id and project type from the current park scope the order list.
		 // Paging is by page number: page_size 20 with page_index 2 sends limit 20 and page 2.
		 req.setCompanyId(currentPark.getCid());
		 req.setProjId(currentPark.getProjId());
		 req.setProjType(currentPark.getProjType());
		 req.setLimit(page_size);
		 req.setPage(page_index);
		 req.setUid(UserCookie.getInstance().getUserId());
		
		if(currentPark!=null){
			ProtocoHttpUtil.send(Cmd.Cmd_PBZsFetchOrderListReq,req.build(),
					ApplicationUtil.getApplicationContext(),
					responseHandler);
		}
	}
	
	public static void checkOrderRequest(long park_id,long park_type,long order_id,String phone_no,AsyncHttpResponseHandler responseHandler) {
		Park currentPark = UserCookie.getInstance().getBusinessCurrentPark();
		if(UserCookie.getInstance().getBusinessCurrentPark()==null){
			return;
		}
		// The project fields come from the current park rather than from the arguments. order_id
		// is sent as the push id and phone_no as the customer mobile the server checks against.
		PBZsFetchOrderCustomerCheckReq.Builder req = PBZsFetchOrderCustomerCheckReq.newBuilder();
		 req.setProjId(currentPark.getProjId());
		 req.setProjType(currentPark.getProjType());
		 req.setPushId(order_id);
		 req.setCustomerMobi(phone_no);
		 req.setUid(UserCookie.getInstance().getUserId());
		 req.setCompanyId(UserCookie.getInstance().getBusinessCurrentPark().getCid());		
		if(currentPark!=null){
			ProtocoHttpUtil.send(Cmd.Cmd_PBZsFetchOrderCustomerCheckReq,req.build(),
					ApplicationUtil.getApplicationContext(),
					responseHandler);
		}
		
	}
	
	
	
	public static void acceptOrderRequest(long order_id,long audit_status,String reject_reason
			,AsyncHttpResponseHandler responseHandler) {
		Park currentPark = UserCookie.getInstance().getBusinessCurrentPark();
		if(UserCookie.getInstance().getBusinessCurrentPark()==null){
			return;
		}
		// audit_status is sent as the feedback type and reject_reason as the remark, alongside the
		// same park scope and user id.
		PBZsFetchOrderCustomerValidReq.Builder req = PBZsFetchOrderCustomerValidReq.newBuilder();
		 req.setCompanyId(currentPark.getCid());
		 req.setProjId(currentPark.getProjId());
		 req.setProjType(currentPark.getProjType());
		 req.setPushId(order_id);
		 req.setUid(UserCookie.getInstance().getUserId());
	     req.setFeedbackType(audit_status);
	     req.setRemark(reject_reason);
		
		if(currentPark!=null){
			ProtocoHttpUtil.send(Cmd.Cmd_PBZsFetchOrderCustomerValidReq,req.build(),
					ApplicationUtil.getApplicationContext(),
					responseHandler);
		}
		
	}
	
	
	public static void refuseOrderRequest(long cid,long projId,long projType,long pushId,long uid,
			AsyncHttpResponseHandler responseHandler) {
		Park currentPark = UserCookie.getInstance().getBusinessCurrentPark();
		if(UserCookie.getInstance().getBusinessCurrentPark()==null){
			return;
		}
		// The company, project and user sent all come from the cookie, and pushId identifies the
		// order being refused.
		PBZsFetchOrderCustomerRejectReq.Builder req = PBZsFetchOrderCustomerRejectReq.newBuilder();
		 req.setCompanyId(currentPark.getCid());
		 req.setProjId(currentPark.getProjId());
		 req.setProjType(currentPark.getProjType());
		 req.setPushId(pushId);
		 req.setUid(UserCookie.getInstance().getUserId());
		 
		 
		
		if(currentPark!=null){
			ProtocoHttpUtil.send(Cmd.Cmd_PBZsFetchOrderCustomerRejectReq,req.build(),
					ApplicationUtil.getApplicationContext(),
					responseHandler);
		}
		
	}
	
	
	/**
	 * 获取客户列表
	 * @param search
	 * @param pageSize
	 * @param before_id
	 * @param responseHandler
	 */
	public static void getCustomerListRequest(String search,long pageSize,long before_id,AsyncHttpResponseHandler responseHandler) {
		Park currentPark = UserCookie.getInstance().getBusinessCurrentPark();
		if(UserCookie.getInstance().getBusinessCurrentPark()==null){
			return;
		}
		// Customers are paged by a limit and a before id rather than by page number as in
		// getOrderListRequest. search goes in as the keyword filter.
		PBZsFetchCustomerListsReq.Builder req = PBZsFetchCustomerListsReq.newBuilder();
		
		 req.setCompanyId(currentPark.getCid());
		 req.setProjId(currentPark.getProjId());
		 req.setProjType(currentPark.getProjType());
		 req.setUid(UserCookie.getInstance().getUserId());
		 req.setKeyword(search);
		 req.setLimit(pageSize);
		 req.setBeforeId(before_id);
		 
		
		if(currentPark!=null){
			ProtocoHttpUtil.send(Cmd.Cmd_PBZsFetchCustomerListsReq,req.build(),
					ApplicationUtil.getApplicationContext(),
					responseHandler);
		}
		
	}
	
	/**
	 * 添加新客户
	 * @param company_name
	 * @param customer_name
	 * @param phone
	 * @param intent_area
	 * @param responseHandler
	 */
	public static void addNewCustomerRequest(String company_name,String customer_name,String phone,String intent_area,AsyncHttpResponseHandler responseHandler) {
		Park currentPark = UserCookie.getInstance().getBusinessCurrentPark();
		if(UserCookie.getInstance().getBusinessCurrentPark()==null){
			return;
		}
		// The form values map onto differently named fields: company_name to corp name,
		// customer_name to contact name, phone to contact mobile, and intent_area to acreage, kept
		// as text.
		PBZsFetchCustomerAddReq.Builder req = PBZsFetchCustomerAddReq.newBuilder();
		req.setUid(UserCookie.getInstance().getUserId());
		req.setCompanyId(currentPark.getCid());
		req.setProjId(currentPark.getProjId());
		req.setProjType(currentPark.getProjType());
		req.setCorpName(company_name);
		req.setContactName(customer_name);
		req.setContactMobi(phone);
		req.setAcreage(intent_area);
		
		
		if(currentPark!=null){
			ProtocoHttpUtil.send(Cmd.Cmd_PBZsFetchCustomerAddReq,req.build(),
					ApplicationUtil.getApplicationContext(),
					responseHandler);
		}
		
	}
	
	/**
	 * 查询客户详情
	 */
	public static void getCustomerDetailRequest(long customerId,AsyncHttpResponseHandler responseHandler) {
		Park currentPark = UserCookie.getInstance().getBusinessCurrentPark();
		if(UserCookie.getInstance().getBusinessCurrentPark()==null){
			return;
		}
		// Looks up one customer by customerId within the current park's company and project.
		PBZsFetchCustomerDetailsReq.Builder req = PBZsFetchCustomerDetailsReq.newBuilder();
		req.setUid(UserCookie.getInstance().getUserId());
		req.setCompanyId(currentPark.getCid());
		req.setProjId(currentPark.getProjId());
		req.setProjType(currentPark.getProjType());
		req.setCustomerId(customerId);
				if(currentPark!=null){
			ProtocoHttpUtil.send(Cmd.Cmd_PBZsFetchCustomerDetailsReq,req.build(),
					ApplicationUtil.getApplicationContext(),
					responseHandler);
		}
				
	}
	
	/**
	 * 获取指定客户的跟进记录
	 */
	public static void getCustomerRecordList(long customer_id,long pageSize,long beforeId,AsyncHttpResponseHandler responseHandler) {
		Park currentPark = UserCookie.getInstance().getBusinessCurrentPark();
		if(UserCookie.getInstance().getBusinessCurrentPark()==null){
			return;
		}
		
		// The follow-up records of one customer are paged the same way as the customer list, by
		// limit and before id.
		PBZsFetchCustomerPlanLogsListsReq.Builder req = PBZsFetchCustomerPlanLogsListsReq.newBuilder();
		req.setUid(UserCookie.getInstance().getUserId());
		req.setCompanyId(currentPark.getCid());
		req.setProjId(currentPark.getProjId());
		req.setProjType(currentPark.getProjType());
		req.setCustomerId(customer_id);
				
				
				
		req.setLimit(pageSize);
		req.setBeforeId(beforeId);
		if(currentPark!=null){

			ProtocoHttpUtil.send(Cmd.Cmd_PBZsFetchCustomerPlanLogsListsReq,req.build(),
					ApplicationUtil.getApplicationContext(),
					responseHandler);
		}
	}
	
	/**
	 * 新增跟进记录
	 */
	public static void addCustomerRecordRequest(String content,long stage,double price,long free_term_type,String free_term,long customer_id,AsyncHttpResponseHandler responseHandler) {
		Park currentPark = UserCookie.getInstance().getBusinessCurrentPark();
		if(UserCookie.getInstance().getBusinessCurrentPark()==null){
			return;
		}
		PBZsFetchCustomerPlanLogAddReq.Builder req = PBZsFetchCustomerPlanLogAddReq.newBuilder();
		req.setUid(UserCookie.getInstance().getUserId());
		req.setCompanyId(currentPark.getCid());
		req.setProjId(currentPark.getProjId());
		req.setProjType(currentPark.getProjType());
		req.setContent(content);
		req.setStage(stage);
		// The price is sent as text via String.valueOf(double). For example, 35.5 becomes "35.5",
		// 35 becomes "35.0", and 12000000 becomes "1.0E7", since Java switches to scientific
		// notation from ten million upward.
		req.setRentPrice(String.valueOf(price));
		req.setFreeTermType(free_term_type);
		req.setFreeTerm(free_term);
		req.setCustomerId(customer_id);
		if(currentPark!=null){
			ProtocoHttpUtil.send(Cmd.Cmd_PBZsFetchCustomerPlanLogAddReq,req.build(),
					ApplicationUtil.getApplicationContext(),
					responseHandler);
		}
		
	}
	
	/**
	 * 客户租房需求
	 */
	public static void getCustomerRentIntentRequest(long cid,long projId,long projType,long uid,long customer_id,AsyncHttpResponseHandler responseHandler) {
		Park currentPark = UserCookie.getInstance().getBusinessCurrentPark();
		if(UserCookie.getInstance().getBusinessCurrentPark()==null){
			return;
		}
		// The scope and user again come from the cookie, and customer_id selects whose rent
		// requirements are returned.
		PBZsFetchCustomerRentRequiresReq.Builder req = PBZsFetchCustomerRentRequiresReq.newBuilder();
		req.setUid(UserCookie.getInstance().getUserId());
		req.setCompanyId(currentPark.getCid());
		req.setProjId(currentPark.getProjId());
		req.setProjType(currentPark.getProjType());
		req.setCustomerId(customer_id);
		if(currentPark!=null){
			ProtocoHttpUtil.send(Cmd.Cmd_PBZsFetchCustomerRentRequiresReq,req.build(),
					ApplicationUtil.getApplicationContext(),
					responseHandler);
		}
		
	}
	
	public static void requestCustomerRentIntentEdit(long rent_type,long customer_id,String acreage,String rent_price,String rent_term,
			long decoration,String other_desc,long rent_price_unit_type,String rent_floor,long launch_time,AsyncHttpResponseHandler responseHandler) {
		Park currentPark = UserCookie.getInstance().getBusinessCurrentPark();
		if(UserCookie.getInstance().getBusinessCurrentPark()==null){
			return;
		}
		// rent_type is sent as the require type and launch_time as a number. rent_price is already
		// text, so String.valueOf passes it through, turning a null into the text "null" instead
		// of handing null to the setter.
		PBZsFetchCustomerRentRequiresEditReq.Builder req = PBZsFetchCustomerRentRequiresEditReq.newBuilder();
		req.setUid(UserCookie.getInstance().getUserId());
		req.setCompanyId(currentPark.getCid());
		req.setProjId(currentPark.getProjId());
		req.setProjType(currentPark.getProjType());
		req.setCustomerId(customer_id);
		req.setAcreage(acreage);
		req.setRequireType(rent_type);
		req.setRentPrice(String.valueOf(rent_price));
		req.setRentTerm(rent_term);
		req.setDecoration(decoration);
		req.setOtherDesc(other_desc);
		req.setRentPriceUnitType(rent_price_unit_type);
		req.setRentFloor(rent_floor);
		req.setLaunchTime(launch_time);
		if(currentPark!=null){
			ProtocoHttpUtil.send(Cmd.Cmd_PBZsFetchCustomerRentRequiresEditReq,req.build(),
					ApplicationUtil.getApplicationContext(),
					responseHandler);
		}
		
	}
	
	/**
	 * 获取客户阶段列表
	 */
	public static void getCustomerStageList(long module_id,String module_key,AsyncHttpResponseHandler responseHandler) {
		
		// Only the module id and key are sent, with no park or user, so there is no current-park
		// guard and the stage list can be fetched at any time.
		PBZsFetchCustomerStageReq.Builder req = PBZsFetchCustomerStageReq.newBuilder();
		req.setModuleId(module_id);
		req.setModuleKey(module_key);
				
			ProtocoHttpUtil.send(Cmd.Cmd_PBZsFetchCustomerStageReq,req.build(),
					ApplicationUtil.getApplicationContext(),
					responseHandler);

	}
	/**
	 * 获取免租项目名称列表
	 */
	public static void getCustomerFreeItemList(long module_id,String module_key,AsyncHttpResponseHandler responseHandler) {
		// This is built like getCustomerStageList, keyed only by module id and key, and it also
		// needs no current park.
		PBZsFetchCustomerFreeItemReq.Builder req = PBZsFetchCustomerFreeItemReq.newBuilder();
		req.setModuleId(module_id);
		req.setModuleKey(module_key);
				
			ProtocoHttpUtil.send(Cmd.Cmd_PBZsFetchCustomerFreeItemReq,req.build(),
					ApplicationUtil.getApplicationContext(),
					responseHandler);

	}
	
	/**
	 * 获取ticket
	 * @param responseHandler
	 */
	public static void getUserInfoTicket(AsyncHttpResponseHandler responseHandler){
		
		// This is sent as a form post. The URL is completed with the access token from
		// SolviniaMerchantsCookie at call time, a separate cookie from the UserCookie that scopes
		// the protobuf requests. Because of plain string concatenation, a null token would be
		// appended as the text "null".
		RequestParams params = new RequestParams();
		// The service parameter names the user-info endpoint, the same resource as
		// GET_USER_INFO_URL. getUserInfo then presents the returned ticket as solvinia_ticket.
		params.add("service", ApplicationUtil.getApplicationContext().getResources().getString(R.string.get_user_info_url));
		
		post(ApplicationUtil.getApplicationContext(), GET_USER_INFO_TICKECT_URL+SolviniaMerchantsCookie.getInstance().getAccessToken(), params, responseHandler);
		
	}
	/**
	 * 通过ticket 获取用户信息
	 * @param responseHandler
	 */
	public static void getUserInfo(String ticket,AsyncHttpResponseHandler responseHandler){
		
		// The ticket from getUserInfoTicket's response goes out as a query parameter on a get. No
		// park or user id is involved.
		RequestParams	params = new RequestParams();
			params.add("solvinia_ticket", ticket);
			get(ApplicationUtil.getApplicationContext(),GET_USER_INFO_URL, params, responseHandler);
		
	}
	
	
	/**
	 * 获取订单详情
	 * @param responseHandler
	 */
	public static void dealOrderRequest(long cid,long projId,long projType,long uid,long pushId,AsyncHttpResponseHandler responseHandler){
		Park currentPark = UserCookie.getInstance().getBusinessCurrentPark();
		if(UserCookie.getInstance().getBusinessCurrentPark()==null){
			return;
		}
		// Fetches the details of one order, identified by pushId, within the current park's scope.
		PBZsFetchOrderCustomerViewReq.Builder req = PBZsFetchOrderCustomerViewReq.newBuilder();
		req.setUid(UserCookie.getInstance().getUserId());
		req.setCompanyId(currentPark.getCid());
		req.setProjId(currentPark.getProjId());
		req.setProjType(currentPark.getProjType());
		req.setPushId(pushId);
		
				if(currentPark!=null){
			ProtocoHttpUtil.send(Cmd.Cmd_PBZsFetchOrderCustomerViewReq,req.build(),
					ApplicationUtil.getApplicationContext(),
					responseHandler);
		}
		
	}
	
	
	/**
	 * 接单并处理
	 */
	public static void acceptAndDealOrderRequset(long cid,long uid,AsyncHttpResponseHandler responseHandler){
		Park currentPark = UserCookie.getInstance().getBusinessCurrentPark();
		if(UserCookie.getInstance().getBusinessCurrentPark()==null){
			return;
		}
		// The request carries the current park's company id and the user id.
		PBZsFetchOrderCustomerDealReq.Builder req = PBZsFetchOrderCustomerDealReq.newBuilder();
		req.setCompanyId(currentPark.getCid());
		req.setUid(UserCookie.getInstance().getUserId());
				if(currentPark!=null){
			ProtocoHttpUtil.send(Cmd.Cmd_PBZsFetchOrderCustomerDealReq,req.build(),
					ApplicationUtil.getApplicationContext(),
					responseHandler);
		}
	}
	
	/**
	 * 绑定百度推送
	 */
	public static void addBaiduPushRequest(String baidu_uid,String channel_id,AsyncHttpResponseHandler responseHandler){
		// Registers this device's push user id and channel under the logged-in user, with the
		// device type fixed at 3. There is no current-park guard here, so registration is sent
		// whenever this is called.
		PBZsFetchAddBaiduDeviceUserReq.Builder req = PBZsFetchAddBaiduDeviceUserReq.newBuilder();
		req.setUid(UserCookie.getInstance().getUserId());
		req.setBaiduUid(baidu_uid);
		req.setChannelId(channel_id);
		req.setDeviceType(3);
				
			
			ProtocoHttpUtil.send(Cmd.Cmd_PBZsFetchAddBaiduDeviceUserReq,req.build(),
					ApplicationUtil.getApplicationContext(),
					responseHandler);
		
		
	}
	
	/**
	 * 删除百度推送设备
	 */
	public static void delBaiduPushRequest(String baidu_uid,String channel_id,AsyncHttpResponseHandler responseHandler){
		// Unlike registration, removal returns without sending, and without calling the handler,
		// when no current park is selected.
		if(UserCookie.getInstance().getBusinessCurrentPark()==null){
			return;
		}
		PBZsFetchAddBaiduDeviceUserReq.Builder req = PBZsFetchAddBaiduDeviceUserReq.newBuilder();
		req.setUid(UserCookie.getInstance().getUserId());
		req.setBaiduUid(baidu_uid);
		req.setChannelId(channel_id);
		req.setDeviceType(3);
				
			
			ProtocoHttpUtil.send(Cmd.Cmd_PBZsFetchDelPushBaiduDeviceUserReq,req.build(),
					ApplicationUtil.getApplicationContext(),
					responseHandler);
		
		
	}
	
	/**
	 * 查询园区列表
	 * @param responseHandler
	 */
	public static void requestForBaseHouse(AsyncHttpResponseHandler responseHandler) {
		Park currentPark = UserCookie.getInstance().getBusinessCurrentPark();
		if(UserCookie.getInstance().getBusinessCurrentPark()==null){
			return;
		}
		PBZsFetchBaseHousesReq.Builder req = PBZsFetchBaseHousesReq.newBuilder();
		// In this request and the worker and role requests below, the park id field is filled from
		// the current park's project id, not from its company id.
		req.setParkId(currentPark.getProjId());
		
			ProtocoHttpUtil.send(Cmd.Cmd_PBZsFetchBaseHousesReq,req.build(),
					ApplicationUtil.getApplicationContext(),
					responseHandler);

	}
	
	/**
	 * 角色列表
	 */
	public static void getRoleListRequest(long module_id,String module_key,AsyncHttpResponseHandler responseHandler) {
		Park currentPark = UserCookie.getInstance().getBusinessCurrentPark();
		if(UserCookie.getInstance().getBusinessCurrentPark()==null){
			return;
		}
		// Roles are looked up by module id and key, narrowed to the current park's project id.
		PBZsFetchRoleListReq.Builder req = PBZsFetchRoleListReq.newBuilder();
		req.setModuleId(module_id);
		req.setModuleKey(module_key);
		req.setParkId(currentPark.getProjId());
					ProtocoHttpUtil.send(Cmd.Cmd_PBZsFetchRoleListReq,req.build(),
					ApplicationUtil.getApplicationContext(),
					responseHandler);

	}
	
	/**
	 * 获取工作人员列表
	 */
	public static void getWorkerListRequest(AsyncHttpResponseHandler responseHandler) {
		Park currentPark = UserCookie.getInstance().getBusinessCurrentPark();
		if(UserCookie.getInstance().getBusinessCurrentPark()==null){
			return;
		}
		// Lists the workers of the current park, keyed by its project id.
		PBZsWorkerListReq.Builder req = PBZsWorkerListReq.newBuilder();
			req.setParkId(currentPark.getProjId());
				ProtocoHttpUtil.send(Cmd.Cmd_PBZsWorkerListReq,req.build(),
					ApplicationUtil.getApplicationContext(),
					responseHandler);
	}
	
	/**
	 * 添加员工
	 */
	public static void addWorkerRequest(String mobile,String nickname,long role,AsyncHttpResponseHandler responseHandler) {
		Park currentPark = UserCookie.getInstance().getBusinessCurrentPark();
		if(UserCookie.getInstance().getBusinessCurrentPark()==null){
			return;
		}
		// The logged-in user id is sent as the current uid of the one adding the worker, next to
		// the new worker's mobile, nickname and role.
		PBZsWorkerAddReq.Builder req = PBZsWorkerAddReq.newBuilder();
		req.setParkId(currentPark.getProjId());
		req.setMobile(mobile);
		req.setNickname(nickname);
		req.setRole(role);
		req.setCurrentUid(UserCookie.getInstance().getUserId());
				ProtocoHttpUtil.send(Cmd.Cmd_PBZsWorkerAddReq,req.build(),
					ApplicationUtil.getApplicationContext(),
					responseHandler);
	}
	
	/**
	 * 编辑员工
	 */
	public static void editWorkerRequest(long id,String nickname,String mobile,long role,String status,AsyncHttpResponseHandler responseHandler) {
		Park currentPark = UserCookie.getInstance().getBusinessCurrentPark();
		if(UserCookie.getInstance().getBusinessCurrentPark()==null){
			return;
		}
		// id selects the worker to change, and status is sent as text. The logged-in user id goes
		// in as the current wid field, the counterpart of the current uid in addWorkerRequest.
		PBZsWorkerEditReq.Builder req = PBZsWorkerEditReq.newBuilder();
		req.setParkId(currentPark.getProjId());
		req.setId(id);
		req.setMobile(mobile);
		req.setNickname(nickname);
		req.setRole(role);
		req.setStatus(status);
		req.setCurrentWid(UserCookie.getInstance().getUserId());
				ProtocoHttpUtil.send(Cmd.Cmd_PBZsWorkerEditReq,req.build(),
					ApplicationUtil.getApplicationContext(),
					responseHandler);
	}
}
