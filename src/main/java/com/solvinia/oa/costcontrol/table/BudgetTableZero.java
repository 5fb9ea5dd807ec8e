/*
 * Detail reply for form type 0, whose form body in ext is a One.
 */
package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;

/**
 * 预算表格数据结构
 * 
 */
public class BudgetTableZero extends BaseTable  implements Serializable{
	private static final long serialVersionUID = 5350997569124232542L;
	public One ext;
}
