package com.solvinia.oa.task.util;

import java.io.File;

import android.content.Context;

import com.solvinia.oa.common.FileOpenHelper;

/**
 * Opens a downloaded attachment with a matching app; the checks are FileOpenHelper's.
 */
public class AttachOpenFile {

	private static final AttachOpenFile INSTANCE = new AttachOpenFile();

	public static AttachOpenFile getIntance() {
		return INSTANCE;
	}

	public boolean isOpenable(String fileName) {
		return FileOpenHelper.isOpenable(fileName);
	}

	public void openFile(Context context, File file) {
		FileOpenHelper.openFile(context, file);
	}
}
