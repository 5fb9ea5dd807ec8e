package com.solvinia.oa.common.http;

import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Reply handler bound to a fragment: replies that arrive after the fragment left its activity
 * are dropped.
 */
public class HttpResponseHandlerFragment<T> extends HttpResponseHandler {

	/** whether a list reply replaces the rows (refresh) or is appended (load more) */
	public enum LOAD_ACTION {
		ONREFRESH, LOADERMORE
	}

	private final WeakReference<T> fragmentRef;

	public HttpResponseHandlerFragment(T fragment) {
		this.fragmentRef = new WeakReference<T>(fragment);
	}

	public T getFragment() {
		return fragmentRef.get();
	}

	private boolean isAlive() {
		T f = fragmentRef.get();
		if (f == null) {
			return false;
		}
		if (f instanceof android.support.v4.app.Fragment) {
			return ((android.support.v4.app.Fragment) f).getActivity() != null;
		}
		if (f instanceof android.app.Fragment) {
			return ((android.app.Fragment) f).getActivity() != null;
		}
		return true;
	}

	@Override
	protected void handleMessage(Message message) {
		if (isAlive()) {
			super.handleMessage(message);
		}
	}
}
