/*
 * Adds to BaseTable one field, ext, which carries the type-2 record's form data.
 */
package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;

/**
 * @Description: 工作流 「第2类」填表记录 
 */

public class ProRefundTableTwo extends BaseTable implements Serializable{
	private static final long serialVersionUID = 2226546342239598381L;
	
	public ProRefundJsonTableTwo ext;

}
