/*
 * Represents one byte range of a remote file, kept in its own local file under the external cache
 * directory. start is the offset in the server file, length is the number of bytes held locally,
 * and maxLength caps the range, for example at the next chunk's start. Ordering by start, then
 * length, then file name lets a sorted set keep chunks in file order, and merge appends a touching
 * or overlapping chunk onto this one.
 */
package com.solvinia.android.http.download;

import com.solvinia.android.configure.AppConfig;
import com.solvinia.android.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 表示下载文件的一段(chunk)
 * 
 */
public final class DownloadChunk implements Comparable<DownloadChunk> {

	/**
	 * 当前chunk在本地的存储路径，chunk的本地化实际上就是文件本地化
	 */
	private String fileName;
	/**
	 * start:server文件中下载起始位置
	 */
	private long start;
	/**
	 * length:已经下载的大小
	 */
	private long length;

	/**
	 * Long.MAX_VALUE means no cap, so isComplete stays false until DownloadChunkSet sets a real
	 * limit.
	 */
	private long maxLength = Long.MAX_VALUE;

	public DownloadChunk(long startPos) {
		this.start = startPos;
		this.length = 0;
		// A random UUID gives each chunk a distinct file name; the file itself is not created
		// here.
		this.fileName = new File(AppConfig.getExternalCacheDir(), "chunk." + UUID.randomUUID().toString()).getAbsolutePath();
	}

	public DownloadChunk() {
		this(0);
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getStart() {
		return start;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (length ^ (length >>> 32));
		result = prime * result + ((fileName == null) ? 0 : fileName.hashCode());
		result = prime * result + (int) (start ^ (start >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		DownloadChunk other = (DownloadChunk) obj;
		if (length != other.length) {
			return false;
		}
		if (fileName == null) {
			if (other.fileName != null) {
				return false;
			}
		} else if (!fileName.equals(other.fileName)) {
			return false;
		}
		if (start != other.start) {
			return false;
		}
		return true;
	}

	@Override
	public int compareTo(DownloadChunk another) {
		// Uses the same three fields as equals, so a sorted set drops only chunks that equals also
		// treats as the same; for example, start 0 length 10 sorts before start 0 length 20.
		return (getStart() < another.getStart()) ? -1 : (getStart() > another.getStart()) ? 1 : (getLength() < another.getLength()) ? -1
				: (getLength() > another.getLength()) ? 1 : this.getFileName().compareTo(another.getFileName());
	}

	/**
	 * 检查文件的长度，如果文件不存在则返回false，删除长度为0的文件并返回false
	 * 
	 * @return 文件存在且长度大于0时返回true
	 */
	public boolean valid() {
		boolean isValid = false;
		File f = new File(fileName);
		if (f.exists()) {
			// Replaces the stored length with the real file size, so progress counted in memory is
			// corrected from disk.
			setLength(f.length()); // file length
			if (getLength() <= 0) {
				f.delete();
			} else {
				isValid = true;
			}
		}
		return isValid;
	}

	/**
	 * 用fileName的当前长度设置length的值
	 */
	private void setLength() {
		File f = new File(fileName);
		if (f.exists()) {
			length = f.length();
		} else {
			length = 0;
		}
	}

	boolean merge(DownloadChunk chunk) throws IOException {
		// 两个download chunk是不是连续的
		long shift = (getStart() + getLength()) - chunk.getStart();
		if (shift < 0) {
			return false;
		}

		FileUtils.concat(chunk.getFileName(), shift, fileName); // concat files
		// concat changed the file on disk, so the length is read again; the cap is cleared because
		// the old one pointed at the merged chunk's start.
		setLength(); // recalculate chunk length
		maxLength = Long.MAX_VALUE;
		return true;
	}

	public void delete() {
		// The result of delete is ignored; length is zeroed either way.
		new File(fileName).delete();
		length = 0;
	}

	public void setMaxLength(long maxLength) {
		this.maxLength = maxLength;
	}

	public long getMaxLength() {
		return maxLength;
	}

	public void incLength(int inc) {
		// Counts bytes in memory only; valid() or merge later re-reads the real size from the
		// file.
		length += inc;
	}

	public boolean isComplete() {
		// True only on an exact match, so an uncapped chunk is never complete.
		return getLength() == getMaxLength();
	}

	@Override
	public String toString() {
		return getStart() + ":" + getLength() + ":" + getMaxLength();
	}
}
