package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;

/**
 * 垫资申请表-金额
 * 
 */
public class ProAppleMoneyItemThree implements Serializable {
	/**
	 * One advance line. sp_amount and applying_amount are strings, so parse them before summing.
	 */
	private static final long serialVersionUID = 1973269534615953036L;

	// `id` int(11) NOT NULL COMMENT '明细自增id',
	public String id;
	// `charge_name` char(255) NULL COMMENT '付款抬头',
	public String charge_name;
	// `sp_amount` float NULL COMMENT '含税额',
	public String sp_amount;
	// `applying_amount` float NULL COMMENT '申请垫资金额',
	public String applying_amount;
	// `extid` int(11) NULL COMMENT '明细id',
	public String extid;
}
