/*
 * Detail reply for form type 10, with BaseTable code and text and the form in ext.
 */
package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;

/**
 * 代理费表格数据结构
 * 
 */
public class AgentTableTen extends BaseTable implements Serializable {
	private static final long serialVersionUID = -3979077678699929178L;
	public AgentJsonTableTen ext;
}
