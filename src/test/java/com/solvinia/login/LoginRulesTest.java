/*
 * Checks how the app reports refusals from the register and find-password pages. open starts
 * StubServer and launches the screen directly. refuse posts a form that the server must reject,
 * takes the msg text from the JSON reply, and passes it to the page bridge's reportError, as the
 * page's script would. The tests then check that the same text is toasted and that the screen
 * stays open.
 */
package com.solvinia.login;

import static com.solvinia.login.LoginJobsTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.solvinia.chat.ui.activity.ActSolviniaFindBackPsw;
import com.solvinia.chat.ui.activity.ActSolviniaPersonRegister;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import stub.server.StubServer;

/** The refusals the register and find-password pages report through the app's bridge. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

	@After
	public void closeSocket() {
		AppRunner.signOff();
	}

	/** Sends the page's form; on a refusal calls reportError as the page's script does. */
	static String refuse(Activity screen, int webViewId, String path, String form) throws Exception {
		String reply = new String(post(path, form.getBytes(StandardCharsets.UTF_8), "application/x-www-form-urlencoded"),
				StandardCharsets.UTF_8);
		// Fails, printing the reply, unless the server answered with ok set to false.
		assertTrue(reply, reply.startsWith("{\"ok\":false"));
		// Keeps only the msg value. For example, {"ok":false,"msg":"x"} gives x. A reply without a
		// msg field matches nothing and comes back whole.
		String msg = reply.replaceAll(".*\"msg\":\"([^\"]*)\".*", "$1");
		LoginJobsTest.invokeOne(shadowOf((WebView) screen.findViewById(webViewId)).getJavascriptInterface("pickPersonManager"),
				"reportError", msg);
		return msg;
	}

	static Activity open(Class<? extends Activity> screen) throws Exception {
		StubServer.start();
		return AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	@Test
	public void registeringATakenMobileIsRefusedOnThePage() throws Exception {
		Activity register = open(ActSolviniaPersonRegister.class);
		String msg = refuse(register, R.id.wv_person_register, "personal_register_url/",
				"account=13800000001&pwd=abc123&name=Again");
		assertEquals(msg, ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());
	}

	@Test
	public void findPasswordWithAWrongCodeKeepsTheOldPassword() throws Exception {
		Activity find = open(ActSolviniaFindBackPsw.class);
		// A code is requested first, so the refusal comes from the wrong code "0" and not from a
		// missing request.
		post("find_psw_url/code", "account=13800000001".getBytes(), "application/x-www-form-urlencoded");
		String msg = refuse(find, R.id.wv_forget_pwd, "find_psw_url/", "account=13800000001&pwd=other99&code=0");
		assertEquals(msg, ShadowToast.getTextOfLatestToast());
		assertFalse(find.isFinishing());
		// The old password still signs in.
		Activity main = AppRunner.logIn("13800000001", "123456");
		assertEquals("com.solvinia.ActSolviniaMain", main.getClass().getName());
	}
}
