package com.solvinia.oa.common.bean;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Reply of the OA file upload: result "1" on success, and the ids of the stored files.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadResult {
	public String result;
	public List<UploadedFiles> uploadedFiles;
}
