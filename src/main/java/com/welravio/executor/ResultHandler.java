/*
 * Wraps a scanned ParsedResult and exposes its display text and type.
 */
package com.welravio.executor;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

public class ResultHandler {

	private ParsedResult result;

	public ResultHandler(ParsedResult result) {
		this.result = result;
	}

	public CharSequence getDisplayContents() {

		// Carriage returns are removed, so "a\r\nb" becomes "a\nb".
		return result.getDisplayResult().replace("\r", "");

	}

	public final ParsedResultType getType() {

		return result.getType();

	}
}
