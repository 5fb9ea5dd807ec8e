/*
 * Adds to BaseTable one field, ext, which carries the type-4 record's form data from
 * ProReimbersementJsonTableFour.
 */
package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;

/**
 * @Description: 项目申请费用报账 「第4类」
 */

public class ProReimbersementTableFour extends BaseTable implements Serializable{
	private static final long serialVersionUID = -4472851415566345868L;
	
	public ProReimbersementJsonTableFour ext;

}
