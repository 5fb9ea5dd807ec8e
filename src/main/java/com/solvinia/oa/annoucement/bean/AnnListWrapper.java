/*
 * Holds the announcement rows read from the reply's ext field as an ArrayList. It stays null until
 * set, so readers must allow for no list.
 */
package com.solvinia.oa.annoucement.bean;

import com.solvinia.oa.approve.bean.FieldIngnorableJsonBean;

import java.util.ArrayList;

/**
 * Reply of the announcement list: {ext:[AnnListItem]}.
 */
public class AnnListWrapper implements FieldIngnorableJsonBean {
	private ArrayList<AnnListItem> ext;

	public ArrayList<AnnListItem> getExt() {
		return ext;
	}

	public void setExt(ArrayList<AnnListItem> ext) {
		this.ext = ext;
	}
}
