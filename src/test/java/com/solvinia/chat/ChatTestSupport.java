/*
 * Test helpers that sign in through the app's own screens under Robolectric and open the
 * conversation list, plus a WebSocket client that acts as a second device speaking the protobuf IM
 * protocol to a stub server. OtherPhone.signIn posts a sign-in payload over HTTP, connects to the
 * WebSocket URL in the response and sends a handshake. After that, call sends numbered requests
 * and waits for the reply with the same session id. Incoming request-type payloads are queued as
 * pushes, which nextMessage reads. The server keeps state between tests, which is why clearAll
 * exists.
 */
package com.solvinia.chat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.google.protobuf.MessageLite;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import pb.im.Msg;
import pb.im.global.Global;
import stub.server.LoginHandlers;
import stub.server.StubServer;

/** Signs in through the app's screens, walks to the chat screens, and plays a second phone. */
final class ChatTestSupport {

	/**
	 * Account names passed to uid, logIn and OtherPhone.signIn; every one of those sign-ins uses
	 * PWD as the password.
	 */
	static final String ZHANG = "13800000001", LI = "13800000002", WANG = "13800000003", PWD = "123456";

	private ChatTestSupport() {
	}

	static long uid(String account) {
		// The id comes from the stub server's LoginHandlers record, so test-side ids match what
		// the server assigns.
		return LoginHandlers.account(account).uid;
	}




	/** From the launcher: log in, land on the main screen once the IM socket is up. */
	static Activity logIn(String account) throws Exception {
		Activity main = AppRunner.logIn(account, PWD);
		// Returns only once the stub reports the account online, so later pushes have a connected
		// socket to reach.
		AppRunner.waitFor(() -> LoginHandlers.online(uid(account)));
		return main;
	}

	/** Office tab, then its message entry: the conversation list. */
	static Activity conversations(Activity main) throws Exception {
		main.findViewById(R.id.office).performClick();
		// Idling the main looper lets work posted by the tab click run before the message entry is
		// looked up and clicked.
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.message_container).performClick();
		return AppRunner.next(main);
	}

	/** The conversation list row whose name reads `name`, or null. */
	static View row(ListView list, String name) {
		// Only currently attached child views are scanned, so a row scrolled out of view yields
		// null.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView title = row.findViewById(R.id.id_name);
			if (title != null && name.equals(title.getText().toString())) {
				return row;
			}
		}
		return null;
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
		/** The sign-in's access token (the IM file server asks for it). */
		String token;
		/**
		 * onMessage routes request-type payloads here and every other payload to replies.
		 */
		final BlockingQueue<Global.Payload> pushes = new LinkedBlockingQueue<>();
		private final BlockingQueue<Global.Payload> replies = new LinkedBlockingQueue<>();
		/**
		 * call pre-increments this counter, so the first request uses session id 101; the
		 * handshake uses the fixed id 11.
		 */
		private int session = 100;

		private OtherPhone(long uid, String wsUrl) throws Exception {
			super(new URI(wsUrl), new Draft_17());
			this.uid = uid;
		}

		static OtherPhone signIn(String account) throws Exception {
			StubServer.start();
			// The POST body is a Payload whose extension data is a PBReqSignIn. The response's
			// extension data is parsed as PBRespSignIn, which supplies the passport id, WebSocket
			// URL and access token.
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
			phone.token = in.getAccessToken();
			// Blocks until the socket is open, so the handshake below is not sent on an
			// unconnected client.
			phone.connectBlocking();
			phone.send(Global.Payload.newBuilder().setHead(Global.PayloadHead.newBuilder()
					.setCmd(Global.PBCmd.Cmd_WS_Handshake_VALUE).setSessionId(11).setAccessToken(in.getAccessToken())
					.setPassportId(in.getPassportId())).build().toByteArray());
			// Waits up to 5 seconds for the handshake reply and discards it. The method returns
			// even if nothing arrives.
			phone.replies.poll(5, TimeUnit.SECONDS);
			return phone;
		}

		/** Sends a request and returns the reply's body bytes. */
		Global.Payload call(Global.PBCmd cmd, MessageLite body) throws Exception {
			int id = ++session;
			send(Global.Payload.newBuilder().setHead(Global.PayloadHead.newBuilder().setCmd(cmd.getNumber())
					.setSessionId(id).setType(Global.PayloadHead.Type.Type_Request)).setExtentionData(body.toByteString())
					.build().toByteArray());
			// Replies with other session ids are consumed and dropped. If any single wait passes 5
			// seconds without a reply, the assertion fails the test.
			while (true) {
				Global.Payload reply = replies.poll(5, TimeUnit.SECONDS);
				assertTrue("no reply to " + cmd, reply != null);
				if (reply.getHead().getSessionId() == id) {
					return reply;
				}
			}
		}

		Msg.PBMsg sendText(long to, String text) throws Exception {
			// System.nanoTime gives each send a distinct original id. The matching reply's
			// extension data is parsed back into a PBMsg.
			return Msg.PBMsg.parseFrom(call(Global.PBCmd.Cmd_SendMessage, Msg.PBMsg.newBuilder()
					.setOriginalId(System.nanoTime()).setFrom(user(uid)).setTo(user(to))
					.setBody(Msg.PBMsgBody.newBuilder().addItems(text(text))).build()).getExtentionData());
		}

		/**
		 * The next pushed message (cmd 201), waiting up to the given seconds; null if none. Runs the
		 * app's main looper meanwhile: its HTTP replies (e.g. a finished upload) are handled there.
		 */
		Msg.PBMsg nextMessage(int seconds) throws Exception {
			// With seconds = 3 the deadline is 3000 ms ahead. The loop alternates looper idles
			// with 20 ms polls, and pushes carrying other commands are consumed and discarded.
			long end = System.currentTimeMillis() + seconds * 1000L;
			Global.Payload p;
			while (System.currentTimeMillis() < end) {
				ShadowLooper.idleMainLooper();
				if ((p = pushes.poll(20, TimeUnit.MILLISECONDS)) != null && p.getHead().getCmd() == Global.PBCmd.Cmd_NewMessage_VALUE) {
					return Msg.PBMsg.parseFrom(p.getExtentionData());
				}
			}
			return null;
		}

		/** Hides every earlier message from this account (the server keeps state between tests). */
		static void clearAll(String account) throws Exception {
			OtherPhone p = signIn(account);
			// Sends ClearHistory with a user contact of id 0 and then closes the socket, so each
			// clearAll opens a fresh sign-in.
			p.call(Global.PBCmd.Cmd_ClearHistory, Msg.PBReqClearHistory.newBuilder().setContact(user(0)).build());
			p.closeBlocking();
		}

		List<Msg.PBRecent> recents() throws Exception {
			// Asks for at most 100 recent conversations.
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
			// Copies the frame's remaining bytes. A frame that fails to parse is printed and
			// dropped, so the waiter's poll simply times out.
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
