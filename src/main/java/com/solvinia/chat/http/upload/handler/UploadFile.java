/*
 * Bean that holds both an upload request and its server reply. filePath and fileType are set
 * locally before upload; "c" and "p" are filled from the server's JSON, and unknown JSON fields
 * are ignored.
 */
package com.solvinia.chat.http.upload.handler;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadFile {

	/**
	 * MIT_File and MIT_avatar share the value 6, and FileUploadHandler sends either one to the
	 * avatar endpoint.
	 */
	public static final byte MIT_File = 6;
	public static final byte MIT_Image = 2;
	public static final byte MIT_Voice = 4;
	public static final byte MIT_avatar = 6;
	private String filePath;
	private int fileType;
	/**
	 * Mapped from JSON "p". It holds the server's base address at first; FileUploadHandler then
	 * replaces it with the full file URL.
	 */
	@JsonProperty("p")
	private String fileServerUrl;
	/**
	 * Mapped from JSON "c"; FileUploadHandler treats 0 as success.
	 */
	@JsonProperty("c")
	private int code;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public String getFileServerUrl() {
		return fileServerUrl;
	}

	public void setFileServerUrl(String fileServerUrl) {
		this.fileServerUrl = fileServerUrl;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

}
