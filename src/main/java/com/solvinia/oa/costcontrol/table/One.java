package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;
import java.util.List;

public class One implements Serializable {
	/**
	 * Body of the budget form, carried in BudgetTableZero.ext. Keep this id fixed so serialized
	 * forms still load.
	 */
	private static final long serialVersionUID = 1513510562300340450L;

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
	// `project_name` char(32) NULL COMMENT '所属项目',
	public String project_name;
	// `project_start_time` date NULL COMMENT '项目开始时间',
	public String project_start_time;
	// `project_end_time` date NULL COMMENT '项目结束时间',
	public String project_end_time;
	// `project_remark` char(255) NULL COMMENT '项目信息简介',
	public String project_remark;
	// `citycorp_id` int(11) NULL COMMENT '子公司ID',
	public String citycorp_id;
	// `citycorp_name` char(255) NULL COMMENT '子公司',
	public String citycorp_name;
	/**
	 * detail is a single Two object, not a list as in the other forms. The three lists are null
	 * until filled, so check before iterating.
	 */
	public Two detail;
	public List<Attach> attach;
	public List<FormsDone> formsdone_line;
	public List<FormRepls> formsmsg;
}
