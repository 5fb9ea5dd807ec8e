/*
 * Maps a short position-history entry from JSON: the record id, the check-in place name and the
 * check-in time, all as strings.
 */
package com.solvinia.oa.checkin.bean;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Unknown keys in the JSON, such as the coordinates CheckHistoryItem carries, are ignored, and
 * null fields are omitted when writing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PositionHistoryListItem {
	
	private String record_id;
    private String record_checkin_pname;
    private String record_checkin_at;
    
    public String getRecord_id() {
        return record_id;
    }
    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }
	public String getRecord_checkin_pname() {
		return record_checkin_pname;
	}
	public void setRecord_checkin_pname(String record_checkin_pname) {
		this.record_checkin_pname = record_checkin_pname;
	}
	public String getRecord_checkin_at() {
		return record_checkin_at;
	}
	public void setRecord_checkin_at(String record_checkin_at) {
		this.record_checkin_at = record_checkin_at;
	}
    
}
