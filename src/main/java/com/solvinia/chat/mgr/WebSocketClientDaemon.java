/*
 * Keeps the chat WebSocket alive from the app side. It listens for connection events from
 * WebSocketClientManager, and once a connection is up it holds a partial wake lock and fires a
 * repeating alarm broadcast. KeepAliveReceiver turns that alarm into doKeepAlive, which sends a
 * heartbeat when the socket is open or reconnects when it is closed. Screen-on and connectivity
 * broadcasts feed the same paths, and a disconnect cancels the alarm and frees the wake lock. The
 * manager builds this object in its own constructor and registers it as a listener;
 * unregisterReceiver must be called before the object is dropped.
 */
package com.solvinia.chat.mgr;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import com.solvinia.android.configure.AppConfig;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.android.utils.NetworkUtil;
import com.solvinia.android.websocket.client.IWSConnectListener;

public class WebSocketClientDaemon implements IWSConnectListener {
    private final static String LOG_TAG = "WebSocketClientDaemon";
    private static final int RETRY_TIME_GAP = 3 * 1000;           // retry after 3s
    /**
     * Ceiling for the doubling retry delay; once doubling passes it, retrying stops instead of
     * continuing at this value.
     */
    private static final int RETRY_TIME_MAX_OUT = 5 * 60 * 1000;  // retry after 5M
    private static final int KEEP_ALIVE_DELAY = 30000;            // Keep live 30s


    /**
     * Current reconnect backoff in ms; reset to RETRY_TIME_GAP on every successful connection.
     */
    private int retryDelay = RETRY_TIME_GAP;

    private Context context;
    private ConnectivityReceiver connectivityReceiver;
    private KeepAliveReceiver keepAliveReceiver;
    private ConnectivityManager connectivityMgr;

    private PowerManager.WakeLock wakeLock;

    private BroadcastReceiver screenOnOffReceiver;

