/*
 * Detail reply for form type 3, with the advance-funding form and its amount items in ext.
 */
package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;

/**
 * 垫资申请表
 * 
 */
public class ProAppleMoneyTableThree extends BaseTable  implements Serializable{
	private static final long serialVersionUID = 6771785502739541585L;
	public ProAppleMoneyJsonTableThree ext;
}
