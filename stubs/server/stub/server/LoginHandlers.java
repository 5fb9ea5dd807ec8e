/*
 * Holds every account, company, token and session in memory only, so each run starts again from
 * the three seeded accounts and one company. Passwords are stored and compared as plain text.
 * Find-password codes are only put in SENT_CODES and never sent anywhere; they are read back
 * through sentCode.
 */
package stub.server;

import com.google.protobuf.MessageLite;
import com.sun.net.httpserver.HttpExchange;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import pb.im.Generalcontact;
import pb.im.Group;
import pb.im.Msg;
import pb.im.global.Global;
import pb.im.global.Global.PBCmd;
import pb.im.global.Global.PBErr;
import pb.im.global.Global.Payload;
import pb.im.global.Global.PayloadHead;
import pb_corp.Corp;
import pb.userinfo.Userinfo;

/**
 * Accounts, companies, IM sign-in over HTTP, the IM websocket (handshake, heartbeat, first sync) and the
 * register / find-password pages. Other parts add websocket commands with {@link #onCmd} and push to a
 * user with {@link #push}.
 */
public final class LoginHandlers {

	/** The websocket's port is picked free at start (several test JVMs may run at once); sign-in tells it. */
	private static volatile String wsUrl;
	/** The signing tokens of ChatProtocoUtil and UserProtocoUtil (requests without an access token). */
	private static final String[] SIGN_TOKENS = { "YOUR_TOKEN", "YOUR_SIGN_TOKEN" };

	/** A signed-in user's socket (or, for HTTP commands, the user alone with conn null). */
	public static final class Session {
		public final long uid;
		public final WebSocket conn;
		final String token;

		Session(long uid, WebSocket conn, String token) {
			this.uid = uid;
			this.conn = conn;
			this.token = token;
		}
	}

	/** Answers one command: returns the reply body (null for none), or throws {@link Failure}. */
	public interface CmdHandler {
		MessageLite handle(Session session, Payload request) throws Exception;
	}

	/** Makes the reply carry this error code. */
	public static final class Failure extends Exception {
		final PBErr err;

		public Failure(PBErr err, String why) {
			super(why);
			this.err = err;
		}
	}

	public static final class Account {
		public final long uid;
		public final String account;
		String pwd;
		String token;
		Userinfo.PBUserinfo info;
		final Set<Long> corpIds = new LinkedHashSet<Long>();

		Account(long uid, String account, String pwd, String name) {
			this.uid = uid;
			this.account = account;
			this.pwd = pwd;
			long now = System.currentTimeMillis();
			this.info = Userinfo.PBUserinfo.newBuilder().setUid(uid).setAccount(account).setRealname(name)
					.setNickname(name).setMobile(account).setGender(Userinfo.PBUserinfo.Gender.Gender_Male)
					.setSignature("").setAvatarFile("").setCreateStamp(now).setUpdateStamp(now).build();
		}

		public Userinfo.PBUserinfo info() {
			return info;
		}
	}

	static final class Company {
		Corp.PBCorp corp;
		final String inviteCode;
		final boolean ibs;
		final List<Corp.PBDept> depts = new ArrayList<Corp.PBDept>();
		final Map<Long, Corp.PBWorker> workers = new LinkedHashMap<Long, Corp.PBWorker>();

		Company(Corp.PBCorp corp, String inviteCode, boolean ibs) {
			this.corp = corp;
			this.inviteCode = inviteCode;
			this.ibs = ibs;
		}

		long rootDept() {
			return depts.get(0).getId();
		}
	}

	private static final Map<String, Account> ACCOUNTS = new LinkedHashMap<String, Account>();
	private static final Map<Long, Account> BY_UID = new HashMap<Long, Account>();
	private static final Map<Long, Company> COMPANIES = new LinkedHashMap<Long, Company>();
	private static final Map<Integer, CmdHandler> HANDLERS = new ConcurrentHashMap<Integer, CmdHandler>();
	private static final Map<WebSocket, Session> SESSIONS = new ConcurrentHashMap<WebSocket, Session>();
	/** Codes "sent by SMS" for finding a password, by account. */
	private static final Map<String, String> SENT_CODES = new ConcurrentHashMap<String, String>();
	private static final SecureRandom RANDOM = new SecureRandom();
	private static long nextId = 1000;
	private static Im im;

	private LoginHandlers() {
	}

