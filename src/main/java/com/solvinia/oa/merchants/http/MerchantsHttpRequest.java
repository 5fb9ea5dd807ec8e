package com.solvinia.oa.merchants.http;

import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.oa.common.http.HttpClient;
import com.solvinia.oa.cost.http.ProtocoHttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Phpframe.PBPHPFrame.Cmd;
import solvinia.protobuf.ibs.zs.PhpZs;

/**
 * Static helpers that each fill one protobuf request and hand it to ProtocoHttpUtil.merchantsSend
 * with its Cmd; the reply arrives through the given handler. The Cmd passed must name the same
 * request type as the message built, or the body is sent under the wrong command.
 */
public class MerchantsHttpRequest extends HttpClient {

	/**
	 * @Title: getOrderListRequest
	 * @Description: TODO(获取接单列表数据)
	 * @param cid
	 * @param limit
	 * @param page
	 * @param handler
	 */
	public static void getOrderListRequest(long cid, long limit, long page, AsyncHttpResponseHandler handler) {
		// Park id, park type and user id are read from SolviniaCookie when the call is made, so the
		// request follows whichever park is current at that moment rather than one chosen by the
		// caller.
		PhpZs.PBZsFetchOrderListReq.Builder build = PhpZs.PBZsFetchOrderListReq.newBuilder();
		build.setCompanyId(cid);
		build.setProjId(SolviniaCookie.getInstance().getUserCurrentParkId());
		build.setProjType(SolviniaCookie.getInstance().getCurrentParkType());
		build.setLimit(limit);
		build.setPage(page);
		build.setUid(SolviniaCookie.getInstance().getUserId());
		ProtocoHttpUtil.merchantsSend(Cmd.Cmd_PBZsFetchOrderListReq, build.build(), ApplicationUtil.getApplicationContext(), handler);
	}

	/**
	 * @Title: getCompanyParkList
	 * @Description: TODO(获取用户下所有公司工号信息)
	 * @param uid
	 * @param ibsCids
	 * @param handler
	 */
	public static void getCompanyParkList(long uid, String ibsCids, AsyncHttpResponseHandler handler) {
		PhpZs.PBZsFetchWorkerCompanyProjListsReq.Builder build = PhpZs.PBZsFetchWorkerCompanyProjListsReq.newBuilder();
		build.setUid(uid);
		// All company ids travel in one String field, in whatever form the caller joined them.
		build.setCompanyIDS(ibsCids);
		ProtocoHttpUtil.merchantsSend(Cmd.Cmd_PBZsFetchWorkerCompanyProjListsReq, build.build(), ApplicationUtil.getApplicationContext(), handler);
	}

	/**
	 * @Title: checkOrderRequest
	 * @Description: TODO(查看详情并验证)
	 * @param cid
	 * @param parkId
	 * @param parkType
	 * @param pushId
	 * @param contactPhone
	 * @param mHandler
	 */
	public static void checkOrderRequest(long cid, long parkId, long parkType, long pushId, String contactPhone, AsyncHttpResponseHandler mHandler) {
		PhpZs.PBZsFetchOrderCustomerCheckReq.Builder build = PhpZs.PBZsFetchOrderCustomerCheckReq.newBuilder();
		build.setProjId(parkId);
		build.setProjType(parkType);
		build.setPushId(pushId);
		// contactPhone must not be null, because the protobuf setter rejects it.
		build.setCustomerMobi(contactPhone);
		build.setUid(SolviniaCookie.getInstance().getUserId());
		build.setCompanyId(cid);
		ProtocoHttpUtil.merchantsSend(Cmd.Cmd_PBZsFetchOrderCustomerCheckReq, build.build(), ApplicationUtil.getApplicationContext(), mHandler);
	}

