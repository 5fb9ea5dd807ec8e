/*
 * Detail reply for form type 8, with the borrowing form, its attachments and its approval line in
 * ext.
 */
package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;

/**
 * 项目借支申请表
 * 
 */
public class ProBorrowTableEight extends BaseTable  implements Serializable{
	private static final long serialVersionUID = 4368362378326747324L;
	public ProBorrowJsonTableEight ext;
}
