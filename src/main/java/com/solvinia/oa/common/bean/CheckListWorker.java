package com.solvinia.oa.common.bean;

/**
 * A Worker with a selection flag for check lists. It starts unchecked.
 */
public class CheckListWorker extends Worker{
	public boolean isChecked;
	
	public CheckListWorker(){
		this.isChecked = false;
	}
}
