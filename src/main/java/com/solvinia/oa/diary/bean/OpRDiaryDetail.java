/*
 * Wraps one OpDiaryDetail in ext, with result and code as ints.
 */
package com.solvinia.oa.diary.bean;

import com.solvinia.oa.approve.bean.FieldIngnorableJsonBean;

public class OpRDiaryDetail implements FieldIngnorableJsonBean {
	public int result;
	public String text;
	public int code;
	public OpDiaryDetail ext;
}
