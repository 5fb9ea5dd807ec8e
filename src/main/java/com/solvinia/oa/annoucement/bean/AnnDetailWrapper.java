/*
 * Holds the announcement detail read from the reply's ext field; it stays null until set.
 */
package com.solvinia.oa.annoucement.bean;

import com.solvinia.oa.approve.bean.FieldIngnorableJsonBean;

/**
 * Reply of the announcement detail: {ext:AnnDetail}.
 */
public class AnnDetailWrapper implements FieldIngnorableJsonBean {
	private AnnDetail ext;

	public AnnDetail getExt() {
		return ext;
	}

	public void setExt(AnnDetail ext) {
		this.ext = ext;
	}
}
