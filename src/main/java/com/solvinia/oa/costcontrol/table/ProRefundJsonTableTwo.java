/*
 * Holds one type-2 workflow record's form data with the same header and list fields as the type-1
 * holder. Only the detail list differs, holding ProRefundItemTwo rows. All scalar values are
 * Strings, so amounts and times must be parsed before use.
 */
package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 工作流 「第2类」填表记录json
 */

public class ProRefundJsonTableTwo implements Serializable
{
    private static final long serialVersionUID = 2226546342239598381L;
    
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
    public List<Attach> attach;
    public List<ProRefundItemTwo> detail;//填表记录明细
    public List<FormsDone> formsdone_line;
    public List<FormRepls> formsmsg;
}
