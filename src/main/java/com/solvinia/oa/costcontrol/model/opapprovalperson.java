/*
 * The previous approver's worker id and name, held in opRapprovalperson.ext.
 */
package com.solvinia.oa.costcontrol.model;

public class opapprovalperson {
public int wid;
public String workname;
}
