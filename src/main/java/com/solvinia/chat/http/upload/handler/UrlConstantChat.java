/*
 * Endpoint constants for the chat and office features. Some use a relative path through the base
 * constructor. Others join a base URL string resource and a path when the class initialises, which
 * needs the application context.
 */
package com.solvinia.chat.http.upload.handler;

import com.dornelio.ibs.R;
import com.solvinia.android.http.UrlConstant;
import com.solvinia.android.http.client.HttpMethod;
import com.solvinia.android.utils.ApplicationUtil;

public class UrlConstantChat  extends UrlConstant{

	/**
	 * These three pass relative paths to the base UrlConstant constructor unchanged.
	 */
	public static final UrlConstant USER_GET_CODE = new UrlConstant("/user/getCode",HttpMethod.POST);
	public static final UrlConstant USER_REGISTER = new UrlConstant("/user/reg",HttpMethod.POST);
	public static final UrlConstant USER_UPDATE = new UrlConstant("/client/version/?app=bjpark",HttpMethod.GET);
	/**
	 * 添加日记
	 */
	public static final UrlConstant DIALARY_CREATE = new UrlConstantChat(R.string.diary_root_url,"index.php/api/create",HttpMethod.POST);
	
	/**
	 * 获取费用管理列表
	 */
	public static final UrlConstant 	COST_CONTROL_GET_LIST = new UrlConstantChat(R.string.cost_control_root_url, "m/mob.lists/", HttpMethod.GET);
	/**
	 * 获取费用管理详情
	 */
	public static final UrlConstant 	COST_CONTROL_GET_DETAIL = new UrlConstantChat(R.string.cost_control_root_url, "m/mob.forms/view.json", HttpMethod.GET);
	/**
	 * 获取费用管理详情的评论
	 */
	public static final UrlConstant 	COST_CONTROL_GET_COMMENT = new UrlConstantChat(R.string.cost_control_root_url, "app/100007/v1.0/comment.json", HttpMethod.GET);
	/**
	 * 获取费用管理审批处理
	 */
	public static final UrlConstant 	COST_CONTROL_HANDLE = new UrlConstantChat(R.string.cost_control_root_url, "m/mob.forms/", HttpMethod.POST);
	/**
	 * 获取费用管理审批的下级
	 */
	public static final UrlConstant 	COST_CONTROL_PRE_PESION = new UrlConstantChat(R.string.cost_control_root_url, "app/100007/v1.0/preperson.json", HttpMethod.GET);
	protected UrlConstantChat(String uri, HttpMethod httpMethod) {
		super(uri, httpMethod);
	}
	/**
	 * Resolves the resource id through the application context and prepends the result to uri; for
	 * example, base "B/" and "m/mob.lists/" give "B/m/mob.lists/".
	 */
	protected UrlConstantChat(int baseUrl, String uri, HttpMethod httpMethod) {
		super(ApplicationUtil.getApplicationContext().getString(baseUrl) + uri , httpMethod);
	}


}
