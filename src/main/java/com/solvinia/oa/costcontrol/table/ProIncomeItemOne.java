package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;

/**
 * 项目收入表-收入项
 * 
 */
public class ProIncomeItemOne implements Serializable {
	/**
	 * One income line. All amounts, card charge included, are strings, so parse them before
	 * summing. Keep this id fixed so serialized items still load.
	 */
	private static final long serialVersionUID = 2529619220104888113L;

	// `id` int(11) NOT NULL COMMENT '自增id',
	public String id;
	// `client_name` char(255) NULL COMMENT '收款单位',
	public String client_name;
	// `confirmed_amount` float NULL COMMENT '财务确认金额',
	public String confirmed_amount;
	// `cwhd_amount` float NULL COMMENT '财务回单金额',
	public String cwhd_amount;
	// `poss_no` char(64) NULL COMMENT 'POS机号后四位',
	public String poss_no;
	// `cash_amount` float NULL COMMENT '现金收入金额',
	public String cash_amount;
	// `card_charge_amount` float NULL COMMENT '刷卡手续费',
	public String card_charge_amount;
	// `receipt_no` char(32) NULL COMMENT '收据号',
	public String receipt_no;
	// `extid` int(11) NULL COMMENT '明细id',
	public String extid;
}
