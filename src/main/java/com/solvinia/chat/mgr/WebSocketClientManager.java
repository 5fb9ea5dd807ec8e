/*
 * Owns the single chat WebSocket connection and its lifecycle. startConnect or startReConnect
 * build a new client, and a closed one is never reused. On open, the client sends a handshake
 * payload, and the first binary replies are read as its result. Success sets handshakeSuccess,
 * tells every registered listener it is connected (the daemon then starts heartbeats) and saves
 * the auth flag, while an invalid token posts to the handler that forces a return to login. After
 * the handshake, incoming binary messages go to WebSocketDispatchManger, and sendPayloadToWSServer
 * registers each request there before sending; a close passes its code to listeners.
 */
package com.solvinia.chat.mgr;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.android.websocket.client.IWSConnectListener;
import com.solvinia.android.websocket.client.IWSResponseListener;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import com.solvinia.chat.proto.ChatProtocoUtil;
import com.solvinia.chat.ui.activity.ActSolviniaLogin;
import com.solvinia.chat.util.AndroidUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.channels.NotYetConnectedException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import pb.im.global.Global;

public class WebSocketClientManager {
    private final static String LOG_TAG = "WebSocketClientManger";
    private static volatile WebSocketClientManager instance;
    /**
     * Counts reconnects started by onError; it is static, so it is shared by every client this
     * manager builds.
     */
    private static int reconnect_count;

    /**
     * Static counter read through getSessionId; it starts at 10, so the first handshake gets 11.
     */
    private static int SESSION_ID = 10;
    private static int MAX_RECONNECT_TIMES = 3;

    private SolviNiaWebSocketClient webSocketClient;

    private Draft draft;

    private Collection<IWSConnectListener> wsConnectionListener;

    private WebSocketClientDaemon webSocketClientDaemon;

