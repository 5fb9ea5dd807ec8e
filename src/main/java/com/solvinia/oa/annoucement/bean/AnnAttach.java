/*
 * Holds one announcement attachment read from JSON, with every value kept as a String and a plain
 * getter and setter per field. AnnDetail carries a list of these in notice_attaches.
 */
package com.solvinia.oa.annoucement.bean;

import com.solvinia.oa.approve.bean.FieldIngnorableJsonBean;

public class AnnAttach implements FieldIngnorableJsonBean{
	/**
	 * {"attach_id":"1448","attach_owner":"274","attach_cid":"8","attach_wid":"19","attach_tmp_id":"2","attach_corp":"0","attach_type":"",
	 * "attach_name":"test","attach_uri":"customer/t.png",
	 * "attach_size":"110139","attach_down":"0","attach_extension":"","attach_view":"0","attach_auths":"","attach_create_time":"1438756359","attach_delete_at":"0"}}
	 */
	private String attach_id;
	/**
	 * The sample record above also has keys such as attach_cid, attach_wid and attach_create_time
	 * that no field here receives.
	 */
	private String attach_owner;
	private String attach_name;
	private String attach_uri;
	/**
	 * attach_url has no key in the sample record, while attach_uri holds a relative path such as
	 * "customer/t.png". They are separate fields, and nothing here derives one from the other.
	 */
	private String attach_url;
	private String attach_type;
	/**
	 * The size stays text, for example "110139" in the sample, so callers must parse it before
	 * doing arithmetic.
	 */
	private String attach_size;
	private String attach_down;
	private String attach_tmp_id;
	private String attach_auths;
	/**
	 * Like every field here, this is stored exactly as received; no method in this class reads or
	 * checks it.
	 */
	private String attach_delete_at;
	public String getAttach_id() {
		return attach_id;
	}
	public void setAttach_id(String attach_id) {
		this.attach_id = attach_id;
	}
	public String getAttach_owner() {
		return attach_owner;
	}
	public void setAttach_owner(String attach_owner) {
		this.attach_owner = attach_owner;
	}
	public String getAttach_name() {
		return attach_name;
	}
	public void setAttach_name(String attach_name) {
		this.attach_name = attach_name;
	}
	public String getAttach_uri() {
		return attach_uri;
	}
	public void setAttach_uri(String attach_uri) {
		this.attach_uri = attach_uri;
	}
	public String getAttach_type() {
		return attach_type;
	}
	public void setAttach_type(String attach_type) {
		this.attach_type = attach_type;
	}
	public String getAttach_size() {
		return attach_size;
	}
	public void setAttach_size(String attach_size) {
		this.attach_size = attach_size;
	}
	public String getAttach_down() {
		return attach_down;
	}
	public void setAttach_down(String attach_down) {
		this.attach_down = attach_down;
	}
	public String getAttach_tmp_id() {
		return attach_tmp_id;
	}
	public void setAttach_tmp_id(String attach_tmp_id) {
		this.attach_tmp_id = attach_tmp_id;
	}
	public String getAttach_auths() {
		return attach_auths;
	}
	public void setAttach_auths(String attach_auths) {
		this.attach_auths = attach_auths;
	}
	public String getAttach_delete_at() {
		return attach_delete_at;
	}
	public void setAttach_delete_at(String attach_delete_at) {
		this.attach_delete_at = attach_delete_at;
	}
	public String getAttach_url() {
		return attach_url;
	}
	public void setAttach_url(String attach_url) {
		this.attach_url = attach_url;
	} 
	
	
}
