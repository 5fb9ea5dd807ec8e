/*
 * Jackson binding for the common-contact reply that ignores unknown fields.
 */
package com.solvinia.chat.bean.commoncontact;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.util.List;
import java.util.Map;

/**
 * Reply of get_common_contact_url: {"data": {"<n>": [{"wid": ...}, ...], ...}}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonContactResult {
	/**
	 * Jackson turns each JSON object key, such as "1", into an Integer key, and each value into a
	 * list of contacts.
	 */
	private Map<Integer, List<ContactInfo>> data;

	public Map<Integer, List<ContactInfo>> getData() {
		return data;
	}

	public void setData(Map<Integer, List<ContactInfo>> data) {
		this.data = data;
	}
}
