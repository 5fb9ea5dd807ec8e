package com.solvinia.oa.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.solvinia.common.util.JsonUtil;
import com.solvinia.oa.common.bean.UploadResult;
import com.solvinia.oa.common.http.HttpClient;
import com.solvinia.oa.common.http.HttpResponseHandler;
import com.solvinia.oa.common.http.HttpResponseHandlerFragment;

import org.apache.http.Header;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import stub.server.BaseServiceHandlers;
import stub.server.StubServer;

/** The OA loopj client against the stand-in server: replies, failures, uploads, dropped replies. */
@RunWith(RobolectricTestRunner.class)
public class OaHttpClientTest {

	/** Remembers what loopj delivered. */
	static class Recorder extends HttpResponseHandler {
		Integer status;
		byte[] body;
		Throwable error;
		boolean finished;

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			status = statusCode;
			body = responseBody;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
			super.onFailure(statusCode, headers, responseBody, e);
			status = statusCode;
			error = e;
		}

		@Override
		public void onFinish() {
			finished = true;
		}
	}

	private Context context;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		context = RuntimeEnvironment.getApplication();
	}

	static void waitFinished(Recorder r) throws InterruptedException {
		for (int i = 0; i < 500 && !r.finished; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertTrue("no reply", r.finished);
	}

	@Test
	public void replyOfTheServerReachesOnSuccess() throws Exception {
		Recorder r = new Recorder();
		HttpClient.getCustomerServicers(context, r);
		waitFinished(r);
		assertEquals(Integer.valueOf(200), r.status);
		assertNull(r.error);
		// the app's readers bind CustomerServicers by its fields: Uid, Remark, Group
		assertTrue(new ObjectMapper().readTree(r.body).get(0).get("Uid").asLong() > 0);
	}

	@Test
	public void unknownAddressEndsInOnFailure() throws Exception {
		Recorder r = new Recorder();
		HttpClient.get(context, StubServer.BASE + "/no_such_service/", null, r);
		waitFinished(r);
		assertEquals(Integer.valueOf(404), r.status);
		assertTrue(r.error != null);
	}

	@Test
	public void uploadedFileIsStoredUnderTheReturnedId() throws Exception {
		File f = new File(context.getCacheDir(), "punch.jpg");
		byte[] data = "photo bytes \u0000\u0001\u00ff".getBytes(StandardCharsets.ISO_8859_1);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(data);
		}
		Recorder r = new Recorder();
		HttpClient.uploadFile(context, r, f.getPath());
		waitFinished(r);
		UploadResult result = JsonUtil.toObject(new String(r.body, StandardCharsets.UTF_8), UploadResult.class);
		assertEquals("1", result.result);
		BaseServiceHandlers.Part stored = BaseServiceHandlers.file(result.uploadedFiles.get(0).id);
		assertEquals("punch.jpg", stored.fileName);
		assertArrayEquals(data, stored.data);
	}

	@Test
	public void replyForAFragmentThatLeftIsDropped() throws Exception {
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		Fragment fragment = new Fragment();
		activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		final boolean[] delivered = new boolean[1];
		final Recorder done = new Recorder();
		HttpClient.getCustomerServicers(context, new HttpResponseHandlerFragment<Fragment>(fragment) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				delivered[0] = true;
			}

			@Override
			public void onFinish() {
				done.finished = true;
			}
		});
		activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertTrue(!delivered[0] && !done.finished);
	}
}
