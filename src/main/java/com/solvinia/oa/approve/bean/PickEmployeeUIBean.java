/*
 * Plain holder for one selectable employee row, with public fields and an isChecked flag.
 */
package com.solvinia.oa.approve.bean;

public class PickEmployeeUIBean {
	public long uid;
	public long wid;
	public String iconPath;
	public String name;
	public boolean isChecked;
}
