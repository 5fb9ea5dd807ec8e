/*
 * Turns database cursor rows into bean objects. Subclasses override readFromCursor to build a new
 * instance from the current row. The static helpers walk the cursor and use the passed bean only
 * as a prototype, calling its readFromCursor once per row. readListSectionFromCursor also inserts
 * alphabet header items for beans that implement IAlphabetSection.
 */
package com.solvinia.chat.bean;

import android.database.Cursor;

import com.solvinia.android.bean.IAlphabetSection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BaseBean implements Serializable {
	/**
	 * The base version returns null, so the list helpers skip every row when given a plain
	 * BaseBean.
	 */
	public BaseBean readFromCursor(Cursor cursor) {
		return null;
	}

	public static <T extends BaseBean> List<T> readListFromCursor(Cursor cursor,  T bean) {
		return BaseBean.readListFromCursor(cursor, bean, false);
	}
	
	/**
	 * A null cursor logs an exception trace and returns null rather than a list, and an empty
	 * cursor returns an empty list. With reverseOrder the rows are added from last to first.
	 */
	public static <T extends BaseBean> List<T> readListFromCursor(Cursor cursor,  T bean, boolean reverseOrder) {
		List<T> listBeans = null;
		if(cursor == null) {
			new IllegalStateException("readListFromCursor cursor null").printStackTrace();
		} else {
			listBeans = new LinkedList<T>();
			if(!reverseOrder) {
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					 T st = (T) bean.readFromCursor(cursor);
					 if(st!=null) {
						 listBeans.add(st);
					 }
				 }
			} else {
				for (cursor.moveToLast(); !cursor.isBeforeFirst(); cursor.moveToPrevious()) {
					 T st = (T) bean.readFromCursor(cursor);
					 if(st!=null) {
						 listBeans.add(st);
					 }
				 }
			}
			 
		}
		return listBeans;
	}

	/**
	 * Every bean read must implement IAlphabetSection or the cast throws. A header is added only
	 * when the letter is above the last header's letter. For sections A, A, B the list becomes
	 * header A, row, row, header B, row, and the map gets A to 0 and B to 3.
	 */
	public static <T extends BaseBean> List<T> readListSectionFromCursor(Cursor cursor, T serverBeanDB,  Map<String, Integer> sectionPositionMap) {
		List<T> list = null;
		if(cursor == null) {
			new IllegalStateException("readListFromCursor cursor null").printStackTrace();
		} else {
			list = new ArrayList<T>();
			int currentAlphtBet = 0;
			boolean isInsertOctothorp = false;
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				 T st = (T) serverBeanDB.readFromCursor(cursor);
				 if(st!=null) {
					 IAlphabetSection alphabasic = (IAlphabetSection) st;
					 int section = alphabasic.getSection();
					 if(section == '#' || (section >= 'A' && section <= 'Z')) {
						 if(section == '#') {
							 currentAlphtBet = 0;
						 }
						 boolean addSection = currentAlphtBet < section;
						 // the '#' header is inserted only once
						 if(section == '#' ) {
							 addSection = !isInsertOctothorp;
							 isInsertOctothorp = true;
						 }
						 
						 if(addSection) {
							 String text = Character.toString((char) section);
							 if(sectionPositionMap != null) {
								 sectionPositionMap.put(text, list.size());
							 }
							 IAlphabetSection sectionItem = alphabasic.instanceSectionItem();
							 sectionItem.setSectionType(IAlphabetSection.SECTION);
							 sectionItem.setSectionText(text);
							 list.add((T) sectionItem);
							 currentAlphtBet = section;
						 }
					 }
					 list.add(st);
				 }
			 }
			 
		}
		return list;
	}
}
