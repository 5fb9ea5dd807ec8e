/*
 * Envelope whose data payload is a plain String.
 */
package com.common.bean;

public class SimpleServerResponse extends BaseServerResponse<String> {
	private static final long serialVersionUID = -540218799654711397L;
}
