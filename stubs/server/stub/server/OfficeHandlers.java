package stub.server;

import com.sun.net.httpserver.HttpExchange;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pb_corp.Corp;

/**
 * The Office tab and office apps A: the app list of a company, the worker id of a user in a
 * company, approvals (templates, form pages, applications and their states, to-do and done lists,
 * attachments from BaseServiceHandlers' file store), announcements and pending company invitations (also
 * listed by BaseServiceHandlers' invite_code_url).
 * Workers and companies are LoginHandlers'; this class keeps the rest in memory.
 */
public final class OfficeHandlers {

	private static final ObjectMapper JSON = new ObjectMapper();
	private static final String[][] OFFICE_APPS = { { "审批", "approve_root_url" }, { "协同", "joint_root_url" },
			{ "任务", "task_root_url" }, { "公告", "annoucement_root_url" }, { "日志", "diary_root_url" },
			{ "考勤", "check_in_root_url" }, { "CRM", "crm_root_url" }, { "知识库", "" } };
	private static final String[] IBS_APPS = { "成本管控", "超市", "招商", "驾驶舱", "在线收费", "基础服务" };
	private static final String[][] TEMPLATES = { { "行政", "1:请假", "2:外出" }, { "财务", "3:报销", "4:借款" } };

	/** An application: a draft (state 0), in progress (1) or ended (2). */
	static final class Form {
		long id;
		String templateId;
		String templateName;
		long creatorWid;
		String creatorName;
		String title = "";
		String content = "";
		long approverWid;
		String approverName = "";
		String cc = "";
		List<String> attaches = new ArrayList<String>();
		int state;
		int result = -1;
		String opinion = "";
		long createtime;
	}

	static final class Upload {
		long id;
		String name;
		byte[] data;
	}

	static final class Notice {
		long id;
		long cid;
		String title;
		String content;
		String worker;
		String time;
		List<Long> attaches = new ArrayList<Long>();
	}

	/** A company's invitation to an account that has not been accepted yet. */
	static final class Invite {
		long wid;
		String account;
		LoginHandlers.Company company;
	}

	private static final Map<Long, Form> FORMS = new LinkedHashMap<Long, Form>();
	private static final Map<Long, Upload> UPLOADS = new HashMap<Long, Upload>();
	private static final List<Notice> NOTICES = new ArrayList<Notice>();
	private static final List<Invite> INVITES = new ArrayList<Invite>();
	private static long nextId = 50000;
	private static long lastTime;
	private static long demoId;
	private static long parkId;

	private OfficeHandlers() {
	}

	static synchronized void register(StubServer s) {
		seed();
		routeExampleHosts();
		s.route("/boji_authorized_get_appinfo_url/", OfficeHandlers::apps);
		s.route("/api/organization/employee", OfficeHandlers::workerId);
		s.route("/approve_root_url/", OfficeHandlers::approve);
		s.route("/annoucement_root_url/", OfficeHandlers::announcements);
		s.route("/join_corp_base_url/", OfficeHandlers::joinCorp);
	}

