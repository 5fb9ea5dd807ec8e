package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;

/**
 * 收入信息项
 * 
 */
public class InItem implements Serializable {
	/**
	 * One income line. The quota columns are integers in the schema but strings here. Keep this id
	 * fixed.
	 */
	private static final long serialVersionUID = -4671824518109110332L;

	// `sye_id` int(11) NOT NULL COMMENT 'id',
	public String sye_id;
	// `sy_finance` char(32) NULL COMMENT '成本科目',
	public String sy_finance;
	// `sy_finance_name` char(255) NULL COMMENT '成本科目名称',
	public String sy_finance_name;
	// `sy_plan_quota` int(11) NULL COMMENT '计划内限定',
	public String sy_plan_quota;
	// `sy_real_quota` int(11) NULL COMMENT '计划内金额',
	public String sy_real_quota;
}
