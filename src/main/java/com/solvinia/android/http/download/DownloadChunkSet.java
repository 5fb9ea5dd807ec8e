/*
 * Tracks all chunks of one download in start order, along with the total size (-1 when unknown)
 * and the bytes read. Set operations are forwarded to a private TreeSet. normalize and validate
 * both run walk, which merges touching chunks, drops invalid ones, recomputes bytesRead, and caps
 * each surviving chunk at the next chunk's start or at the end of the file. isAvailable and
 * isComplete then answer questions from that state.
 */
package com.solvinia.android.http.download;

import java.io.IOException;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * 表示整个下载文件的状态，用set包含文件下载的各个chunk段
 * 
 */
public final class DownloadChunkSet extends TreeSet<DownloadChunk> {

	private static final long serialVersionUID = -4909797775428998217L;

	// 这里使用TreeSet实现目的是使chunck按startPos排序
	private TreeSet<DownloadChunk> set = new TreeSet<DownloadChunk>();

	/**
	 * Sum of surviving chunk lengths as of the last walk, plus anything added through incLength
	 * since then.
	 */
	private long bytesRead = 0;

	/**
	 * Download url size, -1 if unknown.
	 */
	private long size = -1L;

	public DownloadChunkSet() {
		super();
	}

	public DownloadChunkSet(long size) {
		super();
		this.size = size;
	}

	@Override
	public boolean equals(Object object) {
		return set.equals(object);
	}

	@Override
	public boolean removeAll(Collection<?> collection) {
		return set.removeAll(collection);
	}

	@Override
	public boolean add(DownloadChunk object) {
		return set.add(object);
	}

	@Override
	public boolean addAll(Collection<? extends DownloadChunk> collection) {
		return set.addAll(collection);
	}

	@Override
	public Comparator<? super DownloadChunk> comparator() {
		return set.comparator();
	}

	@Override
	public boolean containsAll(Collection<?> collection) {
		return set.containsAll(collection);
	}

	@Override
	public boolean contains(Object object) {
		return set.contains(object);
	}

	@Override
	public DownloadChunk first() {
		return set.first();
	}

	@Override
	public boolean isEmpty() {
		return set.isEmpty();
	}

	@Override
	public Iterator<DownloadChunk> iterator() {
		return set.iterator();
	}

	@Override
	public DownloadChunk last() {
		return set.last();
	}

	@Override
	public boolean remove(Object object) {
		return set.remove(object);
	}

	@Override
	public int size() {
		return set.size();
	}

	@Override
	public SortedSet<DownloadChunk> subSet(DownloadChunk startElement, DownloadChunk endElement) {
		return set.subSet(startElement, endElement);
	}

	@Override
	public SortedSet<DownloadChunk> tailSet(DownloadChunk startElement) {
		return set.tailSet(startElement);
	}

	@Override
	public boolean retainAll(Collection<?> collection) {
		return set.retainAll(collection);
	}

	@Override
	public Object[] toArray() {
		return set.toArray();
	}

	@Override
	public <T> T[] toArray(T[] contents) {
		return set.toArray(contents);
	}

	/**
	 * 合并连续的段，不检查段文件
	 * 
	 * @return 返回已经下载的字节数
	 * @throws IOException
	 */
	long normalize() throws IOException {
		return walk(true);
	}

	/**
	 * 校验每个段的文件长度是否正常，不正常则删除该文件
	 * 
	 * @return 返回已经下载的字节数
	 * @throws IOException
	 */
	long validate() throws IOException {
		return walk(false);
	}

