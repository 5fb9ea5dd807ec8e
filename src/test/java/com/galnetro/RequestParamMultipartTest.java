/*
 * Checks how RequestParam turns its fields into a request body and how BaseHttpClient sends it
 * through Volley. In the upload test the server side is StubServer, and the stored upload is read
 * back through BaseServiceHandlers, whose multipart parser also decodes a body written straight to
 * memory. A Recorder listener captures the callbacks. Tests that send a request poll its finished
 * flag while idling the main looper, because that is where responses are delivered.
 */
package com.galnetro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.VolleyError;
import com.galnetro.http.BaseHttpClient;
import com.galnetro.http.BaseHttpResponseListener;
import com.galnetro.http.RequestParam;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import stub.server.BaseServiceHandlers;
import stub.server.StubServer;

/** RequestParam with a file goes out as multipart through Volley, and the stand-in server reads it back. */
@RunWith(RobolectricTestRunner.class)
public class RequestParamMultipartTest {

	/**
	 * onFinish and onErrorResponse both set finished, so the polling loops stop on success or
	 * failure; error stays null on success.
	 */
	static class Recorder implements BaseHttpResponseListener {
		boolean started, finished;
		byte[] body;
		VolleyError error;

		public void onStart() {
			started = true;
		}

		public void onSuccess(byte[] response) {
			body = response;
		}

		public void onFinish() {
			finished = true;
		}

		public void onErrorResponse(VolleyError e) {
			error = e;
			finished = true;
		}
	}

	@Test
	public void fileAndFieldsArriveAsParts() throws Exception {
		// The server must be running before post, or the request fails and the loop ends on
		// onErrorResponse.
		StubServer.start();
		Context context = RuntimeEnvironment.getApplication();
		File f = new File(context.getCacheDir(), "fix.jpg");
		byte[] data = new byte[3000];
		for (int i = 0; i < data.length; i++) {
			// The product wraps modulo 256, so the 3000 bytes cycle through every byte value. For
			// example, i = 37 gives 259, stored as 3.
			data[i] = (byte) (i * 7);
		}
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(data);
		}
		RequestParam params = new RequestParam();
		params.put("uid", "42");
		// Putting a File is what switches the params to multipart, as the next line asserts.
		params.put("file", f);
		assertTrue(params.isMultipartParams());

		Recorder r = new Recorder();
		BaseHttpClient.post(StubServer.BASE + "/oa_upload_file_url/", params, r, context, null);
		// The loop allows at most 500 rounds of 20 ms, about ten seconds. Idling the main looper
		// runs the callbacks Volley posts there; without it, the recorder would never hear back.
		for (int i = 0; i < 500 && !r.finished; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertTrue(r.started && r.finished && r.error == null);
		// The reply lists the stored uploads, and the id of the first one is used to look the part
		// up on the server side.
		String id = new JSONObject(new String(r.body, StandardCharsets.UTF_8))
				.getJSONArray("uploadedFiles").getJSONObject(0).getString("id");
		BaseServiceHandlers.Part part = BaseServiceHandlers.file(id);
		assertEquals("file", part.name);
		assertEquals("fix.jpg", part.fileName);
		// Comparing the exact bytes shows the binary content passed through the encoding
		// unchanged.
		assertArrayEquals(data, part.data);
	}

	@Test
	public void plainParamsGoOutWithTheGivenContentType() throws Exception {
		String[] sent = new String[1];
		// The header goes into a one-element array because the lambda can only capture effectively
		// final locals.
		StubServer.start().route("/content_type_seen/", exchange -> {
			sent[0] = exchange.getRequestHeaders().getFirst("Content-Type");
			StubServer.reply(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
		});
		RequestParam params = new RequestParam();
		params.put("uid", "42");
		Recorder r = new Recorder();
		// This overload takes the content type explicitly, and the server must see it unchanged.
		BaseHttpClient.post(StubServer.BASE + "/content_type_seen/", params, "text/plain; charset=UTF-8", r, RuntimeEnvironment.getApplication(), null);
		for (int i = 0; i < 500 && !r.finished; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		// If the loop timed out without a request arriving, sent[0] is still null and this
		// assertion fails.
		assertEquals("text/plain; charset=UTF-8", sent[0]);
	}

	@Test
	public void textFieldsReadBackFromTheMultipartBody() throws Exception {
		// The temp file is empty, so its part must carry zero bytes.
		File f = File.createTempFile("att", ".txt");
		RequestParam params = new RequestParam();
		params.put("name", "张三 & co");
		params.put("doc", f);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		// No network is used here: the entity is written to memory and parsed with the server's
		// own parser.
		com.galnetro.http.SimpleMultipartEntity entity = params.getMuiltipartEntity();
		entity.writeTo(out);
		List<BaseServiceHandlers.Part> parts = BaseServiceHandlers.parseMultipart(entity.getContentTypeValue(), out.toByteArray());
		// The parts come back in the order the fields were put: the text field first, then the
		// file.
		assertEquals(2, parts.size());
		assertEquals("name", parts.get(0).name);
		// Inside a multipart body, the Chinese text, the space and the ampersand arrive as raw
		// UTF-8 text rather than URL-encoded.
		assertEquals("张三 & co", new String(parts.get(0).data, StandardCharsets.UTF_8));
		assertEquals(0, parts.get(1).data.length);
	}

	@Test(expected = FileNotFoundException.class)
	public void missingFileIsRefused() throws Exception {
		// put itself throws when the file does not exist, before any request is built.
		new RequestParam().put("file", new File("/no/such/file.jpg"));
	}

	@Test
	public void plainParamsAreUrlEncoded() {
		RequestParam params = new RequestParam();
		params.put("service", "http://a/b?c=1");
		params.put("ticket", "t 1");
		// This is form encoding: ':' becomes %3A, '/' becomes %2F, '?' becomes %3F, '=' becomes
		// %3D and a space becomes '+'. The pairs are joined with '&' in the order they were put.
		assertEquals("service=http%3A%2F%2Fa%2Fb%3Fc%3D1&ticket=t+1", params.getParamString());
	}
}
