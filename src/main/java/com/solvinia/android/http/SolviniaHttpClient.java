package com.solvinia.android.http;

import com.solvinia.android.configure.AppConfig;
import com.solvinia.android.http.download.DownloadFile;
import com.solvinia.android.http.entity.PageEntity;
import com.solvinia.android.http.entity.SendEntity;
import com.solvinia.android.http.entity.impl.ParamSendEntity;
import com.solvinia.android.utils.LogUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * Blocking HTTP calls against the web server (call them off the UI thread), and resumable
 * downloads. A failed call gives a PageEntity with code -1.
 */
public class SolviniaHttpClient {

	private static final String LOG_TAG = SolviniaHttpClient.class.getSimpleName();

	private static SolviniaHttpClient instance;

	private final CloseableHttpClient httpClient = HttpClients.custom()
			.setConnectionManager(new PoolingHttpClientConnectionManager(socketFactories())).build();

	/**
	 * Plain http always; https when this httpclient's SSL classes load (they clash with the
	 * platform's own org.apache.http.conn.ssl classes on some runtimes).
	 */
	private static Registry<ConnectionSocketFactory> socketFactories() {
		RegistryBuilder<ConnectionSocketFactory> builder = RegistryBuilder.<ConnectionSocketFactory> create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory());
		try {
			builder.register("https", SSLConnectionSocketFactory.getSocketFactory());
		} catch (LinkageError e) {
			LogUtil.w(LOG_TAG, "https unavailable: " + e);
		}
		return builder.build();
	}

	public static synchronized SolviniaHttpClient getInstance() {
		if (instance == null) {
			instance = new SolviniaHttpClient();
		}
		return instance;
	}

	/**
	 * Full URL of a web-server path; a path that already is a URL is kept.
	 */
	public static String getHttpRequestUrl(String path) {
		if (path.startsWith("http://") || path.startsWith("https://")) {
			return path;
		}
		String base = AppConfig.getWebServerBaseUri();
		if (base.endsWith("/") && path.startsWith("/")) {
			path = path.substring(1);
		}
		return base + path;
	}

	/** Multipart body from the send entities. */
	public static PageEntity getPageEntityForMulti(UrlConstant urlConstant, Map<String, String> urlContext,
			List<SendEntity> sendEntities, List<ParamSendEntity> sendParams) {
		return getInstance().execute(urlConstant.getHttpMethod().getHttpRequestBase(
				getUri(urlConstant, urlContext), sendEntities, sendParams));
	}

	public static PageEntity getPageEntityforEntity(UrlConstant urlConstant, Map<String, String> urlContext,
			HttpEntity httpEntity, List<ParamSendEntity> sendParams) {
		return getInstance().execute(urlConstant.getHttpMethod().getHttpRequestBase(
				getUri(urlConstant, urlContext), httpEntity, sendParams));
	}

	public static PageEntity getPageEntityforJson(UrlConstant urlConstant, Map<String, String> urlContext,
			String json, List<ParamSendEntity> sendParams) {
		StringEntity entity = new StringEntity(json == null ? "" : json, "UTF-8");
		entity.setContentType("application/json; charset=UTF-8");
		return getPageEntityforEntity(urlConstant, urlContext, entity, sendParams);
	}

	private static URI getUri(UrlConstant urlConstant, Map<String, String> urlContext) {
		String path = urlConstant.getUri();
		if (urlContext != null) {
			for (Map.Entry<String, String> e : urlContext.entrySet()) {
				path = path.replace("{" + e.getKey() + "}", e.getValue());
			}
		}
		return URI.create(getHttpRequestUrl(path));
	}

	/**
	 * Runs the request; the reply body is buffered so it stays readable after the connection is
	 * released.
	 */
	private PageEntity execute(HttpRequestBase request) {
		if (request == null) {
			return new PageEntity(HttpUtil.HTTP_CODE_FAIL, null);
		}
		LogUtil.d(LOG_TAG, request.getMethod() + " " + request.getURI());
		CloseableHttpResponse response = null;
		try {
			response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();
			return new PageEntity(response.getStatusLine().getStatusCode(),
					entity == null ? null : new BufferedHttpEntity(entity));
		} catch (IOException e) {
			LogUtil.e(LOG_TAG, "request failed " + request.getURI() + " " + e);
			return new PageEntity(HttpUtil.HTTP_CODE_FAIL, null);
		} finally {
			if (response != null) {
				try {
					response.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Download of src into the file dst; progress is kept in dst + ".tmp" so it can resume.
	 */
	public DownloadConn getDownloadConn(String src, String dst) {
		return new DownloadConn(httpClient, src, dst);
	}

	/**
	 * Fetches a URL in ranged requests into a DownloadFile; process() moves one buffer at a time.
	 */
	public static class DownloadConn {
		private static final int BUFFER_SIZE = 8192;

		private final HttpClient client;
		private final String src;
		private final File dstFile;
		private DownloadFile file;
		private HttpResponse response;
		private InputStream in;
		private final byte[] buffer = new byte[BUFFER_SIZE];

		DownloadConn(HttpClient client, String src, String dst) {
			this.client = client;
			this.src = src;
			this.dstFile = new File(dst);
			if (!dstFile.exists()) {
				file = new DownloadFile(dst + ".tmp");
			}
		}

		/** The downloaded file, or null while it is not complete. */
		public File completeFile() {
			return file == null && dstFile.exists() ? dstFile : null;
		}

		public void connect() throws IOException {
			if (file == null) {
				return;
			}
			file.open();
			openRange();
		}

		private void openRange() throws IOException {
			closeResponse();
			long pos = file.getPos();
			HttpGet get = new HttpGet(src);
			if (pos > 0) {
				long end = file.getChunkEndPos();
				get.setHeader("Range", "bytes=" + pos + "-" + (end == Long.MAX_VALUE ? "" : String.valueOf(end - 1)));
			}
			response = client.execute(get);
			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK && pos > 0) {
				// no range support: start over from the beginning
				file.seek(0);
				pos = 0;
			} else if (code != HttpStatus.SC_OK && code != HttpStatus.SC_PARTIAL_CONTENT) {
				closeResponse();
				throw new IOException("download " + src + " failed: " + code);
			}
			HttpEntity entity = response.getEntity();
			long remaining = entity.getContentLength();
			if (remaining >= 0 && code == HttpStatus.SC_OK) {
				file.setChunkRemainingLength(remaining);
			} else if (code == HttpStatus.SC_PARTIAL_CONTENT) {
				long total = totalFromContentRange();
				if (total >= 0) {
					file.setChunkRemainingLength(total - pos);
				}
			}
			in = entity.getContent();
		}

		private long totalFromContentRange() {
			org.apache.http.Header h = response.getFirstHeader("Content-Range");
			if (h != null) {
				String v = h.getValue();
				int slash = v.lastIndexOf('/');
				if (slash >= 0 && !"*".equals(v.substring(slash + 1))) {
					return Long.parseLong(v.substring(slash + 1).trim());
				}
			}
			return -1;
		}

		/**
		 * Reads and stores the next buffer; false once the whole file is in dst.
		 */
		public boolean process() throws IOException {
			if (file == null) {
				return false;
			}
			if (file.isComplete()) {
				finish();
				return false;
			}
			if (file.chunkComplete()) {
				// this piece is done: go where a reader waits, else to the first gap
				if (!file.seekToNextInputStream()) {
					file.seek();
				}
				openRange();
				return true;
			}
			int n = in.read(buffer);
			if (n < 0) {
				if (file.isComplete()) {
					finish();
					return false;
				}
				throw new IOException("download " + src + " ended early");
			}
			file.write(buffer, 0, n);
			return true;
		}

		private void finish() throws IOException {
			closeResponse();
			file.renameTo(dstFile);
			file = null;
		}

		/** Stops for now; the progress stays for a later connect. */
		public void disconnect() throws IOException {
			closeResponse();
			if (file != null) {
				file.persist();
			}
		}

		/** Stops after a failure and wakes any waiting readers. */
		public void abort() throws IOException {
			closeResponse();
			if (file != null) {
				file.close();
			}
		}

		private void closeResponse() {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					LogUtil.d(LOG_TAG, "close " + e);
				}
				in = null;
			}
			if (response != null) {
				EntityUtils.consumeQuietly(response.getEntity());
				response = null;
			}
		}

		public int percentComplete() {
			if (file == null) {
				return dstFile.exists() ? 100 : 0;
			}
			long length = file.length();
			return length <= 0 ? 0 : (int) (file.getBytesRead() * 100 / length);
		}

		public long length() {
			return file == null ? dstFile.length() : file.length();
		}

		public boolean hasStreamers() {
			return file != null && file.getNumOpenStreams() > 0;
		}

		/** A stream of the file from pos, which waits for bytes not downloaded yet. */
		public InputStream seek(long pos) throws IOException {
			if (file == null) {
				InputStream s = new FileInputStream(dstFile);
				s.skip(pos);
				return s;
			}
			DownloadFile.ChunkInputStream s = file.inputStream();
			s.seek(pos);
			return s;
		}

		/** Bytes readable from pos without waiting; 0 while pos is not downloaded yet. */
		public long available(long pos) throws IOException {
			if (file == null) {
				return Math.max(0, dstFile.length() - pos);
			}
			return file.isAvailable(pos) ? Math.max(0, file.length() - pos) : 0;
		}
	}
}