	static synchronized void register(StubServer s) throws IOException {
		seed();
		s.route("/im_login_address/", LoginHandlers::imOverHttp);
		s.route("/personal_register_url/", ex -> registerPage(ex, false));
		s.route("/company_register_url/", ex -> registerPage(ex, true));
		s.route("/find_psw_url/", LoginHandlers::findPasswordPage);
		registerSyncCommands();
		im = new Im();
		im.start();
		for (int i = 0; i < 500 && im.getPort() <= 0; i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
		}
		if (im.getPort() <= 0) {
			throw new IOException("the IM websocket did not start");
		}
		wsUrl = "ws://" + StubServer.HOST + ":" + im.getPort() + "/im";
	}

	// ---------------------------------------------------------------- data

	private static void seed() {
		Company c = addCompany("Solvinia Demo Co", true);
		Account a = addAccount("13800000001", "123456", "Zhang San");
		Account b = addAccount("13800000002", "123456", "Li Si");
		addWorker(c, a);
		addWorker(c, b);
		addAccount("13800000003", "123456", "Wang Wu");
	}

	static synchronized Account addAccount(String account, String pwd, String name) {
		Account a = new Account(++nextId, account, pwd, name);
		ACCOUNTS.put(account, a);
		BY_UID.put(a.uid, a);
		return a;
	}

	static synchronized Company company(long cid) {
		return COMPANIES.get(cid);
	}

	static synchronized Company addCompany(String name, boolean ibs) {
		long now = System.currentTimeMillis();
		long id = ++nextId;
		Company c = new Company(Corp.PBCorp.newBuilder().setId(id).setName(name).setAlias(name).setLogo("")
				.setStatus(Corp.PBCorp.Status.COMMON).setType(Corp.PBCorp.PBCorpType.CORP).setCreatedAt(now)
				.setUpdatedAt(now).build(), String.valueOf(100000 + RANDOM.nextInt(900000)), ibs);
		c.depts.add(Corp.PBDept.newBuilder().setId(++nextId).setName(name).setCorpId(id).setParentDeptId(0)
				.setStatus(Corp.PBDept.Status.COMMON).setCreatedAt(now).setUpdatedAt(now).build());
		COMPANIES.put(id, c);
		return c;
	}

	static synchronized void addWorker(Company c, Account a) {
		long now = System.currentTimeMillis();
		c.workers.put(a.uid, Corp.PBWorker.newBuilder().setId(++nextId).setUserId(a.uid).setCorpId(c.corp.getId())
				.setName(a.info.getRealname()).setMobile(a.account).addDeptIds(c.rootDept())
				.setStatus(Corp.PBWorker.Status.COMMON).setUpdatedAt(now).build());
		c.corp = c.corp.toBuilder().setUpdatedAt(now).build();
		a.corpIds.add(c.corp.getId());
	}

	public static synchronized Account account(String account) {
		return ACCOUNTS.get(account);
	}

	public static synchronized Account account(long uid) {
		return BY_UID.get(uid);
	}

	/** The invite code of the company with this name (joins a user to it through Cmd_BindWorker). */
	public static synchronized String inviteCode(String companyName) {
		for (Company c : COMPANIES.values()) {
			if (c.corp.getName().equals(companyName)) {
				return c.inviteCode;
			}
		}
		return null;
	}

	/** The last find-password code sent to this account, as a phone would receive it. */
	public static String sentCode(String account) {
		return SENT_CODES.get(account);
	}

	/** Users who share a company with uid, uid included. */
	public static synchronized Set<Long> colleagues(long uid) {
		Set<Long> ids = new LinkedHashSet<Long>();
		ids.add(uid);
		Account a = BY_UID.get(uid);
		if (a != null) {
			for (long cid : a.corpIds) {
				ids.addAll(COMPANIES.get(cid).workers.keySet());
			}
		}
		return ids;
	}