	/**
	 * @Title: acceptOrderRequest
	 * @Description: TODO(接单)
	 * @param cid
	 * @param pushId
	 * @param feedBackType
	 * @param remark
	 * @param mHandler
	 */
	public static void acceptOrderRequest(long cid, long pushId, long feedBackType, String remark, AsyncHttpResponseHandler mHandler) {

		// Park and user come from SolviniaCookie here, unlike checkOrderRequest and
		// refuseOrderRequest, which take them as arguments. The same push may therefore be sent
		// with a different park if the current park changed in between.
		PhpZs.PBZsFetchOrderCustomerValidReq.Builder build = PhpZs.PBZsFetchOrderCustomerValidReq.newBuilder();
		build.setCompanyId(cid);
		build.setProjId(SolviniaCookie.getInstance().getUserCurrentParkId());
		build.setProjType(SolviniaCookie.getInstance().getCurrentParkType());
		build.setPushId(pushId);
		build.setUid(SolviniaCookie.getInstance().getUserId());
		build.setFeedbackType(feedBackType);
		// Generated protobuf setters throw NullPointerException on null, so remark must be at
		// least an empty string. The same holds for every String argument in this class.
		build.setRemark(remark);
		ProtocoHttpUtil.merchantsSend(Cmd.Cmd_PBZsFetchOrderCustomerValidReq, build.build(), ApplicationUtil.getApplicationContext(), mHandler);
	}

	/**
	 * @Title: refuseOrderRequest
	 * @Description: TODO(拒单)
	 * @param cid
	 * @param parkId
	 * @param parkType
	 * @param pushId
	 * @param uid
	 * @param mHandler
	 */
	public static void refuseOrderRequest(long cid, long parkId, long parkType, long pushId, long uid, AsyncHttpResponseHandler mHandler) {
		PhpZs.PBZsFetchOrderCustomerRejectReq.Builder build = PhpZs.PBZsFetchOrderCustomerRejectReq.newBuilder();
		build.setCompanyId(cid);
		build.setProjId(parkId);
		build.setProjType(parkType);
		build.setPushId(pushId);
		// The user id is the argument here, not the SolviniaCookie user used by acceptOrderRequest.
		build.setUid(uid);

		ProtocoHttpUtil.merchantsSend(Cmd.Cmd_PBZsFetchOrderCustomerRejectReq, build.build(), ApplicationUtil.getApplicationContext(), mHandler);
	}

	/**
	 * @Title: getCustomerListRequest
	 * @Description: TODO(获取客户列表)
	 * @param cid
	 * @param parkId
	 * @param parkType
	 * @param uid
	 * @param keyword
	 * @param limit
	 * @param beforeId
	 * @param mHandler
	 */
	public static void getCustomerListRequest(long cid, long parkId, long parkType, long uid, String keyword, long limit, long beforeId, AsyncHttpResponseHandler mHandler) {
		// The customer list is paged by limit plus beforeId, not by a page number as in
		// getOrderListRequest. The caller passes the cursor for the next slice in beforeId.
		PhpZs.PBZsFetchCustomerListsReq.Builder build = PhpZs.PBZsFetchCustomerListsReq.newBuilder();
		build.setCompanyId(cid);
		build.setProjId(parkId);
		build.setProjType(parkType);
		build.setUid(uid);
		// A null keyword throws in the setter; pass an empty string when there is no filter.
		build.setKeyword(keyword);
		build.setLimit(limit);
		build.setBeforeId(beforeId);

		ProtocoHttpUtil.merchantsSend(Cmd.Cmd_PBZsFetchCustomerListsReq, build.build(), ApplicationUtil.getApplicationContext(), mHandler);
	}

	/**
	 * @Title: getCustomerDetailRequest
	 * @Description: TODO(客户详情)
	 * @param cid
	 * @param uid
	 * @param parkId
	 * @param parkType
	 * @param customerId
	 * @param handler
	 */
	public static void getCustomerDetailRequest(long cid, long uid, long parkId, long parkType, long customerId, AsyncHttpResponseHandler handler) {
		PhpZs.PBZsFetchCustomerDetailsReq.Builder build = PhpZs.PBZsFetchCustomerDetailsReq.newBuilder();
		build.setCompanyId(cid);
		build.setUid(uid);
		build.setProjId(parkId);
		build.setProjType(parkType);
		build.setCustomerId(customerId);

		ProtocoHttpUtil.merchantsSend(Cmd.Cmd_PBZsFetchCustomerDetailsReq, build.build(), ApplicationUtil.getApplicationContext(), handler);
	}

