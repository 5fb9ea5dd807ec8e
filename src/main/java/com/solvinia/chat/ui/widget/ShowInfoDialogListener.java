/*
 * Declares a one-method callback, refresh, taking no arguments and returning nothing.
 */
package com.solvinia.chat.ui.widget;

public interface ShowInfoDialogListener {
	void refresh();
}
