/*
 * Base for CRM requests: the constructor fills the user id from the SolviniaCookie singleton,
 * stores the given case id and stamps timekey with the current time in seconds.
 */
package com.solvinia.oa.crm.bean;

import com.solvinia.android.bean.auth.ServerBean;
import com.solvinia.android.configure.SolviniaCookie;

/**
 * CRM接口Request基类
 *
 */
public class CRMBaseRequest extends ServerBean {
	private User user = new User();
	private long solvinia_caseid;
	private long timekey;
	
	public CRMBaseRequest(long caseid){
		user.setId(SolviniaCookie.getInstance().getUserId());
		this.solvinia_caseid = caseid;
		// Integer division drops the milliseconds, e.g. 5999 ms becomes 5.
		this.timekey = System.currentTimeMillis() / 1000; 
	}
	
	public long getSolvinia_caseid() {
		return solvinia_caseid;
	}

	public void setSolvinia_caseid(long solvinia_caseid) {
		this.solvinia_caseid = solvinia_caseid;
	}

	public long getTimekey() {
		return timekey;
	}

	public void setTimekey(long timekey) {
		this.timekey = timekey;
	}

}
