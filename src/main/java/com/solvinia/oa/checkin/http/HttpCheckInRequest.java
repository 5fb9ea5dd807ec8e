/*
 * Builds and sends the attendance network requests in two forms: form-parameter requests sent
 * through the inherited get/post helpers to endpoints under a host read from resources, and
 * protobuf messages handed to ProtocoHttpUtil.send_kq with a command code. Every request carries
 * the company and worker ids plus a signature made from a fresh nonce, a timestamp in seconds, a
 * fixed key and a secret, hashed with MD5. setSignParamter writes that signature as form fields,
 * and pbSignParams writes it into a Signature builder. All methods are static, return nothing, and
 * report their outcome only through the supplied AsyncHttpResponseHandler.
 */
package com.solvinia.oa.checkin.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.dornelio.ibs.R;
import com.solvinia.android.SolviniaApplication;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.EncryptUtil;
import com.solvinia.boji.park.common.ProtocoHttpUtil;
import com.solvinia.common.global.GOA;
import com.solvinia.common.util.AndroidUtil;
import com.solvinia.oa.common.http.HttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import solvinia.protobuf.Phpframe.PBPHPFrame.Cmd;
import solvinia.protobuf.oa.kq.PhpKq;
import solvinia.protobuf.oa.kq.PhpKq.Check;
import solvinia.protobuf.oa.kq.PhpKq.PBFetchWorkerKqPlacesReq;
import solvinia.protobuf.oa.kq.PhpKq.PBSendWorkerKqRecordReq;
import solvinia.protobuf.oa.kq.PhpKq.PBSendWorkerKqReportReq;
import solvinia.protobuf.oa.kq.PhpKq.Signature;

import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;

/**
 * @描述：考勤自己的http请求
 */
public class HttpCheckInRequest extends HttpClient {
    
    /** 考勤应用名，用于获取 solvinia_caseid */
    public static final String APP_NAME_TAG = "考勤";

    /**
     * Sent in clear as the api_key field and also the first value inside the hashed string.
     */
    private static final String sign_key = "YOUR_API_KEY";
    /**
     * Only ever appended to the hashed string and never sent as a field of its own.
     */
    private static final String sign_secket = "YOUR_API_SECRET";
    private static final String PARAMS_SIGN = "sign";
    /**
     * Keys appear in alphabetical order, joined with no separators, and the secret is appended
     * last; for example, cid 12, wid 34, nonce "n" and timestamp 1700 give
     * api_key=<key>cid=12nonce=nsign_method=MD5timestamp=1700version=2wid=34<secret>.
     */
    private static final String sign_formate = "api_key=%scid=%dnonce=%ssign_method=MD5timestamp=%dversion=2wid=%d%s";
    /**
     * Read from a string resource when the class is first loaded, so the application context must
     * already be available at that point; the endpoint paths below are appended to it with nothing
     * in between.
     */
    public static final String CHECKIN_HOST = ApplicationUtil.getApplicationContext().getString(R.string.check_in_root_url);

    /**
     * These form endpoints are reached with GET for the list queries and with POST for the check
     * and report submissions.
     */
    public static final String GET_CHECCK_HISTORY = CHECKIN_HOST + "api/records/";
    public static final String GET_CHECCKIN_LOCATIONS = CHECKIN_HOST + "api/places/";
    public static final String CHECK_ACTION = CHECKIN_HOST + "api/record/";
    public static final String REPORT_POSITION_ACTION = CHECKIN_HOST + "api/report/";
    public static final String GET_POSITION_HISTORY = CHECKIN_HOST + "api/reports/";

    /**
     * Sent as device_type in the form requests; the protobuf requests set the same value as the
     * number 3.
     */
    public static String DEVICE_TYPE_ANDROID = "3";

