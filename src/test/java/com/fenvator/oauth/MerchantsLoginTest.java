/*
 * Walks the merchants program from its own launcher screen through sign-in to its main and
 * settings screens under Robolectric. The login button starts the web authorize activity; the test
 * fetches a token from StubServer itself and hands it to the page's Oauth2Authorize JavaScript
 * bridge, as the page's form would. The web screen then finishes, its result is delivered back to
 * the login screen, and the main screen that follows loads the company's orders. Every screen
 * change is awaited with waitFor, because the data arrives asynchronously.
 */
package com.fenvator.oauth;

import static com.solvinia.oa.OfficeTestSupport.deliver;
import static com.solvinia.oa.OfficeTestSupport.http;
import static com.solvinia.oa.task.OfficeApps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.fenvator.act.ActMerchantsMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stub.server.StubServer;

/** The merchants program from its own start: the OAuth page signs in and opens its main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MerchantsLoginTest {

	@Test
	public void signsInOnTheAuthorizePageShowsTheCompanysOrdersAndPicksAPark() throws Exception {
		// The activity is named by a string, so the test starts the same entry point the launcher
		// would.
		Activity login = AppRunner.launch("com.fenvator.oauth.ActMerchantsLogin");
		AppRunner.screenshot(login, "target/merchants-login.png");
		// The expected label comes from a string resource rather than a literal, so changing the
		// resource text does not break this check.
		assertEquals(login.getString(R.string.com_facebook_usersettingsfragment_log_in_button), ((TextView) login.findViewById(R.id.id_login)).getText().toString());
		// the login opens the program's own web page
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// Activity checking is already on at this point, so if the login starts an activity the
		// manifest does not declare, this click fails.
		login.findViewById(R.id.id_login).performClick();
		Activity web = next(login);
		WebView page = web.findViewById(R.id.webview);
		// The URL the WebView last loaded is fetched again with a null body and must return HTML
		// containing a form.
		assertTrue(http(shadowOf(page).getLastLoadedUrl(), null).contains("<form"));

		// what the page's form does: a wrong password is answered on the page, a right one is handed to the app
		assertTrue(http(StubServer.BASE + "/oauth_web_base_url/token", "account=13800000001&password=x").contains("\"status\":\"0\""));
		// The token reply is passed to the bridge exactly as the server sent it, without parsing.
		String granted = http(StubServer.BASE + "/oauth_web_base_url/token", "account=13800000001&password=123456");
		Object bridge = shadowOf(page).getJavascriptInterface("Oauth2Authorize");
		// Reflection is used because the test only holds the bridge as an Object; renaming
		// authoRized makes getMethod throw NoSuchMethodException.
		bridge.getClass().getMethod("authoRized", String.class).invoke(bridge, granted);
		waitFor(web::isFinishing);
		// The result is delivered only once the web screen is finishing, so whatever result it set
		// before finishing is what reaches the login screen.
		deliver(web, login);

		Activity main = next(login);
		assertTrue(main instanceof ActMerchantsMain);
		// Both texts are awaited together, because the customer name and the order count can bind
		// at different times.
		waitFor(() -> screenShows(main, "赵先生") && screenShows(main, "待接订单(1)"));
		AppRunner.screenshot(main, "target/merchants-program-main.png");

		// its settings pick the park to work in
		main.findViewById(R.id.iv_setting).performClick();
		Activity setting = next(main);
		waitFor(() -> screenShows(setting, "创业园二期"));
		AppRunner.screenshot(setting, "target/merchants-program-setting.png");
		clickRow(setting, "创业园二期");
		// Picking a park closes the settings screen straight away, with no confirmation step.
		assertTrue(setting.isFinishing());
		deliver(setting, main);
		// The main screen reloads for the chosen park, so the pending count goes from 1 to 2.
		waitFor(() -> screenShows(main, "钱女士") && screenShows(main, "待接订单(2)"));
	}

	@Test
	public void theLoginAsksNoOtherAppForTheAuthorization() throws Exception {
		// Activity checking stays off here, and the test only looks at the intent the shadow
		// recorded, so no second screen is actually run.
		Activity login = AppRunner.launch("com.fenvator.oauth.ActMerchantsLogin");
		login.findViewById(R.id.id_login).performClick();
		// The started intent must name the app's own authorize activity, not one belonging to any
		// other app.
		assertEquals(ActOparkWebAuthorize.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theOrdersCountStaysOnItsTabWhenTheMainScreenIsBuiltAnew() throws Exception {
		Activity login = AppRunner.launch("com.fenvator.oauth.ActMerchantsLogin");
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		login.findViewById(R.id.id_login).performClick();
		Activity web = next(login);
		Object bridge = shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("Oauth2Authorize");
		bridge.getClass().getMethod("authoRized", String.class).invoke(bridge,
				http(StubServer.BASE + "/oauth_web_base_url/token", "account=13800000001&password=123456"));
		waitFor(web::isFinishing);
		deliver(web, login);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		// The main screen is built from the recorded intent through an ActivityController, because
		// only the controller can recreate it.
		ActivityController<ActMerchantsMain> main = Robolectric
				.buildActivity(ActMerchantsMain.class, shadowOf(login).getNextStartedActivity()).setup();
		waitFor(() -> screenShows(main.get(), "待接订单(1)"));

		// turned sideways: the screen is built anew and its pager takes back the tabs it had
		main.recreate();
		// After recreate, main.get() returns the new instance, so these checks run against the
		// rebuilt screen.
		waitFor(() -> screenShows(main.get(), "赵先生") && screenShows(main.get(), "待接订单(1)"));
	}
}
