/*
 * Adds to BaseTable one field, ext, which carries the type-9 record's form data that
 * ProjectBorrowCheckForm reads.
 */
package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;

/**
 * @Description: 工作流 「第9类」 
 */

public class ReturnTableNine extends BaseTable implements Serializable {
	private static final long serialVersionUID = -8466246251634992073L;
	
	public ReturnJsonTableNine ext;

}
