/*
 * Holds one PhpKq.Check protobuf message together with a date and a check type kept as separate
 * strings.
 */
package com.solvinia.oa.checkin.bean;

import solvinia.protobuf.oa.kq.PhpKq;

public class MyPunchRecordItem {
    
    private PhpKq.Check check;
    
	/**
	 * Date and check type are set independently of check, so nothing here keeps them consistent
	 * with its contents.
	 */
	private String date;
    
    private String checkType;
    
    public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    /**
     * @return the check
     */
    public PhpKq.Check getCheck() {
        return check;
    }

    /**
     * @param check the check to set
     */
    public void setCheck(PhpKq.Check check) {
        this.check = check;
    }
}
