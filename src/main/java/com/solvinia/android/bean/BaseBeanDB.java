/*
 * Turns database rows into lists of beans by calling readFromCursor on a sample instance for each
 * row and skipping null results. The section variants work on items that implement
 * IAlphabetSection. Walking them in order, they insert a header item before each new letter and
 * once before the first '#' item, and record each header's position in an optional map.
 */
package com.solvinia.android.bean;

import android.database.Cursor;

import com.solvinia.android.bean.auth.ServerBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class BaseBeanDB extends ServerBean {
	public abstract BaseBeanDB readFromCursor(Cursor cursor);

	/**
	 * Reads rows first to last through the three-argument form.
	 */
	public static <T extends BaseBeanDB> List<T> readListFromCursor(Cursor cursor, T classDB) {
		return readListFromCursor(cursor, classDB, false);
	}

	/**
	 * read list from cursor
	 * 
	 * @param cursor
	 * @param classDB
	 */
	public static <T extends BaseBeanDB> List<T> readListFromCursor(Cursor cursor, T classDB, boolean isReverse) {
		List<T> data = null;
		// A null cursor is only reported, and the method returns null; an empty cursor gives an
		// empty list.
		if (cursor == null)
			new IllegalStateException("readListFromCursor cursor null").printStackTrace();
		else {
			data = new LinkedList<T>();
			if (isReverse == false) {
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					@SuppressWarnings("unchecked")
					T md = (T) classDB.readFromCursor(cursor);
					if (md != null) {
						data.add(md);
					}
				}
			} else {
				// Reverse order walks from last to first, so the list holds the rows back to
				// front.
				for (cursor.moveToLast(); !cursor.isBeforeFirst(); cursor.moveToPrevious()) {
					@SuppressWarnings("unchecked")
					T md = (T) classDB.readFromCursor(cursor);
					if (md != null)
						data.add(md);
				}
			}
		}
		return data;
	}

	@SuppressWarnings("unchecked")
	public static <T extends BaseBeanDB> List<T> readListSectionFromCursor(Cursor cursor, T classDB,
			Map<String, Integer> codeMap) {
		List<T> data = null;
		if (cursor == null)
			new IllegalStateException("readListFromCursor cursor null").printStackTrace();
		else {
			data = new ArrayList<T>();
			int lastCodeLetter = 0;
			boolean insertOctothorp = false;
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				T md = (T) classDB.readFromCursor(cursor);
				//section
				if (md != null) {
					// Each non-null bean must implement IAlphabetSection, or this cast throws.
					IAlphabetSection alphabetSection = (IAlphabetSection) md;
					int codeLetter = alphabetSection.getSection();
					// Codes outside '#' and 'A'..'Z' get no header, but the final add still
					// includes the item.
					if (codeLetter == IAlphabetSection.ALPHABETOTHER
							|| (codeLetter >= IAlphabetSection.ALPHABETSTART && codeLetter <= IAlphabetSection.ALPHABETEND)) {
						// Any '#' item resets lastCodeLetter to 0, so the next letter always gets
						// a header: A, #, #, A yields [hdr A, A, hdr #, #, #, hdr A, A], and
						// codeMap "A" ends at index 5.
						if (codeLetter == IAlphabetSection.ALPHABETOTHER) {
							lastCodeLetter = 0;
						}
						if (codeLetter == IAlphabetSection.ALPHABETOTHER) {
							if (insertOctothorp == false) {
								insertOctothorp = true;
								String sectionText = Character.toString((char) codeLetter);
								if (codeMap != null)
									codeMap.put(sectionText, data.size());
								IAlphabetSection section = alphabetSection.instanceSectionItem();
								section.setSectionType(IAlphabetSection.SECTION);
								section.setSectionText(sectionText);
								data.add((T) section);
								lastCodeLetter = codeLetter;
							}
						} else if (lastCodeLetter < codeLetter) {
							String sectionText = Character.toString((char) codeLetter);
							// The header's index is the list size before the header is added.
							if (codeMap != null)
								codeMap.put(sectionText, data.size());
							IAlphabetSection section = alphabetSection.instanceSectionItem();
							section.setSectionType(IAlphabetSection.SECTION);
							section.setSectionText(sectionText);
							data.add((T) section);
							lastCodeLetter = codeLetter;
						}
					}
					data.add(md);
				}
			}
		}
		return data;
	}

	/**
	 * Same grouping over an existing list; null elements are dropped, and the result is never
	 * null.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends BaseBeanDB> List<T> readListSectionFromList(List<T> md, T object,
			Map<String, Integer> codeMap) {
		List<T> data = new ArrayList<T>();
		int lastCodeLetter = 0;
		boolean insertOctothorp = false;
		for (T element : md) {
			if (element != null) {
				IAlphabetSection alphabetSection = (IAlphabetSection) element;
				int codeLetter = alphabetSection.getSection();
				if (codeLetter == IAlphabetSection.ALPHABETOTHER
						|| (codeLetter >= IAlphabetSection.ALPHABETSTART && codeLetter <= IAlphabetSection.ALPHABETEND)) {
					if (codeLetter == IAlphabetSection.ALPHABETOTHER) {
						lastCodeLetter = 0;
					}
					if (codeLetter == IAlphabetSection.ALPHABETOTHER) {
						if (insertOctothorp == false) {
							insertOctothorp = true;
							String sectionText = Character.toString((char) codeLetter);
							if (codeMap != null)
								codeMap.put(sectionText, data.size());
							IAlphabetSection section = alphabetSection.instanceSectionItem();
							section.setSectionType(IAlphabetSection.SECTION);
							section.setSectionText(sectionText);
							data.add((T) section);
							lastCodeLetter = codeLetter;
						}
					} else if (lastCodeLetter < codeLetter) {
						String sectionText = Character.toString((char) codeLetter);
						if (codeMap != null)
							codeMap.put(sectionText, data.size());
						IAlphabetSection section = alphabetSection.instanceSectionItem();
						section.setSectionType(IAlphabetSection.SECTION);
						section.setSectionText(sectionText);
						data.add((T) section);
						lastCodeLetter = codeLetter;
					}
				}
				data.add(element);
			}
		}
		return data;
	}

}
