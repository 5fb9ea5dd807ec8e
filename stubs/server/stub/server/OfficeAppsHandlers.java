/*
 * Keeps every record in static in-memory collections, so tasks, punches, approval forms, diaries
 * and notices last only as long as the process, and the request handlers take the class lock
 * before touching them. JSON routes gather their inputs through params, which merges the query
 * string with form or multipart body fields, and read numbers through num, which falls back to a
 * default when a value is missing or unparsable. The attendance and cost routes parse a PBPHPFrame
 * and answer through frameReply, which echoes the request's cmd and uid, puts the reply message in
 * the extension data and sends HTTP 200 even when the frame carries an error code. Users are the
 * workers that LoginHandlers lists, addressed by worker id. Each company and worker pair gets a
 * few cost forms seeded the first time one of the cost list commands asks for them.
 */
package stub.server;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import pb_corp.Corp;
import solvinia.protobuf.Phpframe.PBPHPFrame;
import solvinia.protobuf.ibs.cost.PhpCost;
import solvinia.protobuf.oa.kq.PhpKq;

/**
 * Stand-in for the office apps of the app grid: tasks (task_root_url, form posts answered with
 * JSON), attendance (boji_park_kq_ulr, PBPHPFrame with PhpKq bodies; check_in_root_url api/reports/
 * as JSON) and cost approval (cost_base_url, PBPHPFrame with PhpCost bodies; cost_detail_base_url
 * serves the form page), diaries (diary_root_url) and joint notices (joint_root_url) as JSON. Users are the workers of LoginHandlers' companies, by worker id.
 */
public final class OfficeAppsHandlers {

	private OfficeAppsHandlers() {
	}

	static void register(StubServer s) {
		s.route("/task_root_url/", ex -> json(ex, OfficeAppsHandlers::task));
		s.route("/boji_park_kq_ulr/", OfficeAppsHandlers::kq);
		s.route("/check_in_root_url/", ex -> json(ex, OfficeAppsHandlers::checkInJson));
		s.route("/cost_base_url/", OfficeAppsHandlers::cost);
		s.route("/cost_detail_base_url/", OfficeAppsHandlers::costPage);
		s.route("/diary_root_url/", ex -> json(ex, OfficeAppsHandlers::diary));
		s.route("/joint_root_url/", ex -> json(ex, OfficeAppsHandlers::joint));
	}

	// ---------------------------------------------------------------- shared

	interface JsonHandler {
		void handle(HttpExchange ex) throws IOException, JSONException;
	}

