package com.solvinia.chat.util.photo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The pictures shown by the picker and how many of them are ticked; passed between the select
 * and show screens.
 */
public class PhotoSelectList implements Serializable {
	private static final long serialVersionUID = 1L;

	private ArrayList<PhotoSelectBean> list;
	private int count;

	public ArrayList<PhotoSelectBean> getList() {
		return list;
	}

	public void setList(ArrayList<PhotoSelectBean> list) {
		this.list = list;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
