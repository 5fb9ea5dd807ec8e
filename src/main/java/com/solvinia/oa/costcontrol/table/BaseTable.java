/*
 * Status code and text shared by the detail reply classes that extend it.
 */
package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;

public class BaseTable implements Serializable {
private static final long serialVersionUID = -723189548741163432L;
	public int code;
	public String text;
}
