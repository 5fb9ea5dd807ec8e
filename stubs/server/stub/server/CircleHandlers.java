package stub.server;

import com.google.protobuf.ExtensionRegistry;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.codehaus.jackson.map.ObjectMapper;

import solvinia.protobuf.Frame.PBFrame;
import solvinia.protobuf.circle.Circle;
import solvinia.protobuf.file.File;

/**
 * Circle (waves) and the park tabs: the wave server (one URL taking PBFrame posts: send, list, fetch, comment,
 * like, delete, clear notifications), the circle file server (signed multipart uploads, downloads), the app
 * version answer (from the releases held here), change password, create company, and the link parser
 * (utils.linkparser.example/parselink): it fetches the shared page and answers its title and image. On this
 * machine the stand-in is the only web server, so the parser fetches every link from it by the link's path.
 */
public final class CircleHandlers {

	/** Newest-first page size of wave ids and comment ids. */
	static final int PAGE = 20;
	/** Text comments listed under a wave in the timeline. */
	static final int TOP_COMMENTS = 3;
	/** The upload signing token the client uses (SolviniaProtobufHttpClient.TOAKEN). */
	static final String UPLOAD_TOKEN = "YOUR_SIGNATURE_TOKEN";
	/** Key appended to the create-company sign string (HttpParkMineRequest.SIGN_KEY). */
	static final String CORP_SIGN_KEY = "SIGN_KEY_PLACEHOLDER";

	/** The park's system sender. */
	static final long PARK_SENDER_ID = 1;

	private static final TreeMap<Long, Circle.PBWave> WAVES = new TreeMap<Long, Circle.PBWave>();
	private static final TreeMap<Long, Circle.PBWaveComment> COMMENTS = new TreeMap<Long, Circle.PBWaveComment>();
	/** Per user: comments on their waves up to this id are cleared from their notifications. */
	private static final Map<Long, Long> CLEARED = new HashMap<Long, Long>();
	private static final Map<String, byte[]> FILES = new HashMap<String, byte[]>();
	/** The latest release of each app the version check knows: app name → versionCode, releaseVersion, notes. */
	private static final Map<String, Object[]> RELEASES = new HashMap<String, Object[]>();
	/** The query string of the last password change request (null when it had none), for tests. */
	public static volatile String passwordChangeQuery;
	private static final ObjectMapper JSON = new ObjectMapper();
	private static final ExtensionRegistry REGISTRY = ExtensionRegistry.newInstance();
	private static long nextId = 5000;

	static {
		Circle.registerAllExtensions(REGISTRY);
	}

	private CircleHandlers() {
	}

	static void register(StubServer s) {
		// the park's own feed (a system sender) starts with one notice
		addSystemWave(PARK_SENDER_ID, "Solvinia Park", "Welcome to the park circle");
		// this build (the manifest's versionCode 1) and the companion park app
		publish("huhooibs", 1, "1.0");
		publish("bjpark", 3, "1.2.0", "园区动态");
		s.route("/circle_base_url/", CircleHandlers::waves);
		s.route("/circle_file_service_url/", CircleHandlers::files);
		s.route("/change_pwd_base_url/passport/json/reset", ex -> {
			passwordChangeQuery = ex.getRequestURI().getRawQuery();
			changePassword(ex);
		});
		s.route("/create_corp_base_url/index.php/interface/createCorp", CircleHandlers::createCorp);
		s.route("/opark_base_url/", CircleHandlers::opark);
		s.route("/parselink", CircleHandlers::parseLink);
		try {
			s.route("/im_server_address/client/version/", CircleHandlers::version);
		} catch (IllegalArgumentException alreadyServed) {
			// another part answers the version check
		}
	}

	// ---------------------------------------------------------------- waves

