package com.solvinia.android.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List helpers; lists of ids are stored as comma-separated strings.
 */
public class ListUtils {

	private static final String SEPARATOR = ",";

	public static boolean isEmpty(Collection<?> list) {
		return list == null || list.isEmpty();
	}

	/** Joins the items with commas; an empty or null list gives "". */
	public static String join(List<?> list) {
		if (isEmpty(list)) {
			return "";
		}
		return TextUtils.join(SEPARATOR, list);
	}

	/** Splits a joined string; null or blank gives null. */
	public static String[] separate(String str) {
		if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim())) {
			return null;
		}
		return str.split(SEPARATOR);
	}

	public static List<String> getStringList(List<?> list) {
		List<String> result = new ArrayList<String>();
		if (list != null) {
			for (Object item : list) {
				result.add(String.valueOf(item));
			}
		}
		return result;
	}
}
