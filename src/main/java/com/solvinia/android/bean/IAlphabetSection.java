/*
 * Contract for items grouped under one-character headers: getSection returns a code ('#' or
 * 'A'..'Z' get headers), and instanceSectionItem creates the header item.
 */
package com.solvinia.android.bean;

public interface IAlphabetSection {

	public static final int ITEM = 0;
	public static final int SECTION = 1;

	public static final int ALPHABETOTHER = '#';
	public static final int ALPHABETSTART = 'A';
	public static final int ALPHABETEND = 'Z';

	int getSectionType();

	void setSectionType(int sec);

	String getSectionText();

	void setSectionText(String sectionText);

	int getSection();

	public abstract IAlphabetSection instanceSectionItem();
}
