/*
 * A serializable holder that pairs two lists, in of InItem and out of OutItem.
 */
package com.solvinia.oa.costcontrol.table;

import java.io.Serializable;
import java.util.List;

public class Two implements Serializable{
	private static final long serialVersionUID = 8778300765044408242L;
	public List<InItem> in;
	public List<OutItem> out;
}
