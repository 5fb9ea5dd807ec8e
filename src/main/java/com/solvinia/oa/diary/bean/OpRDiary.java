/*
 * Wraps a list of OpDiary entries in ext, with code, text and result as strings.
 */
package com.solvinia.oa.diary.bean;

import com.solvinia.oa.approve.bean.FieldIngnorableJsonBean;

import java.util.ArrayList;

public class OpRDiary implements FieldIngnorableJsonBean {
	public String text;
	public String code;
	public ArrayList<OpDiary> ext;
	public String result;
}