	private static void waves(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) {
			StubServer.reply(ex, 405, "text/plain", new byte[0]);
			return;
		}
		PBFrame req = PBFrame.parseFrom(StubServer.body(ex), REGISTRY);
		PBFrame.Builder resp = PBFrame.newBuilder().setCmd(req.getCmd()).setPassportId(req.getPassportId())
				.setServerTimestamp(System.currentTimeMillis());
		try {
			answer(req, resp);
		} catch (IllegalStateException refused) {
			resp.setErrorCode(1).setDetail(refused.getMessage());
		}
		StubServer.reply(ex, 200, "application/octet-stream", resp.build().toByteArray());
	}

	static synchronized void answer(PBFrame req, PBFrame.Builder resp) {
		long uid = req.getPassportId();
		if (uid <= 0) {
			throw new IllegalStateException("not signed in");
		}
		switch (req.getCmd()) {
		case Cmd_SendWave:
			resp.setExtension(Circle.sendWaveResp,
					Circle.PBSendWaveResp.newBuilder().setWave(sendWave(uid, req.getExtension(Circle.sendWaveReq))).build());
			break;
		case Cmd_SendWaveComment:
			resp.setExtension(Circle.sendWaveCommentResp, Circle.PBSendWaveCommentResp.newBuilder()
					.setComment(sendComment(uid, req.getExtension(Circle.sendWaveCommentReq).getComment())).build());
			break;
		case Cmd_FetchWaveComment: {
			Circle.PBFetchWaveCommentResp.Builder b = Circle.PBFetchWaveCommentResp.newBuilder();
			for (long id : req.getExtension(Circle.fetchWaveCommentReq).getCommentIdsList()) {
				if (COMMENTS.containsKey(id)) {
					b.addComments(COMMENTS.get(id));
				}
			}
			resp.setExtension(Circle.fetchWaveCommentResp, b.build());
			break;
		}
		case Cmd_DeleteWave: {
			Circle.PBDeleteWaveResp.Builder b = Circle.PBDeleteWaveResp.newBuilder();
			for (long id : req.getExtension(Circle.deleteWaveReq).getWaveIdsList()) {
				Circle.PBWave w = WAVES.get(id);
				if (w != null && w.getSenderPassportId() == uid) {
					WAVES.remove(id);
					COMMENTS.values().removeIf(c -> c.getWaveId() == id);
					b.addDeletedWaveIds(id);
				}
			}
			resp.setExtension(Circle.deleteWaveResp, b.build());
			break;
		}
		case Cmd_DeleteWaveComment: {
			Circle.PBDeleteWaveCommentResp.Builder b = Circle.PBDeleteWaveCommentResp.newBuilder();
			for (long id : req.getExtension(Circle.deleteWaveCommentReq).getWaveCommentIdsList()) {
				Circle.PBWaveComment c = COMMENTS.get(id);
				Circle.PBWave w = c == null ? null : WAVES.get(c.getWaveId());
				// the commenter, or the author of the wave, may delete a comment
				if (c != null && (c.getFromPassportId() == uid || (w != null && w.getSenderPassportId() == uid))) {
					COMMENTS.remove(id);
					b.addDeletedWaveCommentIds(id);
				}
			}
			resp.setExtension(Circle.deleteWaveCommentResp, b.build());
			break;
		}
		case Cmd_ClearMyWaveComment:
			CLEARED.put(uid, COMMENTS.isEmpty() ? 0L : COMMENTS.lastKey());
			break;
		case Cmd_FetchWaves: {
			Circle.PBFetchWavesResp.Builder b = Circle.PBFetchWavesResp.newBuilder();
			for (long id : req.getExtension(Circle.fetchWavesReq).getWaveIdsList()) {
				if (WAVES.containsKey(id)) {
					b.addWaves(WAVES.get(id));
				}
			}
			resp.setExtension(Circle.fetchWavesResp, b.build());
			break;
		}
		case Cmd_FetchWaveIds:
			resp.setExtension(Circle.fetchWaveIdsResp, fetchWaveIds(uid, req.getExtension(Circle.fetchWaveIdsReq)));
			break;
		case Cmd_FetchWaveCommentIds:
			resp.setExtension(Circle.fetchWaveCommentIdsResp,
					fetchCommentIds(req.getExtension(Circle.fetchWaveCommentIdsReq)));
			break;
		case Cmd_FetchParkWaves:
			// answered empty: park waves are listed through FetchWaveIds with a system sender
			break;
		default:
			throw new IllegalStateException("unknown command " + req.getCmd());
		}
	}

	private static Circle.PBWave sendWave(long uid, Circle.PBSendWaveReq req) {
		Circle.PBWave wave = req.getWave();
		if (wave.getBody().getItemsCount() == 0) {
			throw new IllegalStateException("empty wave");
		}
		long now = System.currentTimeMillis();
		Circle.PBWave stored = wave.toBuilder().setId(++nextId).setSenderPassportId(uid).setCreatedAt(now)
				.setUpdatedAt(now).build();
		WAVES.put(stored.getId(), stored);
		return stored;
	}

	/** Adds a news wave from a system sender (a park's feed), linking to the park's page. */
	static synchronized Circle.PBWave addSystemWave(long systemSenderId, String name, String text) {
		long now = System.currentTimeMillis();
		Circle.PBWave w = Circle.PBWave.newBuilder().setId(++nextId).setType(Circle.PBWave.Type.Type_News)
				.setSystemSender(Circle.PBSystemSender.newBuilder().setId(systemSenderId)
						.setType(Circle.PBSystemSender.Type.Type_Park).setName(name))
				.setBody(Circle.PBWaveBody.newBuilder().addItems(Circle.PBWaveBody.Item.newBuilder()
						.setType(Circle.PBWaveBody.Item.Type.Type_Link).setText(text).setLink(Circle.PBWaveBody.Item.Link
								.newBuilder().setTitle(text).setUrl(StubServer.BASE + "/opark_base_url/"))))
				.setCreatedAt(now).setUpdatedAt(now).build();
		WAVES.put(w.getId(), w);
		return w;
	}

	private static Circle.PBWaveComment sendComment(long uid, Circle.PBWaveComment comment) {
		if (!WAVES.containsKey(comment.getWaveId())) {
			throw new IllegalStateException("the wave was deleted");
		}
		if (comment.getType() == Circle.PBWaveComment.Type.Type_Like) {
			long liked = likeOf(uid, comment.getWaveId());
			if (liked != 0) {
				return COMMENTS.get(liked);
			}
		} else if (ContentText.isBlank(comment.getBody())) {
			throw new IllegalStateException("empty comment");
		}
		long now = System.currentTimeMillis();
		Circle.PBWaveComment stored = comment.toBuilder().setId(++nextId).setFromPassportId(uid).setCreatedAt(now)
				.setUpdatedAt(now).build();
		COMMENTS.put(stored.getId(), stored);
		return stored;
	}

	private static long likeOf(long uid, long waveId) {
		for (Circle.PBWaveComment c : COMMENTS.values()) {
			if (c.getWaveId() == waveId && c.getFromPassportId() == uid
					&& c.getType() == Circle.PBWaveComment.Type.Type_Like) {
				return c.getId();
			}
		}
		return 0;
	}

	/** Comment ids of a wave of one type, newest first. */
	private static List<Long> commentIds(long waveId, Circle.PBWaveComment.Type type) {
		List<Long> ids = new ArrayList<Long>();
		for (Circle.PBWaveComment c : COMMENTS.descendingMap().values()) {
			if (c.getWaveId() == waveId && c.getType() == type) {
				ids.add(c.getId());
			}
		}
		return ids;
	}

	private static Circle.PBFetchWaveIdsResp fetchWaveIds(long uid, Circle.PBFetchWaveIdsReq req) {
		List<Circle.PBWave> matching = new ArrayList<Circle.PBWave>();
		for (Circle.PBWave w : WAVES.descendingMap().values()) {
			if (req.getBeforeWaveId() > 0 && w.getId() >= req.getBeforeWaveId()) {
				continue;
			}
			if (req.hasSystemSender() && req.getSystemSender().getId() > 0) {
				if (w.getSystemSender().getId() != req.getSystemSender().getId()) {
					continue;
				}
			} else if (req.hasSenderPassportId()) {
				// a system sender's page pages on with its id as the sender
				long author = w.getSystemSender().getId() > 0 ? w.getSystemSender().getId() : w.getSenderPassportId();
				if (author != req.getSenderPassportId()) {
					continue;
				}
			}
			matching.add(w);
		}
		Circle.PBFetchWaveIdsResp.Builder b = Circle.PBFetchWaveIdsResp.newBuilder()
				.setHasMore(matching.size() > PAGE);
		for (Circle.PBWave w : matching.subList(0, Math.min(PAGE, matching.size()))) {
			List<Long> texts = commentIds(w.getId(), Circle.PBWaveComment.Type.Type_Comment);
			b.addAbstracts(Circle.PBWaveAbstract.newBuilder().setWaveId(w.getId())
					.setLikeCommentCount(commentIds(w.getId(), Circle.PBWaveComment.Type.Type_Like).size())
					.setTextCommentCount(texts.size()).setYouLikeCommentId(likeOf(uid, w.getId()))
					.addAllTopTextCommentIds(texts.subList(0, Math.min(TOP_COMMENTS, texts.size()))));
		}
		long cleared = CLEARED.containsKey(uid) ? CLEARED.get(uid) : 0;
		for (Circle.PBWaveComment c : COMMENTS.descendingMap().values()) {
			Circle.PBWave w = WAVES.get(c.getWaveId());
			if (c.getId() > cleared && w != null && w.getSenderPassportId() == uid && c.getFromPassportId() != uid) {
				b.addMyCommentIds(c.getId());
			}
		}
		return b.build();
	}

	private static Circle.PBFetchWaveCommentIdsResp fetchCommentIds(Circle.PBFetchWaveCommentIdsReq req) {
		if (!WAVES.containsKey(req.getWaveId())) {
			throw new IllegalStateException("the wave was deleted");
		}
		List<Long> texts = commentIds(req.getWaveId(), Circle.PBWaveComment.Type.Type_Comment);
		List<Long> page = new ArrayList<Long>();
		for (long id : texts) {
			if (req.getBeforeTextCommentId() > 0 && id >= req.getBeforeTextCommentId()) {
				continue;
			}
			page.add(id);
		}
		boolean more = page.size() > PAGE;
		page = page.subList(0, Math.min(PAGE, page.size()));
		return Circle.PBFetchWaveCommentIdsResp.newBuilder().setHasMore(more).setTotalTextCommentCount(texts.size())
				.setIds(Circle.PBWaveCommentIds.newBuilder().addAllTextCommentIds(page)
						.addAllLikeCommentIds(commentIds(req.getWaveId(), Circle.PBWaveComment.Type.Type_Like)))
				.build();
	}

	/** Text of a wave or comment body. */
	static final class ContentText {
		static boolean isBlank(Circle.PBWaveBody body) {
			for (Circle.PBWaveBody.Item item : body.getItemsList()) {
				if (item.hasExpressionId() || item.hasPictureUrl() || item.hasLink()
						|| (item.hasText() && !item.getText().trim().isEmpty())) {
					return false;
				}
			}
			return true;
		}
	}

	// ---------------------------------------------------------------- files

	private static void files(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/circle_file_service_url/".length());
		if (path.startsWith("upload")) {
			upload(ex);
		} else if (path.startsWith("download/")) {
			String key = path.substring("download/".length());
			if (key.endsWith("_thumbnail")) {
				key = key.substring(0, key.length() - "_thumbnail".length());
			}
			byte[] data;
			synchronized (CircleHandlers.class) {
				data = FILES.get(key);
			}
			if (data == null) {
				StubServer.reply(ex, 404, "text/plain", new byte[0]);
			} else {
				StubServer.reply(ex, 200, "image/jpeg", data);
			}
		} else if (path.startsWith("check")) {
			StubServer.replyJson(ex, "{\"result\":\"1\"}");
		} else {
			StubServer.reply(ex, 404, "text/plain", new byte[0]);
		}
	}

	private static void upload(HttpExchange ex) throws IOException {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		Map<String, String> names = new HashMap<String, String>();
		multipart(ex.getRequestHeaders().getFirst("Content-Type"), StubServer.body(ex), parts, names);
		File.PBUploadFileResp.Builder resp = File.PBUploadFileResp.newBuilder();
		String nonce = text(parts, "nonce");
		String timestamp = text(parts, "timestamp");
		List<String> signed = new ArrayList<String>();
		signed.add(nonce);
		signed.add(timestamp);
		signed.add(UPLOAD_TOKEN);
		Collections.sort(signed);
		byte[] data = parts.get("uploadfile");
		if (nonce == null || timestamp == null || !LoginHandlers.sha1(String.join("", signed)).equals(text(parts, "signature"))) {
			resp.setDetail("bad signature");
		} else if (data == null || data.length == 0) {
			resp.setDetail("no file");
		} else if (!hex("MD5", data).equalsIgnoreCase(String.valueOf(text(parts, "md5")))) {
			resp.setDetail("md5 mismatch");
		} else {
			long id;
			synchronized (CircleHandlers.class) {
				id = ++nextId;
			}
			String original = text(parts, "original_name") != null ? text(parts, "original_name") : names.get("uploadfile");
			String key = "circle/" + id + "/" + (original == null ? "file" : original.replaceAll("[^A-Za-z0-9._-]", "_"));
			synchronized (CircleHandlers.class) {
				FILES.put(key, data);
			}
			resp.setFile(File.PBFile.newBuilder().setId(id).setType(File.PBFile.Type.Type_Picture)
					.setBelongApp(File.PBFile.App.App_Circle)
					.setSenderPassportId(Long.parseLong(String.valueOf(text(parts, "sender_passport_id"))))
					.setRelativeUrl(key).setOriginalName(String.valueOf(original)).setMd5(hex("MD5", data))
					.setCreatedAt(System.currentTimeMillis()));
		}
		StubServer.reply(ex, 200, "application/octet-stream", resp.build().toByteArray());
	}

	private static String text(Map<String, byte[]> parts, String name) {
		byte[] v = parts.get(name);
		return v == null ? null : new String(v, StandardCharsets.UTF_8);
	}

	/** Splits a multipart/form-data body into its parts (by field name), noting file names. */
	static void multipart(String contentType, byte[] body, Map<String, byte[]> parts, Map<String, String> fileNames) {
		int b = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (b < 0) {
			return;
		}
		String boundary = contentType.substring(b + 9).replace("\"", "");
		if (boundary.contains(";")) {
			boundary = boundary.substring(0, boundary.indexOf(';'));
		}
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the delimiter
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delimiter, start);
			if (headerEnd < 0 || next < 0) {
				break;
			}
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			String name = attribute(headers, "name");
			if (name != null) {
				ByteArrayOutputStream value = new ByteArrayOutputStream();
				value.write(body, headerEnd + 4, Math.max(0, next - 2 - (headerEnd + 4)));
				parts.put(name, value.toByteArray());
				String fileName = attribute(headers, "filename");
				if (fileName != null) {
					fileNames.put(name, fileName);
				}
			}
			pos = next;
		}
	}

	private static String attribute(String headers, String key) {
		for (String piece : headers.split(";|\r\n")) {
			piece = piece.trim();
			if (piece.startsWith(key + "=")) {
				return piece.substring(key.length() + 1).replace("\"", "");
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static String hex(String algorithm, byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte x : MessageDigest.getInstance(algorithm).digest(data)) {
				hex.append(String.format("%02x", x & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- park tabs (JSON over GET)

	private static Map<String, String> query(HttpExchange ex) {
		URI uri = ex.getRequestURI();
		Map<String, String> map = new HashMap<String, String>();
		if (uri.getRawQuery() != null) {
			for (String pair : uri.getRawQuery().split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	/** Holds a new latest release of an app (e.g. "huhooibs", this one, or "bjpark", the companion park app). */
	public static synchronized void publish(String app, int versionCode, String releaseVersion, String... notes) {
		RELEASES.put(app, new Object[] { versionCode, releaseVersion, notes });
	}

	/** The latest release of the asked app, in VersionBean's names; an app with no release gets an empty answer. */
	private static void version(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		Map<String, Object> answer = new TreeMap<String, Object>();
		synchronized (CircleHandlers.class) {
			Object[] release = RELEASES.get(q.get("app"));
			if (release != null) {
				answer.put("VersionCode", String.valueOf(release[0]));
				answer.put("ReleaseVersion", release[1]);
				answer.put("ReleaseDescription", release[2]);
				answer.put("PackageDownloadUrl", StubServer.BASE + "/downloads/" + q.get("app") + "-" + release[1] + ".apk");
			}
		}
		StubServer.replyJson(ex, JSON.writeValueAsString(answer));
	}

	/** The link parser: fetches the page a link names and answers {title, imgUrl} (LinkInfor's names). */
	private static void parseLink(HttpExchange ex) throws IOException {
		String link = query(ex).get("link");
		Map<String, String> answer = new TreeMap<String, String>();
		try {
			URI uri = new URI(link);
			HttpURLConnection c = (HttpURLConnection) uri.toURL().openConnection(
					new Proxy(Proxy.Type.HTTP, new InetSocketAddress(StubServer.HOST, StubServer.PORT)));
			c.setConnectTimeout(5000);
			c.setReadTimeout(5000);
			if (c.getResponseCode() != 200) {
				StubServer.reply(ex, 404, "text/plain", new byte[0]);
				return;
			}
			String html;
			try (InputStream in = c.getInputStream()) {
				html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			Matcher title = Pattern.compile("(?is)<title[^>]*>(.*?)</title>").matcher(html);
			answer.put("title", title.find() ? title.group(1).trim() : link);
			Matcher img = Pattern.compile("(?is)<meta[^>]+property=[\"']og:image[\"'][^>]+content=[\"']([^\"']+)|<img[^>]+src=[\"']([^\"']+)")
					.matcher(html);
			if (img.find()) {
				answer.put("imgUrl", uri.resolve(img.group(1) != null ? img.group(1) : img.group(2)).toString());
			}
		} catch (URISyntaxException | IllegalArgumentException | IOException e) {
			StubServer.reply(ex, 400, "text/plain", new byte[0]);
			return;
		}
		StubServer.replyJson(ex, JSON.writeValueAsString(answer));
	}

	/** The O'Park page the Discover tab opens in a web view: the park's latest system-sender waves. */
	private static void opark(HttpExchange ex) throws IOException {
		if (ex.getRequestURI().getPath().endsWith("/logo.png")) {
			StubServer.reply(ex, 200, "image/png", logo());
			return;
		}
		String logo = StubServer.BASE + "/opark_base_url/logo.png";
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=utf-8><title>O'Park 园区在线</title>"
				+ "<meta property=\"og:image\" content=\"" + logo + "\"></head><body><img src=\"" + logo
				+ "\" width=48 height=48><h3>O'Park</h3><ul>");
		synchronized (CircleHandlers.class) {
			for (Circle.PBWave w : WAVES.descendingMap().values()) {
				if (w.getSystemSender().getId() > 0) {
					html.append("<li>").append(w.getSystemSender().getName().replace("<", "&lt;")).append(": ");
					for (Circle.PBWaveBody.Item item : w.getBody().getItemsList()) {
						html.append(item.getText().replace("<", "&lt;"));
					}
					html.append("</li>");
				}
			}
		}
		html.append("</ul></body></html>");
		StubServer.reply(ex, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The park's logo: a plain solid square. */
	private static byte[] logo() throws IOException {
		BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x3F7FBF));
		g.fillRect(0, 0, 96, 96);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void changePassword(HttpExchange ex) throws IOException {
		Map<String, String> q = OfficeAppsHandlers.params(ex);
		String result = "0";
		synchronized (LoginHandlers.class) {
			LoginHandlers.Account a = LoginHandlers.account(String.valueOf(q.get("username")));
			String pwd = q.get("newPassword");
			if (a != null && a.pwd.equals(q.get("oldPassword")) && pwd != null && pwd.length() >= 6
					&& pwd.length() <= 16) {
				a.pwd = pwd;
				a.token = null;
				result = "1";
			}
		}
		StubServer.replyJson(ex, "{\"result\":\"" + result + "\"}");
	}

	private static void createCorp(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		String sign = "contactMobile=" + q.get("contactMobile") + "&contactName=" + q.get("contactName") + "&corpName="
				+ q.get("corpName") + "&realName=" + q.get("realName") + "&timeStamp=" + q.get("timeStamp") + "&uid="
				+ q.get("uid") + CORP_SIGN_KEY;
		LoginHandlers.Account a = null;
		try {
			a = LoginHandlers.account(Long.parseLong(String.valueOf(q.get("uid"))));
		} catch (NumberFormatException ignored) {
			// no such user
		}
		String corpName = q.get("corpName");
		if (a == null || corpName == null || corpName.trim().isEmpty()
				|| !hex("MD5", sign.getBytes(StandardCharsets.UTF_8)).equalsIgnoreCase(String.valueOf(q.get("sign")))) {
			StubServer.replyJson(ex, "{\"result\":\"0\"}");
			return;
		}
		long cid;
		synchronized (LoginHandlers.class) {
			LoginHandlers.Company c = LoginHandlers.addCompany(corpName.trim(), true);
			LoginHandlers.addWorker(c, a);
			cid = c.corp.getId();
		}
		StubServer.replyJson(ex, "{\"result\":\"1\",\"extendObject\":{\"cid\":\"" + cid + "\"}}");
	}
}
