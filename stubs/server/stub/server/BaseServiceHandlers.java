package stub.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the shared base services: the OA file store (oa_upload_file_url, multipart
 * uploads answered with the new file ids) and the company invitations (invite_code_url), which
 * lists the pending invitations that OfficeHandlers keeps.
 */
public final class BaseServiceHandlers {

	/** one part of a multipart/form-data body */
	public static final class Part {
		public final String name;
		public final String fileName;
		public final byte[] data;

		Part(String name, String fileName, byte[] data) {
			this.name = name;
			this.fileName = fileName;
			this.data = data;
		}
	}

	private static final AtomicLong nextFileId = new AtomicLong(1);
	private static final Map<String, Part> files = new LinkedHashMap<>();

	private BaseServiceHandlers() {
	}

	static void register(StubServer s) {
		s.route("/oa_upload_file_url/", BaseServiceHandlers::upload);
		s.route("/invite_code_url/", BaseServiceHandlers::inviteCode);
	}

	/** the stored upload with this id, or null */
	public static synchronized Part file(String id) {
		return files.get(id);
	}

	// POST multipart: every file part is stored; reply {"result":"1","uploadedFiles":[{"id":..}]}
	private static void upload(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		List<Part> parts = type == null ? null : parseMultipart(type, StubServer.body(ex));
		JSONArray ids = new JSONArray();
		if (parts != null) {
			synchronized (BaseServiceHandlers.class) {
				for (Part p : parts) {
					if (p.fileName != null) {
						String id = String.valueOf(nextFileId.getAndIncrement());
						files.put(id, p);
						ids.put(new JSONObject(Map.of("id", id)));
					}
				}
			}
		}
		if (ids.length() == 0) {
			StubServer.reply(ex, 400, "application/json", "{\"result\":\"0\"}".getBytes(StandardCharsets.UTF_8));
			return;
		}
		try {
			StubServer.replyJson(ex, new JSONObject().put("result", "1").put("uploadedFiles", ids).toString());
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	// GET ?account=a: the invitations waiting for a (OfficeHandlers keeps them)
	private static void inviteCode(HttpExchange ex) throws IOException {
		Map<String, String> q = form(ex.getRequestURI().getRawQuery());
		List<OfficeHandlers.Invite> corps = OfficeHandlers.pending(q.getOrDefault("account", ""));
		try {
			JSONArray list = new JSONArray();
			for (OfficeHandlers.Invite c : corps) {
				list.put(new JSONObject().put("corp_name", c.company.corp.getName()));
			}
			StubServer.replyJson(ex, new JSONObject().put("result", "1").put("code", corps.isEmpty() ? "0" : "1")
					.put("extendObject", list).toString());
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	static Map<String, String> form(String s) {
		Map<String, String> m = new LinkedHashMap<>();
		if (s == null || s.isEmpty()) {
			return m;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	/** splits a multipart/form-data body into its parts; null when it is not one */
	public static List<Part> parseMultipart(String contentType, byte[] body) {
		int b = contentType.indexOf("boundary=");
		if (!contentType.startsWith("multipart/") || b < 0) {
			return null;
		}
		String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		List<Part> parts = new ArrayList<>();
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the boundary line
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delim, start);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2); // CRLF before the boundary
			parts.add(new Part(param(head, "name"), param(head, "filename"), data));
			pos = next;
		}
		return parts;
	}

	private static String param(String head, String key) {
		for (String line : head.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition")) {
				continue;
			}
			for (String item : line.split(";")) {
				String t = item.trim();
				if (t.startsWith(key + "=")) {
					return t.substring(key.length() + 1).replace("\"", "");
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
