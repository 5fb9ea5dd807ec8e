/*
 * Attachment record of five string fields with getters and setters, shared by approvals and
 * notices. It is Serializable, so Java serialization can carry it whole.
 */
package com.solvinia.oa.approve.bean;

import java.io.Serializable;

/**
 * An attachment of an approval or a notice.
 */
public class Attach implements FieldIngnorableJsonBean, Serializable {
	private String fileId;
	private String fileName;
	private String filePath;
	/**
	 * The size is kept as text, so no unit or number parsing is applied here and any arithmetic
	 * falls to the caller.
	 */
	private String fileSize;
	private String fileType;

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
}
