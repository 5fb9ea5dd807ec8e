/*
 * Generic chat-module HTTP control that narrows BaseHttpControl's response type to
 * BaseServerResponse.
 */
package com.solvinia.chat.control;

import com.solvinia.android.ui.BaseFragment;
import com.solvinia.android.ui.control.BaseHttpControl;
import com.solvinia.chat.bean.response.BaseServerResponse;

public abstract class BaseChatHttpControl<T extends BaseServerResponse, F extends BaseFragment> extends
		BaseHttpControl<T,F> {

	public BaseChatHttpControl() {
		super();
	}

}
