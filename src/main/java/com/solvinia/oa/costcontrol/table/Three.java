/*
 * A serializable holder of five String fields with no behaviour; all its values are kept as text.
 */
package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;

public class Three implements Serializable{
	private static final long serialVersionUID = 4316675549790831460L;
	public String sye_id;
	public String sy_finance_name;
	public String sy_plan_quota;
	public String sy_real_quota;
	public String sy_finance;
}
