package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;
import java.util.List;

/**
 * jsonbody
 * 
 */
public class ProBorrowJsonTableEight implements Serializable {
	/**
	 * Body of the project loan application, carried in ProBorrowTableEight.ext. Keep this id fixed
	 * so serialized forms still load.
	 */
	private static final long serialVersionUID = -4813989235165638952L;

	// `fl_id` int(11) NULL COMMENT '申请的id',
	public String fl_id;
	// `fl_tag` char(32) NOT NULL COMMENT '申请单的状态',
	public String fl_tag;
	// `fl_tips` char(32) NOT NULL COMMENT '申请单状态的描述',
	public String fl_tips;
	// `fl_result` char(32) NOT NULL COMMENT '申请单最终结果',
	public String fl_result;
	// `fl_title_flag` char(4) NOT NULL COMMENT '判断重要还是紧急',
	public String fl_title_flag;
	// `fl_title` char(16) NOT NULL COMMENT '当前的申请标题',
	public String fl_title;
	// `fl_begin_time` char(255) NULL COMMENT '生成时间',
	public String fl_begin_time;
	// `fl_wid_name` char(64) NOT NULL COMMENT '申请人名字',
	public String fl_wid_name;
	// `fl_wid_dept` char(255) NULL COMMENT '申请人部门名称',
	public String fl_wid_dept;
	// `fl_wid` int(11) NOT NULL COMMENT '申请人id',
	public String fl_wid;
	// `project_id` int(11) NULL COMMENT '所属项目ID',
	public String project_id;
	// `project_name` char(255) NULL COMMENT '所属项目',
	public String project_name;
	// `citycorp_id` int(11) NULL COMMENT '子公司ID',
	public String citycorp_id;
	// `citycorp_name` char(255) NULL COMMENT '子公司',
	public String citycorp_name;
	// `finance_id` int(11) NULL COMMENT '预算科目ID',
	public String finance_id;
	// `finance_name` char(255) NULL COMMENT '预算科目',
	public String finance_name;
	// `finance_upname` char(255) NULL COMMENT '预算科目上级',
	public String finance_upname;
	// `payback_day` date NULL COMMENT '还款日',
	public String payback_day;
	// `lend_amount` float NULL COMMENT '借款金额',
	public String lend_amount;
	// `applicant_name` char(32) NULL COMMENT '申请人',
	public String applicant_name;
	// `applicant_dept` char(32) NULL COMMENT '申请部门',
	public String applicant_dept;
	// `reason` char(255) NULL COMMENT '借款原因',
	public String reason;
	/**
	 * This form has no detail list. lend_amount and payback_day above are strings, so parse them
	 * before arithmetic or date use. These lists are null until filled.
	 */
	public List<Attach> attach;
	public List<FormsDone> formsdone_line;
	public List<FormRepls> formsmsg;
}