    /**
     * Signs a form request in place: it computes the sign and then adds wid, cid, nonce, api_key,
     * timestamp, sign_method, version and sign to params.
     */
    @SuppressLint("DefaultLocale")
    public static void setSignParamter(RequestParams params, long cid, long wid) {
        // Each call makes its own random nonce, so two requests in the same second still hash to
        // different signs.
        String nonce = UUID.randomUUID().toString();
        // Unix time in whole seconds, matching the %d slot in the format.
        long timestamp = System.currentTimeMillis() / 1000;
        String sign = String.format(sign_formate, sign_key, cid, nonce, timestamp, wid, sign_secket);
        try {
            // The digest is computed before any field is added, so on NoSuchAlgorithmException
            // (caught below) params receives no signing fields, and callers still send the
            // request.
            String signDataFormat = EncryptUtil.getStringMd5(sign).toUpperCase();
            params.put("wid", String.valueOf(wid));
            params.put("cid", String.valueOf(cid));
            params.put("nonce", nonce);
            params.put("api_key", sign_key);
            params.put("timestamp", String.valueOf(timestamp));
            params.put("sign_method", "MD5");
            params.put("version", "1.0");
            params.add(PARAMS_SIGN, signDataFormat);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same signing as the RequestParams overload, for callers holding a plain Map; put replaces
     * any existing entries under these keys.
     */
    @SuppressLint("DefaultLocale")
    public static void setSignParamter(Map<String, String> params, long cid, long wid) {
        String nonce = UUID.randomUUID().toString();
        long timestamp = System.currentTimeMillis() / 1000;
        String sign = String.format(sign_formate, sign_key, cid, nonce, timestamp, wid, sign_secket);
        try {
            String signDataFormat = EncryptUtil.getStringMd5(sign).toUpperCase();
            params.put("wid", String.valueOf(wid));
            params.put("cid", String.valueOf(cid));
            params.put("nonce", nonce);
            params.put("api_key", sign_key);
            params.put("timestamp", String.valueOf(timestamp));
            params.put("sign_method", "MD5");
            params.put("version", "1.0");
            params.put(PARAMS_SIGN, signDataFormat);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取公司考勤地点列表信息。
     * 
     * @param context
     * @param handler
     * @param cid
     * @param wid
     */
    public static void getCorpLocations(Context context, AsyncHttpResponseHandler handler, long cid, long wid) {
        RequestParams params = new RequestParams();
        // The case id is looked up for this module's tag on every call.
        params.add("solvinia_caseid", GOA.getSolviniaCaseId(APP_NAME_TAG));
        // Signing comes last, and the sign covers only key, ids, nonce and timestamp, not the case
        // id or other query fields.
        setSignParamter(params, cid, wid);
        get(context, GET_CHECCKIN_LOCATIONS, params, handler);
    }

    /**
     * 获取用户考勤记录。
     * 
     * @param context
     * @param handler
     * @param cid
     * @param wid
     */
    public static void getCheckHistoryList(Context context, AsyncHttpResponseHandler handler, long cid, long wid, String older_than, String rowsofpage) {
        RequestParams params = new RequestParams();
        // older_than and rowsofpage are passed through unchanged for paging; their format is up to
        // the caller.
        params.add("older_than", older_than);
        params.add("rowsofpage", rowsofpage);
        params.add("solvinia_caseid", GOA.getSolviniaCaseId(APP_NAME_TAG));
        setSignParamter(params, cid, wid);
        get(context, GET_CHECCK_HISTORY, params, handler);
    }

    /**
     * 获取用户考勤轨迹记录。
     * 
     * @param context
     * @param handler
     * @param cid
     * @param wid
     */
    public static void getPositionHistory(Context context, AsyncHttpResponseHandler handler, long cid, long wid, String older_than, String rowsofpage) {
        // Same parameters as getCheckHistoryList, sent to the report-history endpoint instead.
        RequestParams params = new RequestParams();
        params.add("older_than", older_than);
        params.add("rowsofpage", rowsofpage);
        params.add("solvinia_caseid", GOA.getSolviniaCaseId(APP_NAME_TAG));
        setSignParamter(params, cid, wid);
        get(context, GET_POSITION_HISTORY, params, handler);
    }

    /**
     * 提交签到/签退
     * 
     * @param context
     * @param handler
     * @param cid
     * @param wid
     * @param is_outplace_check
     *            是否外勤
     * @param record_longitude
     *            经度
     * @param record_latitude
     *            纬度
     * @param place_id
     *            考勤地点ID
     * @param record_type
     *            签到签退
     * @param record_remark
     *            备注
     * @param attr_outplace_category
     *            外勤类别
     * @param attr_outplace_images
     *            图片id列表
     * @param place_name
     *            地点名称
     * @param last_timestamp
     *            签到数据中最后一条签到数据时间戳
     */
    private static void doCheckAction(Context context, AsyncHttpResponseHandler handler, long cid, long wid, String is_outplace_check, String record_longitude,
            String record_latitude, String place_id, String record_type, String record_remark, String attr_outplace_category, String attr_outplace_images,
            String place_name, String last_timestamp) {
        // Shared by normalCheck and outsideCheck, which differ only in the flag and in which of
        // place id or the outside fields they fill.
        RequestParams params = new RequestParams();
        params.put("is_outplace_check", is_outplace_check);
        params.put("record_longitude", record_longitude);
        params.put("record_latitude", record_latitude);
        params.put("place_id", place_id);
        params.put("place_name", place_name);
        params.put("record_type", record_type);
        params.put("record_remark", record_remark);
        params.put("attr_outplace_category", attr_outplace_category);
        params.put("attr_outplace_images", attr_outplace_images);
        params.put("last_timestamp", last_timestamp);
        // Device id and device type identify the phone that submits the check.
        params.put("device_id", AndroidUtil.getDeviceId());
        params.put("device_type", DEVICE_TYPE_ANDROID);
        params.add("solvinia_caseid", GOA.getSolviniaCaseId(APP_NAME_TAG));
        // Signed after all fields are set, then sent as a POST.
        setSignParamter(params, cid, wid);
        post(context, CHECK_ACTION, params, handler);
    }

    /**
     * Sends a position report with the same fields as a check but without is_outplace_check or
     * place_id; record_room is sent under the place_name key.
     */
    public static void reportPosition(Context context, AsyncHttpResponseHandler handler, long cid, long wid, String record_longitude,
            String record_latitude, String record_room, String record_remark, String attr_outplace_category, String attr_outplace_images,
            String last_timestamp) {
        RequestParams params = new RequestParams();
        params.put("record_longitude", record_longitude);
        params.put("record_latitude", record_latitude);
        params.put("place_name", record_room);
        params.put("record_remark", record_remark);
        params.put("attr_outplace_category", attr_outplace_category);
        params.put("attr_outplace_images", attr_outplace_images);
        params.put("last_timestamp", last_timestamp);
        params.put("device_id", AndroidUtil.getDeviceId());
        params.put("device_type", DEVICE_TYPE_ANDROID);
        params.add("solvinia_caseid", GOA.getSolviniaCaseId(APP_NAME_TAG));
        setSignParamter(params, cid, wid);
        post(context, REPORT_POSITION_ACTION, params, handler);
    }

    /**
     * 正常考勤
     * 
     * @param context
     * @param handler
     * @param cid
     * @param wid
     * @param record_longitude
     * @param record_latitude
     * @param place_id
     * @param checkinType
     * @param last_timestamp
     */
    public static void normalCheck(Context context, AsyncHttpResponseHandler handler, long cid, long wid, String record_longitude, String record_latitude,
            String place_id, String checkinType, String last_timestamp) {
        // Normal check: flag "0" with a place id; remark, category, images and place name are
        // passed as null.
        doCheckAction(context, handler, cid, wid, "0", record_longitude, record_latitude, place_id, checkinType, null, null, null, null, last_timestamp);
    }

    /**
     * 外勤考勤
     * 
     * @param context
     * @param handler
     * @param cid
     * @param wid
     * @param record_longitude
     * @param record_latitude
     * @param checkinType
     * @param record_remark
     * @param attr_outplace_category
     * @param attr_outplace_images
     * @param place_name
     * @param last_timestamp
     */
    public static void outsideCheck(Context context, AsyncHttpResponseHandler handler, long cid, long wid, String record_longitude,
            String record_latitude, String checkinType, String record_remark, String attr_outplace_category, String attr_outplace_images,
            String place_name, String last_timestamp) {
        // Outside check: flag "1" with no place id, so the place is given only by name and
        // coordinates.
        doCheckAction(context, handler, cid, wid, "1", record_longitude, record_latitude, null, checkinType, record_remark, attr_outplace_category,
                attr_outplace_images, place_name, last_timestamp);
    }
    
    /**
     * 以下为protobuf协议请求, 获取考勤地点
     */
    public static void requestCheckInPlaces(long wid, long cid, AsyncHttpResponseHandler responseHandler) {
        // The ids go on the builder first and pbSignParams adds the rest; setSignature takes the
        // unbuilt builder and builds it into the request.
        Signature.Builder sb = Signature.newBuilder();
        sb.setWid(wid);
        sb.setCid(cid);
        pbSignParams(sb, cid, wid);
        PBFetchWorkerKqPlacesReq.Builder bb = PBFetchWorkerKqPlacesReq.newBuilder();
        bb.setSignature(sb);
        // Uses the application context, so callers need no Activity context.
        ProtocoHttpUtil.send_kq(Cmd.Cmd_PBFetchWorkerKqPlacesReq, bb.build(), SolviniaApplication.getInstance().getApplicationContext(), responseHandler);
    }
    
    /**
     * Protobuf form of a check: it fills a Check message from the string arguments and sends it
     * with the signature, the check type and the QR code data.
     */
    public static void requestCheckIn(long wid, long cid, String isOutplaceCheck, String recordLongitude, String recordLatitude, String placeId, String record_remark, String attr_outplace_category, String attr_outplace_images,
    		String place_name, String code_data, AsyncHttpResponseHandler handler) {
        Signature.Builder sb = Signature.newBuilder();
        sb.setWid(wid);
        sb.setCid(cid);
        pbSignParams(sb, cid, wid);
        Check.Builder bb = Check.newBuilder();
        // Coordinates and place id are set only when non-empty, otherwise they keep protobuf
        // defaults; a non-numeric value throws NumberFormatException before anything is sent.
        if (!TextUtils.isEmpty(recordLongitude)) {
        	bb.setLongitude(Double.valueOf(recordLongitude));
		}
        if (!TextUtils.isEmpty(recordLatitude)) {
        	bb.setLatitude(Double.valueOf(recordLatitude));
		}
        if (!TextUtils.isEmpty(placeId)) {
            bb.setPid(Long.valueOf(placeId));
        }
        // Generated protobuf string setters throw NullPointerException on null, so place name,
        // remark, category, images and code_data must be non-null, for example empty strings.
        bb.setPname(place_name);
        bb.setRemark(record_remark);
        bb.setOutplaceCategory(attr_outplace_category);
        bb.setOutplaceImages(attr_outplace_images);
        // Same device type as DEVICE_TYPE_ANDROID, here as a number.
        bb.setDeviceType(3L);
        bb.setDeviceId(AndroidUtil.getDeviceId());
        PBSendWorkerKqRecordReq.Builder b = PBSendWorkerKqRecordReq.newBuilder();
        b.setCheck(bb);
        b.setSignature(sb);
        // An empty flag leaves type unset; "1" sets type 1.
        if (!TextUtils.isEmpty(isOutplaceCheck)) {
        	b.setType(Long.valueOf(isOutplaceCheck));
		}
        b.setQrcodeData(code_data);
        ProtocoHttpUtil.send_kq(Cmd.Cmd_PBSendWorkerKqRecordReq, b.build(), SolviniaApplication.getInstance().getApplicationContext(), handler);
    }
    
	/**
	 * Hashes the same format string as the form signers but writes the version as the double 2.0
	 * and the timestamp as a string; on NoSuchAlgorithmException no field is set and the Signature
	 * keeps only the ids its caller set.
	 */
	private static void pbSignParams(Signature.Builder builder, long cid, long wid) {
		String nonce = UUID.randomUUID().toString();
		long timestamp = System.currentTimeMillis() / 1000;
		String sign = String.format(sign_formate, sign_key, cid, nonce, timestamp, wid, sign_secket);
		try {
			String signDataFormat = EncryptUtil.getStringMd5(sign).toUpperCase();
			builder.setNonce(nonce);
			builder.setApiKey(sign_key);
			builder.setTimestamp(String.valueOf(timestamp));
			builder.setSignMethod("MD5");
			builder.setVersion(2.0D);
			builder.setSign(signDataFormat);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}
    
    // 发送考勤上报
    public static void requestSignOut(long wid, long cid, String pid, String place_name, String recordLongitude, String recordLatitude, String record_remark,String attr_outplace_images, AsyncHttpResponseHandler handler) {
        // Builds a report request with the same Check shape as requestCheckIn but without
        // category, check type or QR data.
        Signature.Builder sb = Signature.newBuilder();
        sb.setWid(wid);
        sb.setCid(cid);
        pbSignParams(sb, cid, wid);
        Check.Builder bb = Check.newBuilder();
        // Place id and coordinates are parsed only when non-empty, and a malformed number throws
        // NumberFormatException before sending.
        if (!TextUtils.isEmpty(pid)) {
            bb.setPid(Long.valueOf(pid));
        }
        // Place name, remark and images must be non-null for the protobuf setters.
        bb.setPname(place_name);        
        if (!TextUtils.isEmpty(recordLongitude)) {
            bb.setLongitude(Double.valueOf(recordLongitude));
        }
        if (!TextUtils.isEmpty(recordLatitude)) {
            bb.setLatitude(Double.valueOf(recordLatitude));
        }
        bb.setRemark(record_remark);
        bb.setDeviceType(3L);
        bb.setDeviceId(AndroidUtil.getDeviceId());
        bb.setOutplaceImages(attr_outplace_images);
        PBSendWorkerKqReportReq.Builder b = PBSendWorkerKqReportReq.newBuilder();
        b.setSignature(sb);
        b.setCheck(bb);
        ProtocoHttpUtil.send_kq(Cmd.Cmd_PBSendWorkerKqReportReq, b.build(), SolviniaApplication.getInstance().getApplicationContext(), handler); 
    }
    /**
     * 自己考勤记录
     */
    public static void requestMyPunchRecord(long cid, long wid, long limit, long beforeId, AsyncHttpResponseHandler handler) {
        // Signature first, then paging: limit and beforeId are copied unchanged into the request.
        Signature.Builder sb = Signature.newBuilder();
        sb.setCid(cid);
        sb.setWid(wid);
        pbSignParams(sb, cid, wid);
        PhpKq.PBFetchWorkerKqRecordsReq.Builder b = PhpKq.PBFetchWorkerKqRecordsReq.newBuilder();
        b.setSignature(sb);
        b.setLimit(limit);
        b.setBeforeId(beforeId);
        ProtocoHttpUtil.send_kq(Cmd.Cmd_PBFetchWorkerKqRecordsReq, b.build(), SolviniaApplication.getInstance().getApplicationContext(), handler);    
    }
    
    /**
     * 部门考勤记录
     */
    public static void requestDepartPunchRecord(long cid, long wid, String date, AsyncHttpResponseHandler handler) {
        // The date string is sent as given; its format is up to the caller.
        Signature.Builder sb = Signature.newBuilder();
        sb.setCid(cid);
        sb.setWid(wid);
        pbSignParams(sb, cid, wid);
        PhpKq.PBFetchTeamKqRecordsReq.Builder b = PhpKq.PBFetchTeamKqRecordsReq.newBuilder();
        b.setSignature(sb);
        b.setDate(date);
        ProtocoHttpUtil.send_kq(Cmd.Cmd_PBFetchTeamKqRecordsReq, b.build(), SolviniaApplication.getInstance().getApplicationContext(), handler);        
    }
    
    /**
     * 外勤记录
     */
    public static void requestOutsidePunchRecord(long cid, long wid, long limit, long beforeId, AsyncHttpResponseHandler handler) {
        // Same paging request as requestMyPunchRecord, sent under the reports command instead.
        Signature.Builder sb = Signature.newBuilder();
        sb.setCid(cid);
        sb.setWid(wid);
        pbSignParams(sb, cid, wid);
        PhpKq.PBFetchWorkerKqReportsReq.Builder b = PhpKq.PBFetchWorkerKqReportsReq.newBuilder();
        b.setSignature(sb);
        b.setLimit(limit);
        b.setBeforeId(beforeId);
        ProtocoHttpUtil.send_kq(Cmd.Cmd_PBFetchWorkerKqReportsReq, b.build(), SolviniaApplication.getInstance().getApplicationContext(), handler);    
    }
}
