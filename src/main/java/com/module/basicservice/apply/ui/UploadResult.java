package com.module.basicservice.apply.ui;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.util.List;

/**
 * JSON reply of the photo upload ({service_root_url}upload/file): the ids of the stored files.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadResult {

	private String result;
	private List<UploadedFiles> uploadedFiles;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public List<UploadedFiles> getUploadedFiles() {
		return uploadedFiles;
	}

	public void setUploadedFiles(List<UploadedFiles> uploadedFiles) {
		this.uploadedFiles = uploadedFiles;
	}
}
