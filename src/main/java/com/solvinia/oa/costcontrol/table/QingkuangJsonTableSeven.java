/*
 * Holds one type-7 workflow record's form data. It matches the type-4 holder field for field,
 * except for two extra header fields, applicant_dept and applicant_name, and a detail list of
 * QingkuangItemSeven rows.
 */
package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 工作流 「第7类」填表记录json
 */
public class QingkuangJsonTableSeven implements Serializable
{
    private static final long serialVersionUID = 3370301917706831031L;
    public String fl_wid;
    public String fl_wid_dept;
    public String fl_wid_name;
    public String fl_title;
    public String fl_title_flag;
    public String fl_begin_time;
    public String fl_result;
    public String fl_tips;
    public String fl_tag;
    /**
     * These applicant fields are separate from fl_wid_dept and fl_wid_name, so the two pairs are
     * stored and read independently.
     */
    public String applicant_dept;
    public String applicant_name;
    public String project_name;
    public String project_id;

    public String citycorp_name;
    public String citycorp_id;
    public String fl_id;
    public String finance_name;
    public String finance_id;
    public String finance_quota;
    public String finance_amount;
    public String finance_upname;
    public String remark;
    public List<FormsDone> formsdone_line;
    public List<FormRepls> formsmsg;
    public List<Attach> attach;

    public List<QingkuangItemSeven> detail;//填表记录明细
}
