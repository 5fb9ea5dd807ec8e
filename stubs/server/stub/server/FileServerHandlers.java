/*
 * Keeps uploaded files only in an in-memory map, so they last only as long as the JVM, and a later
 * upload under the same name replaces the earlier one. Range support is partial: it serves only
 * one `bytes=from-to` range. A multi-range or suffix request such as `bytes=-500` gets the whole
 * file with 200, and so does a start at or past the end, where HTTP would normally answer 416.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the file server named by the string file_server_address. POST a multipart form to
 * store its file parts (under their file names, or the text part "filename"); GET /<name> serves a
 * stored file, honouring a byte Range as resumable downloads ask.
 */
final class FileServerHandlers {

	static final String FILE_SERVER = "/file_server_address/";

	private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

	private FileServerHandlers() {
	}

	static void register(StubServer s) {
		s.route(FILE_SERVER, FileServerHandlers::files);
	}

	private static void files(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring(FILE_SERVER.length()).replaceFirst("^/+", "");
		if ("POST".equals(ex.getRequestMethod())) {
			upload(ex);
		} else {
			download(ex, name);
		}
	}

	private static void upload(HttpExchange ex) throws IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Matcher b = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (b == null || !b.find()) {
			StubServer.reply(ex, 400, "application/json", "{\"code\":1,\"error\":\"not multipart\"}".getBytes(StandardCharsets.UTF_8));
			return;
		}
		Map<String, String> texts = new LinkedHashMap<>();
		Map<String, byte[]> files = new LinkedHashMap<>();
		for (Part p : parts(StubServer.body(ex), b.group(1))) {
			if (p.fileName != null) {
				files.put(p.fileName, p.data);
			} else {
				texts.put(p.name, new String(p.data, StandardCharsets.UTF_8));
			}
		}
		if (files.isEmpty()) {
			StubServer.reply(ex, 400, "application/json", "{\"code\":1,\"error\":\"no file\"}".getBytes(StandardCharsets.UTF_8));
			return;
		}
		StringBuilder json = new StringBuilder("{\"code\":0,\"files\":{");
		for (Map.Entry<String, byte[]> f : files.entrySet()) {
			String stored = files.size() == 1 && texts.containsKey("filename") ? texts.get("filename") : f.getKey();
			FILES.put(stored, f.getValue());
			json.append(json.charAt(json.length() - 1) == '{' ? "" : ",")
					.append('"').append(stored.replace("\"", "")).append("\":").append(f.getValue().length);
		}
		StubServer.replyJson(ex, json.append("}}").toString());
	}

	private static void download(HttpExchange ex, String name) throws IOException {
		byte[] data = FILES.get(name);
		if (data == null) {
			StubServer.reply(ex, 404, "text/plain", new byte[0]);
			return;
		}
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
		if (m != null && m.matches() && Long.parseLong(m.group(1)) < data.length) {
			int from = Integer.parseInt(m.group(1));
			int to = m.group(2).isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(m.group(2)));
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
			StubServer.reply(ex, 206, "application/octet-stream", Arrays.copyOfRange(data, from, to + 1));
		} else {
			StubServer.reply(ex, 200, "application/octet-stream", data);
		}
	}

	private static final class Part {
		String name;
		String fileName;
		byte[] data;
	}

	/** Splits a multipart/form-data body into its parts. */
	private static List<Part> parts(byte[] body, String boundary) {
		List<Part> result = new ArrayList<>();
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break; // closing delimiter
			}
			start += 2; // CRLF after the delimiter
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			Part p = new Part();
			Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			p.name = n.find() ? n.group(1) : "";
			Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
			p.fileName = f.find() ? f.group(1) : null;
			p.data = Arrays.copyOfRange(body, headerEnd + 4, next - 2); // CRLF before the delimiter
			result.add(p);
			pos = next;
		}
		return result;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