	/**
	 * @Title: addNewCustomerRequest
	 * @Description: TODO(新增客户)
	 * @param cid
	 * @param uid
	 * @param parkId
	 * @param parkType
	 * @param corpName
	 * @param customerName
	 * @param customerPhone
	 * @param area
	 * @param mHandler
	 */
	public static void addNewCustomerRequest(long cid, long uid, long parkId, long parkType, String corpName, String customerName, String customerPhone, String area,
			AsyncHttpResponseHandler mHandler) {
		PhpZs.PBZsFetchCustomerAddReq.Builder build = PhpZs.PBZsFetchCustomerAddReq.newBuilder();
		build.setCompanyId(cid);
		build.setUid(uid);
		build.setProjId(parkId);
		build.setProjType(parkType);
		build.setCorpName(corpName);
		build.setContactName(customerName);
		build.setContactMobi(customerPhone);
		build.setAcreage(area);

		ProtocoHttpUtil.merchantsSend(Cmd.Cmd_PBZsFetchCustomerAddReq, build.build(), ApplicationUtil.getApplicationContext(), mHandler);
	}

	/**
	 * @Title: getCustomerRecordList
	 * @Description: TODO(获取客户跟进记录列表)
	 * @param cid
	 * @param uid
	 * @param parkId
	 * @param parkType
	 * @param customerId
	 * @param limit
	 * @param beforeId
	 * @param mHandler
	 */
	public static void getCustomerRecordList(long cid, long uid, long parkId, long parkType, long customerId, long limit, long beforeId, AsyncHttpResponseHandler mHandler) {
		// The follow-up record list uses the same limit and beforeId paging as
		// getCustomerListRequest.
		PhpZs.PBZsFetchCustomerPlanLogsListsReq.Builder build = PhpZs.PBZsFetchCustomerPlanLogsListsReq.newBuilder();
		build.setCompanyId(cid);
		build.setUid(uid);
		build.setProjId(parkId);
		build.setProjType(parkType);
		build.setCustomerId(customerId);
		build.setLimit(limit);
		build.setBeforeId(beforeId);

		ProtocoHttpUtil.merchantsSend(Cmd.Cmd_PBZsFetchCustomerPlanLogsListsReq, build.build(), ApplicationUtil.getApplicationContext(), mHandler);

	}

	/**
	 * @Title: addCustomerRecordRequest
	 * @Description: TODO(添加客户跟进记录)
	 * @param cid
	 * @param uid
	 * @param parkId
	 * @param parkType
	 * @param content
	 * @param stage
	 * @param price
	 * @param free_term_type
	 * @param free_term
	 * @param customerId
	 * @param mHandler
	 */
	public static void addCustomerRecordRequest(long cid, long uid, long parkId, long parkType, 
			String content, long stage, double price,long free_term_type,String free_term,long customerId, AsyncHttpResponseHandler mHandler) {
		PhpZs.PBZsFetchCustomerPlanLogAddReq.Builder build = PhpZs.PBZsFetchCustomerPlanLogAddReq.newBuilder();
		build.setCompanyId(cid);
		build.setUid(uid);
		build.setProjId(parkId);
		build.setProjType(parkType);
		build.setContent(content);
		build.setStage(stage);
		// The double is turned into text with String.valueOf, so 3.5 becomes "3.5", 100 becomes
		// "100.0", and 10000000 becomes "1.0E7", because Java switches to exponent form from 10^7
		// upward.
		build.setRentPrice(String.valueOf(price));
		build.setFreeTermType(free_term_type);
		// free_term is text and goes out as given, while free_term_type is numeric.
		build.setFreeTerm(free_term);
		build.setCustomerId(customerId);

		ProtocoHttpUtil.merchantsSend(Cmd.Cmd_PBZsFetchCustomerPlanLogAddReq, build.build(), ApplicationUtil.getApplicationContext(), mHandler);
	}

