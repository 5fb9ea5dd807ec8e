/*
 * Contract for list entries that carry a section type, one of the constants below, and a section
 * text.
 */
package com.solvinia.common.adapter;

public interface AdapterType {
	
	public static final int ITEM = 0;
	public static final int SECTION = 1;
	public static final int LOADMORE = 2;

	public abstract int getSectionType();
	public abstract void setSectionType(int type);
	public abstract String getSectionText();
	public abstract void setSectionText(String text);
}
