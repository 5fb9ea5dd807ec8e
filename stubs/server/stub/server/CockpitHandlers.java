package stub.server;

import com.pb.oparkcharge.OparkIBSChargeStub;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

import pb_corp.Corp;

/**
 * Stands in for the park cockpit's pages (驾驶舱: the strings cockpit_income, cockpit_invest and cockpit_parks, each
 * opened with ?cid=&wid=&sign=), as plain HTML pages of one company's figures read from the stand-in's own state:
 * income, the paid and unpaid charge orders of each park and base (ParkServiceHandlers); investment, the pushed
 * orders by state and the customers by stage of each promotion park (MerchantsHandlers); the company's parks and
 * bases, each linking to a small page of that place (cockpit_parks/park?cid=&wid=&id=) with its charges, payers and
 * work orders. The sign is not checked (the app makes it with a placeholder salt); wid must be a worker of cid.
 */
public final class CockpitHandlers {

	private static final String[] WORK_STATES = { "已取消", "待受理", "处理中", "已完成" };

	private CockpitHandlers() {
	}

	static void register(StubServer s) {
		s.route("/cockpit_income/", ex -> page(ex, "/cockpit_income/"));
		s.route("/cockpit_invest/", ex -> page(ex, "/cockpit_invest/"));
		s.route("/cockpit_parks/", ex -> page(ex, "/cockpit_parks/"));
	}

	private static void page(HttpExchange ex, String prefix) throws IOException {
		Map<String, String> q = OfficeHandlers.query(ex);
		long cid = num(q.get("cid")), wid = num(q.get("wid"));
		LoginHandlers.Company company = LoginHandlers.company(cid);
		long uid = 0;
		for (Corp.PBWorker w : LoginHandlers.allWorkers()) {
			if (w.getId() == wid && w.getCorpId() == cid) {
				uid = w.getUserId();
			}
		}
		String path = ex.getRequestURI().getPath().substring(prefix.length());
		if (company == null || uid == 0) {
			html(ex, 403, "驾驶舱", "<p>" + (company == null ? "企业不存在" : "您不是该企业的员工") + "</p>");
		} else if (!path.isEmpty() && !(prefix.equals("/cockpit_parks/") && path.equals("park"))) {
			html(ex, 404, "驾驶舱", "<p>页面不存在</p>");
		} else if (prefix.equals("/cockpit_income/")) {
			html(ex, 200, "收入", "<h3>" + esc(company.corp.getName()) + " 收入</h3>" + income(cid));
		} else if (prefix.equals("/cockpit_invest/")) {
			html(ex, 200, "招商", "<h3>" + esc(company.corp.getName()) + " 招商</h3>" + invest(cid, uid));
		} else if (path.isEmpty()) {
			html(ex, 200, "园区", "<h3>" + esc(company.corp.getName()) + " 园区</h3>" + parks(cid, wid));
		} else {
			String body = park(cid, num(q.get("id")));
			html(ex, body == null ? 404 : 200, "园区", body == null ? "<p>园区不存在</p>" : body);
		}
	}

	/** Paid and unpaid sums and counts of a place's charge orders: {paid, unpaid, paid count, unpaid count}. */
	private static double[] charges(long placeId) {
		double[] t = new double[4];
		for (ParkServiceHandlers.Charge c : ParkServiceHandlers.charges()) {
			if (c.order.getPayeeId() == placeId) {
				int i = c.paid ? 0 : 1;
				t[i] += c.order.getTotalFee();
				t[i + 2]++;
			}
		}
		return t;
	}

	private static String row(String name, double[] t) {
		return "<tr><td>" + name + "</td><td>" + money(t[0]) + "（" + (int) t[2] + " 笔）</td><td>" + money(t[1]) + "（"
				+ (int) t[3] + " 笔）</td></tr>";
	}

