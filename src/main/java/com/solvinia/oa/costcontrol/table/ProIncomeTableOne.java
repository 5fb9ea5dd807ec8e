/*
 * Adds to BaseTable one field, ext, which carries the type-1 record's form data from
 * ProIncomeJsonTableOne.
 */
package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;

/**
 * @Description: 工作流 「第1类」填表记录
 */

public class ProIncomeTableOne  extends BaseTable implements Serializable{
	
	private static final long serialVersionUID = 2764771025246998495L;
	
	public ProIncomeJsonTableOne ext;

}