	/**
	 * Fixed server addresses in the code use *.example hosts (e.g. the worker-id lookup); requests
	 * to them go to this server as an HTTP proxy, so its routes answer them by path.
	 */
	private static void routeExampleHosts() {
		final ProxySelector previous = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				if (uri.getHost() != null && uri.getHost().endsWith(".example")) {
					return Collections.singletonList(new Proxy(Proxy.Type.HTTP,
							new InetSocketAddress(StubServer.HOST, StubServer.PORT)));
				}
				return previous != null ? previous.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
				if (previous != null) {
					previous.connectFailed(uri, sa, ioe);
				}
			}
		});
	}

	// ---------------------------------------------------------------- data

	private static void seed() {
		LoginHandlers.Account zhang = LoginHandlers.account("13800000001");
		LoginHandlers.Account li = LoginHandlers.account("13800000002");
		long demo = 0;
		for (Corp.PBWorker w : LoginHandlers.allWorkers()) {
			if (zhang != null && w.getUserId() == zhang.uid) {
				demo = w.getCorpId();
			}
		}
		// a second company: Li Si works in both, Zhang San is invited to it
		LoginHandlers.Company park = LoginHandlers.addCompany("Solvinia Park Co", false);
		if (li != null) {
			LoginHandlers.addWorker(park, li);
		}
		if (zhang != null) {
			Invite invite = new Invite();
			invite.wid = ++nextId;
			invite.account = zhang.account;
			invite.company = park;
			INVITES.add(invite);
		}
		demoId = demo;
		parkId = park.corp.getId();
		for (long cid : new long[] { demo, park.corp.getId() }) {
			int count = cid == demo ? 25 : 3;
			for (int i = 1; i <= count; i++) {
				Notice n = new Notice();
				n.id = ++nextId;
				n.cid = cid;
				n.title = (cid == demo ? "Demo" : "Park") + " 公告 " + i;
				n.content = "<h3>" + n.title + "</h3><p>第 " + i + " 条公告的正文。</p>";
				n.worker = "行政部";
				n.time = String.format("2026-12-%02d 09:%02d:00", 1 + i % 28, i % 60);
				if (i == count) {
					Upload u = store("notice-" + i + ".txt", ("attachment of " + n.title).getBytes(StandardCharsets.UTF_8));
					n.attaches.add(u.id);
				}
				NOTICES.add(n);
			}
		}
	}

	private static Corp.PBWorker worker(long wid) {
		for (Corp.PBWorker w : LoginHandlers.allWorkers()) {
			if (w.getId() == wid) {
				return w;
			}
		}
		return null;
	}

	private static Upload store(String name, byte[] data) {
		Upload u = new Upload();
		u.id = ++nextId;
		u.name = name;
		u.data = data;
		UPLOADS.put(u.id, u);
		return u;
	}

	/** Strictly increasing creation times (seconds), so list cursors never tie. */
	private static long now() {
		lastTime = Math.max(System.currentTimeMillis() / 1000, lastTime + 1);
		return lastTime;
	}

	/** The seeded company of Zhang San and Li Si ("Solvinia Demo Co"). */
	public static long demoId() {
		return demoId;
	}

	/** The second company ("Solvinia Park Co"): Li Si works there, Zhang San is invited. */
	public static long parkId() {
		return parkId;
	}

	/** The worker id of an account in a company, or 0. */
	public static long workerId(String account, long cid) {
		LoginHandlers.Account a = LoginHandlers.account(account);
		for (Corp.PBWorker w : LoginHandlers.allWorkers()) {
			if (a != null && w.getUserId() == a.uid && w.getCorpId() == cid) {
				return w.getId();
			}
		}
		return 0;
	}

	// ---------------------------------------------------------------- apps, worker id

	private static void apps(HttpExchange ex) throws IOException {
		long cid = num(query(ex).get("cid"));
		List<Object> office = new ArrayList<Object>();
		int appId = 0;
		for (String[] a : OFFICE_APPS) {
			Map<String, Object> app = app(cid, ++appId, a[0]);
			app.put("appUrl", a[1].length() == 0 ? "" : StubServer.BASE + "/" + a[1] + "/");
			if ("CRM".equals(a[0])) {
				app.put("openId", "com.solvinia.droid.crm");
			}
			office.add(app);
		}
		List<Object> ibs = new ArrayList<Object>();
		for (String name : IBS_APPS) {
			ibs.add(app(cid, ++appId, name));
		}
		List<Object> cats = new ArrayList<Object>();
		cats.add(map("key", "office", "name", "办公应用", "instanceList", office));
		cats.add(map("key", "IBS", "name", "园区管理", "instanceList", ibs));
		json(ex, map("result", "1", "extendObject", map("instanceList", cats)));
	}

	private static Map<String, Object> app(long cid, int appId, String name) {
		return map("appId", appId, "appName", name, "appCaseId", cid * 100 + appId, "status", 1, "order", appId,
				"msgCount", 0, "appIconA", "");
	}

	private static void workerId(HttpExchange ex) throws IOException {
		Map<String, String> p = LoginHandlers.form(new String(StubServer.body(ex), StandardCharsets.UTF_8));
		p.putAll(query(ex));
		long cid = num(p.get("solvinia_corp_id"));
		long uid = num(p.get("account_id"));
		for (Corp.PBWorker w : LoginHandlers.allWorkers()) {
			if (w.getCorpId() == cid && w.getUserId() == uid) {
				json(ex, map("result", "1", "message", "", "extendObject",
						map("solviniaWorkerId", String.valueOf(w.getId()))));
				return;
			}
		}
		json(ex, map("result", "0", "message", "您不是该企业的员工"));
	}

	// ---------------------------------------------------------------- approvals

	private static void approve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/approve_root_url/".length());
		Map<String, String> q = query(ex);
		if ("POST".equals(ex.getRequestMethod())) {
			q.putAll(LoginHandlers.form(new String(StubServer.body(ex), StandardCharsets.UTF_8)));
		}
		synchronized (OfficeHandlers.class) {
			if (path.startsWith("files/")) {
				file(ex, path.substring("files/".length()).split("/")[0], false);
			} else if (path.startsWith("api/get_forms")) {
				templates(ex);
			} else if (path.startsWith("api/lists")) {
				list(ex, q);
			} else if (path.startsWith("mobile/create") || path.startsWith("mobile/edit")) {
				editPage(ex, q);
			} else if (path.startsWith("mobile/view") || path.startsWith("mobile/approve")) {
				viewPage(ex, q, path.startsWith("mobile/approve"));
			} else if (path.startsWith("mobile/save")) {
				save(ex, q);
			} else if (path.startsWith("mobile/decide")) {
				decide(ex, q);
			} else {
				StubServer.reply(ex, 404, "text/plain", new byte[0]);
			}
		}
	}

	private static void templates(HttpExchange ex) throws IOException {
		List<Object> groups = new ArrayList<Object>();
		for (String[] g : TEMPLATES) {
			List<Object> forms = new ArrayList<Object>();
			for (int i = 1; i < g.length; i++) {
				String[] f = g[i].split(":");
				forms.add(map("id", f[0], "name", f[1]));
			}
			groups.add(map("name", g[0], "forms", forms));
		}
		json(ex, groups);
	}

	private static String templateName(String id) {
		for (String[] g : TEMPLATES) {
			for (int i = 1; i < g.length; i++) {
				if (g[i].startsWith(id + ":")) {
					return g[i].substring(id.length() + 1);
				}
			}
		}
		return null;
	}

	/** api/lists/: tab_2 1 mine, 2 cc, 3 drafts, 4 to approve; tab_3 1 in progress/waiting, 2 ended/done. */
	private static void list(HttpExchange ex, Map<String, String> q) throws IOException {
		long wid = num(q.get("wid"));
		int box = (int) num(q.get("tab_2"));
		int state = (int) num(q.get("tab_3"));
		final boolean asc = "asc".equals(q.get("order"));
		List<Form> all = new ArrayList<Form>();
		for (Form f : FORMS.values()) {
			boolean in;
			switch (box) {
			case 1:
				in = f.creatorWid == wid && f.state > 0 && f.state == state;
				break;
			case 2:
				in = f.state > 0 && (',' + f.cc + ',').contains("," + wid + ",");
				break;
			case 3:
				in = f.creatorWid == wid && f.state == 0;
				break;
			case 4:
				in = f.approverWid == wid && f.state > 0 && f.state == state;
				break;
			default:
				in = false;
			}
			if (in) {
				all.add(f);
			}
		}
		Collections.sort(all, new Comparator<Form>() {
			@Override
			public int compare(Form a, Form b) {
				return asc ? Long.compare(a.createtime, b.createtime) : Long.compare(b.createtime, a.createtime);
			}
		});
		String keyword = text(q.get("keyword"));
		String name = text(q.get("fwid"));
		String both = text(q.get("mkeyword"));
		int limit = Math.max(1, (int) num(q.get("limit")));
		int page = Math.max(1, (int) num(q.get("page")));
		if (both.length() > 0) {
			List<Form> byTitle = new ArrayList<Form>();
			List<Form> byCreator = new ArrayList<Form>();
			for (Form f : all) {
				if (f.title.contains(both)) {
					byTitle.add(f);
				}
				if (f.creatorName.contains(both)) {
					byCreator.add(f);
				}
			}
			Map<String, Object> rs = map("title", items(slice(byTitle, 1, limit), box), "creator",
					items(slice(byCreator, 1, limit), box), "more", Collections.singletonList(map("title",
							byTitle.size() > limit ? "1" : "0", "creator", byCreator.size() > limit ? "1" : "0")));
			json(ex, map("rs", rs, "pager", pager(1, limit, byTitle.size() + byCreator.size()), "result", 1));
			return;
		}
		List<Form> hits = new ArrayList<Form>();
		for (Form f : all) {
			if (f.title.contains(keyword) && f.creatorName.contains(name)) {
				hits.add(f);
			}
		}
		int total = hits.size();
		String ts = text(q.get("ts"));
		if (ts.length() > 0) {
			long cursor = num(ts);
			List<Form> after = new ArrayList<Form>();
			for (Form f : hits) {
				if (asc ? f.createtime > cursor : f.createtime < cursor) {
					after.add(f);
				}
			}
			hits = after;
		}
		json(ex, map("rs", items(slice(hits, page, limit), box), "pager", pager(page, limit, total), "result", 1));
	}

	private static List<Form> slice(List<Form> list, int page, int limit) {
		int from = Math.min(list.size(), (page - 1) * limit);
		return list.subList(from, Math.min(list.size(), from + limit));
	}

	private static Map<String, Object> pager(int page, int limit, int total) {
		return map("currentPage", page, "totalPages", (total + limit - 1) / limit, "totalRecords", total);
	}

	private static List<Object> items(List<Form> forms, int box) {
		List<Object> list = new ArrayList<Object>();
		for (Form f : forms) {
			List<Object> attachs = new ArrayList<Object>();
			for (String id : f.attaches) {
				BaseServiceHandlers.Part u = BaseServiceHandlers.file(id);
				String name = u.fileName.substring(u.fileName.lastIndexOf('/') + 1);
				attachs.add(map("fileId", id, "fileName", name, "filePath", StubServer.BASE + "/approve_root_url/files/" + id + "/" + name,
						"fileSize", String.valueOf(u.data.length), "fileType", name.substring(name.lastIndexOf('.') + 1)));
			}
			list.add(map("form_list_id", String.valueOf(f.id), "title", f.title.length() == 0 ? f.templateName : f.title,
					"process_id", f.id, "task_id", "t" + f.id, "creator_name", f.creatorName, "avatar", "",
					"dept_name", "", "createtime", String.valueOf(f.createtime), "status", "1", "summary",
					f.templateName + "：" + f.content, "current_apply_wname", f.state == 1 ? f.approverName : "",
					"approval_result", f.state == 2 ? f.result : -1, "attachs", attachs));
		}
		return list;
	}

	/** mobile/create/ (template_id) and mobile/edit/ (form_list_id of a draft): the form page. */
	private static void editPage(HttpExchange ex, Map<String, String> q) throws IOException {
		long workerId = num(q.get("worker_id"));
		Form draft = FORMS.get(num(q.get("form_list_id")));
		if (draft != null && (draft.state != 0 || draft.creatorWid != workerId)) {
			html(ex, 403, "审批", "<p>该草稿不可编辑</p>");
			return;
		}
		String templateId = draft != null ? draft.templateId : text(q.get("template_id"));
		String name = templateName(templateId);
		if (name == null) {
			html(ex, 404, "审批", "<p>没有这个审批模板</p>");
			return;
		}
		Form f = draft != null ? draft : new Form();
		StringBuilder attachNames = new StringBuilder();
		for (String id : f.attaches) {
			attachNames.append(BaseServiceHandlers.file(id).fileName).append(' ');
		}
		String body = "<form id=\"f\" action=\"" + StubServer.BASE + "/approve_root_url/mobile/save/\" method=\"post\">"
				+ hidden("template_id", templateId) + hidden("form_list_id", draft == null ? "" : String.valueOf(f.id))
				+ hidden("worker_id", String.valueOf(workerId))
				+ "<p>标题 <input name=\"title\" data-required=\"标题\" value=\"" + esc(f.title) + "\"></p>"
				+ "<p>内容 <textarea name=\"content\" data-required=\"内容\">" + esc(f.content) + "</textarea></p>"
				+ hidden("approver", f.approverWid == 0 ? "" : String.valueOf(f.approverWid), "data-required=\"审批人\"")
				+ "<p>审批人 <span id=\"approverName\">" + esc(f.approverName) + "</span>"
				+ " <button type=\"button\" onclick=\"pick(1)\">选择</button></p>"
				+ hidden("cc", f.cc) + "<p>抄送 <span id=\"ccNames\"></span>"
				+ " <button type=\"button\" onclick=\"pick(2)\">选择</button></p>"
				+ hidden("attach", join(f.attaches)) + "<p>附件 <span id=\"attachNames\">" + esc(attachNames.toString())
				+ "</span> <button type=\"button\" onclick=\"pickPersonManager.get()\">添加附件</button></p>"
				+ "<button type=\"button\" onclick=\"send('submit')\">提交</button>"
				+ " <button type=\"button\" onclick=\"send('draft')\">保存草稿</button></form>"
				+ "<script>\n"
				+ "var f = document.forms.f;\n"
				+ "function pick(slot) { var v = f[slot == 1 ? 'approver' : 'cc'].value;"
				+ " pickPersonManager.pickPerson(v ? v.split(',') : [], String(slot)); }\n"
				+ "function editPerson(list, slot) { var ids = [], names = [];"
				+ " for (var i = 0; i < list.length; i++) { ids.push(list[i].wid); names.push(list[i].name); }"
				+ " f[slot == 1 ? 'approver' : 'cc'].value = ids.join(',');"
				+ " document.getElementById(slot == 1 ? 'approverName' : 'ccNames').innerText = names.join(','); }\n"
				+ "function getAcc(list) { for (var i = 0; i < list.length; i++) {"
				+ " f.attach.value = f.attach.value ? f.attach.value + ',' + list[i].id : list[i].id;"
				+ " document.getElementById('attachNames').innerText += list[i].name + ' '; } }\n"
				+ "function send(action) {\n"
				+ " if (action == 'submit') { var req = f.querySelectorAll('[data-required]');"
				+ " for (var i = 0; i < req.length; i++) { if (!req[i].value) {"
				+ " pickPersonManager.reportError(req[i].getAttribute('data-required') + '不能为空'); return; } } }\n"
				+ " var data = []; for (var i = 0; i < f.elements.length; i++) { var e = f.elements[i];"
				+ " if (e.name) data.push(encodeURIComponent(e.name) + '=' + encodeURIComponent(e.value)); }\n"
				+ " data.push('action=' + action);\n"
				+ " var x = new XMLHttpRequest(); x.open('POST', f.action);"
				+ " x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');\n"
				+ " x.onload = function() { var r = JSON.parse(x.responseText);"
				+ " if (r.result == 1) pickPersonManager.onSubmit(action == 'submit' ? '1' : '2');"
				+ " else pickPersonManager.reportError(r.message); };\n"
				+ " x.send(data.join('&')); }\n"
				+ "</script>";
		html(ex, 200, name, body);
	}

	/** mobile/save/: submits (action=submit) or stores a draft (action=draft). */
	private static void save(HttpExchange ex, Map<String, String> q) throws IOException {
		Corp.PBWorker me = worker(num(q.get("worker_id")));
		if (me == null) {
			json(ex, map("result", 0, "message", "未知的员工"));
			return;
		}
		boolean submit = "submit".equals(q.get("action"));
		Form f = FORMS.get(num(q.get("form_list_id")));
		if (f != null && (f.state != 0 || f.creatorWid != me.getId())) {
			json(ex, map("result", 0, "message", "该草稿不可编辑"));
			return;
		}
		String templateId = f != null ? f.templateId : text(q.get("template_id"));
		if (templateName(templateId) == null) {
			json(ex, map("result", 0, "message", "没有这个审批模板"));
			return;
		}
		Corp.PBWorker approver = worker(num(q.get("approver")));
		if (submit) {
			String missing = text(q.get("title")).trim().length() == 0 ? "标题"
					: text(q.get("content")).trim().length() == 0 ? "内容" : approver == null ? "审批人" : null;
			if (missing != null) {
				json(ex, map("result", 0, "message", missing + "不能为空"));
				return;
			}
			if (approver.getCorpId() != me.getCorpId()) {
				json(ex, map("result", 0, "message", "审批人不是本企业员工"));
				return;
			}
		}
		if (f == null) {
			f = new Form();
			f.id = ++nextId;
			f.templateId = templateId;
			f.templateName = templateName(templateId);
			f.creatorWid = me.getId();
			f.creatorName = me.getName();
			FORMS.put(f.id, f);
		}
		f.title = text(q.get("title")).trim();
		f.content = text(q.get("content")).trim();
		f.approverWid = approver == null ? 0 : approver.getId();
		f.approverName = approver == null ? "" : approver.getName();
		f.cc = text(q.get("cc"));
		f.attaches = new ArrayList<String>();
		for (String id : text(q.get("attach")).split(",")) {
			if (BaseServiceHandlers.file(id.trim()) != null) {
				f.attaches.add(id.trim());
			}
		}
		f.state = submit ? 1 : 0;
		f.createtime = now();
		json(ex, map("result", 1, "form_list_id", String.valueOf(f.id)));
	}

	/** mobile/view/ (read only) and mobile/approve/ (with agree / reject for the approver). */
	private static void viewPage(HttpExchange ex, Map<String, String> q, boolean act) throws IOException {
		long workerId = num(q.get("worker_id"));
		Form f = FORMS.get(num(q.get("form_list_id")));
		if (f == null || f.state == 0 || (f.creatorWid != workerId && f.approverWid != workerId
				&& !(',' + f.cc + ',').contains("," + workerId + ","))) {
			html(ex, 404, "审批", "<p>没有这个审批</p>");
			return;
		}
		String state = f.state == 1 ? "审批中" : f.result == 1 ? "已同意" : "已拒绝";
		StringBuilder body = new StringBuilder();
		body.append("<p>申请人 ").append(esc(f.creatorName)).append("</p><p>标题 ").append(esc(f.title))
				.append("</p><p>内容 ").append(esc(f.content)).append("</p><p>审批人 ").append(esc(f.approverName))
				.append("</p><p id=\"state\">").append(state).append("</p>");
		if (f.opinion.length() > 0) {
			body.append("<p>意见 ").append(esc(f.opinion)).append("</p>");
		}
		if (act && f.state == 1 && f.approverWid == workerId) {
			body.append("<form id=\"f\" action=\"").append(StubServer.BASE).append("/approve_root_url/mobile/decide/\" method=\"post\">")
					.append(hidden("form_list_id", String.valueOf(f.id))).append(hidden("task_id", "t" + f.id))
					.append(hidden("worker_id", String.valueOf(workerId)))
					.append("<p>意见 <textarea name=\"opinion\"></textarea></p>")
					.append("<button type=\"button\" onclick=\"decide(1)\">同意</button>")
					.append(" <button type=\"button\" onclick=\"decide(2)\">不同意</button></form><script>\n")
					.append("function decide(result) { var f = document.forms.f;")
					.append(" var data = 'form_list_id=' + f.form_list_id.value + '&task_id=' + f.task_id.value")
					.append(" + '&worker_id=' + f.worker_id.value + '&result=' + result")
					.append(" + '&opinion=' + encodeURIComponent(f.opinion.value);\n")
					.append(" var x = new XMLHttpRequest(); x.open('POST', f.action);")
					.append(" x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');\n")
					.append(" x.onload = function() { var r = JSON.parse(x.responseText);")
					.append(" if (r.result == 1) pickPersonManager.onSubmit(f.form_list_id.value);")
					.append(" else pickPersonManager.reportError(r.message); };\n x.send(data); }\n</script>");
		}
		html(ex, 200, f.templateName, body.toString());
	}

	/** mobile/decide/: the approver agrees (result 1) or rejects (2); the application ends. */
	private static void decide(HttpExchange ex, Map<String, String> q) throws IOException {
		Form f = FORMS.get(num(q.get("form_list_id")));
		int result = (int) num(q.get("result"));
		if (f == null || f.state != 1 || f.approverWid != num(q.get("worker_id"))
				|| !("t" + f.id).equals(q.get("task_id"))) {
			json(ex, map("result", 0, "message", "该审批已处理或无权处理"));
			return;
		}
		if (result != 1 && result != 2) {
			json(ex, map("result", 0, "message", "请选择同意或不同意"));
			return;
		}
		f.result = result;
		f.opinion = text(q.get("opinion"));
		f.state = 2;
		json(ex, map("result", 1));
	}

	// ---------------------------------------------------------------- attachments

	/** GET .../files/<id>/<name>: an uploaded approval attachment (BaseServiceHandlers' store) or a notice's. */
	private static void file(HttpExchange ex, String id, boolean notice) throws IOException {
		byte[] data = null;
		if (notice) {
			Upload u = UPLOADS.get(num(id));
			data = u == null ? null : u.data;
		} else {
			BaseServiceHandlers.Part p = BaseServiceHandlers.file(id);
			data = p == null ? null : p.data;
		}
		if (data == null) {
			StubServer.reply(ex, 404, "text/plain", new byte[0]);
		} else {
			StubServer.reply(ex, 200, "application/octet-stream", data);
		}
	}

	// ---------------------------------------------------------------- announcements

	private static synchronized void announcements(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/annoucement_root_url/".length());
		Map<String, String> q = query(ex);
		long cid = num(q.get("cid"));
		if (path.startsWith("files/")) {
			file(ex, path.substring("files/".length()).split("/")[0], true);
		} else if (path.startsWith("api/list")) {
			// newest first; older_than / newer_than are notice-id cursors, 0 for none
			long older = num(q.get("older_than"));
			long newer = num(q.get("newer_than"));
			int rows = Math.max(1, (int) num(q.get("rowsofpage")));
			List<Object> ext = new ArrayList<Object>();
			for (int i = NOTICES.size() - 1; i >= 0 && ext.size() < rows; i--) {
				Notice n = NOTICES.get(i);
				if (n.cid == cid && (older == 0 || n.id < older) && n.id > newer) {
					ext.add(notice(n, false));
				}
			}
			json(ex, map("code", "0", "ext", ext));
		} else if (path.startsWith("api/view")) {
			for (Notice n : NOTICES) {
				if (n.id == num(q.get("notice_id")) && n.cid == cid) {
					json(ex, map("code", "0", "ext", notice(n, true)));
					return;
				}
			}
			json(ex, map("code", "1", "message", "公告不存在"));
		} else {
			StubServer.reply(ex, 404, "text/plain", new byte[0]);
		}
	}

	private static Map<String, Object> notice(Notice n, boolean detail) {
		Map<String, Object> m = map("notice_id", String.valueOf(n.id), "notice_cid", String.valueOf(n.cid),
				"notice_title", n.title, "notice_excerpt", n.content.replaceAll("<[^>]*>", ""), "notice_create_time",
				n.time, "notice_update_time", n.time, "notice_has_attach", n.attaches.isEmpty() ? "0" : "1",
				"notice_worker_name", n.worker);
		if (detail) {
			List<Object> attaches = new ArrayList<Object>();
			for (long id : n.attaches) {
				Upload u = UPLOADS.get(id);
				attaches.add(map("attach_id", String.valueOf(id), "attach_name", u.name, "attach_url",
						StubServer.BASE + "/annoucement_root_url/files/" + id + "/" + u.name, "attach_type",
						u.name.substring(u.name.lastIndexOf('.') + 1), "attach_size", String.valueOf(u.data.length)));
			}
			m.put("notice_content", n.content);
			m.put("notice_attaches", attaches);
		}
		return m;
	}

	// ---------------------------------------------------------------- company invitations

	private static synchronized void joinCorp(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/join_corp_base_url/".length());
		Map<String, String> q = query(ex);
		if (path.startsWith("fetchNotActiveWorkers")) {
			List<Object> list = new ArrayList<Object>();
			for (Invite i : pending(q.get("username"))) {
				list.add(map("wid", String.valueOf(i.wid), "msg", i.company.corp.getName()));
			}
			json(ex, map("result", "1", "extendObject", list));
		} else if (path.startsWith("batchActive")) {
			LoginHandlers.Account a = LoginHandlers.account(num(q.get("uid")));
			for (Invite i : INVITES) {
				if (a != null && i.account.equals(a.account) && String.valueOf(i.wid).equals(q.get("wids"))) {
					INVITES.remove(i);
					LoginHandlers.addWorker(i.company, a);
					json(ex, map("result", "1", "message", "", "toCorporationId", String.valueOf(i.company.corp.getId())));
					return;
				}
			}
			json(ex, map("result", "0", "message", "邀请不存在或已处理"));
		} else {
			StubServer.reply(ex, 404, "text/plain", new byte[0]);
		}
	}

	/**
	 * The one store of invitations: those still pending for the account. One that the account has
	 * accepted elsewhere (an invite code over the IM socket) leaves the store.
	 */
	static synchronized List<Invite> pending(String account) {
		List<Invite> list = new ArrayList<Invite>();
		for (java.util.Iterator<Invite> it = INVITES.iterator(); it.hasNext();) {
			Invite i = it.next();
			if (workerId(i.account, i.company.corp.getId()) != 0) {
				it.remove();
			} else if (i.account.equals(account)) {
				list.add(i);
			}
		}
		return list;
	}

	// ---------------------------------------------------------------- helpers

	static Map<String, String> query(HttpExchange ex) {
		String raw = ex.getRequestURI().getRawQuery();
		return raw == null ? new HashMap<String, String>() : LoginHandlers.form(raw);
	}

	private static long num(String s) {
		try {
			return s == null ? 0 : Long.parseLong(s.trim().replaceAll("^t", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	private static String join(List<String> ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids) {
			sb.append(sb.length() == 0 ? "" : ",").append(id);
		}
		return sb.toString();
	}

	private static String hidden(String name, String value) {
		return hidden(name, value, "");
	}

	private static String hidden(String name, String value, String extra) {
		return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + esc(value) + "\" " + extra + ">";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static void json(HttpExchange ex, Object value) throws IOException {
		StubServer.replyJson(ex, JSON.writeValueAsString(value));
	}

	private static void html(HttpExchange ex, int status, String title, String body) throws IOException {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
				+ body + "</body></html>";
		StubServer.reply(ex, status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}
}
