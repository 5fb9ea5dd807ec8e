/*
 * Serializable description of one attachment, with every field kept as a string; TaskAttach parses
 * fileId as an int and downloads from filePath.
 */
package com.solvinia.oa.task.bean;

import java.io.Serializable;

public class Files implements Serializable {

	private static final long serialVersionUID = 8272169695788428944L;
	public String fileSize;
	public String fileId;
	public String fileName;
	public String filePath;
	public String fileType;
}
