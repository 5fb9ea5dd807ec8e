/*
 * Holds one to-do entry as public string fields, one field per key of the record. Nothing is
 * parsed or checked here, so every value, times and flags included, stays raw text.
 */
package com.solvinia.oa.cost.bean;

public class CostToDoBean {

    public String fd_id;
    public String fd_tag;
    public String fl_ftid;
    public String fl_formtype;
    public String fl_id;
    public String fl_tips;
    public String fl_title;
    public String fl_title_flag;
    public String fl_beign_time;
    public String fl_cid;

    public String fl_wid;
    public String fl_wid_name;
    public String fl_wid_dept;
    public String fl_wid_headpic;

    public String fd_wid;
    public String fl_towid;
    public String fd_result;
    public String fd_done_time;
    public String fd_hurry;
    public String fd_newmsg;
    public String fl_update_time;
    public String fd_create_time;

}
