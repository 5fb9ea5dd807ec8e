package com.module.common.bean;

/**
 * Turns a plain detail text into HTML for Html.fromHtml: line breaks become <br>.
 */
public class HtmlFormatUtil {

	public static String getHtmlFormatedString(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("\r\n", "<br>").replace("\n", "<br>");
	}
}
