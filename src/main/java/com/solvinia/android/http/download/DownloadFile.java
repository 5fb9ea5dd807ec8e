package com.solvinia.android.http.download;

import com.solvinia.android.serialize.ProtobufUtil;
import com.solvinia.android.utils.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 *
 * The implementation of DownloadFile encompasses the following features.
 *
 * <ul>
 * <li>Wait until the desired offset within the file has been downloaded. May
 * not be the initial offset due to readahead; but should be close enough.</li>
 *
 * <li>Maintain a set of chunks for efficient refetch.</li>
 * </ul>
 *
 */
public class DownloadFile {
	/**
	 * Upper bound on the bytes a call to write() may add; anything past the chunk's maximum length
	 * is dropped, not queued. For example, max 100, length 90, num 30 writes 10 bytes.
	 */
	private static final long PERSIST_INTVL = 50 * 1024;

	/**
	 * when attempting to open a chunk, whose distance to the last chunk is
	 * within this limit, then reuse the last chunk
	 */
	private static final long POS_CLOSE_ENOUGH = 8192;
	private static final String LOG_TAG = DownloadFile.class.getSimpleName();
	private File tmpFile;
	private DownloadChunk currentChunk = null; // 保存多线程请求同一个url的文件片段
	private DownloadChunkSet chunkSet; // 保存文件信息集合
	private final ReentrantLock lock = new ReentrantLock();
	private Condition cond;
	private long currentPosition = 0;
	private FileOutputStream fos = null;
	private List<ChunkInputStream> openIs = new ArrayList<ChunkInputStream>();
	private long writeCount = 0;

	public DownloadFile(String tmpPath) {
		tmpFile = new File(tmpPath);
		try {
			chunkSet = readChunkSet(tmpPath);
			LogUtil.d(LOG_TAG, Thread.currentThread().getName() + " Open file " + chunkSet);
		} catch (Exception e) {
			LogUtil.d(LOG_TAG, Thread.currentThread().getName() + " Open file exception " + e.toString());
			// A negative total length means the size is unknown until setChunkRemainingLength()
			// sets it. A stored chunk set that cannot be read or validated is deleted by
			// readChunkSet() before this fallback.
			chunkSet = new DownloadChunkSet(-1);
		}
		cond = lock.newCondition();
	}

	/**
	 * Waiting readers are woken so they observe the closed streams instead of blocking forever.
	 */
	public void delete() throws IOException {
		lock.lock();
		try {
			chunkSet.clear();
			if (tmpFile != null)
				tmpFile.delete();
			close();
		} finally {
			cond.signalAll();
			lock.unlock();
		}
	}

	public void open() throws IOException {
		seek(currentPosition);
	}

