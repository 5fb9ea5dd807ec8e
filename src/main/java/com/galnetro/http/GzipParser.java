/*
 * Returns response bytes decompressed when they start with the GZIP signature, and unchanged
 * otherwise, including null or one-byte input. A failure while opening or reading the stream
 * yields null.
 */
package com.galnetro.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GzipParser {
	public static byte[] parse(byte[] data) {
		if (isInputStreamGZIPCompressed(data)) {
			ByteArrayInputStream byteInStream = new ByteArrayInputStream(data);
			GZIPInputStream gzinStream = null;
			try {
				gzinStream = new GZIPInputStream(byteInStream);
			} catch (IOException e) {
				e.printStackTrace();
			}
			data = parseGZIPInputStream(gzinStream);
		}
		return data;
	}

	private static boolean isInputStreamGZIPCompressed(byte[] data) {
		if (data == null || data.length < 2) {
			return false;
		}

		byte[] signature = new byte[2];
		signature[0] = data[0];
		signature[1] = data[1];

		// The two leading bytes are read little-endian, so 0x1f followed by 0x8b gives 0x8b1f,
		// which matches GZIP_MAGIC.
		int streamHeader = signature[0] & 0xff | (signature[1] << 8)
				& 0xff00;
		return GZIPInputStream.GZIP_MAGIC == streamHeader;
	}

	private static byte[] parseGZIPInputStream(GZIPInputStream gzipIn) {
		if (gzipIn == null) {
			return null;
		}
		byte[] unzipped;
		byte[] buf = new byte[1024];
		ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
		try {
			int len = -1;
			// Reads in 1024-byte chunks until the stream reports its end.
			while ((len = gzipIn.read(buf, 0, buf.length)) != -1) {
				byteOutStream.write(buf, 0, len);
			}
			unzipped = byteOutStream.toByteArray();
			byteOutStream.flush();
			byteOutStream.close();
			gzipIn.close();
			return unzipped;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes both streams on the error path as well; closing them again after success has
			// no further effect.
			try {
				byteOutStream.close();
				gzipIn.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
