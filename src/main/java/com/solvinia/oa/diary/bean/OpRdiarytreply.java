/*
 * Wraps a list of OpDiaryReply items in ext, alongside an int code and text.
 */
package com.solvinia.oa.diary.bean;

import com.solvinia.oa.approve.bean.FieldIngnorableJsonBean;

import java.util.ArrayList;

public class OpRdiarytreply implements FieldIngnorableJsonBean{
	public int code;
	public String text;
	public ArrayList<OpDiaryReply> ext;
}
