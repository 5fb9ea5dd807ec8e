/*
 * Serializable Jackson bean for one app entry: identifiers, key and secret strings, URLs, a name,
 * three icon strings, a message count, status and order. Unknown JSON keys are skipped on read and
 * null strings are left out on write. The numeric fields are primitives, so they default to 0 when
 * their key is absent and are always written. Implementing Serializable lets an instance travel
 * through Java serialization, such as Intent extras.
 */
package com.solvinia.oa.approve.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfficeAppInfo implements Serializable {
	private String openId;
	private String appKey;
	private String appUrl;
	private String appKeySecret;
	/**
	 * Declared long while appId is int, so case ids above 2,147,483,647 still fit.
	 */
	private long appCaseId;
	private int appId;
	/**
	 * A missing key leaves 0, which reads the same as no messages.
	 */
	private int msgCount;
	private int status;
	private String appName;
	private String appIconA;
	private String appIconB;
	private String appIconC;
	private int order;
	/**
	 * Jackson takes the property name from getDownLoadUrl, so the JSON key must be downLoadUrl
	 * with a capital L.
	 */
	private String downLoadUrl;	

	public int getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppKeySecret() {
		return appKeySecret;
	}

	public void setAppKeySecret(String appKeySecret) {
		this.appKeySecret = appKeySecret;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public long getAppCaseId() {
		return appCaseId;
	}

	public void setAppCaseId(long appCaseId) {
		this.appCaseId = appCaseId;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppIconA() {
		return appIconA;
	}

	public void setAppIconA(String appIconA) {
		this.appIconA = appIconA;
	}

	public String getAppIconB() {
		return appIconB;
	}

	public void setAppIconB(String appIconB) {
		this.appIconB = appIconB;
	}

	public String getAppIconC() {
		return appIconC;
	}

	public void setAppIconC(String appIconC) {
		this.appIconC = appIconC;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

}
