package com.fenvator;

import static com.solvinia.oa.task.OfficeApps.layout;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** What a person does on the merchants and supermarket screens: type, pull a list, answer a dialog. */
public final class MerchantsScreens {

	private MerchantsScreens() {
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Pulls a list down far enough to reload it, as a finger does. */
	public static void pull(View list) {
		layout(list);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, 10 + 59 * i, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, 600, 0));
		ShadowLooper.idleMainLooper();
	}

	/** Taps a view of the dialog on top. */
	public static Dialog tapInDialog(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d != null && d.isShowing());
		d.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
		return d;
	}

	/** Picks the row showing `text` in the pick-one dialog on top. */
	public static void pickInDialog(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		ListView list = d.findViewById(R.id.select_list);
		AppRunner.layout(list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i).toString().contains(text)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no " + text);
	}

	/** Taps the view `childId` in the row of a list (with this id under `root`) that shows `text`. */
	public static void tapInRow(View root, int listId, String text, int childId) {
		AdapterView<?> list = root.findViewById(listId);
		layout(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppRunner.shows(list.getChildAt(i), text)) {
				(childId == View.NO_ID ? list.getChildAt(i) : list.getChildAt(i).findViewById(childId)).performClick();
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Taps the row itself (rows that listen for clicks) of the list under `root` that shows `text`. */
	public static void tapRow(View root, int listId, String text) {
		tapInRow(root, listId, text, View.NO_ID);
	}

	/** Clicks the row of a list (the one with this id under `root`) that shows `text`. */
	public static void clickRow(View root, int listId, String text) {
		AdapterView<?> list = root.findViewById(listId);
		layout(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppRunner.shows(list.getChildAt(i), text)) {
				int pos = list.getPositionForView(list.getChildAt(i));
				list.performItemClick(list.getChildAt(i), pos, list.getItemIdAtPosition(pos));
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}
}
