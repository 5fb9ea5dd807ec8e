/*
 * Represents one check row in a list, where a single set of record_check_* fields holds one check
 * and record_check_type holds its kind as a string. It carries the same identifiers, date and
 * timestamps as CheckHistoryItem but, unlike it, has no Jackson annotations, so the mapper's own
 * settings decide how unknown keys and null fields are handled.
 */
package com.solvinia.oa.checkin.bean;

public class CheckHistoryListItem {
    private String record_id;
    private String record_cid;
    private String record_wid;
    private String record_wname;
    private String record_date;
    /**
     * Type of check as a raw string; nothing here limits it to particular values, so callers that
     * branch on it must handle unexpected ones.
     */
    private String record_check_type;
    /**
     * Coordinates are kept as strings and are not parsed or range-checked in this class.
     */
    private String record_check_longitude;
    private String record_check_latitude;
    private String record_check_pid;
    private String record_check_pname;
    private String record_check_status;
    private String record_check_at;
    private String record_check_remark;
    /**
     * Shares RecordCheckoutAttr with CheckHistoryItem, so list rows and full records carry the
     * same outplace category and images pair.
     */
    private RecordCheckoutAttr record_check_attr;
    private String record_create_time;
    private String record_update_time;
    
    /**
     * Accessors follow the field names exactly, underscores included, which is what lets
     * bean-style mappers bind keys such as record_id.
     */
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
     * These accessors come after the timestamp accessors but bind by name, so their order here has
     * no effect on mapping.
     */
    public String getRecord_check_type() {
        return record_check_type;
    }
    public void setRecord_check_type(String record_check_type) {
        this.record_check_type = record_check_type;
    }
    public String getRecord_check_longitude() {
        return record_check_longitude;
    }
    public void setRecord_check_longitude(String record_check_longitude) {
        this.record_check_longitude = record_check_longitude;
    }
    public String getRecord_check_latitude() {
        return record_check_latitude;
    }
    public void setRecord_check_latitude(String record_check_latitude) {
        this.record_check_latitude = record_check_latitude;
    }
    public String getRecord_check_pid() {
        return record_check_pid;
    }
    public void setRecord_check_pid(String record_check_pid) {
        this.record_check_pid = record_check_pid;
    }
    public String getRecord_check_status() {
        return record_check_status;
    }
    public void setRecord_check_status(String record_check_status) {
        this.record_check_status = record_check_status;
    }
    public String getRecord_check_at() {
        return record_check_at;
    }
    public void setRecord_check_at(String record_check_at) {
        this.record_check_at = record_check_at;
    }
    public String getRecord_check_remark() {
        return record_check_remark;
    }
    public void setRecord_check_remark(String record_check_remark) {
        this.record_check_remark = record_check_remark;
    }
    public RecordCheckoutAttr getRecord_check_attr() {
        return record_check_attr;
    }
    public void setRecord_check_attr(RecordCheckoutAttr record_check_attr) {
        this.record_check_attr = record_check_attr;
    }
	/**
	 * Like the other accessors, this returns the stored reference directly, so a place name that
	 * was never set stays null.
	 */
	public String getRecord_check_pname() {
		return record_check_pname;
	}
	public void setRecord_check_pname(String record_check_pname) {
		this.record_check_pname = record_check_pname;
	}
}
