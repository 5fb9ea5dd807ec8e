package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;
import java.util.List;

/**
 * 代理费json体
 * 
 */
public class AgentJsonTableTen implements Serializable {
	/**
	 * Body of the agent fee form, carried in AgentTableTen.ext. Keep this id fixed so serialized
	 * forms still load.
	 */
	private static final long serialVersionUID = -2589570969590256758L;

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
	// `finance_id` char(255) NULL COMMENT '预算科目ID',
	public String finance_id;
	// `finance_name` char(255) NULL COMMENT '预算科目',
	public String finance_name;
	// `finance_upname` char(255) NULL COMMENT '预算科目上级',
	public String finance_upname;
	/**
	 * These hold the fee rows, attachments, approval steps and replies. Each list is null until
	 * filled, so check before iterating.
	 */
	public List<AgentItemTen> detail;
	public List<Attach> attach;
	public List<FormsDone> formsdone_line;
	public List<FormRepls> formsmsg;
}
