package com.fenvator.base.widget;

/**
 * 
 * @desc Base interface for sort type
 */
public interface IAlphabetSection {
	/**
	 * SECTION and ITEM are the values returned by getSectionType.
	 */
	int SECTION = 1, ITEM = 0;

	/**
	 * 65 through 90 are the char codes for 'A' through 'Z', which is 26 letters.
	 */
	int ALPHABET_START = 65, ALPHABET_END = ALPHABET_START + 25, ALPHABET_OTHER = 35;

	/**
	 * get section
	 * 
	 * @return section value
	 */
	int getSection();

	/**
	 * get section text
	 * 
	 * @return section text
	 */
	String getSectionText();

	/**
	 * set section text
	 * 
	 * @param value
	 *           section text
	 */
	void setSectionText(String value);

	/**
	 * Get the sort type : the first item or item
	 * 
	 * @return ITEM or SECTION
	 */
	int getSectionType();

	/**
	 * set sort type
	 * 
	 * @param sectionType
	 *           section first(SECTION) or other item(ITEM)
	 */
	void setSectionType(int sectionType);

	/**
	 * instance the sort item instance
	 * 
	 * @return the sort item instance
	 */
	IAlphabetSection instanceSectionItem();
}
