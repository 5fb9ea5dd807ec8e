/*
 * Maps one check record to and from JSON, holding a check-in half and a check-out half side by
 * side, each with coordinates, place, status, time, remark and extra attributes. Jackson derives
 * each property name from the getters and setters, so getRecord_id binds the JSON key record_id;
 * renaming an accessor changes the key it reads and writes. Every value is kept as a String,
 * including coordinates and timestamps, so any parsing happens in callers.
 */
package com.solvinia.oa.checkin.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Unknown JSON keys are skipped instead of failing deserialization, and null fields are left out
 * when writing; for example, an object with only record_id set to "5" serializes as
 * {"record_id":"5"}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CheckHistoryItem {
    /**
     * Kept as a String, so an identifier is echoed back exactly as the JSON gave it.
     */
    private String record_id;
    private String record_cid;
    private String record_wid;
    private String record_wname;
    private String record_date;
    /**
     * Longitude and latitude are separate strings; an empty or null value is passed through as-is,
     * with no numeric check here.
     */
    private String record_checkin_longitude;
    private String record_checkin_latitude;
    private String record_checkin_pid;
    private String record_checkin_pname;
    /**
     * Status is a raw string; this class neither validates it nor maps it to a fixed set of
     * values.
     */
    private String record_checkin_status;
    private String record_checkin_at;
    private String record_checkin_remark;
    /**
     * Check-in extras reuse the RecordCheckoutAttr type, so a change to that class changes both
     * the check-in and the check-out attributes.
     */
    private RecordCheckoutAttr record_checkin_attr;
    /**
     * The check-out fields mirror the check-in fields one for one; any of them left unset stays
     * null, and NON_NULL then omits it from output.
     */
    private String record_checkout_longitude;
    private String record_checkout_latitude;
    private String record_checkout_pid;
    private String record_checkout_pname;
    private String record_checkout_status;
    private String record_checkout_at;
    private String record_checkout_remark;
    private RecordCheckoutAttr record_checkout_attr;
    /**
     * Creation and update times are stored as received, without parsing, so their format is
     * whatever the JSON supplied.
     */
    private String record_create_time;
    private String record_update_time;
    
    public String getRecord_id() {
        return record_id;
    }
    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }
    public String getRecord_cid() {
        return record_cid;
    }
    public void setRecord_cid(String record_cid) {
        this.record_cid = record_cid;
    }
    public String getRecord_wid() {
        return record_wid;
    }
    public void setRecord_wid(String record_wid) {
        this.record_wid = record_wid;
    }
    public String getRecord_wname() {
        return record_wname;
    }
    public void setRecord_wname(String record_wname) {
        this.record_wname = record_wname;
    }
    public String getRecord_date() {
        return record_date;
    }
    public void setRecord_date(String record_date) {
        this.record_date = record_date;
    }
    public String getRecord_checkin_longitude() {
        return record_checkin_longitude;
    }
    public void setRecord_checkin_longitude(String record_checkin_longitude) {
        this.record_checkin_longitude = record_checkin_longitude;
    }
    public String getRecord_checkin_latitude() {
        return record_checkin_latitude;
    }
    public void setRecord_checkin_latitude(String record_checkin_latitude) {
        this.record_checkin_latitude = record_checkin_latitude;
    }
    public String getRecord_checkin_pid() {
        return record_checkin_pid;
    }
    public void setRecord_checkin_pid(String record_checkin_pid) {
        this.record_checkin_pid = record_checkin_pid;
    }
    public String getRecord_checkin_status() {
        return record_checkin_status;
    }
    public void setRecord_checkin_status(String record_checkin_status) {
        this.record_checkin_status = record_checkin_status;
    }
    public String getRecord_checkin_at() {
        return record_checkin_at;
    }
    public void setRecord_checkin_at(String record_checkin_at) {
        this.record_checkin_at = record_checkin_at;
    }
    public String getRecord_checkin_remark() {
        return record_checkin_remark;
    }
    public void setRecord_checkin_remark(String record_checkin_remark) {
        this.record_checkin_remark = record_checkin_remark;
    }
    /**
     * The getter name decides the JSON key record_checkin_attr, even though the returned type is
     * named for check-out.
     */
    public RecordCheckoutAttr getRecord_checkin_attr() {
        return record_checkin_attr;
    }
    public void setRecord_checkin_attr(RecordCheckoutAttr record_checkin_attr) {
        this.record_checkin_attr = record_checkin_attr;
    }
    public String getRecord_checkout_longitude() {
        return record_checkout_longitude;
    }
    public void setRecord_checkout_longitude(String record_checkout_longitude) {
        this.record_checkout_longitude = record_checkout_longitude;
    }
    public String getRecord_checkout_latitude() {
        return record_checkout_latitude;
    }
    public void setRecord_checkout_latitude(String record_checkout_latitude) {
        this.record_checkout_latitude = record_checkout_latitude;
    }
    public String getRecord_checkout_pid() {
        return record_checkout_pid;
    }
    public void setRecord_checkout_pid(String record_checkout_pid) {
        this.record_checkout_pid = record_checkout_pid;
    }
    public String getRecord_checkout_status() {
        return record_checkout_status;
    }
    public void setRecord_checkout_status(String record_checkout_status) {
        this.record_checkout_status = record_checkout_status;
    }
    public String getRecord_checkout_at() {
        return record_checkout_at;
    }
    public void setRecord_checkout_at(String record_checkout_at) {
        this.record_checkout_at = record_checkout_at;
    }
    public String getRecord_checkout_remark() {
        return record_checkout_remark;
    }
    public void setRecord_checkout_remark(String record_checkout_remark) {
        this.record_checkout_remark = record_checkout_remark;
    }
    public RecordCheckoutAttr getRecord_checkout_attr() {
        return record_checkout_attr;
    }
    public void setRecord_checkout_attr(RecordCheckoutAttr record_checkout_attr) {
        this.record_checkout_attr = record_checkout_attr;
    }
    public String getRecord_create_time() {
        return record_create_time;
    }
    public void setRecord_create_time(String record_create_time) {
        this.record_create_time = record_create_time;
    }
    public String getRecord_update_time() {
        return record_update_time;
    }
    public void setRecord_update_time(String record_update_time) {
        this.record_update_time = record_update_time;
    }
	/**
	 * These place-name accessors sit apart from their fields but still bind record_checkin_pname
	 * and record_checkout_pname by accessor name, so their position in the class does not matter.
	 */
	public String getRecord_checkin_pname() {
		return record_checkin_pname;
	}
	public void setRecord_checkin_pname(String record_checkin_pname) {
		this.record_checkin_pname = record_checkin_pname;
	}
	public String getRecord_checkout_pname() {
		return record_checkout_pname;
	}
	public void setRecord_checkout_pname(String record_checkout_pname) {
		this.record_checkout_pname = record_checkout_pname;
	}
    
}
