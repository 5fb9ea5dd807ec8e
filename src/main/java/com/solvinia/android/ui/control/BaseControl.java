/*
 * Base controller that runs a fragment's business logic: it takes lifecycle callbacks, opens
 * activities and services through the fragment, shows toasts and a loading dialog, and tracks
 * content observers. WebSocket connect, disconnect, payload and error events come in on the
 * socket's thread. Each is wrapped with this control into a message and posted to one shared
 * static handler, which then calls the matching protected hook on that handler's thread. The
 * fragment must be set through setFragment before any context-dependent method is used.
 */
package com.solvinia.android.ui.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.solvinia.android.library.R;
import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.ui.dialog.DialogManager;
import com.solvinia.android.utils.ApplicationUtil;
import com.solvinia.android.utils.LogUtil;
import com.solvinia.android.websocket.client.IWSConnectListener;
import com.solvinia.android.websocket.client.IWSResponseListener;

import java.util.Collection;
import java.util.HashMap;

/**
 * 模板类控制器，负责对fragment的业务派发
 * 
 * @param <F>
 *        模版要求的fragment实现类
 */
public abstract class BaseControl<F extends BaseFragment> implements
		IWSConnectListener, IWSResponseListener {

	/**
	 * These four codes are the Message.what values; InternalHandler switches on them to pick which
	 * hook to call.
	 */
	private static final int MESSAGE_POST_CONNECT = 1;
	private static final int MESSAGE_POST_DISCONNECT = 2;
	private static final int MESSAGE_POST_PACKET = 3;
	private static final int MESSAGE_POST_ERROR = 4;
	/**
	 * Created with the no-arg Handler constructor during class initialization, so it is bound to
	 * the Looper of whichever thread first loads this class, and all controls share it.
	 */
	private static InternalHandler sHandler = new InternalHandler();

	private F fragment;

	/**
	 * Message payload. It keeps the target control so one static handler can serve every instance;
	 * sessionId holds the error session id or, for disconnects, the close frame.
	 */
	private static class NotifyTaskResult {
		private BaseControl control;
		private Object object;
		private int sessionId;

		private NotifyTaskResult(BaseControl control) {
			this.control = control;
		}

		private NotifyTaskResult(BaseControl control, Object object) {
			this.control = control;
			this.object = object;
		}

		private NotifyTaskResult(BaseControl control, int errorSessionId) {
			this.control = control;
			this.sessionId = errorSessionId;
		}
	}

	private static class InternalHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Any exception from a subclass hook, including one thrown by onReceiveSuccess, is
			// caught and printed here, so it never reaches the Looper.
			try {
				@SuppressWarnings("rawtypes")
				NotifyTaskResult result = (NotifyTaskResult) msg.obj;
				switch (msg.what) {
				case MESSAGE_POST_CONNECT:
					result.control.onConnect();
					break;
				case MESSAGE_POST_DISCONNECT:
					result.control.onDisconnect(result.sessionId);
					break;
				case MESSAGE_POST_PACKET:
					result.control.onReceiveSuccess(result.object);
					break;
				case MESSAGE_POST_ERROR:
					result.control.onReceiveError(result.sessionId);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Calling any static member forces class initialization, so calling this first from the main
	 * thread binds sHandler to the main Looper; getLooper itself has no side effect.
	 */
	public static void init() {
		sHandler.getLooper();
	}

	protected Context getContext() {
		return getAttachedActivity();
	}

	/**
	 * Returns null when no fragment is set or the fragment is not attached, so getContext can be
	 * null too.
	 */
	protected FragmentActivity getAttachedActivity() {
		return fragment != null ? fragment.getActivity() : null;
	}

	public F getFragment() {
		return fragment;
	}

	public void setFragment(F fragment) {
		this.fragment = fragment;
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * 传递fragment-onActivityCreated到接入的control
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
	}

	/**
	 * 传递fragment-onResume到接入的control
	 */
	public void onResume() {
	}

	/**
	 * 传递fragment-onPause到接入的control
	 */
	public void onPause() {
	}

	/**
	 * 传递fragment-onDestroy到接入的control
	 */
	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * 关闭依附的Activity
	 */
	protected void finishActivity() {
		finishActivity(null);
	}

	/**
	 * 关闭依附的Activity
	 */
	protected void finishActivity(Intent data) {
		// RESULT_OK is set only when data is non-null; with null the activity keeps whatever
		// result it already had before finishing.
		try {
			if (getAttachedActivity() != null) {
				if (data != null) {
					getAttachedActivity().setResult(Activity.RESULT_OK, data);
				}
				getAttachedActivity().finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * At most one observer per Uri. Nothing in this class unregisters these automatically, so they
	 * stay registered until one of the unregister methods runs.
	 */
	private HashMap<Uri, PresenterContentObserver> observerMap = new HashMap<Uri, PresenterContentObserver>();

	/**
	 * Registering a Uri that is already tracked does nothing. This requires an attached activity,
	 * since getContext is dereferenced.
	 */
	protected void registerContentObserver(Uri uri) {
		if (!observerMap.containsKey(uri)) {
			PresenterContentObserver observer = new PresenterContentObserver(
					new Handler());
			observer.setUri(uri);
			observerMap.put(uri, observer);
			// The false flag means only changes to this exact Uri are reported, not to its
			// descendants.
			getContext().getContentResolver().registerContentObserver(uri,
					false, observer);
		}
	}

	protected void unregisterContentObserver(Uri uri) {
		if (observerMap.containsKey(uri)) {
			PresenterContentObserver observer = observerMap.get(uri);
			getContext().getContentResolver().unregisterContentObserver(
					observer);
			observerMap.remove(uri);
		}
	}

	/**
	 * Unregisters every tracked observer and then empties the map, so calling it again does
	 * nothing.
	 */
	protected void unregisterAllContentObservers() {
		Collection<PresenterContentObserver> observers = observerMap.values();
		ContentResolver cr = getContext().getContentResolver();
		for (PresenterContentObserver observer : observers) {
			cr.unregisterContentObserver(observer);
		}
		observerMap.clear();
	}

	protected void onContentChange(Uri uri) {

	}

	/**
	 * The Handler passed in is created on the registering thread, so onChange runs on that
	 * thread's Looper and forwards only the stored Uri; the selfChange flag is dropped.
	 */
	private class PresenterContentObserver extends ContentObserver {
		private Uri uri;

		public PresenterContentObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			onContentChange(uri);
		}

		public void setUri(Uri uri) {
			this.uri = uri;
		}
	}

	/**
	 * At most one dialog is tracked. dismiss does not clear this field, so
	 * setInteractingProgressDialogCancelable can still act on a dismissed dialog.
	 */
	private Dialog loadingDialog;

	/**
	 * 展示有加载图标的dialog
	 * 
	 * @param interactMessage
	 *            展示的消息
	 * 
	 * @param theme
	 *            dialog样式（未使用）
	 */
	protected void showInteractingProgressDialog(String interactMessage,
			int theme) {
		// The theme argument is not passed on. An earlier dialog is closed first.
		dismissInteractingProgressDialog();
		loadingDialog = DialogManager.getLoadingDialog(getContext(),
				interactMessage);
		if (loadingDialog != null) {
			loadingDialog.show();
		}
	}

	/**
	 * 展示有加载图标的dialog
	 * 
	 * @param interactMessageResId
	 *            展示的消息
	 * 
	 * @param theme
	 *            dialog样式（未使用）
	 */
	protected void showInteractingProgressDialog(int interactMessageResId,
			int theme) {
		// The resource id is resolved through the application context, and the theme is replaced
		// by R.style.Dialog.
		showInteractingProgressDialog(ApplicationUtil.getApplicationContext()
				.getString(interactMessageResId), R.style.Dialog);
	}

	/**
	 * 展示有加载图标的dialog
	 * 
	 * @param str
	 *            展示的消息
	 */
	protected void showInteractingProgressDialog(final String str) {
		showInteractingProgressDialog(str, R.style.Dialog);
	}

	/**
	 * 展示有加载图标的dialog
	 * 
	 * @param resid
	 *            展示的消息
	 */
	protected void showInteractingProgressDialog(int resid) {
		showInteractingProgressDialog(ApplicationUtil.getApplicationContext()
				.getString(resid));
	}

	/**
	 * 设置加载框是否可取消
	 * 
	 * @param cancelable
	 */
	protected void setInteractingProgressDialogCancelable(boolean cancelable) {
		if (loadingDialog != null) {
			loadingDialog.setCancelable(cancelable);
		}
	}

	/**
	 * 隐藏加载图标的dialog
	 */
	protected void dismissInteractingProgressDialog() {
		// Safe to call when nothing was shown; the dialog is only dismissed, not released.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 启动一个Service
	 * 
	 * @param intent
	 */
	protected void startService(Intent intent) {
		getContext().startService(intent);
	}

	/**
	 * 打开activity
	 * 
	 * @param intent
	 */
	protected void startActivity(Intent intent) {
		// Goes through the fragment, so the result is delivered to the fragment's
		// onActivityResult; the fragment must be set.
		fragment.startActivity(intent);
	}

	/**
	 * Fragment.startActivityForResult.打开activity获取返回值
	 * 
	 * @param intent
	 * @param requestCode
	 */
	protected void startActivityForResult(Intent intent, int requestCode) {
		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * 后台SHOW
	 * 
	 * @param strResId
	 */
	public static void showShortToastFromBackGround(final int strResId) {
		// Posts to sHandler, so it can be called from any thread; the toast is shown on the
		// handler's thread.
		sHandler.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(ApplicationUtil.getApplicationContext(),
						strResId, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * show toast短提示
	 * 
	 * @param message
	 */
	public void showShortToast(String message) {
		Toast.makeText(ApplicationUtil.getApplicationContext(), message,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * show toast短提示
	 * 
	 * @param message
	 */
	public void showShortToast(int message) {
		Toast.makeText(ApplicationUtil.getApplicationContext(), message,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * The WebSocket callbacks are final so subclasses override onConnect, onDisconnect,
	 * onReceiveSuccess and onReceiveError, which run on sHandler's thread instead of the socket
	 * thread.
	 */
	@Override
	public final void onWSConnect() {
		Message message = sHandler.obtainMessage(MESSAGE_POST_CONNECT,
				new NotifyTaskResult(this));
		message.sendToTarget();
	}

	@Override
	public final void onWSDisconnect(int closeFrame) {
		// The close frame travels in the sessionId field through the int constructor and reaches
		// onDisconnect unchanged.
		Message message = sHandler.obtainMessage(MESSAGE_POST_DISCONNECT,
				new NotifyTaskResult(this, closeFrame));
		message.sendToTarget();
	}

	protected void onReceiveSuccess(Object object) throws Exception {

	}

	protected void onReceiveError(int errorSessionId) {

	}

	protected void onConnect() {
	}

	protected void onDisconnect(int closeFrame) {

	}

	@Override
	public final void onWSReceivePayload(int sessionId, Object payload)
			throws Exception {
		LogUtil.v("TW", "BaseControl   onWSReceivePayload");
		// The payload is passed untouched as Object; subclasses cast it in onReceiveSuccess.
		Message message = sHandler.obtainMessage(MESSAGE_POST_PACKET,
				new NotifyTaskResult(this, payload));
		message.sendToTarget();
	}

	@Override
	public void onWSReceiveError(int errorSessionId) {
		LogUtil.v("TW", "BaseControl   onWSReceiveError");
		Message message = sHandler.obtainMessage(MESSAGE_POST_ERROR,
				new NotifyTaskResult(this, errorSessionId));
		message.sendToTarget();
	}

	protected void showNetWorkErrorToast() {
		showNetWorkErrorToast(-1);
	}

	/**
	 * 2004 shows auth_error, 2006 shows server_error_try_later, 1000 shows nothing, and any other
	 * value, including the -1 from the no-arg form, shows network_error_try_later.
	 */
	protected void showNetWorkErrorToast(int httpCode) {
		if (httpCode == 2004) {
			this.showShortToast(R.string.auth_error);
		} else if (httpCode == 2006) {
			this.showShortToast(R.string.server_error_try_later);
		} else if (httpCode != 1000) {
			this.showShortToast(R.string.network_error_try_later);
		}
	}
}
