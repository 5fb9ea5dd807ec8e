package com.solvinia;

import com.solvinia.android.SolviniaApplication;
import com.solvinia.android.configure.SolviniaFactotry;
import com.solvinia.chat.factory.SolviniaChatFactotryImpl;

/**
 * The application: the base class sets up config and cookie; this installs the chat factory.
 */
public class SolviniaChatApplication extends SolviniaApplication {

	@Override
	protected void initSolviniaFactory() {
		SolviniaFactotry.initFactotry(new SolviniaChatFactotryImpl());
	}

}
