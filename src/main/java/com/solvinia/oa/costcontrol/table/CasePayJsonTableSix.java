package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;
import java.util.List;

/**
 * 付款json体
 * 
 */
public class CasePayJsonTableSix implements Serializable {
	/**
	 * Body of the payment form, carried in CasePayTableSix.ext. Keep this id fixed so serialized
	 * forms still load.
	 */
	private static final long serialVersionUID = 2764771025246998495L;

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
	// `payable_amount` float NULL COMMENT '应付金额',
	public String payable_amount;
	// `contractor_name` char(255) NULL COMMENT '承建商名称',
	public String contractor_name;
	// `contract_name` char(255) NULL COMMENT '合同名称',
	public String contract_name;
	// `contract_no` char(64) NULL COMMENT '合同编号',
	public String contract_no;
	// `contract_amount` float NULL COMMENT '项目合同金额',
	public String contract_amount;
	// `contract_actual_amount` float NULL COMMENT '项目合同实际金额',
	public String contract_actual_amount;
	// `contract_start_time` date NULL COMMENT '合同开始时间',
	public String contract_start_time;
	// `contract_end_time` date NULL COMMENT '合同结束时间',
	public String contract_end_time;
	// `payee_name` char(255) NULL COMMENT '收票人名称',
	public String payee_name;
	// `is_payoff` int(3) NULL COMMENT '是否一次性付清',
	public int is_payoff;
	// `bank_name` char(32) NULL COMMENT '付款银行',
	public String bank_name;
	// `bank_account` char(32) NULL COMMENT '收票人账号',
	public String bank_account;
	// `remark` char(255) NULL COMMENT '备注',
	public String remark;
	/**
	 * Unlike the other numeric columns, is_payoff above is an int, so an unset value reads 0. The
	 * amount columns are strings and need parsing before use. The three lists are null until
	 * filled, so check before iterating.
	 */
	public List<Attach> attach;
	public List<FormsDone> formsdone_line;
	public List<FormRepls> formsmsg;
}
