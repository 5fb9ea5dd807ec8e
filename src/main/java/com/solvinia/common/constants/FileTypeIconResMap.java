/*
 * Static lookup from lower-case file extension to a drawable resource id, filled once when the
 * class loads; the key "default" holds the fallback icon.
 */
package com.solvinia.common.constants;

import com.dornelio.ibs.R;

import java.util.HashMap;

public class FileTypeIconResMap{

	/**
	 * Lookups are case-sensitive, so "PDF" finds nothing; getFileIconMap returns this same mutable
	 * map.
	 */
	public static final HashMap<String,Integer> icons = new HashMap<String, Integer>();

	static{
			icons.put("default", R.drawable.ic_file_default);
			icons.put("gif", R.drawable.ic_file_gif);
			icons.put("png", R.drawable.ic_file_png);
			icons.put("jpg", R.drawable.ic_file_jpg);
			// Several extensions share one icon, e.g. jpeg uses the jpg icon and rar the zip icon.
			icons.put("jpeg", R.drawable.ic_file_jpg);
			icons.put("pdf", R.drawable.ic_file_pdf);
			icons.put("ppt", R.drawable.ic_file_ppt);
			icons.put("pptx", R.drawable.ic_file_ppt);
			icons.put("doc", R.drawable.ic_file_doc);
			icons.put("docx", R.drawable.ic_file_doc);
			icons.put("txt", R.drawable.ic_file_txt);
			icons.put("xls", R.drawable.ic_file_xls);
			icons.put("xlsx", R.drawable.ic_file_xls);
			icons.put("bmp", R.drawable.ic_file_default);
			icons.put("zip", R.drawable.ic_file_zip);
			icons.put("rar", R.drawable.ic_file_zip);
	}
	
	public static HashMap<String,Integer> getFileIconMap(){
		return icons;
	}
}