    /**
     * All three receivers are registered on the application context, so they stay active until
     * unregisterReceiver is called, not until any activity ends.
     */
    public WebSocketClientDaemon() {
        connectivityReceiver = null;
        this.context = ApplicationUtil.getApplicationContext();
        this.connectivityMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityReceiver = new ConnectivityReceiver();
        context.registerReceiver(connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        keepAliveReceiver = new KeepAliveReceiver();
        IntentFilter keepAliveTaskFilter = new IntentFilter();
        keepAliveTaskFilter.addAction(AppConfig.getKeepAliveAction());
        context.registerReceiver(keepAliveReceiver, keepAliveTaskFilter);
        // Care enough to WAKE_LOCK permission
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        screenOnOffReceiver = new ScreenReceiver();
        context.registerReceiver(screenOnOffReceiver, filter);

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Not reference-counted: however many onWSConnect calls acquired it, one release in
        // stopKeepAlive frees it.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WebSocketClientDaemon.class.getCanonicalName());
        wakeLock.setReferenceCounted(false);
        LogUtil.v("TW", "WebSocketClientDaemon()");

    }


    /**
     * Each receiver can be unregistered once; a second call makes Context.unregisterReceiver throw
     * IllegalArgumentException.
     */
    public void unregisterReceiver() {
        context.unregisterReceiver(connectivityReceiver);
        context.unregisterReceiver(keepAliveReceiver);
        context.unregisterReceiver(screenOnOffReceiver);
    }

    /**
     * On screen-on, if the app passes the foreground check, runs doKeepAlive at once instead of
     * waiting for the next alarm; screen-off is only logged.
     */
    public class ScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                LogUtil.d(LOG_TAG, "Screen Off");
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                LogUtil.d(LOG_TAG, "Screen On");
                if (ApplicationUtil.isApplicationBroughtToForground(ApplicationUtil.getApplicationContext())) {
                    doKeepAlive();
                }
            }
        }
    }

    /**
     * Called by the manager after an error-free handshake reply. The acquire has no timeout, so
     * the CPU stays awake until stopKeepAlive releases it, and the heartbeat alarm repeats every
     * 30 s.
     */
    @Override
    public void onWSConnect() {
        retryDelay = RETRY_TIME_GAP;
        wakeLock.acquire();
        LogUtil.v("TW", "Schedule onWSConnect");
        startKeepAliveAlarm(KEEP_ALIVE_DELAY, true);
    }

    @Override
    public void onWSDisconnect(int closeCode) {
        // closeCode is ignored; every disconnect cancels the alarm and frees the wake lock, so no
        // alarm-driven heartbeat or reconnect runs until the next connection.
        stopKeepAlive();
    }

    private void stopKeepAlive() {
        LogUtil.i(LOG_TAG, "Give up reconnect to Server.");
        stopKeepAliveAlarm();
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Backoff trace: alarms are set at 3, 6, 12, 24, 48, 96 and 192 s. After the 192 s one,
     * retryDelay doubles to 384000, is clamped to 300000, and stopKeepAlive cancels that pending
     * alarm. With no network it stops at once.
     */
    private void retryConnect() {
        if (NetworkUtil.isNetworkConnected(ApplicationUtil.getApplicationContext())) {
            startKeepAliveAlarm(retryDelay, false);
            retryDelay *= 2;
            if (retryDelay > RETRY_TIME_MAX_OUT) {
                retryDelay = RETRY_TIME_MAX_OUT;
                stopKeepAlive();
            }
        } else {
            stopKeepAlive();
        }
    }

    /**
     * The PendingIntent always uses request code 0 and the same action, so each call replaces
     * whatever alarm is pending, and stopKeepAliveAlarm can cancel it by rebuilding an equal one.
     * RTC alarms do not wake the device; a due alarm is delivered when the device next wakes.
     */
    private void startKeepAliveAlarm(long delay, boolean isHeartBeat) {
        Intent intent = new Intent(AppConfig.getKeepAliveAction());
        PendingIntent senderKeepAlive = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (isHeartBeat) {
            LogUtil.i(LOG_TAG, "call start keep alive heart beat ...  " + delay);
            // Heartbeat mode: the first fire comes after delay ms, then one every delay ms.
            alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + delay, delay, senderKeepAlive);
        } else {
            LogUtil.i(LOG_TAG, "call start keep alive reconnect...  " + delay);
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delay, senderKeepAlive);
        }
    }

    private void stopKeepAliveAlarm() {
        LogUtil.i(LOG_TAG, "stop keep alive heart beat ...  ");
        Intent intent = new Intent(AppConfig.getKeepAliveAction());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        alarmManager.cancel(sender);
    }

    /**
     * Acts on the manager's current client state; while a client is connecting or closing, both
     * checks are false and only a log line results.
     */
    private void doKeepAlive() {
        LogUtil.v("TW", "doKeepAlive()");
        //发送心跳包
        if (WebSocketClientManager.getInstance().isConnected()) {
            WebSocketClientManager.getInstance().sendHeartBeat();
        } else if (WebSocketClientManager.getInstance().isDisConnected()) {
            //尝试重连
            WebSocketClientManager.getInstance().startReConnect();
        } else {
            LogUtil.d(LOG_TAG, "Nothing for keep Alive");
        }
    }

    private class ConnectivityReceiver extends BroadcastReceiver {

        public ConnectivityReceiver() {

        }

        /**
         * The broadcast's own network info is only logged; decisions use NetworkUtil and the
         * manager's state.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo newInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (newInfo != null) {
                LogUtil.d(LOG_TAG, "Connectivity event: " + newInfo.getState().toString() + " " + newInfo.getTypeName());
            }
            NetworkInfo aInfo = connectivityMgr.getActiveNetworkInfo();
            if (aInfo != null) {
                LogUtil.d(LOG_TAG, "Active: " + aInfo.getState().toString() +
                        " " + aInfo.getTypeName());
            }
            // Before login has passed, network changes never trigger a reconnect.
            if (!SolviniaCookie.getInstance().isLoginPass()) {
                LogUtil.i(LOG_TAG, "login was not passed");
                return;
            }

            if (NetworkUtil.isNetworkConnected(ApplicationUtil.getApplicationContext())) {
                // isDisConnected is false when no client exists yet, so a network change never
                // makes the first connection; it only replaces a closed client. When the network
                // is down nothing happens here.
                if (WebSocketClientManager.getInstance().isDisConnected()) {
                    WebSocketClientManager.getInstance().startReConnect();
                }
                return;
            }
        }
    }

    private class KeepAliveReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter already limits the action; this check also drops intents with a null
            // action.
            if (action != null) {
                if (action.equals(AppConfig.getKeepAliveAction())) {
                    doKeepAlive();
                }
            }
        }

    }
}
