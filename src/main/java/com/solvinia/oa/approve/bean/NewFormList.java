/*
 * Named group of approval templates. The forms list may be null, which the new-form adapter counts
 * as zero children.
 */
package com.solvinia.oa.approve.bean;

import java.util.List;

/**
 * A group of approval templates.
 */
public class NewFormList implements FieldIngnorableJsonBean {
	private String name;
	private List<NewForm> forms;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<NewForm> getForms() {
		return forms;
	}

	public void setForms(List<NewForm> forms) {
		this.forms = forms;
	}
}