    private static final int SOCKET_TIME_OUT = 5000;
    private static final int CONNECT_TIME_OUT = 60000;
    /**
     * Shared by every client: reset by each connect and set by the first error-free handshake
     * reply. It decides whether a binary message is read as a handshake reply or handed to the
     * dispatcher.
     */
    boolean handshakeSuccess;

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * that thread needs one. Posting here moves the toast and activity start off the socket's
     * callback thread. Any message triggers it, and the body runs only while the app passes the
     * foreground check.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            LogUtil.v("TW", "login------error");
            if (ApplicationUtil.isApplicationBroughtToForground(ApplicationUtil.getApplicationContext())) {
                AndroidUtil.showShortToast("连接异常,请重新登录！");
                SolviniaCookie.getInstance().clearUserInfo();
                Intent loginActivityIntent = new Intent(ApplicationUtil.getApplicationContext(), ActSolviniaLogin.class);
                // CLEAR_TASK together with NEW_TASK empties the existing task so login becomes its
                // only activity; NEW_TASK is also required when starting from the application
                // context.
                loginActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                loginActivityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                loginActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ApplicationUtil.getApplicationContext().startActivity(loginActivityIntent);

            }
        }
    };

    public String getIMServiceUrl() {
        return SolviniaCookie.getInstance().getWebsocketUrl();
    }

    /**
     * Double-checked locking on the volatile field, with the LOG_TAG string constant as the lock.
     * The first call also builds the daemon, which registers its broadcast receivers.
     */
    public static WebSocketClientManager getInstance() {
        if (instance == null) {
            synchronized (LOG_TAG) {
                if (instance == null)
                    instance = new WebSocketClientManager();
            }
        }
        return instance;
    }

    /**
     * Each call returns the next value (11, 12, ...); past Integer.MAX_VALUE it wraps to negative.
     */
    public synchronized int getSessionId() {
        SESSION_ID++;
        return SESSION_ID;
    }

    private WebSocketClientManager() {
        draft = new Draft_17();
        wsConnectionListener = new HashSet<IWSConnectListener>();
        webSocketClientDaemon = new WebSocketClientDaemon();

        // The daemon is added as a connection listener here and removed only through release.
        registerNetworkNotificationListener(webSocketClientDaemon);
        WebSocketDispatchManger.getInstance().setConnectTimeOut(CONNECT_TIME_OUT);


    }

    public void release() {
        unregisterNetworkNotificationListener(webSocketClientDaemon);
    }

    /**
     * Separate from release: this only drops the daemon's broadcast receivers, while release only
     * drops it as a connection listener.
     */
    public void unregisterReceiver() {
        webSocketClientDaemon.unregisterReceiver();
    }

    public void startConnect() {
        try {
            // A new client is built only when there is none or the old one is closed. An open or
            // still-connecting client is kept, and listeners are told "connected" at once only if
            // its handshake has already succeeded; the 1005 code is unused for connects.
            if (webSocketClient == null || webSocketClient.isClosed()) {
                webSocketClient = new SolviNiaWebSocketClient(new URI(getIMServiceUrl()), draft, null, SOCKET_TIME_OUT);
                webSocketClient.connect();
            } else {
                LogUtil.i(LOG_TAG, "socket connect status : " + webSocketClient.getReadyState());
                if (handshakeSuccess && webSocketClient.isOpen()) {
                    notifyListeners(true, 1005);
                }
            }
        } catch (URISyntaxException e) {
            // A malformed URL is only printed; the previous client, if any, stays in place.
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no client has been built.
     */
    public void closeConnect(int code, String message) {
        if (webSocketClient != null) {
            webSocketClient.closeConnection(code, message);
        }
    }

    /**
     * Synchronized, so concurrent callers (daemon alarms, connectivity events, failed sends,
     * onError) cannot each build a client from the same closed one. Only a closed client is
     * replaced; a null client, or one still connecting, open or closing, only produces the error
     * log.
     */
    public synchronized void startReConnect() {
        try {
            if (isDisConnected()) {
                LogUtil.d(LOG_TAG, "reConnect to Server...");
                webSocketClient = new SolviNiaWebSocketClient(new URI(getIMServiceUrl()), draft, null, SOCKET_TIME_OUT);
                webSocketClient.connect();
            } else {
                LogUtil.e(LOG_TAG, "try to reConnect, but webSocketClient state is NOT "
                        + "isClosed, Please Check");
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent without a response listener, so the dispatcher never learns of it. If the socket is not
     * open, send throws NotYetConnectedException, which is only printed.
     */
    public void sendHeartBeat() {
        try {
            if (webSocketClient != null) {
                LogUtil.v("TW", "sendHeartBeat");
                Global.Payload payload = ChatProtocoUtil.getPayload(Global.PBCmd.Cmd_WS_Heartbeat, null, 8);
                webSocketClient.send(payload.toByteArray());
            }
        } catch (NotYetConnectedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onOpen; each handshake takes a fresh value from getSessionId.
     */
    private void sendWSHandshake() {
        try {
            if (webSocketClient != null) {
                LogUtil.v("TW", "sendWSHandshake");
                Global.Payload payload = ChatProtocoUtil.getPayload(Global.PBCmd.Cmd_WS_Handshake, null, getInstance().getSessionId());
                webSocketClient.send(payload.toByteArray());
            }
        } catch (NotYetConnectedException e) {
            e.printStackTrace();
        }
    }

    public void clear() {
        WebSocketDispatchManger.getInstance().clear();
    }

    /**
     * isConnected and isDisConnected are both false when no client exists and while one is
     * connecting or closing, so neither is the negation of the other.
     */
    public boolean isConnected() {
        return webSocketClient != null && webSocketClient.isOpen();
    }

    public boolean isDisConnected() {
        return webSocketClient != null && webSocketClient.isClosed();
    }

    /**
     * The set ignores duplicates. The return value is the socket's open state at registration,
     * which can be true before the handshake has succeeded.
     */
    public boolean registerNetworkNotificationListener(IWSConnectListener networkNotificationListener) {
        synchronized (wsConnectionListener) {
            wsConnectionListener.add(networkNotificationListener);
        }
        return isConnected();
    }

    public void unregisterNetworkNotificationListener(IWSConnectListener networkNotificationListener) {
        if (networkNotificationListener != null) {
            synchronized (wsConnectionListener) {
                wsConnectionListener.remove(networkNotificationListener);
            }
        }
    }

    /**
     * Listeners are copied under the lock and called outside it, so a callback may register or
     * unregister listeners without a ConcurrentModificationException. HashSet order is
     * unspecified, so listeners run in no fixed order.
     */
    private void notifyListeners(boolean newState, int closeCode) {
        if (wsConnectionListener != null && !wsConnectionListener.isEmpty()) {
            List<IWSConnectListener> list = new ArrayList<IWSConnectListener>();
            synchronized (wsConnectionListener) {
                list.addAll(wsConnectionListener);
            }

            for (IWSConnectListener networkNotificationListener : list) {
                if (newState) {
                    networkNotificationListener.onWSConnect();
                } else {
                    networkNotificationListener.onWSDisconnect(closeCode);
                }
            }
        }
    }

    /**
     * With no client or a null payload, only a log line results and nothing reconnects. When the
     * client exists but is not open, the caller's listener gets onWSReceiveError with the
     * payload's session id, and the exception thrown is caught below, which calls startReConnect
     * again.
     */
    public synchronized void sendPayloadToWSServer(Global.Payload payload,
                                                   IWSResponseListener responseListener) {
        try {
            if (webSocketClient != null && payload != null) {
                if (!isConnected()) {
                    startReConnect();
                    responseListener.onWSReceiveError(payload.getHead().getSessionId());
                    throw new NotYetConnectedException();
                }
                webSocketClient.send(payload.toByteArray(), responseListener);
            } else {
                LogUtil.v("TW", "sendPayloadToWSServer:error");
            }
        } catch (NotYetConnectedException e) {
            startReConnect();
            e.printStackTrace();
        }
    }

    private class SolviNiaWebSocketClient extends WebSocketClient {

        public SolviNiaWebSocketClient(URI serverUri, Draft protocolDraft, Map<String, String> httpHeaders, int connectTimeout) {

            super(serverUri, protocolDraft, httpHeaders, connectTimeout);
        }

        // Java-WebSocket 1.3.0 keeps these on the connection; the fork had them on the client.
        public boolean isOpen() {
            return getConnection().isOpen();
        }

        public boolean isClosed() {
            return getConnection().isClosed();
        }

        public void closeConnection(int code, String message) {
            getConnection().closeConnection(code, message);
        }

        /** Registers the request with its listener, then sends it. */
        public void send(byte[] data, IWSResponseListener responseListener) {
            onSendWebSocktPayload(data, responseListener);
            send(data);
        }

        /**
         * The handshake request goes out as soon as the socket opens; listeners are not told
         * "connected" until its reply arrives in onMessage.
         */
        @Override
        public void onOpen(ServerHandshake handshakedata) {
            sendWSHandshake();
        }

        /**
         * Clears the manager-wide handshakeSuccess before each connect, so the new socket's first
         * binary replies are treated as the handshake result.
         */
        @Override
        public void connect() {
            LogUtil.i(LOG_TAG, "Connecting..." + getURI());
            handshakeSuccess = false;
            super.connect();
        }

        /**
         * Text frames are dropped; only binary frames are handled.
         */
        @Override
        public void onMessage(String message) {
        }

        @Override
        public void onMessage(ByteBuffer bytes) {

            super.onMessage(bytes);


            LogUtil.v("TW", "onMessage(ByteBuffer bytes)" + handshakeSuccess);

            if (!handshakeSuccess) {
                // Parses the buffer's whole backing array. A reply with any other error code
                // leaves handshakeSuccess false, so the next binary message is again read as a
                // handshake reply.
                byte[] content = bytes.array();
                if (content != null) {
                    Global.Payload payload = ChatProtocoUtil.parseResponseToPayload(content);
                    if (payload != null && payload.getHead() != null) {
                        if (payload.getHead().getErrorCode() == Global.PBErr.Err_Nil) {
                            handshakeSuccess = true;
                            // Runs on the socket's callback thread; the daemon starts its wake
                            // lock and heartbeat alarm from within this call.
                            notifyListeners(true, 1005);
                            SolviniaCookie.getInstance().saveAuthPass(true);
                            LogUtil.v("TW", "HAND-SHAKE:SUCCESS");
                        } else if (payload.getHead().getErrorCode() == Global.PBErr.Err_AccessTokenInvalid) {
                            // Handing off to the handler runs the forced logout on the handler's
                            // thread instead of this one.
                            handler.sendEmptyMessage(0);
                        }
                    }
                } else {
                    LogUtil.v("TW", "HAND-SHAKE:ERROR");
                }
            } else {
                WebSocketDispatchManger.getInstance().onReceivePayload(bytes);
            }
        }

        /**
         * Parses the outgoing bytes with the same parser used for replies, so the dispatcher
         * receives a Payload rather than raw bytes.
         */
        public void onSendWebSocktPayload(byte[] sendBytes, IWSResponseListener responseListener) {
            if (sendBytes != null) {
                Global.Payload payload = ChatProtocoUtil.parseResponseToPayload(sendBytes);
                WebSocketDispatchManger.getInstance().onSendRequest(payload, responseListener);
                LogUtil.v("TW", "onSendWebSocktPayload:CMD  " + payload.getHead().getCmd());
            } else {
                LogUtil.v("TW", "onSendWebSocktPayload:ERROR");
            }
        }

        /**
         * Every close, local or remote, reaches all listeners, so the daemon stops heartbeats and
         * releases its wake lock; code -2 also makes the dispatcher alert its own listeners.
         */
        @Override
        public void onClose(int code, String reason, boolean remote) {
            LogUtil.i(LOG_TAG, "onClose, code:" + code + " ,reaseon:" + reason);
            notifyListeners(false, code);
            if (code == -2) {
                WebSocketDispatchManger.getInstance().notifyAllListenersConnectBug(code);
            }

        }

        /**
         * Each error starts a reconnect until reconnect_count reaches 3, and later errors are only
         * logged. startReConnect acts only if the client is already closed at this point.
         */
        @Override
        public void onError(Exception ex) {
            ex.printStackTrace();
            if (reconnect_count < MAX_RECONNECT_TIMES) {
                reconnect_count++;
                startReConnect();
            }
            LogUtil.w(LOG_TAG, "Connection Error, message:" + ex.toString());
        }


    }
}
