package com.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The data part of a list reply: the items of one page.
 */
public class BaseServerRespListData<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<T> list;

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}
}
