/*
 * Keeps parts in two parallel lists and writes them as multipart/form-data, each part opened by
 * the boundary. Callers send getContentTypeValue as the request header and pass the same instance
 * to writeTo, so the header and the body share one boundary.
 */
package com.galnetro.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A multipart/form-data body of text fields and files.
 */
public class SimpleMultipartEntity {
	private static final String CRLF = "\r\n";
	/**
	 * Made once per instance from a fixed prefix and 16 random hex digits; a part whose content
	 * contains this boundary text would split the body.
	 */
	private final String boundary;
	private final List<String> names = new ArrayList<String>();
	/**
	 * Index i here belongs to names.get(i). Both addPart methods add to both lists, which keeps
	 * them the same length.
	 */
	private final List<Object> values = new ArrayList<Object>();

	public SimpleMultipartEntity() {
		StringBuilder sb = new StringBuilder("----GalneTroBoundary");
		Random r = new Random();
		for (int i = 0; i < 16; i++) {
			sb.append(Integer.toHexString(r.nextInt(16)));
		}
		boundary = sb.toString();
	}

	public void addPart(String name, String value) {
		names.add(name);
		values.add(value);
	}

	public void addPart(String name, File file) {
		names.add(name);
		values.add(file);
	}

	public String getContentTypeValue() {
		return "multipart/form-data; boundary=" + boundary;
	}

	public void writeTo(OutputStream out) throws IOException {
		for (int i = 0; i < names.size(); i++) {
			Object v = values.get(i);
			StringBuilder head = new StringBuilder();
			head.append("--").append(boundary).append(CRLF);
			head.append("Content-Disposition: form-data; name=\"").append(names.get(i)).append('"');
			// A file part gets a filename and a binary octet-stream type.
			if (v instanceof File) {
				head.append("; filename=\"").append(((File) v).getName()).append('"').append(CRLF);
				head.append("Content-Type: application/octet-stream").append(CRLF);
				head.append("Content-Transfer-Encoding: binary").append(CRLF);
			} else {
				// For a text part the disposition line is closed here. Example: field a=1 writes
				// "--B", then "Content-Disposition: form-data; name="a"", then "Content-Type:
				// text/plain; charset=UTF-8", a blank line, "1", and after the last part "--B--",
				// each line ending in CRLF.
				head.append(CRLF).append("Content-Type: text/plain; charset=UTF-8").append(CRLF);
			}
			// The blank line ends the part headers; the content must follow right after it.
			head.append(CRLF);
			out.write(head.toString().getBytes("UTF-8"));
			if (v instanceof File) {
				// The file is read when writeTo runs, not when it was added, so its content at
				// write time is what is sent.
				InputStream in = new FileInputStream((File) v);
				try {
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				} finally {
					// Closing in finally releases the file even when writing to out fails.
					in.close();
				}
			} else {
				out.write(((String) v).getBytes("UTF-8"));
			}
			// This CRLF belongs to the delimiter, not to the content, and ends the part before the
			// next boundary.
			out.write(CRLF.getBytes("UTF-8"));
		}
		// The closing delimiter is written even with no parts. The caller still owns out: it is
		// flushed here but not closed.
		out.write(("--" + boundary + "--" + CRLF).getBytes("UTF-8"));
		out.flush();
	}
}
