/*
 * Holds one contact plan as a serializable server bean: ids linking it to a client and a follow-up
 * task, its planned time, contact person, type, method and status, plus text fields and add and
 * update times. The int constants give the codes for the lxfs, lxtype and status fields. Every
 * field is a plain getter and setter pair; no setter checks its value against those constants or
 * any range.
 */
package com.solvinia.oa.crm.bean;

import com.solvinia.android.bean.auth.ServerBean;

import java.io.Serializable;

/**
 * 联系计划
 *
 */
public class ContactSchedule extends ServerBean implements Serializable {

	/**
	 * A fixed value keeps serialized instances readable across builds as long as the field layout
	 * stays compatible; changing it makes earlier data fail to deserialize.
	 */
	private static final long serialVersionUID = 7764558888407609768L;
	
	/**
	 * Codes for lxfs, in hex to match its field comment; 0x01 through 0x05 equal 1 through 5.
	 */
	public final static int LXFS_PHONE = 0x01;
	public final static int LXFS_EMAIL = 0x02;
	public final static int LXFS_VISIT = 0x03;
	public final static int LXFS_IM = 0x04;
	public final static int LXFS_SMS = 0x05;
	
	/**
	 * Codes for lxtype, in the same order as its field comment, 1 through 5.
	 */
	public final static int LXLX_KHGH = 1;
	public final static int LXLX_XSLX = 2;
	public final static int LXLX_SHHF = 3;
	public final static int LXLX_RCLL = 4;
	public final static int LXLX_FWZC = 5;
	
	/**
	 * 计划
	 */
	public final static int STATE_JH = 1;
	
	/**
	 * 执行中
	 */
	public final static int STATE_ZXZ = 2;
	
	/**
	 * 完成
	 */
	public final static int STATE_WC = 3;
	
	/**
	 * 归纳
	 */
	public final static int STATE_GZ = 4;
	
	/**
	 * 计划id
	 */
	private long jhid;
	
	private long solvinia_cid;
	
	/**
	 * 执行人ID
	 */
	private long clientid;
	
	/**
	 * 1：线索，2：客户，3：商机
	 */
	private int clientype;
	
	/**
	 * 前端名称
	 */
	private String clientname;
	
	/**
	 * 我的客户id
	 */
	private long myclientid;
	
	/**
	 * 跟进任务ID/联系ID
	 */
	private long cwid;
	
	private String topic;
	
	/**
	 * 计划时间
	 */
	private long jhtime;
	
	/**
	 * 联系人名称
	 */
	private String lxrname;
	
	/**
	 * 1：客户跟进2：销售流程3：售后回访4：日程联络5：服务支持
	 */
	private int lxtype;
	
	/**
	 * 联系方式0x01：电话0x02：邮件0x03：拜访0x04:im0x05:短信
	 */
	private int lxfs;
	
	/**
	 * 计划状态1：计划2：执行中3：完成4：归纳
	 */
	private int status;
	
	private String jhnr;
	
	private String khfk;
	
	private long addtime;
	
	private long uptime;

	public long getJhid() {
		return jhid;
	}

	public void setJhid(long jhid) {
		this.jhid = jhid;
	}

	public long getSolvinia_cid() {
		return solvinia_cid;
	}

	public void setSolvinia_cid(long solvinia_cid) {
		this.solvinia_cid = solvinia_cid;
	}

	public long getClientid() {
		return clientid;
	}

	public void setClientid(long clientid) {
		this.clientid = clientid;
	}

	public int getClientype() {
		return clientype;
	}

	/**
	 * Stored as given; the values 1 to 3 in the field comment are not enforced.
	 */
	public void setClientype(int clientype) {
		this.clientype = clientype;
	}

	public String getClientname() {
		return clientname;
	}

	public void setClientname(String clientname) {
		this.clientname = clientname;
	}

	public long getCwid() {
		return cwid;
	}

	public void setCwid(long cwid) {
		this.cwid = cwid;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public long getJhtime() {
		return jhtime;
	}

	public void setJhtime(long jhtime) {
		this.jhtime = jhtime;
	}

	public String getLxrname() {
		return lxrname;
	}

	public void setLxrname(String lxrname) {
		this.lxrname = lxrname;
	}

	public int getLxtype() {
		return lxtype;
	}

	/**
	 * No check against the LXLX_ constants; any int is kept.
	 */
	public void setLxtype(int lxtype) {
		this.lxtype = lxtype;
	}

	public int getLxfs() {
		return lxfs;
	}

	/**
	 * No check against the LXFS_ constants; any int is kept.
	 */
	public void setLxfs(int lxfs) {
		this.lxfs = lxfs;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * A value outside STATE_JH to STATE_GZ is stored unchanged.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public String getJhnr() {
		return jhnr;
	}

	public void setJhnr(String jhnr) {
		this.jhnr = jhnr;
	}

	public String getKhfk() {
		return khfk;
	}

	public void setKhfk(String khfk) {
		this.khfk = khfk;
	}
	
	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	public long getUptime() {
		return uptime;
	}

	public void setUptime(long uptime) {
		this.uptime = uptime;
	}

	public long getMyclientid() {
		return myclientid;
	}

	public void setMyclientid(long myclientid) {
		this.myclientid = myclientid;
	}

}
