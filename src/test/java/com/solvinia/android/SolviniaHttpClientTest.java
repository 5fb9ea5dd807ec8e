/*
 * Starts StubServer before each test and works in the app's cache dir. One test uploads 50000
 * random bytes as a multipart form and checks the server's JSON reply. It then downloads the file
 * in two connections, the first stopped after one buffer and the second resuming to the end, and
 * compares the bytes. The other test checks that a 404 fails a download connect and that an
 * unreachable host gives a failure code.
 */
package com.solvinia.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvinia.android.configure.AppConfig;
import com.solvinia.android.http.HttpUtil;
import com.solvinia.android.http.SolviniaHttpClient;
import com.solvinia.android.http.UrlConstant;
import com.solvinia.android.http.client.HttpMethod;
import com.solvinia.android.http.entity.PageEntity;
import com.solvinia.android.http.entity.SendEntity;
import com.solvinia.android.http.entity.impl.FileSendEntity;
import com.solvinia.android.http.entity.impl.HttpSendEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import stub.server.StubServer;

/** A multipart upload through SolviniaHttpClient is stored by the stand-in file server and downloads back, also resumed. */
@RunWith(RobolectricTestRunner.class)
public class SolviniaHttpClientTest {

	private File dir;

	@Before
	public void setUp() throws IOException {
		StubServer.start();
		dir = RuntimeEnvironment.getApplication().getCacheDir();
	}

	/**
	 * Writes the content to "src-" plus the name so the source file differs from download targets.
	 * It then sends a file part and a filename part; the filename part names the stored file.
	 */
	private PageEntity upload(String name, byte[] content) throws IOException {
		File file = new File(dir, "src-" + name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(content);
		out.close();
		FileSendEntity filePart = new FileSendEntity();
		filePart.setParaName("file");
		filePart.setContenBody(file.getAbsolutePath());
		HttpSendEntity namePart = new HttpSendEntity();
		namePart.setParaName("filename");
		namePart.setContenBody(name);
		List<SendEntity> parts = new ArrayList<SendEntity>();
		parts.add(filePart);
		parts.add(namePart);
		return SolviniaHttpClient.getPageEntityForMulti(
				new UrlConstant(AppConfig.getFileServerAddress() + "upload", HttpMethod.POST), null, parts, null);
	}

	@Test
	public void multipartUploadIsReadBackAndDownloadsWithResume() throws Exception {
		byte[] content = new byte[50000];
		// Seed 7 makes the bytes the same on every run.
		new Random(7).nextBytes(content);
		PageEntity page = upload("report.bin", content);
		assertEquals(200, page.getCode());
		// The reply maps each stored name to its size in bytes.
		assertTrue(HttpUtil.getEntityString(page.getHttpEntity()).contains("\"report.bin\":50000"));

		String url = AppConfig.getFileServerAddress() + "report.bin";
		File dst = new File(dir, "report.bin");
		SolviniaHttpClient.DownloadConn first = SolviniaHttpClient.getInstance().getDownloadConn(url, dst.getPath());
		first.connect();
		// One process call moves one buffer and returns true while more remains.
		assertTrue(first.process());
		first.disconnect();
		// After a partial run, completeFile gives null.
		assertNull("not complete after one buffer", first.completeFile());

		// A second connection to the same target continues from the bytes already written.
		SolviniaHttpClient.DownloadConn second = SolviniaHttpClient.getInstance().getDownloadConn(url, dst.getPath());
		second.connect();
		// Loops until process reports nothing left.
		while (second.process()) {
		}
		assertEquals(100, second.percentComplete());
		assertArrayEquals(content, Files.readAllBytes(second.completeFile().toPath()));
	}

	@Test
	public void missingFileAndDeadServerAreFailures() throws Exception {
		SolviniaHttpClient.DownloadConn conn = SolviniaHttpClient.getInstance().getDownloadConn(
				AppConfig.getFileServerAddress() + "missing.bin", new File(dir, "missing.bin").getPath());
		try {
			// connect throws IOException on the 404 for a file the server does not have.
			conn.connect();
			fail("404 must fail the download");
		} catch (IOException expected) {
		}
		PageEntity page = SolviniaHttpClient.getPageEntityforJson(
				new UrlConstant("http://127.0.0.1:9/nothing", HttpMethod.POST), null, "{}", null);
		assertEquals(HttpUtil.HTTP_CODE_FAIL, page.getCode());
	}
}
