package com.module.basicservice.apply.ui;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One stored file of an upload reply; its id goes into picIds / fileIds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadedFiles {

	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
