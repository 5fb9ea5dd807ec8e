package com.solvinia.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.google.protobuf.MessageLite;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import pb.im.Msg;
import pb.im.global.Global;
import stub.server.LoginHandlers;
import stub.server.StubServer;

/** Signs in through the app's screens, walks to the chat screens, and plays a second phone. */
final class ChatTestSupport {

	static final String ZHANG = "13800000001", LI = "13800000002", WANG = "13800000003", PWD = "123456";

	private ChatTestSupport() {
	}

	static long uid(String account) {
		return LoginHandlers.account(account).uid;
	}

	/** Runs the main looper (and the services the app starts) until the condition holds. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			runStartedServices();
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Delivers the intents passed to startService to their services, as Android would. */
	static void runStartedServices() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			try {
				Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
				Service service = SERVICES.get(type);
				if (service == null) {
					service = Robolectric.buildService(type, intent).create().get();
					SERVICES.put(type, service);
				}
				service.onStartCommand(intent, 0, 1);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static final Map<Class<?>, Service> SERVICES = new HashMap<>();

	/** The activity that `from` starts next, once the work behind it is done. */
	static Activity next(Activity from) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return AppRunner.start(shadowOf(from).getNextStartedActivity());
	}

	/** From the launcher: log in, wait for the socket, land on the main screen. */
	static Activity logIn(String account) throws Exception {
		Activity index = AppRunner.launch();
		index.findViewById(R.id.btn_login_immediately).performClick();
		Activity login = AppRunner.follow(index);
		((EditText) login.findViewById(R.id.id_et_account)).setText(account);
		((EditText) login.findViewById(R.id.id_et_password)).setText(PWD);
		login.findViewById(R.id.id_login).performClick();
		Activity main = next(login);
		waitFor(() -> LoginHandlers.online(uid(account)));
		return main;
	}

	/** Office tab, then its message entry: the conversation list. */
	static Activity conversations(Activity main) throws Exception {
		main.findViewById(R.id.office).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.message_container).performClick();
		return next(main);
	}

	/** The conversation list row whose name reads `name`, or null. */
	static View row(ListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView title = row.findViewById(R.id.id_name);
			if (title != null && name.equals(title.getText().toString())) {
				return row;
			}
		}
		return null;
	}

	/** Lays out a list so that its rows exist as child views. */
	static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 1080, 1920);
		ShadowLooper.idleMainLooper();
	}

	static boolean shows(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
			return true;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (shows(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	static Msg.PBContact user(long id) {
		return Msg.PBContact.newBuilder().setId(id).setType(Msg.PBContact.Type.Type_User).build();
	}

	static Msg.PBMsgBody.Item text(String text) {
		return Msg.PBMsgBody.Item.newBuilder().setType(Msg.PBMsgBody.Item.Type.Type_Text).setText(text).build();
	}

	/** Another phone signed in to another account: talks the IM protocol directly. */
	static final class OtherPhone extends WebSocketClient {
		final long uid;
		final BlockingQueue<Global.Payload> pushes = new LinkedBlockingQueue<>();
		private final BlockingQueue<Global.Payload> replies = new LinkedBlockingQueue<>();
		private int session = 100;

		private OtherPhone(long uid, String wsUrl) throws Exception {
			super(new URI(wsUrl), new Draft_17());
			this.uid = uid;
		}

		static OtherPhone signIn(String account) throws Exception {
			StubServer.start();
			HttpURLConnection c = (HttpURLConnection) new URL(StubServer.BASE + "/im_login_address/").openConnection();
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			try (OutputStream out = c.getOutputStream()) {
				out.write(Global.Payload.newBuilder()
						.setHead(Global.PayloadHead.newBuilder().setCmd(Global.PBCmd.Cmd_SignIn_VALUE))
						.setExtentionData(Global.PBReqSignIn.newBuilder().setAccount(account).setPwd(PWD).build()
								.toByteString())
						.build().toByteArray());
			}
			Global.PBRespSignIn in;
			try (InputStream body = c.getInputStream()) {
				in = Global.PBRespSignIn.parseFrom(Global.Payload.parseFrom(body.readAllBytes()).getExtentionData());
			}
			OtherPhone phone = new OtherPhone(in.getPassportId(), in.getWebsocketUrl());
			phone.connectBlocking();
			phone.send(Global.Payload.newBuilder().setHead(Global.PayloadHead.newBuilder()
					.setCmd(Global.PBCmd.Cmd_WS_Handshake_VALUE).setSessionId(11).setAccessToken(in.getAccessToken())
					.setPassportId(in.getPassportId())).build().toByteArray());
			phone.replies.poll(5, TimeUnit.SECONDS);
			return phone;
		}

		/** Sends a request and returns the reply's body bytes. */
		Global.Payload call(Global.PBCmd cmd, MessageLite body) throws Exception {
			int id = ++session;
			send(Global.Payload.newBuilder().setHead(Global.PayloadHead.newBuilder().setCmd(cmd.getNumber())
					.setSessionId(id).setType(Global.PayloadHead.Type.Type_Request)).setExtentionData(body.toByteString())
					.build().toByteArray());
			while (true) {
				Global.Payload reply = replies.poll(5, TimeUnit.SECONDS);
				assertTrue("no reply to " + cmd, reply != null);
				if (reply.getHead().getSessionId() == id) {
					return reply;
				}
			}
		}

		Msg.PBMsg sendText(long to, String text) throws Exception {
			return Msg.PBMsg.parseFrom(call(Global.PBCmd.Cmd_SendMessage, Msg.PBMsg.newBuilder()
					.setOriginalId(System.nanoTime()).setFrom(user(uid)).setTo(user(to))
					.setBody(Msg.PBMsgBody.newBuilder().addItems(text(text))).build()).getExtentionData());
		}

		/** The next pushed message (cmd 201), waiting up to the given seconds; null if none. */
		Msg.PBMsg nextMessage(int seconds) throws Exception {
			long end = System.currentTimeMillis() + seconds * 1000L;
			Global.Payload p;
			while ((p = pushes.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null) {
				if (p.getHead().getCmd() == Global.PBCmd.Cmd_NewMessage_VALUE) {
					return Msg.PBMsg.parseFrom(p.getExtentionData());
				}
			}
			return null;
		}

		/** Hides every earlier message from this account (the server keeps state between tests). */
		static void clearAll(String account) throws Exception {
			OtherPhone p = signIn(account);
			p.call(Global.PBCmd.Cmd_ClearHistory, Msg.PBReqClearHistory.newBuilder().setContact(user(0)).build());
			p.closeBlocking();
		}

		List<Msg.PBRecent> recents() throws Exception {
			return Msg.PBRespFetchRecents.parseFrom(call(Global.PBCmd.Cmd_LoadMessageRecents,
					Msg.PBReqFetchRecents.newBuilder().setLimit(100).build()).getExtentionData()).getRecentsList();
		}

		@Override
		public void onOpen(ServerHandshake handshake) {
		}

		@Override
		public void onMessage(String message) {
		}

		@Override
		public void onMessage(ByteBuffer bytes) {
			byte[] data = new byte[bytes.remaining()];
			bytes.get(data);
			try {
				Global.Payload p = Global.Payload.parseFrom(data);
				(p.getHead().getType() == Global.PayloadHead.Type.Type_Request ? pushes : replies).add(p);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onClose(int code, String reason, boolean remote) {
		}

		@Override
		public void onError(Exception ex) {
			ex.printStackTrace();
		}
	}
}
