/*
 * File part that copies the file to the output in 4096-byte chunks and reports whole-percent
 * progress for its absolute path to the HttpUploadMonitor singleton. Progress restarts at zero on
 * each writeTo. An IOException raised while copying is reported to the monitor as an interruption
 * and then rethrown.
 */
package com.solvinia.android.http.entity.impl;

import com.solvinia.android.http.upload.HttpUploadMonitor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.mime.content.FileBody;

public class SolviniaContenBody extends FileBody{
	
	private long upLength;

	private long filelength;

	private long percent;
	
	public SolviniaContenBody(File file, String mimeType) {
		super(file, mimeType, null);
		// Record the file length; writeTo reads it again before each write.
		filelength = getFile().length();
	}

	public SolviniaContenBody(File file, String filename, String mimeType, String charset) {
		super(file, filename, mimeType, charset);
	}

	public SolviniaContenBody(File file, String mimeType, String charset) {
		super(file, mimeType, charset);
	}

	public SolviniaContenBody(File file) {
		super(file, "application/octet-stream");
	}
	
	@Override
	public void writeTo(OutputStream out) throws IOException {
		if (out == null) {
			throw new IllegalArgumentException("Output stream may not be null");
		}
		InputStream in = new FileInputStream(getFile());
		try {
			byte[] tmp = new byte[4096];
			int l;
			// Counters are reset here so that writing the same body again starts progress from
			// zero.
			upLength = 0;
			percent = 0;
			filelength = getFile().length();
			while ((l = in.read(tmp)) != -1) {
				out.write(tmp, 0, l);
				handlerMessege(l);
			}
			out.flush();
		} catch (IOException e) {
			HttpUploadMonitor.getInstance().onUploadException(getFile().getAbsolutePath());
			throw e;
		} finally {
			in.close();
		}
		
	}
	
	/**
	 * Adds the chunk to the running total and notifies the monitor only when the percent has risen
	 * by at least one point, or has reached 100. For example, with a 10000-byte file, the chunks
	 * bring the total to 4096, 8192 and 10000, which reports 40, 81 and 100. A length of zero
	 * counts as 100.
	 */
	private void handlerMessege(int l) throws IOException {

		upLength += l;
		long p = (filelength == 0) ? 100 : (upLength * 100 / filelength);
		if (p == 100 || p >= (percent + 1)) {
			HttpUploadMonitor.getInstance().onUploading(getFile().getAbsolutePath(), p);
			percent = p;
		}

	}
}
