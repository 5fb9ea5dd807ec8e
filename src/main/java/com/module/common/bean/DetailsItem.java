/*
 * Jackson binds one detail-page entry into this class and skips unknown JSON fields. getTypeInt
 * turns its type string into the int constants the adapter uses as view types.
 */
package com.module.common.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DetailsItem implements Serializable {

	public static final int TYPE_NONE = 0;
	public static final int TYPE_TITLE = 1;
	public static final int TYPE_PIC = 2;
	public static final int TYPE_TEXT = 3;
	public static final int TYPE_DIVIDER = 4;
	/**
	 * TYPE_COUNT is the number of types, not a type itself.
	 */
	public static final int TYPE_COUNT = 5;

	private int index;
	private String type;
	private String style;
	private String title;
	private String value;
	private String refer;
	
	public int getIndex() {
		return index;
	}
	public String getType() {
		return type;
	}
	public String getStyle() {
		return style;
	}
	public String getTitle() {
		return title;
	}
	public String getValue() {
		return value;
	}
	public String getRefer() {
		return refer;
	}
	
	/**
	 * Matching is exact and case-sensitive. A null, empty or unmatched string gives TYPE_NONE, so
	 * "text-frag" gives 0 but "TEXT-FRAG" gives 3.
	 */
	public int getTypeInt() {
		int typeInt = TYPE_NONE;

		if (!TextUtils.isEmpty(type)) {
			if (type.equals("TITLE")) {
				typeInt = TYPE_TITLE;
			} else if (type.equals("MEDIA-PIC")) {
				typeInt = TYPE_PIC;
			} else if (type.equals("TEXT-FRAG")) {
				typeInt = TYPE_TEXT;
			} else if (type.equals("STYLE-SPLIT")) {
				typeInt = TYPE_DIVIDER;
			}
		}

		return typeInt;
	}
}
