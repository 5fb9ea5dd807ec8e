/*
 * Models a push notification read from JSON. It holds a title, description, notification builder
 * and style settings, an open type, and a nested custom payload. Keys not declared here are
 * skipped, and the fields are exposed only through getters.
 */
package com.solvinia.oa.merchants.bean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class PushBean implements Serializable{
	private static final long serialVersionUID = -651132721110092929L;
	private String title;
    private String description;
    private String notification_builder_id;
    private String notification_basic_style;
    private String open_type;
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