	/** The corp groups (one a company) that uid is in, with their members. */
	public static synchronized Group.PBRespFetchGroupChanges corpGroups(long uid, long updatedAfter) {
		Group.PBRespFetchGroupChanges.Builder b = Group.PBRespFetchGroupChanges.newBuilder();
		Account a = BY_UID.get(uid);
		for (long cid : a == null ? new ArrayList<Long>() : a.corpIds) {
			Company c = COMPANIES.get(cid);
			if (c.corp.getUpdatedAt() <= updatedAfter) {
				continue;
			}
			long gid = 900000 + cid;
			b.addGroups(Group.PBGroup.newBuilder().setId(gid).setType(Group.PBGroup.Type.Type_Corp)
					.setName(c.corp.getName()).setLogo("").setCreatorUserId(0).setCreatedAt(c.corp.getCreatedAt())
					.setUpdatedAt(c.corp.getUpdatedAt()).setRemovedAt(0));
			for (Corp.PBWorker w : c.workers.values()) {
				b.addMembers(Group.PBGroupMember.newBuilder().setGroupId(gid).setUserId(w.getUserId())
						.setNickName(w.getName()).setPermission(Group.PBGroupMember.Permission.Normal)
						.setCreatedAt(c.corp.getCreatedAt()).setUpdatedAt(c.corp.getUpdatedAt()).setRemovedAt(0));
			}
		}
		return b.build();
	}

	/** Hook for ChatHandlers: the workers of every company. */
	static synchronized List<Corp.PBWorker> allWorkers() {
		List<Corp.PBWorker> list = new ArrayList<Corp.PBWorker>();
		for (Company c : COMPANIES.values()) {
			list.addAll(c.workers.values());
		}
		return list;
	}

