package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;
import java.util.List;

/**
 * 支出项
 * 
 */
public class OutItem implements Serializable {
	/**
	 * Expense subject. children nests Three rows and is null until filled.
	 */
	private static final long serialVersionUID = -7899967612000324334L;

	// `finance_id` int(11) NULL COMMENT '预算科目ID',
	public String finance_id;
	// `finance_name` char(255) NULL COMMENT '预算科目',
	public String finance_name;
	// `children` char(0) NULL ,
	public List<Three> children;
}
