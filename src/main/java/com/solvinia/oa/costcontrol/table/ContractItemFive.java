package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;

/**
 * 合同项
 * 
 */
public class ContractItemFive  implements Serializable{
	/**
	 * One instalment row. payment_amount and nth_payment are strings, so parse them before summing
	 * or sorting.
	 */
	private static final long serialVersionUID = 7548520452383586312L;

	// `id` int(11) NOT NULL COMMENT '明细自增id',
	public String id;
	// `nth_payment` char(255) NULL COMMENT '付款次数',
	public String nth_payment;
	// `payment_time` date NULL COMMENT '付款时间',
	public String payment_time;
	// `extid` int(11) NULL COMMENT '明细id',
	public String extid;
	// `remark` char(255) NULL ,
	public String remark;
	// `payment_amount` float NULL COMMENT '付款金额',
	public String payment_amount;
}
