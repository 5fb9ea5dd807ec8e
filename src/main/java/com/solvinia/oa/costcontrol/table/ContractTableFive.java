/*
 * Detail reply for form type 5, with the contract form and its payment items in ext.
 */
package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;

/**
 * 合同，表格数据结构
 * 
 */
public class ContractTableFive extends BaseTable implements Serializable {
	private static final long serialVersionUID = 8632611411889214419L;
	public ContractJsonTableFive ext;
}