	static void json(HttpExchange ex, JsonHandler h) throws IOException {
		try {
			h.handle(ex);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** query string and, for form posts, the body */
	static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new LinkedHashMap<>();
		String q = ex.getRequestURI().getRawQuery();
		if (q != null) {
			p.putAll(BaseServiceHandlers.form(q));
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if ("POST".equals(ex.getRequestMethod())) {
			byte[] body = StubServer.body(ex);
			if (type != null && type.startsWith("multipart/")) {
				for (BaseServiceHandlers.Part part : BaseServiceHandlers.parseMultipart(type, body)) {
					if (part.fileName == null) {
						p.put(part.name, new String(part.data, StandardCharsets.UTF_8));
					}
				}
			} else {
				p.putAll(BaseServiceHandlers.form(new String(body, StandardCharsets.UTF_8)));
			}
		}
		return p;
	}

	static long num(Map<String, String> p, String key, long dflt) {
		try {
			return Long.parseLong(p.get(key).trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	static synchronized List<Corp.PBWorker> workers(long cid) {
		List<Corp.PBWorker> list = new ArrayList<>();
		for (Corp.PBWorker w : LoginHandlers.allWorkers()) {
			if (cid == 0 || w.getCorpId() == cid) {
				list.add(w);
			}
		}
		return list;
	}

	/** The worker id of an account in its first company (tests name users by account). */
	public static synchronized long wid(String account) {
		LoginHandlers.Account a = LoginHandlers.account(account);
		for (Corp.PBWorker w : LoginHandlers.allWorkers()) {
			if (a != null && w.getUserId() == a.uid) {
				return w.getId();
			}
		}
		return 0;
	}

	/** The id of the first company of an account. */
	public static synchronized long cid(String account) {
		LoginHandlers.Account a = LoginHandlers.account(account);
		return a == null || a.corpIds.isEmpty() ? 0 : a.corpIds.iterator().next();
	}

	static Corp.PBWorker worker(long wid) {
		for (Corp.PBWorker w : LoginHandlers.allWorkers()) {
			if (w.getId() == wid) {
				return w;
			}
		}
		return null;
	}

	static String name(long wid) {
		Corp.PBWorker w = worker(wid);
		return w == null ? "员工" + wid : w.getName();
	}

	/** names of a comma list of worker ids */
	static String names(String ids) {
		StringBuilder sb = new StringBuilder();
		for (long id : ids(ids)) {
			sb.append(sb.length() == 0 ? "" : ",").append(name(id));
		}
		return sb.toString();
	}

	static List<Long> ids(String list) {
		List<Long> out = new ArrayList<>();
		if (list != null) {
			for (String s : list.split(",")) {
				try {
					out.add(Long.parseLong(s.trim()));
				} catch (NumberFormatException ignored) {
					// empty or foreign entries are skipped
				}
			}
		}
		return out;
	}

	static void frameReply(HttpExchange ex, PBPHPFrame req, int error, String detail, MessageLite resp) throws IOException {
		PBPHPFrame.Builder b = PBPHPFrame.newBuilder().setCmd(req.getCmd()).setUid(req.getUid()).setErrorCode(error)
				.setPhpServerTs(now());
		if (detail != null) {
			b.setDetail(detail);
		}
		if (resp != null) {
			b.setExtensionData(resp.toByteString());
		}
		StubServer.reply(ex, 200, "application/octet-stream", b.build().toByteArray());
	}

	// ---------------------------------------------------------------- tasks

	static final class Feedback {
		long id, uid, time;
		String content;
		List<String> fileIds = new ArrayList<>();
	}

	static final class Task {
		long id, pId, cid, creator, deadline, createTime, updateTime;
		String title, description, charger = "", partners = "", cc = "";
		int degree = 1, progress;
		boolean ended;
		String evaluate = "";
		List<String> fileIds = new ArrayList<>();
		List<Feedback> feedbacks = new ArrayList<>();

		boolean done() {
			return ended || progress >= 100;
		}

		boolean involves(long uid) {
			return ids(charger).contains(uid) || ids(partners).contains(uid);
		}
	}

	static final String[] DEGREES = { "一般", "紧急", "非常紧急" };
	static final Map<Long, Task> TASKS = new LinkedHashMap<>();
	static long nextTaskId = 1;
	static long nextFeedbackId = 1;

	static void task(HttpExchange ex) throws IOException, JSONException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/task_root_url/file/")) {
			BaseServiceHandlers.Part f = BaseServiceHandlers.file(path.substring("/task_root_url/file/".length()));
			if (f == null) {
				StubServer.reply(ex, 404, "text/plain", new byte[0]);
			} else {
				StubServer.reply(ex, 200, "application/octet-stream", f.data);
			}
			return;
		}
		Map<String, String> p = params(ex);
		String op = path.substring(path.lastIndexOf('/') + 1);
		JSONObject out;
		synchronized (OfficeAppsHandlers.class) {
			out = taskOp(op, p);
		}
		StubServer.replyJson(ex, out.toString());
	}

	static JSONObject result(String result, String message) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("code", "0");
		o.put("result", result);
		o.put("message", message);
		return o;
	}

	static JSONObject taskOp(String op, Map<String, String> p) throws JSONException {
		long uid = num(p, "uid", 0);
		long cid = num(p, "cid", 0);
		Task t = TASKS.get(num(p, "taskId", -1));
		switch (op) {
		case "getList":
			return taskList(uid, cid, (int) num(p, "listType", 1), (int) num(p, "state", 1), p.get("search"),
					(int) num(p, "offset", 0), (int) num(p, "listNum", 10));
		case "getTask": {
			if (t == null || t.cid != cid) {
				return result("0", "任务不存在");
			}
			JSONObject o = result("1", "");
			o.put("extendObject", taskDetail(t));
			return o;
		}
		case "addTask":
		case "editTask": {
			if (blank(p.get("title")) || blank(p.get("charger"))) {
				return result("0", "任务名称和负责人不能为空");
			}
			if (op.equals("addTask")) {
				t = new Task();
				t.id = nextTaskId++;
				t.cid = cid;
				t.creator = uid;
				t.createTime = now();
				t.pId = num(p, "pId", 0);
				TASKS.put(t.id, t);
			} else if (t == null || t.creator != uid) {
				return result("0", "只有创建人可以编辑任务");
			}
			t.title = p.get("title");
			t.description = p.getOrDefault("description", "");
			t.deadline = num(p, "deadline", now());
			t.degree = (int) Math.max(1, Math.min(3, num(p, "degree", 1)));
			t.charger = p.get("charger");
			t.partners = p.getOrDefault("partners", "");
			t.cc = p.getOrDefault("ccIds", t.cc);
			if (p.containsKey("fileIds")) {
				t.fileIds = new ArrayList<>(splitIds(p.get("fileIds")));
			}
			t.updateTime = now();
			JSONObject o = result("1", "");
			o.put("extendObject", String.valueOf(t.id));
			return o;
		}
		case "addCc":
			if (t == null) {
				return result("0", "任务不存在");
			}
			Set<String> cc = new LinkedHashSet<>(splitIds(t.cc));
			cc.addAll(splitIds(p.get("ccIds")));
			t.cc = String.join(",", cc);
			return result("1", "");
		case "addFeedback": {
			if (t == null) {
				return result("0", "任务不存在");
			}
			if (blank(p.get("content")) && blank(p.get("fileIds"))) {
				return result("0", "反馈内容不能为空");
			}
			addFeedback(t, uid, p.getOrDefault("content", ""), p.get("fileIds"));
			return result("1", "");
		}
		case "updateProgress": {
			if (t == null) {
				return result("0", "任务不存在");
			}
			if (t.ended) {
				return result("0", "任务已结束");
			}
			if (!t.involves(uid) && t.creator != uid) {
				return result("0", "无权更新该任务");
			}
			t.progress = (int) Math.max(0, Math.min(100, num(p, "progress", t.progress)));
			addFeedback(t, uid, "进度更新为" + t.progress + "%" + (blank(p.get("content")) ? "" : ": " + p.get("content")), null);
			return result("1", "");
		}
		case "endTask": {
			if (t == null) {
				return result("0", "任务不存在");
			}
			if (t.creator != uid) {
				return result("0", "只有创建人可以结束任务");
			}
			t.ended = true;
			t.evaluate = String.valueOf(num(p, "evaluateType", 0));
			addFeedback(t, uid, "结束了任务" + (blank(p.get("content")) ? "" : ": " + p.get("content")), null);
			return result("1", "");
		}
		default:
			return result("0", "unknown " + op);
		}
	}

	static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	static List<String> splitIds(String s) {
		List<String> out = new ArrayList<>();
		if (s != null) {
			for (String x : s.split(",")) {
				if (!x.trim().isEmpty()) {
					out.add(x.trim());
				}
			}
		}
		return out;
	}

	static void addFeedback(Task t, long uid, String content, String fileIds) {
		Feedback f = new Feedback();
		f.id = nextFeedbackId++;
		f.uid = uid;
		f.time = now();
		f.content = content;
		f.fileIds = splitIds(fileIds);
		t.feedbacks.add(f);
		t.updateTime = f.time;
	}

	/** listType 1 mine (charger or partner), 2 created by me, 3 copied to me; state 1 open, 2 done, 3 overdue */
	static JSONObject taskList(long uid, long cid, int listType, int state, String search, int offset, int listNum) throws JSONException {
		List<Task> hits = new ArrayList<>();
		long now = now();
		for (Task t : TASKS.values()) {
			if (t.cid != cid) {
				continue;
			}
			boolean mine = listType == 1 ? t.involves(uid) : listType == 2 ? t.creator == uid : ids(t.cc).contains(uid);
			if (!mine) {
				continue;
			}
			if (listType != 3) {
				boolean inState = state == 2 ? t.done() : state == 3 ? !t.done() && t.deadline < now : !t.done() && t.deadline >= now;
				if (!inState) {
					continue;
				}
			}
			if (!blank(search) && !t.title.contains(search.trim())) {
				continue;
			}
			hits.add(t);
		}
		hits.sort(Comparator.comparingLong((Task t) -> t.updateTime).reversed());
		JSONArray arr = new JSONArray();
		for (int i = offset; i < Math.min(hits.size(), offset + listNum); i++) {
			arr.put(taskItem(hits.get(i)));
		}
		JSONObject o = result("1", "");
		o.put("extendObject", arr);
		JSONObject pager = new JSONObject();
		pager.put("currentPage", String.valueOf(listNum == 0 ? 1 : offset / listNum + 1));
		pager.put("perPageSize", String.valueOf(listNum));
		pager.put("totalRecords", String.valueOf(hits.size()));
		pager.put("totalPages", String.valueOf(listNum == 0 ? 1 : (hits.size() + listNum - 1) / listNum));
		o.put("pager", pager);
		return o;
	}

	static String firstId(String ids) {
		List<String> l = splitIds(ids);
		return l.isEmpty() ? "" : l.get(0);
	}

	static JSONObject taskItem(Task t) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("taskId", String.valueOf(t.id));
		o.put("title", t.title);
		o.put("charger", firstId(t.charger));
		o.put("chargerName", names(t.charger));
		o.put("progress", String.valueOf(t.progress));
		o.put("updateTime", String.valueOf(t.updateTime));
		o.put("lastFeedback", t.feedbacks.isEmpty() ? "" : t.feedbacks.get(t.feedbacks.size() - 1).content);
		o.put("createUser", String.valueOf(t.creator));
		o.put("degree", DEGREES[t.degree - 1]);
		o.put("deadline", String.valueOf(t.deadline));
		return o;
	}

	static JSONArray files(List<String> fileIds) throws JSONException {
		JSONArray arr = new JSONArray();
		for (String id : fileIds) {
			BaseServiceHandlers.Part f = BaseServiceHandlers.file(id);
			if (f == null) {
				continue;
			}
			JSONObject o = new JSONObject();
			String fn = f.fileName == null ? id : f.fileName;
			o.put("fileId", id);
			o.put("fileName", fn);
			o.put("fileSize", String.valueOf(f.data.length));
			o.put("filePath", StubServer.BASE + "/task_root_url/file/" + id);
			o.put("fileType", fn.lastIndexOf('.') < 0 ? "" : fn.substring(fn.lastIndexOf('.') + 1));
			arr.put(o);
		}
		return arr;
	}

	static JSONObject taskDetail(Task t) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("taskId", String.valueOf(t.id));
		Task parent = TASKS.get(t.pId);
		o.put("pTaskId", String.valueOf(t.pId));
		o.put("pTitle", parent == null ? "" : parent.title);
		o.put("title", t.title);
		o.put("description", t.description);
		o.put("charger", t.charger);
		o.put("chargerName", names(t.charger));
		o.put("partners", t.partners);
		o.put("partnersName", names(t.partners));
		o.put("createTime", String.valueOf(t.createTime));
		o.put("createUser", String.valueOf(t.creator));
		o.put("createUserName", name(t.creator));
		o.put("deadline", String.valueOf(t.deadline));
		o.put("degree", DEGREES[t.degree - 1]);
		o.put("progress", String.valueOf(t.progress));
		JSONArray fbs = new JSONArray();
		for (Feedback f : t.feedbacks) {
			JSONObject fo = new JSONObject();
			fo.put("id", String.valueOf(f.id));
			fo.put("createUser", String.valueOf(f.uid));
			fo.put("createUserName", name(f.uid));
			fo.put("createTime", String.valueOf(f.time));
			fo.put("content", f.content);
			fo.put("fileList", files(f.fileIds));
			fbs.put(fo);
		}
		o.put("feedbackList", fbs);
		o.put("fileList", files(t.fileIds));
		JSONArray subs = new JSONArray();
		for (Task s : TASKS.values()) {
			if (s.pId == t.id) {
				JSONObject so = new JSONObject();
				so.put("taskId", String.valueOf(s.id));
				so.put("title", s.title);
				so.put("charger", firstId(s.charger));
				so.put("chargerName", names(s.charger));
				so.put("progress", String.valueOf(s.progress));
				so.put("deadline", String.valueOf(s.deadline));
				so.put("lastFeedback", s.feedbacks.isEmpty() ? "" : s.feedbacks.get(s.feedbacks.size() - 1).content);
				so.put("createUser", String.valueOf(s.creator));
				so.put("createUserName", name(s.creator));
				subs.put(so);
			}
		}
		o.put("subTaskList", subs);
		return o;
	}