	/** Hook for ChatHandlers: the account whose current access token this is, or null. */
	static synchronized Account tokenOwner(String token) {
		for (Account a : ACCOUNTS.values()) {
			if (token != null && token.equals(a.token)) {
				return a;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- commands

	/** Adds (or replaces) the handler of a websocket/HTTP command number. */
	public static void onCmd(int cmd, CmdHandler handler) {
		HANDLERS.put(cmd, handler);
	}

	/** Sends a push (head.type Type_Request) to every open socket of uid; false if none is open. */
	public static boolean push(long uid, int cmd, MessageLite body) {
		boolean sent = false;
		for (Session s : SESSIONS.values()) {
			if (s.uid == uid && s.conn.isOpen() && isCurrent(s)) {
				s.conn.send(frame(cmd, 0, PBErr.Err_Nil, PayloadHead.Type.Type_Request, body).toByteArray());
				sent = true;
			}
		}
		return sent;
	}

	public static Payload frame(int cmd, int sessionId, PBErr err, PayloadHead.Type type, MessageLite body) {
		Payload.Builder p = Payload.newBuilder().setHead(PayloadHead.newBuilder().setCmd(cmd).setSessionId(sessionId)
				.setErrorCode(err).setType(type).setTimestamp(System.currentTimeMillis()));
		if (body != null) {
			p.setExtentionData(body.toByteString());
		}
		return p.build();
	}

	private static Payload answer(Session session, Payload req) {
		int cmd = req.getHead().getCmd();
		CmdHandler h = HANDLERS.get(cmd);
		try {
			if (h == null) {
				throw new Failure(PBErr.Err_Unknown, "no handler for cmd " + cmd);
			}
			MessageLite body = h.handle(session, req);
			return frame(cmd, req.getHead().getSessionId(), PBErr.Err_Nil, PayloadHead.Type.Type_Response, body);
		} catch (Failure f) {
			return frame(cmd, req.getHead().getSessionId(), f.err, PayloadHead.Type.Type_Response, null);
		} catch (Exception e) {
			e.printStackTrace();
			return frame(cmd, req.getHead().getSessionId(), PBErr.Err_Unknown, PayloadHead.Type.Type_Response, null);
		}
	}

	private static synchronized boolean isCurrent(Session s) {
		Account a = BY_UID.get(s.uid);
		return a != null && s.token != null && s.token.equals(a.token);
	}

	private static Account me(Session s) throws Failure {
		Account a = account(s.uid);
		if (a == null) {
			throw new Failure(PBErr.Err_AccessTokenInvalid, "unknown user");
		}
		return a;
	}

	private static void registerSyncCommands() {
		onCmd(PBCmd.Cmd_WS_Heartbeat_VALUE, (s, req) -> null);
		// Accepts the push-info update but ignores its body and stores nothing, so no push
		// registration outlives the request.
		onCmd(PBCmd.Cmd_UpdatePushInfo_VALUE, (s, req) -> null);
		onCmd(PBCmd.Cmd_FetchUserInfos_VALUE, (s, req) -> {
			Userinfo.PBReqFetchUserInfos r = Userinfo.PBReqFetchUserInfos.parseFrom(req.getExtentionData());
			Userinfo.PBRespFetchUserInfos.Builder b = Userinfo.PBRespFetchUserInfos.newBuilder();
			for (long uid : r.getUidsList()) {
				Account a = account(uid);
				if (a != null) {
					b.addUserInfos(a.info);
				}
			}
			return b.build();
		});
		onCmd(PBCmd.Cmd_GetUserInfoChange_VALUE, (s, req) -> {
			long after = Userinfo.PBReqGetUserInfoChange.parseFrom(req.getExtentionData()).getUpdateAt();
			Userinfo.PBRespGetUserInfoChange.Builder b = Userinfo.PBRespGetUserInfoChange.newBuilder();
			for (long uid : colleagues(me(s).uid)) {
				Account a = account(uid);
				if (a.info.getUpdateStamp() > after) {
					b.addUserInfos(a.info);
				}
			}
			return b.build();
		});
		onCmd(PBCmd.Cmd_SetUserInfo_VALUE, (s, req) -> {
			Userinfo.PBUserinfo in = Userinfo.PBReqSetUserInfo.parseFrom(req.getExtentionData()).getUserInfo();
			Account a = me(s);
			synchronized (LoginHandlers.class) {
				Userinfo.PBUserinfo.Builder b = a.info.toBuilder();
				if (in.hasRealname()) b.setRealname(in.getRealname());
				if (in.hasNickname()) b.setNickname(in.getNickname());
				if (in.hasAvatarFile()) b.setAvatarFile(in.getAvatarFile());
				if (in.hasSignature()) b.setSignature(in.getSignature());
				if (in.hasGender()) b.setGender(in.getGender());
				if (in.hasBirthday()) b.setBirthday(in.getBirthday());
				if (in.hasLocation()) b.setLocation(in.getLocation());
				a.info = b.setUpdateStamp(Math.max(System.currentTimeMillis(), a.info.getUpdateStamp() + 1)).build();
			}
			Userinfo.PBUserInfoCHangeNotification note = Userinfo.PBUserInfoCHangeNotification.newBuilder()
					.addUserInfos(a.info).build();
			for (long uid : colleagues(a.uid)) {
				if (uid != a.uid) {
					push(uid, PBCmd.Cmd_UserInfoChanged_VALUE, note);
				}
			}
			return Userinfo.PBRespSetUserInfo.getDefaultInstance();
		});
		onCmd(PBCmd.Cmd_GetCorpElements_VALUE, (s, req) -> {
			Corp.PBReqFetchCorpElements r = Corp.PBReqFetchCorpElements.parseFrom(req.getExtentionData());
			Corp.PBRespFetchCorpElements.Builder b = Corp.PBRespFetchCorpElements.newBuilder();
			for (Company c : myCompanies(me(s), r.getCorpIdsList())) {
				b.addCorps(c.corp);
			}
			return b.build();
		});
		onCmd(PBCmd.Cmd_GetCorpStructs_VALUE, (s, req) -> {
			Corp.PBReqFetchCorpsStruct r = Corp.PBReqFetchCorpsStruct.parseFrom(req.getExtentionData());
			Corp.PBRespFetchCorpsStruct.Builder b = Corp.PBRespFetchCorpsStruct.newBuilder();
			for (Company c : myCompanies(me(s), r.getCorpIdsList())) {
				b.addAllDepts(c.depts).addAllWorkers(c.workers.values());
			}
			return b.build();
		});
		onCmd(PBCmd.Cmd_GetCorpChange_VALUE, (s, req) -> {
			Corp.PBReqFetchChangedCorpElements r = Corp.PBReqFetchChangedCorpElements.parseFrom(req.getExtentionData());
			Corp.PBRespFetchChangedCorpElements.Builder b = Corp.PBRespFetchChangedCorpElements.newBuilder();
			for (Company c : myCompanies(me(s), r.getCorpIdsList())) {
				if (c.corp.getUpdatedAt() > r.getUpdatedAt()) {
					b.addCorps(c.corp);
				}
				for (Corp.PBDept d : c.depts) {
					if (d.getUpdatedAt() > r.getUpdatedAt()) b.addDepts(d);
				}
				for (Corp.PBWorker w : c.workers.values()) {
					if (w.getUpdatedAt() > r.getUpdatedAt()) b.addWorkers(w);
				}
			}
			return b.build();
		});
		onCmd(PBCmd.Cmd_FetchGeneralContacts_VALUE, (s, req) -> {
			Set<Long> ids = colleagues(me(s).uid);
			ids.remove(s.uid);
			return Generalcontact.PBRespFetchGeneralContacts.newBuilder().addAllUserIds(ids).build();
		});
		onCmd(PBCmd.Cmd_BindWorker_VALUE, (s, req) -> {
			String code = Corp.PBReqBindWorker.parseFrom(req.getExtentionData()).getInviteCode();
			Account a = me(s);
			Company found = null;
			synchronized (LoginHandlers.class) {
				for (Company c : COMPANIES.values()) {
					if (c.inviteCode.equals(code)) {
						found = c;
					}
				}
				if (found == null) {
					throw new Failure(PBErr.Err_Unknown, "bad invite code");
				}
				if (!found.workers.containsKey(a.uid)) {
					addWorker(found, a);
				}
			}
			Corp.PBCorpChangedNotification note = Corp.PBCorpChangedNotification.newBuilder().addCorps(found.corp)
					.addWorkers(found.workers.get(a.uid)).build();
			for (long uid : found.workers.keySet()) {
				if (uid != a.uid) {
					push(uid, PBCmd.Cmd_CorpChanged_VALUE, note);
				}
			}
			return Corp.PBRespBindWorker.newBuilder().addAllBelongedCids(a.corpIds).build();
		});
		// Groups and recent chats: the company groups and no chats; ChatHandlers replaces these.
		onCmd(PBCmd.Cmd_LoadGroupChanges_VALUE, (s, req) -> corpGroups(me(s).uid,
				Group.PBReqFetchGroupChanges.parseFrom(req.getExtentionData()).getUpdatedAt()));
		// Always answers with an empty recents list until ChatHandlers replaces this handler.
		onCmd(PBCmd.Cmd_LoadMessageRecents_VALUE, (s, req) -> Msg.PBRespFetchRecents.getDefaultInstance());
	}

	private static synchronized List<Company> myCompanies(Account a, Collection<Long> ids) {
		List<Company> list = new ArrayList<Company>();
		for (long id : ids) {
			if (a.corpIds.contains(id)) {
				list.add(COMPANIES.get(id));
			}
		}
		return list;
	}

	// ---------------------------------------------------------------- HTTP: sign-in and commands

	private static void imOverHttp(HttpExchange ex) throws IOException {
		Payload req;
		try {
			req = Payload.parseFrom(StubServer.body(ex));
		} catch (IOException e) {
			StubServer.reply(ex, 400, "text/plain", "not a Payload".getBytes(StandardCharsets.UTF_8));
			return;
		}
		Payload resp;
		if (req.getHead().getCmd() == PBCmd.Cmd_SignIn_VALUE) {
			resp = signIn(req);
		} else {
			// Other commands over HTTP (com.module.me): the caller is named by passport_id and signs.
			Account a = account(req.getHead().getPassportId());
			if (a == null || !(signed(req.getHead()) || req.getHead().getAccessToken().equals(a.token))) {
				resp = frame(req.getHead().getCmd(), req.getHead().getSessionId(), PBErr.Err_AccessTokenInvalid,
						PayloadHead.Type.Type_Response, null);
			} else {
				resp = answer(new Session(a.uid, null, a.token), req);
			}
		}
		StubServer.reply(ex, 200, "application/octet-stream", resp.toByteArray());
	}

	static boolean signed(PayloadHead h) {
		for (String token : SIGN_TOKENS) {
			String[] parts = { token, String.valueOf(h.getTimestamp()), String.valueOf(h.getNonce()) };
			Arrays.sort(parts);
			if (sha1(parts[0] + parts[1] + parts[2]).equals(h.getSignature())) {
				return true;
			}
		}
		return false;
	}

	private static Payload signIn(Payload req) throws IOException {
		Global.PBReqSignIn in = Global.PBReqSignIn.parseFrom(req.getExtentionData());
		Account a;
		List<Session> kicked = new ArrayList<Session>();
		Global.PBRespSignIn.Builder out = Global.PBRespSignIn.newBuilder();
		synchronized (LoginHandlers.class) {
			a = ACCOUNTS.get(in.getAccount());
			if (a == null || !a.pwd.equals(in.getPwd())) {
				return frame(PBCmd.Cmd_SignIn_VALUE, req.getHead().getSessionId(), PBErr.Err_PasswordIncorrect,
						PayloadHead.Type.Type_Response, null);
			}
			// A sign-in that carries the current token renews that session (the app signs in again when it
			// comes to the foreground). Any other makes a new token: sockets of the old one are told (103)
			// and stop working.
			if (a.token == null || !a.token.equals(req.getHead().getAccessToken())) {
				for (Session s : SESSIONS.values()) {
					if (s.uid == a.uid && isCurrent(s)) {
						kicked.add(s);
					}
				}
				a.token = UUID.randomUUID().toString();
			}
			long now = System.currentTimeMillis();
			a.info = a.info.toBuilder().setLastLogInStamp(now).build();
			out.setPassportId(a.uid).addAllBelongCorpIds(a.corpIds).setAccessToken(a.token).setWebsocketUrl(wsUrl)
					.setServerTimeStamp(now).setGrantUrl(StubServer.BASE + "/grant_url/?uid=" + a.uid);
			for (long cid : a.corpIds) {
				Company c = COMPANIES.get(cid);
				if (c.ibs) {
					out.addIbsCids(cid);
				}
				out.addBelongParks(Global.PBPark.newBuilder().setId(cid).setName(c.corp.getName()).setStatus(1));
			}
		}
		for (Session s : kicked) {
			if (s.conn.isOpen()) {
				s.conn.send(frame(PBCmd.Cmd_SignInConflict_VALUE, 0, PBErr.Err_Nil, PayloadHead.Type.Type_Request, null)
						.toByteArray());
			}
		}
		return frame(PBCmd.Cmd_SignIn_VALUE, req.getHead().getSessionId(), PBErr.Err_Nil, PayloadHead.Type.Type_Response,
				out.build());
	}

	// ---------------------------------------------------------------- the IM websocket

	static final class Im extends WebSocketServer {
		Im() {
			super(new InetSocketAddress(StubServer.HOST, 0));
		}

		@Override
		public void onOpen(WebSocket conn, ClientHandshake handshake) {
		}

		@Override
		public void onClose(WebSocket conn, int code, String reason, boolean remote) {
			SESSIONS.remove(conn);
		}

		@Override
		public void onMessage(WebSocket conn, String message) {
		}

		@Override
		public void onMessage(WebSocket conn, ByteBuffer bytes) {
			byte[] data = new byte[bytes.remaining()];
			bytes.get(data);
			Payload req;
			try {
				req = Payload.parseFrom(data);
			} catch (IOException e) {
				conn.close(1003, "not a Payload");
				return;
			}
			PayloadHead h = req.getHead();
			Session s = SESSIONS.get(conn);
			Payload resp;
			if (h.getCmd() == PBCmd.Cmd_WS_Handshake_VALUE) {
				Account a = account(h.getPassportId());
				if (a != null && a.token != null && a.token.equals(h.getAccessToken())) {
					SESSIONS.put(conn, new Session(a.uid, conn, a.token));
					resp = frame(h.getCmd(), h.getSessionId(), PBErr.Err_Nil, PayloadHead.Type.Type_Response, null);
				} else {
					resp = frame(h.getCmd(), h.getSessionId(), PBErr.Err_AccessTokenInvalid,
							PayloadHead.Type.Type_Response, null);
				}
			} else if (s == null || !isCurrent(s)) {
				resp = frame(h.getCmd(), h.getSessionId(), PBErr.Err_AccessTokenInvalid, PayloadHead.Type.Type_Response,
						null);
			} else {
				resp = answer(s, req);
			}
			if (conn.isOpen()) {
				conn.send(resp.toByteArray());
			}
		}

		@Override
		public void onError(WebSocket conn, Exception ex) {
			ex.printStackTrace();
		}
	}

	/** Whether uid has a socket that passed the handshake with its current token. */
	public static boolean online(long uid) {
		for (Session s : SESSIONS.values()) {
			if (s.uid == uid && s.conn.isOpen() && isCurrent(s)) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- register and find-password pages

	/**
	 * GET: the form. POST: registers; the page then calls the app's bridge
	 * pickPersonManager.success(account, password) or reportError(message).
	 */
	private static void registerPage(HttpExchange ex, boolean company) throws IOException {
		String prefix = company ? "/company_register_url/" : "/personal_register_url/";
		if ("POST".equals(ex.getRequestMethod())) {
			Map<String, String> f = form(new String(StubServer.body(ex), StandardCharsets.UTF_8));
			String error = registerAccount(f.get("account"), f.get("pwd"), f.get("name"), company ? f.get("company") : null);
			StubServer.replyJson(ex, error == null ? "{\"ok\":true}" : "{\"ok\":false,\"msg\":\"" + error + "\"}");
			return;
		}
		String fields = (company ? field("company", "Company name", "text") : "") + field("name", "Your name", "text")
				+ field("account", "Mobile", "tel") + field("pwd", "Password (6-16)", "password");
		page(ex, company ? "Company register" : "Person register", prefix, fields,
				"post(p,{account:v('account'),pwd:v('pwd'),name:v('name')"
						+ (company ? ",company:v('company')" : "")
						+ "},function(r){if(r.ok)B.success(v('account'),v('pwd'));else B.reportError(r.msg);});");
	}

	static synchronized String registerAccount(String account, String pwd, String name, String companyName) {
		if (account == null || !account.matches("1\\d{10}")) {
			return "Please enter an 11-digit mobile number";
		}
		if (pwd == null || pwd.length() < 6 || pwd.length() > 16) {
			return "The password must have 6 to 16 characters";
		}
		if (ACCOUNTS.containsKey(account)) {
			return "This mobile number is already registered";
		}
		if (companyName != null && companyName.trim().isEmpty()) {
			return "Please enter the company name";
		}
		Account a = addAccount(account, pwd, name == null || name.isEmpty() ? account : name);
		if (companyName != null) {
			addWorker(addCompany(companyName.trim(), false), a);
		}
		return null;
	}

	/** Find password: send a code to the account's phone, then set a new password with that code. */
	private static void findPasswordPage(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if ("POST".equals(ex.getRequestMethod())) {
			Map<String, String> f = form(new String(StubServer.body(ex), StandardCharsets.UTF_8));
			String error;
			if (path.endsWith("/code")) {
				error = account(f.get("account")) == null ? "This mobile number is not registered" : null;
				if (error == null) {
					SENT_CODES.put(f.get("account"), String.valueOf(100000 + RANDOM.nextInt(900000)));
				}
			} else {
				error = resetPassword(f.get("account"), f.get("code"), f.get("pwd"));
			}
			StubServer.replyJson(ex, error == null ? "{\"ok\":true}" : "{\"ok\":false,\"msg\":\"" + error + "\"}");
			return;
		}
		page(ex, "Find password", "/find_psw_url/",
				field("account", "Mobile", "tel") + "<button type=button onclick=\"post(p+'code',{account:v('account')},"
						+ "function(r){if(!r.ok)B.reportError(r.msg);})\">Send code</button>"
						+ field("code", "Code", "text") + field("pwd", "New password (6-16)", "password"),
				"post(p,{account:v('account'),code:v('code'),pwd:v('pwd')},"
						+ "function(r){if(r.ok)B.success(v('account'),v('pwd'));else B.reportError(r.msg);});");
	}

	static synchronized String resetPassword(String account, String code, String pwd) {
		Account a = ACCOUNTS.get(account);
		if (a == null) {
			return "This mobile number is not registered";
		}
		if (code == null || !code.equals(SENT_CODES.get(account))) {
			return "Wrong code";
		}
		if (pwd == null || pwd.length() < 6 || pwd.length() > 16) {
			return "The password must have 6 to 16 characters";
		}
		a.pwd = pwd;
		a.token = null;
		SENT_CODES.remove(account);
		return null;
	}

	private static String field(String name, String label, String type) {
		return "<p><label>" + label + "<br><input id=" + name + " name=" + name + " type=" + type + "></label></p>";
	}

	private static void page(HttpExchange ex, String title, String prefix, String fields, String onSubmit)
			throws IOException {
		String html = "<!DOCTYPE html><html><head><meta charset=utf-8><title>" + title + "</title></head><body>"
				+ "<h3>" + title + "</h3><form onsubmit=\"submitForm();return false\">" + fields
				+ "<p><button type=submit>OK</button></p></form><script>var B=window.pickPersonManager,p='" + prefix + "';"
				+ "function v(n){return document.getElementById(n).value}"
				+ "function post(u,d,cb){var x=new XMLHttpRequest(),b=[];for(var k in d)b.push(k+'='+encodeURIComponent(d[k]));"
				+ "x.open('POST',u);x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
				+ "x.onload=function(){cb(JSON.parse(x.responseText))};x.send(b.join('&'))}"
				+ "function submitForm(){" + onSubmit + "}</script></body></html>";
		StubServer.reply(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	static Map<String, String> form(String body) {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	static String sha1(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
