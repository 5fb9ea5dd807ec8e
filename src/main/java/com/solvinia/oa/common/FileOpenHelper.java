package com.solvinia.oa.common;

import android.content.Context;

import com.solvinia.android.utils.FileUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Opening of downloaded attachments with another app.
 */
public class FileOpenHelper {
	private static final List<String> OPENABLE = Arrays.asList(FileUtils.FILE_EXTENSION_DOC,
			FileUtils.FILE_EXTENSION_DOCX, FileUtils.FILE_EXTENSION_JPG, FileUtils.FILE_EXTENSION_JPEG,
			FileUtils.FILE_EXTENSION_GIF, FileUtils.FILE_EXTENSION_PNG, FileUtils.FILE_EXTENSION_PDF,
			FileUtils.FILE_EXTENSION_PPT, FileUtils.FILE_EXTENSION_PPTX, FileUtils.FILE_EXTENSION_RTF,
			FileUtils.FILE_EXTENSION_TXT, FileUtils.FILE_EXTENSION_XLS, FileUtils.FILE_EXTENSION_XLSX,
			FileUtils.FILE_EXTENSION_ZIP, FileUtils.FILE_EXTENSION_RAR, FileUtils.FILE_EXTENSION_MP4);

	/** whether the file name has one of the known document, image or archive extensions */
	public static boolean isOpenable(String fileName) {
		if (fileName == null) {
			return false;
		}
		int dot = fileName.lastIndexOf('.');
		return dot >= 0 && OPENABLE.contains(fileName.substring(dot).toLowerCase(Locale.US));
	}

	/** shows the file with the app the system picks for its type */
	public static void openFile(Context context, File file) {
		FileUtils.openFile(file.getPath(), file.getName(), context);
	}
}