	// ---------------------------------------------------------------- attendance

	/** status: 1 no punch, 2 on time, 3 late or early, 4 outside */
	static final class Punch {
		long id, wid, cid, at;
		boolean in;
		int status;
		PhpKq.Check check;
	}

	static final Map<Long, List<PhpKq.Place>> PLACES = new LinkedHashMap<>();
	static final List<Punch> PUNCHES = new ArrayList<>();
	static final List<Punch> REPORTS = new ArrayList<>();
	static long nextPunchId = 1;
	static final int WORK_START = 9 * 60, WORK_END = 18 * 60; // minutes of the day

	static List<PhpKq.Place> places(long cid) {
		return PLACES.computeIfAbsent(cid, c -> {
			List<PhpKq.Place> l = new ArrayList<>();
			l.add(PhpKq.Place.newBuilder().setId(c * 10 + 1).setName("公司总部").setLongitude("116.397128")
					.setLatitude("39.916527").setRadius("300").build());
			return l;
		});
	}

	static String day(long secs) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(secs * 1000);
	}

	static int minuteOfDay(long secs) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(secs * 1000);
		return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
	}

	static boolean leader(long wid, long cid) {
		List<Corp.PBWorker> ws = workers(cid);
		return !ws.isEmpty() && ws.get(0).getId() == wid;
	}

	static void kq(HttpExchange ex) throws IOException {
		PBPHPFrame req = PBPHPFrame.parseFrom(StubServer.body(ex));
		ByteString data = req.getExtensionData();
		synchronized (OfficeAppsHandlers.class) {
			switch (req.getCmd()) {
			case Cmd_PBFetchWorkerKqPlacesReq: {
				PhpKq.Signature s = PhpKq.PBFetchWorkerKqPlacesReq.parseFrom(data).getSignature();
				frameReply(ex, req, 0, null, PhpKq.PBFetchWorkerKqPlacesResp.newBuilder().addAllPlaces(places(s.getCid()))
						.setIsLeader(leader(s.getWid(), s.getCid())).build());
				return;
			}
			case Cmd_PBSendWorkerKqRecordReq: {
				PhpKq.PBSendWorkerKqRecordReq r = PhpKq.PBSendWorkerKqRecordReq.parseFrom(data);
				String error = punch(r);
				frameReply(ex, req, error == null ? 0 : error.startsWith(MOVED) ? 1024 : 1, error, null);
				return;
			}
			case Cmd_PBSendWorkerKqReportReq: {
				PhpKq.PBSendWorkerKqReportReq r = PhpKq.PBSendWorkerKqReportReq.parseFrom(data);
				if (blank(r.getCheck().getPname())) {
					frameReply(ex, req, 1, "请选择签到地点", null);
					return;
				}
				Punch p = new Punch();
				p.id = nextPunchId++;
				p.wid = r.getSignature().getWid();
				p.cid = r.getSignature().getCid();
				p.at = now();
				p.status = 4;
				p.check = r.getCheck().toBuilder().setCheckAt(p.at).setStatus(4).build();
				REPORTS.add(p);
				frameReply(ex, req, 0, null, null);
				return;
			}
			case Cmd_PBFetchWorkerKqRecordsReq: {
				PhpKq.PBFetchWorkerKqRecordsReq r = PhpKq.PBFetchWorkerKqRecordsReq.parseFrom(data);
				frameReply(ex, req, 0, null, myRecords(r.getSignature().getWid(), r.getSignature().getCid(), r.getLimit(),
						r.getBeforeId()));
				return;
			}
			case Cmd_PBFetchWorkerKqReportsReq: {
				PhpKq.PBFetchWorkerKqReportsReq r = PhpKq.PBFetchWorkerKqReportsReq.parseFrom(data);
				PhpKq.PBFetchWorkerKqReportsResp.Builder b = PhpKq.PBFetchWorkerKqReportsResp.newBuilder();
				for (int i = REPORTS.size() - 1; i >= 0 && b.getReportsCount() < Math.max(1, r.getLimit()); i--) {
					Punch p = REPORTS.get(i);
					if (p.wid == r.getSignature().getWid() && p.cid == r.getSignature().getCid()
							&& (r.getBeforeId() <= 0 || p.id < r.getBeforeId())) {
						b.addReports(PhpKq.PBFetchWorkerKqReportsResp.Report.newBuilder().setId(p.id).setCheck(p.check));
					}
				}
				frameReply(ex, req, 0, null, b.build());
				return;
			}
			case Cmd_PBFetchTeamKqRecordsReq: {
				PhpKq.PBFetchTeamKqRecordsReq r = PhpKq.PBFetchTeamKqRecordsReq.parseFrom(data);
				if (!leader(r.getSignature().getWid(), r.getSignature().getCid())) {
					frameReply(ex, req, 1, "只有负责人可以查看部门考勤", null);
					return;
				}
				frameReply(ex, req, 0, null, team(r.getSignature().getCid(), blank(r.getDate()) ? day(now()) : r.getDate()));
				return;
			}
			default:
				frameReply(ex, req, 1, "unknown command " + req.getCmd(), null);
			}
		}
	}

	/** The start of the answers that go out as error 1024: the app re-fetches its places (or rescans). */
	static final String MOVED = "考勤地点已变更";

	/** A company's place moves (and may be renamed), as its admin would set it; the app still holds the old one. */
	public static synchronized void movePlace(long cid, String name, double longitude, double latitude) {
		List<PhpKq.Place> l = places(cid);
		l.set(0, l.get(0).toBuilder().setName(name).setLongitude(String.valueOf(longitude))
				.setLatitude(String.valueOf(latitude)).build());
	}

	/** The company's admin removes all its places (none), or sets up its first place again. */
	public static synchronized void noPlaces(long cid, boolean none) {
		if (none) {
			PLACES.put(cid, new ArrayList<>());
		} else {
			PLACES.remove(cid);
		}
	}

	/** Great-circle distance in metres, as the app measures it. */
	static double metres(double lon1, double lat1, double lon2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6370996.81 * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	/**
	 * The first punch of a day checks in, later ones check out (the last one counts). A punch at a
	 * place (type 1, or 3 by its code) needs a place the company has, and type 1 needs to be within
	 * its radius; else the place has moved (error 1024).
	 */
	static String punch(PhpKq.PBSendWorkerKqRecordReq r) {
		long wid = r.getSignature().getWid();
		long cid = r.getSignature().getCid();
		long type = r.getType();
		PhpKq.Check c = r.getCheck();
		if (type == 1 || type == 3) {
			PhpKq.Place place = null;
			for (PhpKq.Place pl : places(cid)) {
				if (pl.getId() == c.getPid()) {
					place = pl;
				}
			}
			if (place == null) {
				return MOVED + (type == 3 ? ",请扫描新的考勤二维码" : ",请更换为新的考勤地点");
			}
			if (type == 1 && metres(Double.parseDouble(place.getLongitude()), Double.parseDouble(place.getLatitude()),
					c.getLongitude(), c.getLatitude()) > Double.parseDouble(place.getRadius())) {
				return MOVED + ",您不在" + place.getName() + "的考勤范围内,请更换为新的考勤地点";
			}
			c = c.toBuilder().setPname(place.getName()).build();
		} else if (type != 2) {
			return "未知的打卡方式";
		}
		Punch p = new Punch();
		p.id = nextPunchId++;
		p.wid = wid;
		p.cid = cid;
		p.at = now();
		p.in = dayPunches(wid, cid, day(p.at)).isEmpty();
		int m = minuteOfDay(p.at);
		p.status = type == 2 ? 4 : p.in ? (m <= WORK_START ? 2 : 3) : (m >= WORK_END ? 2 : 3);
		p.check = c.toBuilder().setCheckAt(p.at).setStatus(p.status).build();
		PUNCHES.add(p);
		return null;
	}

	static List<Punch> dayPunches(long wid, long cid, String day) {
		List<Punch> l = new ArrayList<>();
		for (Punch p : PUNCHES) {
			if (p.wid == wid && p.cid == cid && day(p.at).equals(day)) {
				l.add(p);
			}
		}
		return l;
	}

	static PhpKq.Check none() {
		return PhpKq.Check.newBuilder().setCheckAt(0).setStatus(1).build();
	}

	/** one record a day with punches, newest day first; the record id is its check-in punch id */
	static PhpKq.PBFetchWorkerKqRecordsResp myRecords(long wid, long cid, long limit, long beforeId) {
		Map<String, List<Punch>> days = new LinkedHashMap<>();
		for (int i = PUNCHES.size() - 1; i >= 0; i--) {
			Punch p = PUNCHES.get(i);
			if (p.wid == wid && p.cid == cid) {
				days.computeIfAbsent(day(p.at), d -> new ArrayList<>()).add(0, p);
			}
		}
		PhpKq.PBFetchWorkerKqRecordsResp.Builder b = PhpKq.PBFetchWorkerKqRecordsResp.newBuilder();
		for (Map.Entry<String, List<Punch>> e : days.entrySet()) {
			List<Punch> l = e.getValue();
			long id = l.get(0).id;
			if (beforeId > 0 && id >= beforeId) {
				continue;
			}
			if (b.getRecordsCount() >= Math.max(1, limit)) {
				break;
			}
			b.addRecords(PhpKq.PBFetchWorkerKqRecordsResp.Record.newBuilder().setId(id).setDate(e.getKey())
					.setCheckIn(l.get(0).check).setCheckOut(l.size() > 1 ? l.get(l.size() - 1).check : none()));
		}
		return b.build();
	}

	static PhpKq.PBFetchTeamKqRecordsResp team(long cid, String day) {
		PhpKq.PBFetchTeamKqRecordsResp.Builder b = PhpKq.PBFetchTeamKqRecordsResp.newBuilder();
		for (Corp.PBWorker w : workers(cid)) {
			List<Punch> l = dayPunches(w.getId(), cid, day);
			PhpKq.PBFetchTeamKqRecordsResp.Record.Builder base = PhpKq.PBFetchTeamKqRecordsResp.Record.newBuilder()
					.setWid(w.getId()).setWname(w.getName()).setAvatar("");
			if (l.isEmpty()) {
				b.addAbsentList(base.clone().setType("1").setCheck(none()));
				continue;
			}
			for (int i = 0; i < l.size(); i++) {
				if (i > 0 && i < l.size() - 1) {
					continue; // only the check-in and the last check-out count
				}
				Punch p = l.get(i);
				PhpKq.PBFetchTeamKqRecordsResp.Record rec = base.clone().setType(p.in ? "1" : "2").setCheck(p.check).build();
				if (p.status == 3) {
					b.addAbnormalList(rec);
				} else if (p.status == 4) {
					b.addOutplaceList(rec);
				}
			}
		}
		return b.build();
	}

	/** api/reports/: the outside sign-ins as JSON, newest first, older than older_than (a record id) */
	static void checkInJson(HttpExchange ex) throws IOException, JSONException {
		Map<String, String> p = params(ex);
		String path = ex.getRequestURI().getPath();
		JSONObject o = new JSONObject();
		if (!path.endsWith("api/reports/")) {
			o.put("code", "404");
			o.put("text", "unknown");
			StubServer.replyJson(ex, o.toString());
			return;
		}
		long wid = num(p, "wid", 0), cid = num(p, "cid", 0), older = num(p, "older_than", 0);
		long rows = num(p, "rowsofpage", 20);
		JSONArray ext = new JSONArray();
		synchronized (OfficeAppsHandlers.class) {
			for (int i = REPORTS.size() - 1; i >= 0 && ext.length() < rows; i--) {
				Punch r = REPORTS.get(i);
				if (r.wid == wid && r.cid == cid && (older <= 0 || r.id < older)) {
					JSONObject item = new JSONObject();
					item.put("record_id", String.valueOf(r.id));
					item.put("record_checkin_pname", r.check.getPname());
					item.put("record_checkin_at", String.valueOf(r.at));
					ext.put(item);
				}
			}
		}
		o.put("code", "0");
		o.put("text", "");
		o.put("ext", ext);
		StubServer.replyJson(ex, o.toString());
	}

	// ---------------------------------------------------------------- cost approval

	static final class CostTask {
		String id;
		long wid;
		long operate; // 0 pending, 1/3 agreed, 2 disagreed, 4 sent back
		String comment = "";
	}

	static final class CostForm {
		long id, cid, creator;
		String sn, createdAt, typeName;
		long lastOperate;
		boolean hurry, back;
		String processId;
		final List<CostTask> tasks = new ArrayList<>();
		final Set<Long> cc = new LinkedHashSet<>();
		final List<PhpCost.Attach> attaches = new ArrayList<>();

		CostTask pending() {
			for (CostTask t : tasks) {
				if (t.operate == 0) {
					return t;
				}
			}
			return null;
		}
	}

	static final Map<Long, CostForm> FORMS = new LinkedHashMap<>();
	/** the forms' attachment files, by name (cost_detail_base_url/attach/<name>) */
	static final Map<String, byte[]> COST_FILES = new LinkedHashMap<>();
	static final Set<Long> SEEDED = new LinkedHashSet<>();
	static long nextFormId = 1;
	static long nextCostTaskId = 1;

	static CostForm newForm(long cid, long creator, String type, long approver, int daysAgo) {
		CostForm f = new CostForm();
		f.id = nextFormId++;
		f.cid = cid;
		f.creator = creator;
		f.typeName = type;
		f.sn = "CB" + (10000 + f.id);
		f.processId = "p" + f.id;
		f.createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
				.format(System.currentTimeMillis() - daysAgo * 86400000L);
		f.lastOperate = 0;
		assign(f, approver);
		FORMS.put(f.id, f);
		return f;
	}

	static void assign(CostForm f, long wid) {
		CostTask t = new CostTask();
		t.id = "t" + nextCostTaskId++;
		t.wid = wid;
		f.tasks.add(t);
	}

	/** Forms are filed on the web; a company's first request finds a few already filed. */
	static void seed(long cid, long wid) {
		if (!SEEDED.add(cid * 1000003 + wid)) {
			return;
		}
		long other = wid;
		for (Corp.PBWorker w : workers(cid)) {
			if (w.getId() != wid) {
				other = w.getId();
				break;
			}
		}
		CostForm a = newForm(cid, other, "费用报销单", wid, 2);
		a.attaches.add(PhpCost.Attach.newBuilder().setName("发票.pdf").setUrl(StubServer.BASE + "/cost_detail_base_url/attach/发票.pdf")
				.setType("pdf").build());
		COST_FILES.put("发票.pdf", ("%PDF-1.4\n% 发票 " + a.sn + "\n%%EOF\n").getBytes(StandardCharsets.UTF_8));
		CostForm b = newForm(cid, other, "采购申请单", wid, 1);
		b.hurry = true;
		newForm(cid, wid, "差旅申请单", other, 0);
	}

	static PhpCost.Worker costWorker(long wid) {
		Corp.PBWorker w = worker(wid);
		return PhpCost.Worker.newBuilder().setWid(wid).setWname(name(wid)).setDname(w == null ? "" : "部门")
				.setAvatar("").build();
	}

	static PhpCost.Form form(CostForm f, CostTask task) {
		PhpCost.Form.Builder b = PhpCost.Form.newBuilder().setId(f.id).setSn(f.sn).setCreatedAt(f.createdAt)
				.setType(PhpCost.Type.newBuilder().setName(f.typeName).setIsExternal(false)).setCreator(costWorker(f.creator))
				.setLastOperate(f.lastOperate).setIsCancelable(f.lastOperate == 0 && f.tasks.size() == 1 && f.pending() != null)
				.addAllAttaches(f.attaches);
		CostTask pending = f.pending();
		if (pending != null) {
			b.setCurrentApprover(costWorker(pending.wid));
		}
		if (f.hurry) {
			b.addFlags(PhpCost.Flag.HURRY);
		}
		if (f.back) {
			b.addFlags(PhpCost.Flag.BACK);
		}
		PhpCost.Process.Builder pb = PhpCost.Process.newBuilder().setId(f.processId);
		Set<Long> earlier = new LinkedHashSet<>();
		earlier.add(f.creator);
		for (CostTask t : f.tasks) {
			if (t.operate != 0) {
				earlier.add(t.wid);
			}
		}
		int node = 0;
		for (long w : earlier) {
			pb.addBackCandidates(PhpCost.Process.Actor.newBuilder().setWid((node++) + "|" + w).setWname(name(w)));
		}
		b.setProcess(pb);
		if (task != null) {
			PhpCost.Task.Builder tb = PhpCost.Task.newBuilder().setId(task.id).setOperate(task.operate);
			for (Corp.PBWorker w : workers(f.cid)) {
				if (w.getId() != task.wid && w.getId() != f.creator) {
					tb.addRecommendCandidates(costWorker(w.getId()));
				}
			}
			b.setTask(tb);
		}
		return b.build();
	}

	static boolean matches(CostForm f, long searchBy, String keyword) {
		if (searchBy == 0 || blank(keyword)) {
			return true;
		}
		return searchBy == 1 ? name(f.creator).contains(keyword.trim()) : f.typeName.contains(keyword.trim());
	}

	/** company cid's forms (seeded for wid) that pass test and the search, oldest first */
	static List<CostForm> hits(long cid, long wid, long searchBy, String keyword, java.util.function.Predicate<CostForm> test) {
		seed(cid, wid);
		List<CostForm> hits = new ArrayList<>();
		for (CostForm f : FORMS.values()) {
			if (f.cid == cid && test.test(f) && matches(f, searchBy, keyword)) {
				hits.add(f);
			}
		}
		return hits;
	}

	static CostTask taskOf(CostForm f, long wid, boolean done) {
		CostTask found = null;
		for (CostTask t : f.tasks) {
			if (t.wid == wid && (done ? t.operate != 0 : t.operate == 0)) {
				found = t;
			}
		}
		return found;
	}

	static void cost(HttpExchange ex) throws IOException {
		PBPHPFrame req = PBPHPFrame.parseFrom(StubServer.body(ex));
		ByteString data = req.getExtensionData();
		synchronized (OfficeAppsHandlers.class) {
			switch (req.getCmd()) {
			case Cmd_PBCstFetchWorkerWaitTasksReq: {
				PhpCost.PBCstFetchWorkerWaitTasksReq r = PhpCost.PBCstFetchWorkerWaitTasksReq.parseFrom(data);
				long wid = r.getSignature().getWid();
				List<CostForm> hits = hits(r.getSignature().getCid(), wid, r.getSearchBy(), r.getKeyword(),
						f -> taskOf(f, wid, false) != null);
				hits.sort(Comparator.comparing((CostForm f) -> f.createdAt));
				if (r.getOrder() != 2) {
					java.util.Collections.reverse(hits);
				}
				PhpCost.PBCstFetchWorkerWaitTasksResp.Builder b = PhpCost.PBCstFetchWorkerWaitTasksResp.newBuilder()
						.setTotal(hits.size()).setHasMore(r.getOffset() + r.getLimit() < hits.size());
				for (CostForm f : page(hits, r.getOffset(), r.getLimit())) {
					b.addForms(form(f, taskOf(f, wid, false)));
				}
				frameReply(ex, req, 0, null, b.build());
				return;
			}
			case Cmd_PBCstFetchWorkerDoneTasksReq: {
				PhpCost.PBCstFetchWorkerDoneTasksReq r = PhpCost.PBCstFetchWorkerDoneTasksReq.parseFrom(data);
				long wid = r.getSignature().getWid();
				List<CostForm> hits = hits(r.getSignature().getCid(), wid, r.getSearchBy(), r.getKeyword(),
						f -> taskOf(f, wid, true) != null);
				java.util.Collections.reverse(hits);
				PhpCost.PBCstFetchWorkerDoneTasksResp.Builder b = PhpCost.PBCstFetchWorkerDoneTasksResp.newBuilder()
						.setTotal(hits.size()).setHasMore(r.getOffset() + r.getLimit() < hits.size());
				for (CostForm f : page(hits, r.getOffset(), r.getLimit())) {
					b.addForms(form(f, taskOf(f, wid, true)));
				}
				frameReply(ex, req, 0, null, b.build());
				return;
			}
			case Cmd_PBCstFetchWorkerFormsReq: {
				PhpCost.PBCstFetchWorkerFormsReq r = PhpCost.PBCstFetchWorkerFormsReq.parseFrom(data);
				long wid = r.getSignature().getWid();
				List<CostForm> hits = hits(r.getSignature().getCid(), wid, r.getSearchBy(), r.getKeyword(),
						f -> f.creator == wid);
				java.util.Collections.reverse(hits);
				PhpCost.PBCstFetchWorkerFormsResp.Builder b = PhpCost.PBCstFetchWorkerFormsResp.newBuilder()
						.setTotal(hits.size()).setHasMore(r.getOffset() + r.getLimit() < hits.size());
				for (CostForm f : page(hits, r.getOffset(), r.getLimit())) {
					b.addForms(form(f, null));
				}
				frameReply(ex, req, 0, null, b.build());
				return;
			}
			case Cmd_PBCstFetchTaskReq: {
				PhpCost.PBCstFetchTaskReq r = PhpCost.PBCstFetchTaskReq.parseFrom(data);
				for (CostForm f : FORMS.values()) {
					for (CostTask t : f.tasks) {
						if (t.id.equals(r.getTaskId())) {
							frameReply(ex, req, 0, null, PhpCost.PBCstFetchTaskResp.newBuilder().setForm(form(f, t)).build());
							return;
						}
					}
				}
				frameReply(ex, req, 1, "审批任务不存在", null);
				return;
			}
			case Cmd_PBCstFetchFormReq: {
				PhpCost.PBCstFetchFormReq r = PhpCost.PBCstFetchFormReq.parseFrom(data);
				CostForm f = byProcess(r.getProcessId());
				if (f == null) {
					frameReply(ex, req, 1, "表单不存在", null);
				} else {
					frameReply(ex, req, 0, null, PhpCost.PBCstFetchFormResp.newBuilder()
							.setForm(form(f, taskOf(f, r.getSignature().getWid(), false))).build());
				}
				return;
			}
			case Cmd_PBCstApproveReq: {
				String error = approve(PhpCost.PBCstApproveReq.parseFrom(data));
				frameReply(ex, req, error == null ? 0 : 1, error, null);
				return;
			}
			case Cmd_PBCstCcReq: {
				PhpCost.PBCstCcReq r = PhpCost.PBCstCcReq.parseFrom(data);
				CostForm f = byProcess(r.getProcessId());
				if (f == null || ids(r.getCcWids()).isEmpty()) {
					frameReply(ex, req, 1, f == null ? "表单不存在" : "请选择抄送人", null);
				} else {
					f.cc.addAll(ids(r.getCcWids()));
					frameReply(ex, req, 0, null, null);
				}
				return;
			}
			case Cmd_PBCstCancelReq: {
				PhpCost.PBCstCancelReq r = PhpCost.PBCstCancelReq.parseFrom(data);
				CostForm f = byProcess(r.getProcessId());
				if (f == null || f.creator != r.getSignature().getWid()) {
					frameReply(ex, req, 1, "只有申请人可以撤销", null);
				} else if (!form(f, null).getIsCancelable()) {
					frameReply(ex, req, 1, "审批已开始,不能撤销", null);
				} else {
					f.tasks.removeIf(t -> t.operate == 0);
					f.lastOperate = 6;
					frameReply(ex, req, 0, null, null);
				}
				return;
			}
			default:
				frameReply(ex, req, 1, "unknown command " + req.getCmd(), null);
			}
		}
	}

	static <T> List<T> page(List<T> l, long offset, long limit) {
		int from = (int) Math.min(l.size(), Math.max(0, offset));
		int to = (int) Math.min(l.size(), from + (limit <= 0 ? l.size() : limit));
		return l.subList(from, to);
	}

	static CostForm byProcess(String processId) {
		for (CostForm f : FORMS.values()) {
			if (f.processId.equals(processId)) {
				return f;
			}
		}
		return null;
	}

	static String approve(PhpCost.PBCstApproveReq r) {
		long wid = r.getSignature().getWid();
		CostForm f = byProcess(r.getProcessId());
		if (f == null) {
			return "表单不存在";
		}
		CostTask t = null;
		for (CostTask x : f.tasks) {
			if (x.id.equals(r.getTaskId())) {
				t = x;
			}
		}
		if (t == null || t.wid != wid) {
			return "不是你的审批任务";
		}
		if (t.operate != 0) {
			return "该任务已处理";
		}
		if (blank(r.getComment())) {
			return "请填写审批意见";
		}
		switch (r.getOperate()) {
		case OP_AGREE_NEXT: {
			List<Long> next = ids(r.getNextWid());
			if (next.isEmpty()) {
				return "请选择下一步审批人";
			}
			t.operate = 1;
			assign(f, next.get(0));
			f.lastOperate = 1;
			break;
		}
		case OP_AGREE_END:
			t.operate = 3;
			f.lastOperate = 3;
			break;
		case OP_NO_AGREE:
			t.operate = 2;
			f.lastOperate = 2;
			break;
		case OP_BACK: {
			String[] parts = r.getBackWid().split("\\|");
			List<Long> back = ids(parts[parts.length - 1]);
			if (back.isEmpty()) {
				return "请选择回退节点";
			}
			t.operate = 4;
			f.back = true;
			assign(f, back.get(0));
			f.lastOperate = 4;
			break;
		}
		default:
			return "未知操作";
		}
		t.comment = r.getComment();
		f.cc.addAll(ids(r.getCcWids()));
		return null;
	}

	/** the form page the detail screens show in their WebView, and the forms' attachments */
	static void costPage(HttpExchange ex) throws IOException {
		String q = ex.getRequestURI().getRawQuery();
		String path = ex.getRequestURI().getRawPath();
		if (path.contains("/attach/")) {
			byte[] file;
			synchronized (OfficeAppsHandlers.class) {
				file = COST_FILES.get(ex.getRequestURI().getPath().substring(ex.getRequestURI().getPath().lastIndexOf('/') + 1));
			}
			StubServer.reply(ex, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
			return;
		}
		String tail = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> p = BaseServiceHandlers.form(q != null ? q : tail);
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
		synchronized (OfficeAppsHandlers.class) {
			CostForm f = byProcess(p.getOrDefault("process_id", ""));
			if (f == null && p.containsKey("task_id")) {
				for (CostForm x : FORMS.values()) {
					for (CostTask t : x.tasks) {
						if (t.id.equals(p.get("task_id"))) {
							f = x;
						}
					}
				}
			}
			if (f == null) {
				html.append("<p>表单不存在</p>");
			} else {
				html.append("<h3>").append(esc(f.typeName)).append(" ").append(esc(f.sn)).append("</h3>");
				html.append("<p>申请人: ").append(esc(name(f.creator))).append("</p><p>申请时间: ").append(esc(f.createdAt))
						.append("</p><ul>");
				for (CostTask t : f.tasks) {
					html.append("<li>").append(esc(name(t.wid))).append(": ")
							.append(t.operate == 0 ? "审批中" : t.operate == 2 ? "不同意" : t.operate == 4 ? "退回" : "同意")
							.append(blank(t.comment) ? "" : " (" + esc(t.comment) + ")").append("</li>");
				}
				html.append("</ul>");
				if (!f.cc.isEmpty()) {
					html.append("<p>抄送: ");
					for (long w : f.cc) {
						html.append(esc(name(w))).append(' ');
					}
					html.append("</p>");
				}
			}
		}
		html.append("</body></html>");
		StubServer.reply(ex, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---------------------------------------------------------------- diaries

	static final class Diary {
		long id, cid, wid, time;
		String title, cot;
	}

	static final class Comment {
		long id, on, wid, time;
		String text;
	}

	static final List<Diary> DIARIES = new ArrayList<>();
	static final List<Comment> DIARY_COMMENTS = new ArrayList<>();
	static long nextDiaryId = 1, nextCommentId = 1;

	static String stamp(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(millis);
	}

	/** newest first, within the newer_than / older_than id window */
	static boolean window(long id, Map<String, String> p) {
		long newer = num(p, "newer_than", 0), older = num(p, "older_than", 0);
		return (newer <= 0 || id > newer) && (older <= 0 || id < older);
	}

	static void diary(HttpExchange ex) throws IOException, JSONException {
		Map<String, String> p = params(ex);
		String path = ex.getRequestURI().getPath();
		String op = path.substring(path.lastIndexOf('/') + 1);
		long cid = num(p, "cid", 0), wid = num(p, "wid", 0);
		JSONObject o = new JSONObject();
		o.put("code", "0");
		o.put("text", "");
		synchronized (OfficeAppsHandlers.class) {
			switch (op) {
			case "list": {
				boolean mine = "mine".equals(p.get("flag"));
				JSONArray ext = new JSONArray();
				long rows = num(p, "rowsofpage", 20);
				for (int i = DIARIES.size() - 1; i >= 0 && ext.length() < rows; i--) {
					Diary d = DIARIES.get(i);
					if (d.cid == cid && (!mine || d.wid == wid) && window(d.id, p)) {
						JSONObject item = new JSONObject();
						item.put("log_id", d.id);
						item.put("log_title", d.title);
						item.put("log_cot", d.cot);
						item.put("created", stamp(d.time));
						item.put("log_time", stamp(d.time));
						item.put("headpic_url", "");
						item.put("worker_name", name(d.wid));
						item.put("dept_id", "");
						ext.put(item);
					}
				}
				o.put("result", "1");
				o.put("ext", ext);
				break;
			}
			case "view": {
				Diary d = diaryById(num(p, "id", -1), cid);
				if (d == null) {
					o.put("result", 0);
					o.put("text", "日志不存在");
					break;
				}
				JSONObject ext = new JSONObject();
				ext.put("log_id", d.id);
				ext.put("worker_id", d.wid);
				ext.put("log_title", d.title);
				ext.put("log_cot", d.cot);
				ext.put("log_edit_time", stamp(d.time));
				ext.put("attach", new JSONArray());
				o.put("result", 1);
				o.put("ext", ext);
				break;
			}
			case "getComments": {
				long id = num(p, "id", -1);
				JSONArray ext = new JSONArray();
				long rows = num(p, "rowsofpage", 20);
				for (int i = DIARY_COMMENTS.size() - 1; i >= 0 && ext.length() < rows; i--) {
					Comment c = DIARY_COMMENTS.get(i);
					if (c.on == id && window(c.id, p)) {
						JSONObject item = new JSONObject();
						item.put("review_id", c.id);
						item.put("log_id", c.on);
						item.put("worker_id", c.wid);
						item.put("worker_name", name(c.wid));
						item.put("dept_id", "");
						item.put("review_cot", c.text);
						item.put("review_time", stamp(c.time));
						item.put("headpic_url", "");
						ext.put(item);
					}
				}
				o.put("ext", ext);
				break;
			}
			case "comment": {
				Diary d = diaryById(num(p, "id", -1), cid);
				if (d == null || blank(p.get("cot"))) {
					o.put("result", "-1");
					o.put("message", d == null ? "日志不存在" : "评论内容不能为空");
					break;
				}
				Comment c = new Comment();
				c.id = nextCommentId++;
				c.on = d.id;
				c.wid = wid;
				c.time = System.currentTimeMillis();
				c.text = p.get("cot");
				DIARY_COMMENTS.add(c);
				o.put("result", "1");
				break;
			}
			case "create": {
				if (blank(p.get("title"))) {
					o.put("result", "0");
					o.put("message", "标题不能为空");
					break;
				}
				Diary d = new Diary();
				d.id = nextDiaryId++;
				d.cid = cid;
				d.wid = wid;
				d.time = System.currentTimeMillis();
				d.title = p.get("title");
				d.cot = p.getOrDefault("cot", "");
				DIARIES.add(d);
				o.put("result", "1");
				o.put("ext", String.valueOf(d.id));
				break;
			}
			default:
				o.put("code", "404");
				o.put("result", "0");
			}
		}
		StubServer.replyJson(ex, o.toString());
	}

	static Diary diaryById(long id, long cid) {
		for (Diary d : DIARIES) {
			if (d.id == id && d.cid == cid) {
				return d;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- joint notices

	static final class Joint {
		long id, cid, wid, time;
		String title, content;
		boolean needReply;
		List<Long> to = new ArrayList<>();
		List<String> attaches = new ArrayList<>();
		List<Comment> comments = new ArrayList<>();
		Set<Long> viewedBy = new LinkedHashSet<>();

		/** answered, or (when no reply is needed) opened */
		boolean doneBy(long wid) {
			for (Comment c : comments) {
				if (c.wid == wid) {
					return true;
				}
			}
			return !needReply && viewedBy.contains(wid);
		}
	}

	static final List<Joint> JOINTS = new ArrayList<>();
	static long nextJointId = 1;

	/** flag: wait (sent to me, not done yet), over (sent to me, done), mine (sent by me) */
	static void joint(HttpExchange ex) throws IOException, JSONException {
		Map<String, String> p = params(ex);
		String path = ex.getRequestURI().getPath();
		String op = path.substring(path.lastIndexOf('/') + 1);
		long cid = num(p, "cid", 0), wid = num(p, "wid", 0);
		JSONObject o = new JSONObject();
		o.put("code", "0");
		o.put("message", "");
		synchronized (OfficeAppsHandlers.class) {
			Joint j = null;
			for (Joint x : JOINTS) {
				if (x.cid == cid && String.valueOf(x.id).equals(p.get("cot_id"))) {
					j = x;
				}
			}
			switch (op) {
			case "list": {
				String flag = p.getOrDefault("flag", "");
				JSONArray ext = new JSONArray();
				long rows = num(p, "rowsofpage", 20);
				for (int i = JOINTS.size() - 1; i >= 0 && ext.length() < rows; i--) {
					Joint x = JOINTS.get(i);
					boolean hit = x.cid == cid && window(x.id, p) && ("mine".equals(flag) ? x.wid == wid
							: x.to.contains(wid) && ("over".equals(flag) == x.doneBy(wid)));
					if (!hit) {
						continue;
					}
					JSONObject item = new JSONObject();
					item.put("cot_id", x.id);
					item.put("cot_wid", String.valueOf(x.wid));
					item.put("cot_title", x.title);
					item.put("cot_worker_name", name(x.wid));
					item.put("cot_worker_avatar", "");
					item.put("cot_need_reply", x.needReply ? 1 : 0);
					if ("mine".equals(flag)) {
						item.put("cot_create_time", stamp(x.time));
					} else {
						item.put("task_id", x.id);
						item.put("task_create_time", stamp(x.time));
					}
					ext.put(item);
				}
				o.put("result", "1");
				o.put("ext", ext);
				break;
			}
			case "view": {
				if (j == null) {
					o.put("result", "0");
					o.put("message", "协同不存在");
					break;
				}
				if (j.to.contains(wid)) {
					j.viewedBy.add(wid);
				}
				JSONObject ext = new JSONObject();
				ext.put("cot_content", j.content);
				ext.put("cot_worker_deptname", "");
				ext.put("cot_worker_avatar", "");
				JSONArray att = new JSONArray();
				for (String id : j.attaches) {
					BaseServiceHandlers.Part f = BaseServiceHandlers.file(id);
					if (f != null) {
						JSONObject a = new JSONObject();
						a.put("attach_name", f.fileName == null ? id : f.fileName);
						a.put("attach_url", StubServer.BASE + "/task_root_url/file/" + id);
						att.put(a);
					}
				}
				ext.put("cot_attaches", att);
				o.put("result", "1");
				o.put("ext", ext);
				break;
			}
			case "comments": {
				JSONArray ext = new JSONArray();
				for (Comment c : j == null ? new ArrayList<Comment>() : j.comments) {
					JSONObject item = new JSONObject();
					item.put("comment_wid", String.valueOf(c.wid));
					item.put("comment_worker_name", name(c.wid));
					item.put("comment_worker_deptname", "");
					item.put("comment_content", c.text);
					item.put("comment_create_time", stamp(c.time));
					item.put("comment_worker_avatar", "");
					ext.put(item);
				}
				o.put("result", j == null ? "0" : "1");
				o.put("ext", ext);
				break;
			}
			case "comment": {
				if (j == null || blank(p.get("content"))) {
					o.put("result", "0");
					o.put("message", j == null ? "协同不存在" : "回复内容不能为空");
					break;
				}
				Comment c = new Comment();
				c.id = nextCommentId++;
				c.on = j.id;
				c.wid = wid;
				c.time = System.currentTimeMillis();
				c.text = p.get("content");
				j.comments.add(c);
				o.put("result", "1");
				break;
			}
			case "create": {
				List<Long> to = ids(p.get("cot_towids"));
				if (blank(p.get("cot_title")) || to.isEmpty()) {
					o.put("result", "0");
					o.put("message", "标题和协同人不能为空");
					break;
				}
				Joint x = new Joint();
				x.id = nextJointId++;
				x.cid = cid;
				x.wid = wid;
				x.time = System.currentTimeMillis();
				x.title = p.get("cot_title");
				x.content = p.getOrDefault("cot_content", "");
				x.needReply = num(p, "cot_need_reply", 0) == 1;
				x.to = to;
				x.attaches = splitIds(p.get("cot_attaches"));
				JOINTS.add(x);
				o.put("result", "1");
				o.put("ext", String.valueOf(x.id));
				break;
			}
			default:
				o.put("code", "404");
				o.put("result", "0");
			}
		}
		StubServer.replyJson(ex, o.toString());
	}
}
