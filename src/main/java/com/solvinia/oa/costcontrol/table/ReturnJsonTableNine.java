/*
 * Holds one type-9 workflow record's form data. It has header and applicant fields, the finance_
 * name, id and upname, three amounts, a remark, and lists of completed steps, messages and
 * attachments. Unlike the other holders it has no detail list.
 */
package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 工作流 「第9类」填表记录json
 */
public class ReturnJsonTableNine implements Serializable
{
    private static final long serialVersionUID = -5448984650625088222L;

    public String fl_wid;
    public String fl_wid_dept;
    public String fl_wid_name;
    public String fl_title;
    public String fl_title_flag;
    public String fl_begin_time;
    public String fl_result;
    public String fl_tips;
    public String fl_tag;
    public String applicant_dept;
    public String applicant_name;
    public String project_name;
    public String project_id;

    public String citycorp_name;
    public String citycorp_id;
    public String fl_id;
    public String finance_name;
    public String finance_id;

    public String finance_upname;
    /**
     * ProjectBorrowCheckForm parses all three amounts with Double.parseDouble, so each must hold
     * numeric text by the time that form is built.
     */
    public String lend_amount;
    public String reimburse_amount;
    public String return_amount;
    public String remark;
    public List<FormsDone> formsdone_line;
    public List<FormRepls> formsmsg;
    public List<Attach> attach;
}