	/**
	 * 对chunk进行检查并置bytesRead的值
	 * 
	 * @param autofix
	 *            跳过对chunk文件的有效性检查
	 * @return 返回已经下载的字节数，出错时返回0
	 * @throws IOException
	 */
	private long walk(boolean autofix) throws IOException {
		// Reset so that the total counts only chunks that survive this pass.
		bytesRead = 0;
		try {
			DownloadChunk prev = null;
			// Chunks arrive in start order, so each one only needs comparing with the last chunk
			// that was kept.
			for (Iterator<DownloadChunk> it = iterator(); it.hasNext();) {
				// 检查chunk是否有效
				// valid()会将length的长度设为文件的长度, 如果文件长度为0则删除该段
				DownloadChunk chunk = it.next();
				// With autofix, valid() is skipped: lengths are not re-read from disk and empty
				// files are kept; otherwise valid() refreshes the length and deletes empty files.
				if (autofix || chunk.valid()) {
					if (prev != null) {
						// For prev at 0 with length 100 and chunk at 80, the chunk is absorbed and
						// dropped, and prev stays current so later chunks can merge into it too.
						if (prev.merge(chunk)) {
							// 将该段的进度加到前一段并且在本地删除该段
							chunk.delete();
							it.remove();
						} else {
							// On a gap, prev is final: its length is counted and it is capped at
							// the next start, so prev at 0 and chunk at 200 gives maxLength 200.
							bytesRead += prev.getLength();
							prev.setMaxLength(chunk.getStart() - prev.getStart());
							prev = chunk;
						}
					} else {
						prev = chunk;
					}
				} else {
					// 文件不存在或长度为0
					chunk.delete();
					it.remove();
				}
			}
			// The last chunk is counted here; with size 1000 and start 600 its cap is 400, and
			// with an unknown size it has no cap.
			if (prev != null) {
				bytesRead += prev.getLength();
				if (length() < 0) {
					prev.setMaxLength(Long.MAX_VALUE);
				} else {
					prev.setMaxLength(length() - prev.getStart());
				}
			}
			return bytesRead;
		} catch (Exception exception) {
			exception.printStackTrace();
			// Any failure deletes every chunk file and empties the set, so the download restarts
			// from nothing and 0 is returned.
			clear();
			return 0;
		}
	}

	@Override
	public void clear() {
		// Each file is deleted on its own, and a failure is swallowed so the remaining files are
		// still removed.
		for (Iterator<DownloadChunk> it = iterator(); it.hasNext();) {
			DownloadChunk chunk = it.next();
			try {
				chunk.delete();
			} catch (Exception exception) {
			}
		}
		set.clear();
	}

	/**
	 * 返回整个下载过程的文件的长度
	 * 
	 * @return the length of the download (unknown if -1)
	 */
	public long length() {
		return size;
	}

	/**
	 * 下载是否完成
	 * 
	 * @return true if downloaded successfully
	 */
	public boolean isComplete() {
		// An unknown size (-1) always gives false.
		return size >= 0 && (bytesRead == size);
	}

	/**
	 * 返回已经下载的字节数
	 * 
	 * @return bytes downloaded
	 */
	public long getBytesRead() {
		return bytesRead;
	}

	/**
	 * 判定整个下载文件中的某个文件位置是否已经下载,从而判定该文件可以读取
	 * 
	 * @param pos
	 *            文件下载位置
	 * @return true if available
	 */
	public boolean isAvailable(long pos) {
		boolean findIt = false;
		// Linear scan that stops at the first chunk covering pos; an empty set gives false.
		for (Iterator<DownloadChunk> it = iterator(); it.hasNext();) {
			DownloadChunk chunk = it.next();
			// The end bound is exclusive: a chunk starting at 100 with length 50 accepts pos 149, not 150.
			if (pos >= chunk.getStart() && pos < chunk.getStart() + chunk.getLength()) {
				findIt = true;
				break;
			}
		}
		return findIt;
	}

	/**
	 * 为此set的DownloadChunk设置对应的文件总大小
	 * 
	 * @param size
	 */
	public void setLength(long size) {
		// Existing chunk caps are not changed until the next walk.
		this.size = size;
	}

	/**
	 * 增加本地的文件下载进度
	 * 
	 * @param inc
	 *            文件增加的字节数
	 */
	public void incLength(int inc) {
		// Raises only the set-wide total, not any chunk's length, and the next walk overwrites it.
		bytesRead += inc;
	}

	/**
	 * 为此set生成String表示
	 * 
	 * @return String
	 */
	@Override
	public String toString() {
		if (size() <= 0) {
			return "empty";
		} else {
			StringBuilder b = new StringBuilder();
			int c = 0;
			for (Iterator<DownloadChunk> it = iterator(); it.hasNext();) {
				DownloadChunk chunk = it.next();
				// Each chunk is written as C<index>:start:length:maxLength followed by a space,
				// for example "C0:0:100:200 ".
				b.append('C').append(c++).append(':').append(chunk.toString()).append(' ');
			}
			return b.toString();
		}
	}
}
