/*
 * Shows a message as a toast centred on the screen, using a custom view inflated from the
 * toast_view layout with the text placed in its message TextView. The first method takes the
 * duration from the caller; the other two fix it to the platform's short or long length and
 * otherwise repeat the same steps.
 */
package com.galnetro.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastView {

	

	
	/**
	 * Shows the message in a centred toast.
	 *
	 * @param duration the length of show time
	 */
	public static void toast(Context context, CharSequence message,
			int duration) {
		// With a null parent, layout parameters declared on the layout's root are not applied.
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view,
				null);
		// The layout must contain a TextView with this id, or the cast or setText call fails.
		TextView textView = (TextView) view.findViewById(R.id.message);
		textView.setText(message);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(duration);
		toast.setView(view);
		toast.show();
	}
	
	public static void toastShort(Context context,CharSequence message) {
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view,
				null);
		TextView textView = (TextView) view.findViewById(R.id.message);
		textView.setText(message);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}
	
	public static void toastLong(Context context,CharSequence message) {
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view,
				null);
		TextView textView = (TextView) view.findViewById(R.id.message);
		textView.setText(message);
		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
		toast.show();
	}

}
