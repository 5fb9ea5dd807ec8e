/*
 * Holds one type-4 workflow record's form data. It has the usual header fields, a set of finance_
 * fields (name, id, upname, quota, amount) and a remark. It also has lists of completed steps,
 * messages, attachments and ProReimbersementItemFour detail rows.
 */
package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 项目申请费用报账 「第4类」填表记录json 
 */

public class ProReimbersementJsonTableFour implements Serializable
{
    private static final long serialVersionUID = -4472851415566345868L;
    public String fl_wid;
    public String fl_wid_dept;
    public String fl_wid_name;
    public String fl_title;
    public String fl_title_flag;
    public String fl_begin_time;
    public String fl_result;
    public String fl_tips;
    public String fl_tag;

    public String project_name;
    public String project_id;

    public String citycorp_name;
    public String citycorp_id;
    public String fl_id;
    public String finance_name;
    public String finance_id;
    /**
     * finance_quota and finance_amount are Strings like every other value here, so code doing
     * arithmetic on them must parse them and cope with null or non-numeric text.
     */
    public String finance_quota;
    public String finance_amount;
    public String finance_upname;
    public String remark;
    public List<FormsDone> formsdone_line;
    public List<FormRepls> formsmsg;
    public List<Attach> attach;

    public List<ProReimbersementItemFour> detail;//填表记录明细
}