	/**
	 * @Title: getCustomerRentIntentRequest
	 * @Description: TODO(获取客户租房意向信息)
	 * @param cid
	 * @param uid
	 * @param parkId
	 * @param parkType
	 * @param customerId
	 * @param mHandler
	 */
	public static void getCustomerRentIntentRequest(long cid, long uid, long parkId, long parkType, long customerId, AsyncHttpResponseHandler mHandler) {
		PhpZs.PBZsFetchCustomerRentRequiresReq.Builder build = PhpZs.PBZsFetchCustomerRentRequiresReq.newBuilder();
		build.setCompanyId(cid);
		build.setUid(uid);
		build.setProjId(parkId);
		build.setProjType(parkType);
		build.setCustomerId(customerId);

		ProtocoHttpUtil.merchantsSend(Cmd.Cmd_PBZsFetchCustomerRentRequiresReq, build.build(), ApplicationUtil.getApplicationContext(), mHandler);
	}

	/**
	 * @Title: requestCustomerRentIntentEdit
	 * @Description: TODO(修改客户租房意向信息)
	 * @param type
	 * @param cid
	 * @param customerId
	 * @param area
	 * @param price
	 * @param rentTerm
	 * @param decoration
	 * @param other_desc
	 * @param payUnit
	 * @param floorReq
	 * @param getHouseTime
	 * @param mHandler
	 */
	public static void requestCustomerRentIntentEdit(long type, long cid, long customerId, String area, String price, String rentTerm, long decoration, String other_desc, long payUnit,
			String floorReq, long getHouseTime, AsyncHttpResponseHandler mHandler) {
		// Park, park type and user id are taken from SolviniaCookie, while company and customer come
		// from the caller.
		PhpZs.PBZsFetchCustomerRentRequiresEditReq.Builder build = PhpZs.PBZsFetchCustomerRentRequiresEditReq.newBuilder();
		build.setCompanyId(cid);
		build.setProjId(SolviniaCookie.getInstance().getUserCurrentParkId());
		build.setProjType(SolviniaCookie.getInstance().getCurrentParkType());
		build.setUid(SolviniaCookie.getInstance().getUserId());
		build.setCustomerId(customerId);
		// Area, price, rent term and floor are sent as caller-supplied text without conversion.
		// None of these may be null.
		build.setAcreage(area);
		build.setRentPrice(price);
		build.setRentTerm(rentTerm);
		build.setDecoration(decoration);
		build.setOtherDesc(other_desc);
		build.setRentPriceUnitType(payUnit);
		build.setRentFloor(floorReq);
		build.setLaunchTime(getHouseTime);
		// The type argument, listed first in the signature, is written to requireType.
		build.setRequireType(type);
		ProtocoHttpUtil.merchantsSend(Cmd.Cmd_PBZsFetchCustomerRentRequiresEditReq, build.build(), ApplicationUtil.getApplicationContext(), mHandler);
	}

	/**
	 * @Title: getCustomerStageList
	 * @Description: TODO(获取客户阶段列表)
	 * @param module_id
	 * @param module_key
	 * @param mHandler
	 */
	public static void getCustomerStageList(long module_id, String module_key, AsyncHttpResponseHandler mHandler) {
		// The stage list and the free-term list send an identical body of module id and key; only
		// the Cmd differs.
		PhpZs.PBZsFetchCustomerStageReq.Builder build = PhpZs.PBZsFetchCustomerStageReq.newBuilder();
		build.setModuleId(module_id);
		build.setModuleKey(module_key);
		ProtocoHttpUtil.merchantsSend(Cmd.Cmd_PBZsFetchCustomerStageReq, build.build(), ApplicationUtil.getApplicationContext(), mHandler);
	}

	/**
	 * @Title: getCustomerFreeItemList
	 * @Description: TODO(获取客户免租期列表)
	 * @param module_id
	 * @param module_key
	 * @param mHandler
	 */
	public static void getCustomerFreeItemList(long module_id, String module_key, AsyncHttpResponseHandler mHandler) {
		PhpZs.PBZsFetchCustomerFreeItemReq.Builder build = PhpZs.PBZsFetchCustomerFreeItemReq.newBuilder();
		build.setModuleId(module_id);
		build.setModuleKey(module_key);
		ProtocoHttpUtil.merchantsSend(Cmd.Cmd_PBZsFetchCustomerFreeItemReq, build.build(), ApplicationUtil.getApplicationContext(), mHandler);
	}