	private static String income(long cid) {
		StringBuilder b = new StringBuilder("<table border=\"1\"><tr><th>园区</th><th>已收（元）</th><th>未收（元）</th></tr>");
		double[] all = new double[4];
		synchronized (ParkServiceHandlers.class) {
			for (ParkServiceHandlers.Place p : ParkServiceHandlers.companyPlaces(cid)) {
				double[] t = charges(p.id);
				for (int i = 0; i < 4; i++) {
					all[i] += t[i];
				}
				b.append(row(esc(p.name), t));
			}
		}
		return b.append(row("合计", all)).append("</table>").toString();
	}

	private static String invest(long cid, long uid) {
		StringBuilder b = new StringBuilder();
		synchronized (MerchantsHandlers.class) {
			for (MerchantsHandlers.ZsPark p : MerchantsHandlers.companyParks(cid, uid)) {
				int[] orders = new int[5], customers = new int[MerchantsHandlers.STAGES.length];
				for (MerchantsHandlers.ZsOrder o : p.orders) {
					orders[o.status - 1]++;
				}
				for (MerchantsHandlers.Customer c : p.customers) {
					customers[(int) c.stage - 1]++;
				}
				b.append("<h4>").append(esc(p.park.getProjName())).append("</h4><p>推送订单：")
						.append(counts(new String[] { "待接单", "已接单", "有效客户", "无效客户", "已拒绝" }, orders))
						.append("</p><p>意向客户：").append(counts(MerchantsHandlers.STAGES, customers)).append("</p>");
			}
		}
		return b.toString();
	}

	private static String parks(long cid, long wid) {
		StringBuilder b = new StringBuilder("<ul>");
		synchronized (ParkServiceHandlers.class) {
			for (ParkServiceHandlers.Place p : ParkServiceHandlers.companyPlaces(cid)) {
				b.append("<li><a href=\"/cockpit_parks/park?cid=").append(cid).append("&amp;wid=").append(wid).append("&amp;id=")
						.append(p.id).append("\">").append(esc(p.name)).append("</a>（").append(p.base ? "基地" : "园区")
						.append("）</li>");
			}
		}
		return b.append("</ul>").toString();
	}

	/** The page of one park or base of the company, or null. */
	private static String park(long cid, long id) {
		synchronized (ParkServiceHandlers.class) {
			for (ParkServiceHandlers.Place p : ParkServiceHandlers.companyPlaces(cid)) {
				if (p.id != id) {
					continue;
				}
				double[] t = charges(p.id);
				StringBuilder b = new StringBuilder("<h3>").append(esc(p.name)).append("</h3><p>").append(p.base ? "基地" : "园区")
						.append("</p><h4>收费</h4><p>已收 ").append(money(t[0])).append(" 元（").append((int) t[2])
						.append(" 笔），未收 ").append(money(t[1])).append(" 元（").append((int) t[3]).append(" 笔）</p><h4>付款方</h4><ul>");
				for (OparkIBSChargeStub.Code payer : p.payers) {
					b.append("<li>").append(esc(payer.getName())).append("</li>");
				}
				int[] works = new int[WORK_STATES.length];
				for (ParkServiceHandlers.Work w : ParkServiceHandlers.works()) {
					if (w.order.getParkId() == p.id) {
						works[w.order.getStatus() + 1]++;
					}
				}
				return b.append("</ul><h4>服务工单</h4><p>").append(counts(WORK_STATES, works)).append("</p>").toString();
			}
		}
		return null;
	}

	private static String counts(String[] names, int[] n) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < names.length; i++) {
			b.append(i == 0 ? "" : "，").append(names[i]).append(' ').append(n[i]);
		}
		return b.toString();
	}

	private static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	private static long num(String s) {
		try {
			return s == null ? 0 : Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static void html(HttpExchange ex, int status, String title, String body) throws IOException {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + title + "</title></head><body>" + body + "</body></html>";
		StubServer.reply(ex, status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}
}