	/**
	 *
	 * seek the file 根据当前请求位置，寻找对应的ChunkSet，使用已有的即可，否则创建一个新的并且加入到ChunkSet集合中
	 * 
	 * @param pos
	 * @throws IOException
	 */
	public void seek(long pos) throws IOException {
		LogUtil.d(LOG_TAG, Thread.currentThread().getName() + " Seek to " + pos + " " + chunkSet);
		lock.lock();
		currentPosition = pos;
		try {
			// Make sure no exception will get thrown during the process to
			// leave things in an inconsistent state
			closeStream();
			try {
				chunkSet.validate();
				resetInputStreams();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Find the required chunk
			for (DownloadChunk chunk : chunkSet) {
				if (pos < chunk.getStart())
					break; // no point checking
				// Return all chunks since we may read ahead
				if (pos < chunk.getStart() + chunk.getLength() + POS_CLOSE_ENOUGH)
					currentChunk = chunk;
			}
			if (currentChunk == null) {
				currentChunk = new DownloadChunk(pos);
				chunkSet.add(currentChunk);
				chunkSet.normalize();
			}

			openStream();
		} finally {
			// Runs even when opening the output fails, so the chunk added above is still recorded.
			persist();
			cond.signalAll();
			if (currentChunk == null)
				LogUtil.d(LOG_TAG, "no currentchunk");
			else
				LogUtil.d(LOG_TAG, "Seek current chunk " + currentChunk + " " + chunkSet);
			lock.unlock();
		}
	}

	/**
	 * 重置输入流
	 */
	private void resetInputStreams() {
		// Signal waiting readers
		for (ChunkInputStream is : openIs)
			is.closeStream();
	}

	/**
	 * 根据chunk创建一个输出流
	 * 
	 * @throws IOException
	 */
	private void openStream() throws IOException {
		File file = new File(currentChunk.getFileName());
		if (!file.exists()) {
			File dir = file.getParentFile();
			if (!dir.exists())
				dir.mkdirs();
			file.createNewFile();
		}
		// Append mode makes each write land at the end of the chunk's file, matching start +
		// length.
		this.fos = new FileOutputStream(file, true);
	}

	/**
	 * 关闭输出流和将当前DownloadChunk设置为null
	 */
	private void closeStream() {
		lock.lock();
		try {
			if (this.fos != null) {
				try {
					this.fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				this.fos = null;
			}
			currentChunk = null;
		} finally {
			lock.unlock();
		}
	}

	/**
	 *
	 * @return The current position in the file
	 */
	public long getPos() {
		// Valid only after a seek has set currentChunk.
		return currentChunk.getStart() + currentChunk.getLength();
	}

	/**
	 *
	 * @return The maximum length that the file can be incremented
	 */
	public long getMaxSequence() {
		return currentChunk.getMaxLength();
	}

	/**
	 * 
	 * 获取tmpPath路径的DownloadChunkSet对象
	 * 
	 * @param tmpPath
	 * @return
	 * @throws Exception
	 */
	private DownloadChunkSet readChunkSet(String tmpPath) throws Exception {
		File tmpFile = new File(tmpPath);
		try {
			DownloadChunkSet c = (DownloadChunkSet) ProtobufUtil.toObject(tmpFile, DownloadChunkSet.class);
			// Can't trust the data; must validate it
			c.validate();
			return c;
		} catch (Exception e) {
			tmpFile.delete();
			throw e;
		}
	}

	public void persist() throws IOException {
		lock.lock();
		try {
			if (tmpFile != null) {
				LogUtil.d(LOG_TAG, "Perisist " + chunkSet);
				// 序列化对象到指定文件流
				ProtobufUtil.writeTo(tmpFile, chunkSet);
				writeCount = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			delete();
		} finally {
			lock.unlock();
		}
	}

	public long length() {
		return chunkSet.length();
	}

	/**
	 * 判断当前的position位置的数据是否可用
	 * 
	 * @param position
	 * @return
	 * @throws IOException
	 */
	public boolean isAvailable(long position) throws IOException {
		lock.lock();
		try {
			// A position past a known length is an error. With an unknown (negative) length,
			// nothing is reported available yet.
			if (position > length())
				if (length() >= 0)
					throw new IOException();
				else
					return false;
			if (currentChunk != null && position >= currentChunk.getStart()
					&& position <= currentChunk.getStart() + currentChunk.getLength() + POS_CLOSE_ENOUGH)
				return true;
			return chunkSet.isAvailable(position);
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Finalize the download and move the complete file to finalFile.
	 * 
	 * @param finalFile
	 * @throws IOException
	 */
	public void renameTo(File finalFile) throws IOException {
		lock.lock();
		try {
			if (fos != null) {
				fos.flush();
				fos.close();
				fos = null;
			}
			chunkSet.validate();
			// Exactly one chunk holding every byte of the file is required; otherwise the download
			// is not finished.
			if (chunkSet.size() != 1 || (chunkSet.getBytesRead() != chunkSet.length()))
				throw new IOException();
			currentChunk = chunkSet.first();
			File src = new File(currentChunk.getFileName());
			if (!src.renameTo(finalFile))
				throw new IOException();
			currentChunk.setFileName(finalFile.getAbsolutePath());
			if (tmpFile != null) {
				try {
					tmpFile.delete();
				} catch (Exception e) {
				}
				// With tmpFile null, later persist() calls write nothing.
				tmpFile = null;
			}
			resetInputStreams();
			cond.signalAll();
		} finally {
			lock.unlock();
		}
	}

	public ChunkInputStream inputStream() {
		lock.lock();
		try {
			// Registered so that seek(), close() and firstWaitingPosition() can reach this reader.
			ChunkInputStream fis = new ChunkInputStream();
			openIs.add(fis);
			return fis;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 将下载的数据写到本地磁盘
	 * 
	 * @param buf
	 * @param off
	 * @param num
	 * @throws IOException
	 */
	public void write(byte[] buf, int off, int num) throws IOException {
		lock.lock();
		try {
			// Enforce chunk limits
			int len = (int) Math.min(num, currentChunk.getMaxLength() - currentChunk.getLength());
			// 输出数据流读取字节数组到指定偏移量到len长度。
			if (len > 0) {
				fos.write(buf, off, len);
				fos.flush();
				currentChunk.incLength(len);
				chunkSet.incLength(len);
				writeCount += len;
				// Wakes readers blocked in read() waiting for these bytes.
				cond.signalAll();
			}
		} finally {
			lock.unlock();
		}
	}

	public boolean isComplete() {
		lock.lock();
		try {
			return chunkSet.isComplete();
		} finally {
			lock.unlock();
		}
	}

	public boolean chunkComplete() {
		lock.lock();
		try {
			return currentChunk.isComplete();
		} finally {
			lock.unlock();
		}
	}

	public long getBytesRead() {
		lock.lock();
		try {
			return chunkSet.getBytesRead();
		} finally {
			lock.unlock();
		}
	}

	public void close() throws IOException {
		lock.lock();
		try {
			abortInputStreams();
			if (fos != null) {
				fos.close();
				fos = null;
			}
			cond.signalAll();
		} finally {
			lock.unlock();
		}
	}

	private void abortInputStreams() {
		// Signal any waiting readers; iterate over a copy since close() removes
		// the stream from openIs
		for (ChunkInputStream is : new ArrayList<ChunkInputStream>(openIs))
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}

	/**
	 * 设置当前chunk的剩余长度并更新文件总长度
	 * 
	 * @param remaining
	 *            the remaining length of the last chunk
	 * 
	 */
	public void setChunkRemainingLength(long remaining) {
		lock.lock();
		try {
			// Applies only while the total length is unknown. For example, a chunk starting at
			// 1000 with 4000 remaining gives a length of 5000.
			if (length() < 0) {
				chunkSet.setLength(currentChunk.getStart() + remaining);
				currentChunk.setMaxLength(Math.min(currentChunk.getMaxLength(), remaining));
			}
		} finally {
			cond.signalAll();
			lock.unlock();
		}
	}

	/**
	 * 获取当前chunk的最后的保存位置
	 * 
	 * @return the position at the end of the current chunk; maximum long if
	 *         unknown
	 */
	public long getChunkEndPos() {
		lock.lock();
		try {
			// Long.MAX_VALUE marks an unbounded chunk; returning it directly avoids overflow from
			// adding the start.
			if (currentChunk.getMaxLength() == Long.MAX_VALUE)
				return Long.MAX_VALUE;
			else
				return currentChunk.getMaxLength() + currentChunk.getStart();
		} finally {
			cond.signalAll();
			lock.unlock();
		}
	}

	public int getNumOpenStreams() {
		return openIs.size();
	}

	/**
	 * Returns the position of the first reader that the current write chunk will not serve soon,
	 * or -1 if none. Stops early when a reader is close behind an incomplete write chunk.
	 */
	private long firstWaitingPosition() throws IOException {
		long firstWaitingPos = -1;
		// 遍历会话链表
		for (int i = 0; i < getNumOpenStreams(); i++) {
			ChunkInputStream is = openIs.get(i);
			is.openStream();
			// Find if there's anyone waiting
			if (is.currentChunk == null) {
				LogUtil.d(LOG_TAG, "Waiting input no chunk " + is.currentPosition);
				firstWaitingPos = is.currentPosition;
				break;
			} else if (!is.currentChunk.isComplete()) {
				if (currentChunk == null) {
					LogUtil.e(LOG_TAG, "Waiting input no write chunk " + is.currentPosition);
					firstWaitingPos = is.currentPosition;
					break;
				} else if (is.currentChunk != currentChunk) {
					LogUtil.e(LOG_TAG, "Waiting input different write chunk " + is.currentPosition);
					firstWaitingPos = is.currentPosition;
					break;
				}
				if (is.currentPosition > getPos() + POS_CLOSE_ENOUGH) {
					LogUtil.e(LOG_TAG, "Waiting input write chunk at " + getPos() + " behind " + is.currentPosition);
					firstWaitingPos = is.currentPosition;
					break;
				}
				if (!currentChunk.isComplete()) {
					break;
				}
			}
		}
		return firstWaitingPos;
	}

	/**
	 * Seek somewhere useful; namely at the position of a chunk that's being
	 * waited on
	 */
	public void seek() throws IOException {
		lock.lock();
		try {
			// A result of -1 (nobody waiting) maps to position 0.
			seek(Math.max(firstWaitingPosition(), 0));
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Returns false, leaving the writer where it is, when no reader needs it elsewhere.
	 */
	public boolean seekToNextInputStream() throws IOException {
		lock.lock();
		try {
			long nextPos = firstWaitingPosition();
			if (nextPos < 0)
				return false;
			else {
				LogUtil.d(LOG_TAG, "Seek for waiting is " + getPos() + " to " + nextPos);
				seek(nextPos);
				return true;
			}
		} finally {
			lock.unlock();
		}
	}

	public class ChunkInputStream extends InputStream {
		private long currentPosition = 0;
		private DownloadChunk currentChunk = null;
		private boolean isClosed = false;
		private RandomAccessFile raf = null;

		@Override
		public int read() throws IOException {
			byte[] b = new byte[1];
			if (read(b, 0, b.length) < 0)
				return -1;
			return b[0] & 0xff;
		}

		@Override
		public int available() throws IOException {
			lock.lock();
			try {
				// Blocks until the total length is known and positive; the result is truncated to
				// int.
				while (length() <= 0) {
					if (isClosed)
						throw new IOException("closed");
					try {
						cond.await();
					} catch (InterruptedException e) {
						throw new IOException(e.toString());
					}
				}
				return (int) (length() - currentPosition);
			} finally {
				lock.unlock();
			}
		}

		@Override
		public void close() throws IOException {
			LogUtil.d(LOG_TAG, "Close inputstream " + currentPosition);
			lock.lock();
			try {
				if (!isClosed) {
					isClosed = true;
					closeStream();
				}
			} finally {
				// Removed and signalled even if already closed, so blocked read() calls wake and
				// throw "closed".
				openIs.remove(this);
				cond.signalAll();
				lock.unlock();
			}
		}

		@Override
		public boolean markSupported() {
			return false;
		}

		@Override
		public int read(byte[] b) throws IOException {
			int nread = 0;
			int r;
			// Stops at the first non-positive result, returning the partial count if any bytes
			// were read.
			while (nread < b.length)
				if ((r = read(b, nread, b.length - nread)) > 0)
					nread += r;
				else
					return nread != 0 ? nread : r;
			return nread;
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			lock.lock();
			try {
				// EOF
				if (length() > 0 && currentPosition >= length())
					return -1;
				while (!dataReady()) {
					if (isClosed)
						throw new IOException("closed");
					cond.await();// wait for other threads to signal
				}
				int ret = raf.read(b, off, len);
				if (ret > 0)
					currentPosition += ret;
				return ret;
			} catch (InterruptedException e) {
				e.printStackTrace();
				// Interruption is reported as end of stream.
				return -1;
			} finally {
				lock.unlock();
			}
		}

		/**
		 *
		 * @return Whether the DownloadChunk contains the current position.
		 *         Ensures that raf is at the correct position
		 * @throws IOException
		 */
		private boolean dataReady() throws IOException {
			openStream();
			if (raf == null || currentChunk == null)
				return false;
			// Offset within the chunk's own file. For example, chunk start 4096 and position 5000
			// give offset 904.
			long offset = currentPosition - currentChunk.getStart();
			if (currentChunk.getLength() <= offset)
				return false;
			if (raf.getFilePointer() == offset)
				return true;
			raf.seek(offset);
			return raf.getFilePointer() == offset;
		}

		@Override
		public void reset() throws IOException {
			seek(0);
		}

		/**
		 * 跳过n个字节，并重新开启一个新的输入流
		 */
		@Override
		public long skip(long n) throws IOException {
			lock.lock();
			try {
				// A negative skip moves nothing and reports 0.
				if (n < 0)
					n = 0;
				else
					seek(currentPosition + n);
				return n;
			} finally {
				lock.unlock();
			}
		}

		/**
		 * Seek to a position and reopen the input stream there.
		 * 
		 * @param pos
		 * @throws IOException
		 */
		public void seek(long pos) throws IOException {
			LogUtil.d(LOG_TAG, Thread.currentThread().getName() + " Input seek " + pos);
			lock.lock();
			try {
				closeStream();
				currentPosition = pos;
				openStream();
			} finally {
				lock.unlock();
			}
		}

		private void closeStream() {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				raf = null;
			}
			currentChunk = null;
		}

		private void openStream() throws FileNotFoundException {
			// While the total length is unknown (negative), no chunk is opened, so readers wait in
			// read().
			if ((raf == null || currentChunk == null) && currentPosition < chunkSet.length()) {
				// Find the appropriate chunk
				for (DownloadChunk chunk : chunkSet) {
					if (currentPosition < chunk.getStart())
						break;
					if (currentPosition >= chunk.getStart()
					// Return all chunks since we may read ahead
							&& currentPosition - chunk.getStart() <= chunk.getMaxLength())
						currentChunk = chunk;
				}

				if (currentChunk != null)
					raf = new RandomAccessFile(currentChunk.getFileName(), "r");
			}
		}
	}

	/**
	 * Carries the file position that the failing operation refers to.
	 */
	public class MoveException extends IOException {
		private static final long serialVersionUID = 1L;
		private long position;

		public MoveException(long pos) {
			super();
			this.position = pos;
		}

		public long getPosition() {
			return position;
		}
	}
}
