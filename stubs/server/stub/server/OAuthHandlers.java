package stub.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the OAuth/CAS sign-in server of the stores program (com.module.LoginActivity) and the merchants
 * program (com.fenvator.oauth.ActMerchantsLogin), both through OParkAuthWebviewActivity, and for the user-info
 * service that the stores program's Me tab reads (im_address). Accounts and passwords are LoginHandlers' own.
 * <ul>
 * <li>GET oauth_web_base_url/?client_id=..&amp;response_type=token: the authorize page, a plain HTML form.</li>
 * <li>POST oauth_web_base_url/token (account, password): checks the password and grants a ticket-granting
 * token; answers {"status":"1","cas_tgt":token}, the text the page hands to Oauth2Authorize.authoRized, or
 * {"status":"0","msg":why}.</li>
 * <li>POST cost_oauth_user_corps_url/&lt;token&gt; (service): a service ticket for the token while the password
 * it was granted with still holds. The body is JSON {ticket, uid, cids, ibsCids}: the stores program takes the
 * whole text as the ticket, the merchants program reads uid and ibsCids from it.</li>
 * <li>GET cost_oauth_userinfo_base_url/?ticket=: validates a ticket once and answers {uid, cids, ibsCids}.</li>
 * <li>POST im_address/: signed IM Payload commands (Cmd_FetchUserInfos, Cmd_SetUserInfo), answered by the IM
 * server's HTTP entry (LoginHandlers, im_login_address) with the same accounts.</li>
 * </ul>
 */
public final class OAuthHandlers {

	private OAuthHandlers() {
	}

	/** A granted token: whose, and the password it was granted with (a changed password ends it). */
	private static final class Grant {
		final long uid;
		final String pwd;

		Grant(long uid, String pwd) {
			this.uid = uid;
			this.pwd = pwd;
		}
	}

	private static final Map<String, Grant> TOKENS = new HashMap<String, Grant>();
	/** Service tickets not yet validated, by their whole text, with the user they are for. */
	private static final Map<String, Long> TICKETS = new HashMap<String, Long>();

	static void register(StubServer s) {
		s.route("/oauth_web_base_url/", OAuthHandlers::authorize);
		s.route("/cost_oauth_user_corps_url/", OAuthHandlers::ticket);
		s.route("/cost_oauth_userinfo_base_url/", OAuthHandlers::userInfo);
		s.route("/im_address/", OAuthHandlers::im);
	}

	// ---------------------------------------------------------------- authorize page and token

	private static void authorize(HttpExchange ex) throws IOException {
		if (!"POST".equals(ex.getRequestMethod())) {
			String html = "<!DOCTYPE html><html><head><meta charset=utf-8><title>登录授权</title></head><body>"
					+ "<h3>登录授权</h3><form onsubmit=\"submitForm();return false\">"
					+ "<p><label>手机号<br><input id=account name=account type=tel></label></p>"
					+ "<p><label>密码<br><input id=password name=password type=password></label></p>"
					+ "<p id=msg></p><p><button type=submit>登录并授权</button></p></form>"
					+ "<script>function v(n){return encodeURIComponent(document.getElementById(n).value)}"
					+ "function submitForm(){var x=new XMLHttpRequest();x.open('POST','/oauth_web_base_url/token');"
					+ "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
					+ "x.onload=function(){var r=JSON.parse(x.responseText);"
					+ "if(r.status=='1')window.Oauth2Authorize.authoRized(x.responseText);"
					+ "else document.getElementById('msg').textContent=r.msg};"
					+ "x.send('account='+v('account')+'&password='+v('password'))}</script></body></html>";
			StubServer.reply(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			return;
		}
		Map<String, String> f = StoresHandlers.form(ex);
		JSONObject out = new JSONObject();
		try {
			synchronized (LoginHandlers.class) {
				LoginHandlers.Account a = LoginHandlers.account(String.valueOf(f.get("account")));
				if (a == null || !a.pwd.equals(f.get("password"))) {
					out.put("status", "0").put("msg", "帐号或密码错误");
				} else {
					String token = "TGT-" + UUID.randomUUID();
					synchronized (OAuthHandlers.class) {
						TOKENS.put(token, new Grant(a.uid, a.pwd));
					}
					out.put("status", "1").put("cas_tgt", token);
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		StubServer.replyJson(ex, out.toString());
	}

	// ---------------------------------------------------------------- tickets and user info

	private static void ticket(HttpExchange ex) throws IOException {
		String token = ex.getRequestURI().getPath().substring("/cost_oauth_user_corps_url/".length());
		String service = StoresHandlers.form(ex).get("service");
		LoginHandlers.Account a = null;
		synchronized (LoginHandlers.class) {
			Grant g;
			synchronized (OAuthHandlers.class) {
				g = TOKENS.get(token);
			}
			if (g != null && service != null && !service.isEmpty()) {
				a = LoginHandlers.account(g.uid);
				if (a != null && !g.pwd.equals(a.pwd)) {
					a = null;
				}
			}
		}
		if (a == null) {
			StubServer.reply(ex, 401, "text/plain", "invalid token".getBytes(StandardCharsets.UTF_8));
			return;
		}
		try {
			String text = user(a).put("ticket", "ST-" + UUID.randomUUID()).toString();
			synchronized (OAuthHandlers.class) {
				TICKETS.put(text, a.uid);
			}
			StubServer.reply(ex, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void userInfo(HttpExchange ex) throws IOException {
		Long uid;
		synchronized (OAuthHandlers.class) {
			uid = TICKETS.remove(StoresHandlers.form(ex).get("ticket"));
		}
		LoginHandlers.Account a = uid == null ? null : LoginHandlers.account(uid);
		if (a == null) {
			StubServer.reply(ex, 401, "text/plain", "invalid ticket".getBytes(StandardCharsets.UTF_8));
			return;
		}
		try {
			StubServer.replyJson(ex, user(a).toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** {uid, cids, ibsCids}: the user and the companies they work for, those that use IBS apart. */
	private static JSONObject user(LoginHandlers.Account a) throws JSONException {
		JSONArray cids = new JSONArray();
		JSONArray ibs = new JSONArray();
		synchronized (LoginHandlers.class) {
			for (long cid : a.corpIds) {
				cids.put(cid);
				if (usesIbs(cid)) {
					ibs.put(cid);
				}
			}
		}
		return new JSONObject().put("uid", a.uid).put("cids", cids).put("ibsCids", ibs);
	}

	/** Whether LoginHandlers' company cid uses IBS. */
	private static boolean usesIbs(long cid) {
		LoginHandlers.Company c = LoginHandlers.company(cid);
		return c != null && c.ibs;
	}

	// ---------------------------------------------------------------- user info over HTTP (im_address)

	/** Hands the Payload to the IM server's HTTP entry, which checks the signature and answers the command. */
	private static void im(HttpExchange ex) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(StubServer.BASE + "/im_login_address/")
				.openConnection(Proxy.NO_PROXY);
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("Content-Type", "application/octet-stream");
		try (OutputStream out = c.getOutputStream()) {
			out.write(StubServer.body(ex));
		}
		byte[] reply;
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			reply = in == null ? new byte[0] : in.readAllBytes();
		}
		StubServer.reply(ex, c.getResponseCode(), "application/octet-stream", reply);
	}
}
