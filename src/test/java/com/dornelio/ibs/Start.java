package com.dornelio.ibs;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): the stand-in server, then the app from its launcher under Robolectric.
 * Prints the texts on the screen and saves target/start.png. Run with -Dtest=Start; -Dstart=<activity> launches
 * another of the manifest's starts (com.module.LoginActivity, com.fenvator.oauth.ActMerchantsLogin).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		String start = System.getProperty("start");
		Activity activity = start == null || start.isEmpty() ? AppRunner.launch() : AppRunner.launch(start);
		System.out.println("screen: " + activity.getClass().getName());
		for (String text : AppRunner.texts(activity)) {
			System.out.println("  " + text);
		}
		System.out.println("picture: " + AppRunner.screenshot(activity, "target/start.png").getAbsolutePath());
	}
}
