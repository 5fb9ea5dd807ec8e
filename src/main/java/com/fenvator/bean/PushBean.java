/*
 * A Jackson-mapped push message with a title, description, notification settings, an open type and
 * a nested CustomContent. Field names follow snake_case keys, and unknown keys are skipped because
 * of the annotation.
 */
package com.fenvator.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PushBean implements Serializable {
	private static final long serialVersionUID = -651132721110092929L;

	private String title;
	private String description;
	private String notification_builder_id;
	private String notification_basic_style;
	private String open_type;
	/**
	 * Stays null when the payload has no custom_content object.
	 */
	private CustomContent custom_content;

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getNotification_builder_id() {
		return notification_builder_id;
	}

	public String getNotification_basic_style() {
		return notification_basic_style;
	}

	public String getOpen_type() {
		return open_type;
	}

	public CustomContent getCustom_content() {
		return custom_content;
	}
}
