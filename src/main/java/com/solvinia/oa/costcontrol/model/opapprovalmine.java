/*
 * One entry of the my-applications list, with fl_result and fl_end_time for the applicant's own
 * form; all fields are Strings.
 */
package com.solvinia.oa.costcontrol.model;

public class opapprovalmine {
public String fl_beign_time;
public String fl_cid;
public String fl_end_time;
public String fl_formtype;
public String fl_ftid;
public String fl_id;
public String fl_result;
public String fl_tips;
public String fl_title;
public String fl_title_flag;
public String fl_towid;
public String fl_wid;
public String fl_wid_dept;
public String fl_wid_name;
}
