/*
 * Drives the stores program end to end under Robolectric against the stub server. The login screen
 * opens an authorize web page. The test posts that page's account form itself and passes the reply
 * to the page's JavaScript bridge, which yields the main screen; the test then walks that screen
 * tab by tab. The static helpers keep no state between calls. Each one idles the main looper or
 * waits, so a screen started by a click exists before the next step reads it. The single test
 * signs in, checks the store tabs and the Me tab, and edits the profile, then confirms the stub
 * account stored the edits. It then changes the password and shows that the old password is
 * refused and the new one signs in.
 */
package com.module;

import static com.dornelio.ibs.AppRunner.next;
import static com.dornelio.ibs.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.fenvator.act.ActMerchantsOrder;
import com.module.me.ui.MeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import pb.userinfo.Userinfo;
import stub.server.LoginHandlers;
import stub.server.StubServer;

/** The stores program from its own start: OAuth sign-in, its store tabs and the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class StoresProgramTest {

	/**
	 * The store names the stub server lists for the test account; the tab checks poll until these
	 * are shown.
	 */
	static final String MALL = "幸福商城", SERVICE = "园区服务站";

	/** Signs in on the authorize page that the login screen opens, as the page's form does; returns its reply. */
	static String authorize(Activity login, String account, String pwd) throws Exception {
		// The click starts the web sign-in screen, which next(login) returns.
		login.findViewById(R.id.login).performClick();
		Activity web = next(login);
		WebView page = (WebView) web.findViewById(R.id.webview);
		// Reads the address the WebView last loaded, which is the authorize page, and fetches it
		// directly to check that it serves a form.
		URL url = new URL(shadowOf(page).getLastLoadedUrl());
		try (InputStream in = url.openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<form"));
		}
		// The token address is the stub base plus the page's path with "token" appended, so a page
		// path of /a/ posts to BASE + /a/token.
		HttpURLConnection c = (HttpURLConnection) new URL(StubServer.BASE + url.getPath() + "token").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			// The values go into the body unencoded, which holds for the digit-only accounts and
			// passwords used here.
			out.write(("account=" + account + "&password=" + pwd).getBytes(StandardCharsets.UTF_8));
		}
		String reply;
		try (InputStream in = c.getInputStream()) {
			reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// Only an accepting reply (status "1") is passed on to the page; any other reply is
		// returned untouched, so a caller can assert a refusal, as the old-password attempt does.
		if (reply.contains("\"status\":\"1\"")) {
			Object bridge = shadowOf(page).getJavascriptInterface("Oauth2Authorize");
			// Reflection is used because the bridge's type is not visible here; this is the call
			// the page's own script would make with the token reply.
			bridge.getClass().getMethod("authoRized", String.class).invoke(bridge, reply);
			// Idling lets the web screen handle the reply and finish.
			ShadowLooper.idleMainLooper();
			assertTrue(web.isFinishing());
			// Hands the web screen's result code and intent to the login screen's
			// onActivityResult, which is what goes on to start the main screen.
			shadowOf(login).receiveResult(web.getIntent(), shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
		}
		return reply;
	}

	/**
	 * Assumes the credentials are accepted; after a refusal no main screen is started and next or
	 * the cast fails.
	 */
	static MainActivity signIn(Activity login, String account, String pwd) throws Exception {
		authorize(login, account, pwd);
		return (MainActivity) next(login);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/**
	 * Fragments are found by the tag String.valueOf(position), so the TAB_ constants must match
	 * the tags MainActivity gives its fragments.
	 */
	static Fragment tab(MainActivity main, int tabId, int position) {
		main.findViewById(tabId).performClick();
		ShadowLooper.idleMainLooper();
		return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(String.valueOf(position));
	}

	/**
	 * Assumes the latest dialog is the one the row click opened, with an edit field and a confirm
	 * button.
	 */
	static void editInDialog(Activity screen, int rowId, String value) {
		screen.findViewById(rowId).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.edit)).setText(value);
		d.findViewById(R.id.confirm).performClick();
	}

	@Test
	public void signInEditTheProfileChangeThePasswordAndSignInAgain() throws Exception {
		Activity login = AppRunner.launch("com.module.LoginActivity");
		assertTrue(login instanceof LoginActivity);
		MainActivity main = signIn(login, "13800000001", "123456");

		// both store lists loaded: the Mall tab shows the user's store, the Service tab its own
		View mall = tab(main, R.id.mall, MainActivity.TAB_MALL).getView();
		// The store lists arrive asynchronously, so the check polls rather than reading once.
		waitFor(() -> MALL.equals(text(mall, R.id.store_name)));
		View service = tab(main, R.id.service, MainActivity.TAB_SERVICE).getView();
		waitFor(() -> SERVICE.equals(text(service, R.id.store_name)));

		// the Business tab shows the user's promotion park, its waiting orders, and opens its entries
		View business = tab(main, R.id.business, MainActivity.TAB_BUSINESS).getView();
		// Both the park name prefix and the waiting-order count of "1" come from the stub's data
		// for this account.
		waitFor(() -> text(business, R.id.store_name).startsWith("创业园") && "1".equals(text(business, R.id.wait_order_num)));
		business.findViewById(R.id.order_container).performClick();
		assertEquals(ActMerchantsOrder.class, next(main).getClass());

		// the Me tab shows the user from the user-info service
		Fragment me = tab(main, R.id.me, MainActivity.TAB_ME);
		assertTrue(me instanceof MeFragment);
		// On this tab the R.id.phone view carries the user's name from the user-info service, so
		// that is what is compared.
		waitFor(() -> "Zhang San".equals(text(me.getView(), R.id.phone)));

		me.getView().findViewById(R.id.personal_info).performClick();
		// The row click starts the edit screen by intent; AppRunner.start creates the screen from
		// that intent.
		Activity edit = AppRunner.start(shadowOf(main).getNextStartedActivity());
		assertEquals("Zhang San", text(edit, R.id.id_name));
		editInDialog(edit, R.id.id_name_change, "张三丰");
		editInDialog(edit, R.id.id_signature_change, "诚信经营");
		edit.findViewById(R.id.id_gender_change).performClick();
		// List item 1 is the choice shown as 女 below and stored as Gender_Female.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		edit.findViewById(R.id.id_birthday_change).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 4 is May, and the expected text is 1990-05-20.
		date.updateDate(1990, 4, 20);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("张三丰", text(edit, R.id.id_name));
		assertEquals("女", text(edit, R.id.id_gender));
		assertEquals("1990-05-20", text(edit, R.id.id_birthday));

		Userinfo.PBUserinfo[] saved = new Userinfo.PBUserinfo[1];
		// A one-element array lets the lambda hand out the record it fetched; the poll repeats
		// until the stub's record has a birthday, that is, until the profile save has reached the
		// server.
		waitFor(() -> (saved[0] = LoginHandlers.account("13800000001").info()).hasBirthday());
		assertEquals("张三丰", saved[0].getRealname());
		assertEquals("诚信经营", saved[0].getSignature());
		assertEquals(Userinfo.PBUserinfo.Gender.Gender_Female, saved[0].getGender());
		assertEquals("1990-05-20", saved[0].getBirthday());

		// Settings, change password: the program signs out to its login screen
		me.getView().findViewById(R.id.setting).performClick();
		Activity settings = AppRunner.start(shadowOf(main).getNextStartedActivity());
		settings.findViewById(R.id.change_password).performClick();
		Activity change = next(settings);
		((EditText) change.findViewById(R.id.acount)).setText("13800000001");
		((EditText) change.findViewById(R.id.id_et_password)).setText("123456");
		((EditText) change.findViewById(R.id.et_new_password)).setText("654321");
		((EditText) change.findViewById(R.id.et_new_password_again)).setText("654321");
		// the passwords travel in the request's body, not in its address
		StringBuffer asked = new StringBuffer();
		// HttpURLConnection asks the default CookieHandler for cookies on each request, so get()
		// logs every address the app calls while this handler is installed; returning an empty map
		// adds no cookies.
		CookieHandler.setDefault(new CookieHandler() {
			@Override
			public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) {
				asked.append(uri).append('\n');
				return Collections.emptyMap();
			}

			@Override
			public void put(URI uri, Map<String, List<String>> headers) {
			}
		});
		change.findViewById(R.id.btn_sub_order).performClick();
		Activity login2 = next(change);
		// Restores no handler, so requests made afterwards are no longer recorded.
		CookieHandler.setDefault(null);
		// The reset request was made, and the new password appears in none of the logged
		// addresses.
		assertTrue(asked.toString().contains("passport/json/reset") && !asked.toString().contains("654321"));
		assertTrue(login2 instanceof LoginActivity);
		// Changing the password also cleared the signed-in state.
		assertTrue(!UserCookie.getInstance().isAuthed());

		// the old password is refused on the page; the new one signs in
		assertTrue(authorize(login2, "13800000001", "123456").contains("\"status\":\"0\""));
		MainActivity again = signIn(login2, "13800000001", "654321");
		View mall2 = tab(again, R.id.mall, MainActivity.TAB_MALL).getView();
		waitFor(() -> MALL.equals(text(mall2, R.id.store_name)));
	}
}
