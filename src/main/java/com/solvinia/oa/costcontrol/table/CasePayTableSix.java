/*
 * Detail reply for form type 6, with the payment form and its attachments in ext.
 */
package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;

/**
 * 付款表格数据结构
 * 
 */
public class CasePayTableSix extends BaseTable implements Serializable {
	private static final long serialVersionUID = 2764771025246998495L;
	public CasePayJsonTableSix ext;
}
