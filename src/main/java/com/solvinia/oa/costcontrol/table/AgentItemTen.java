package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;

/**
 * 代理费信息项
 * 
 */
public class AgentItemTen implements Serializable {
	/**
	 * Keep this id fixed so serialized items still load. The int and float columns,
	 * agent_commission included, are kept as strings and need parsing before any sum.
	 */
	private static final long serialVersionUID = -7184193302874696668L;

	// `id` int(11) NULL ,
	public String id;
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
	// `extid` int(11) NOT NULL AUTO_INCREMENT COMMENT '自增id',
	public String extid;
	// `agent_commission` float NULL COMMENT '代理费金额',
	public String agent_commission;
	// `agent_name` char(255) NULL COMMENT '代理商名称',
	public String agent_name;
}