	/**
	 * @Title: dealOrderRequest
	 * @Description: TODO(处理工单请求)
	 * @param cid
	 * @param uid
	 * @param parkId
	 * @param parkType
	 * @param pushId
	 * @param mHandler
	 */
	public static void dealOrderRequest(long cid, long uid, long parkId, long parkType, long pushId, AsyncHttpResponseHandler mHandler) {
		PhpZs.PBZsFetchOrderCustomerViewReq.Builder build = PhpZs.PBZsFetchOrderCustomerViewReq.newBuilder();
		build.setCompanyId(cid);
		build.setProjId(parkId);
		build.setProjType(parkType);
		build.setUid(uid);
		build.setPushId(pushId);
		ProtocoHttpUtil.merchantsSend(Cmd.Cmd_PBZsFetchOrderCustomerViewReq, build.build(), ApplicationUtil.getApplicationContext(), mHandler);
	}

	/**
	 * @Title: acceptAndDealOrderRequset
	 * @Description: TODO(接单并处理接口)
	 * @param cid
	 * @param uid
	 * @param mHandler
	 */
	public static void acceptAndDealOrderRequset(long cid, long uid, AsyncHttpResponseHandler mHandler) {
		// This body carries only company and user id, with no push id or park.
		PhpZs.PBZsFetchOrderCustomerDealReq.Builder build = PhpZs.PBZsFetchOrderCustomerDealReq.newBuilder();
		build.setCompanyId(cid);
		build.setUid(uid);
		ProtocoHttpUtil.merchantsSend(Cmd.Cmd_PBZsFetchOrderCustomerDealReq, build.build(), ApplicationUtil.getApplicationContext(), mHandler);
	}

	/**
	 * @Title: addBaiduPushRequest
	 * @Description: TODO(添加百度帐户信息)
	 * @param baiduUid
	 * @param channelId
	 * @param mHandler
	 */
	public static void addBaiduPushRequest(String baiduUid, String channelId, AsyncHttpResponseHandler mHandler) {
		PhpZs.PBZsFetchAddBaiduDeviceUserReq.Builder build = PhpZs.PBZsFetchAddBaiduDeviceUserReq.newBuilder();
		build.setUid(SolviniaCookie.getInstance().getUserId());
		build.setBaiduUid(baiduUid);
		build.setChannelId(channelId);
		// Fixed values, identical to those sent by delBaiduPushRequest; change both together.
		build.setDeviceType(3);
		build.setAppId(2);
		ProtocoHttpUtil.merchantsSend(Cmd.Cmd_PBZsFetchAddBaiduDeviceUserReq, build.build(), ApplicationUtil.getApplicationContext(), mHandler);
	}

	/**
	 * @Title: delBaiduPushRequest
	 * @Description: TODO(删除百度帐号信息)
	 * @param baiduUid
	 * @param channelId
	 * @param mHandler
	 */
	public static void delBaiduPushRequest(String baiduUid, String channelId, AsyncHttpResponseHandler mHandler) {
		// This builds the same message type and fields as addBaiduPushRequest; only the Cmd handed
		// to merchantsSend differs. Keep the two bodies in step, including the fixed device type
		// and app id.
		PhpZs.PBZsFetchAddBaiduDeviceUserReq.Builder build = PhpZs.PBZsFetchAddBaiduDeviceUserReq.newBuilder();
		build.setUid(SolviniaCookie.getInstance().getUserId());
		build.setBaiduUid(baiduUid);
		build.setChannelId(channelId);
		build.setDeviceType(3);
		build.setAppId(2);
		ProtocoHttpUtil.merchantsSend(Cmd.Cmd_PBZsFetchDelPushBaiduDeviceUserReq, build.build(), ApplicationUtil.getApplicationContext(), mHandler);
	}
}
