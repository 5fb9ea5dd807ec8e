/*
 * Tests the login flows end to end. AppRunner launches the app and signs in through the real
 * screens against StubServer. The tests check the session in SolviniaCookie, the server's view
 * through LoginHandlers, and what the first sync stored through the content provider. The register
 * and find-password screens are WebViews: submitPage fetches the page that was loaded, posts its
 * form itself, and returns the page's JavaScript bridge, so invoke can call it the way the page's
 * script would. post and get are plain HTTP helpers that LoginRulesTest reuses.
 */
package com.solvinia.login;

import static com.dornelio.ibs.AppRunner.logIn;
import static com.dornelio.ibs.AppRunner.loginScreen;
import static com.dornelio.ibs.AppRunner.next;
import static com.dornelio.ibs.AppRunner.typeAndLogin;
import static com.dornelio.ibs.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.solvinia.ActSolviniaIndex;
import com.solvinia.ActSolviniaMain;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.boji.park.office.ui.WithoutCorpFragment;
import com.solvinia.chat.provider.SolviniaUris;
import com.solvinia.chat.ui.activity.ActSolviniaLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import pb.im.global.Global;
import stub.server.LoginHandlers;
import stub.server.StubServer;

/** Login's jobs, from the launcher through the real screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	/**
	 * A known account and its password, kept unchanged so each test can sign in with them.
	 */
	static final String ZHANG = "13800000001", PWD = "123456";

	@After
	public void closeSocket() {
		AppRunner.signOff();
	}

	@Test
	public void logInOpensMainWithTabsAfterTheHandshake() throws Exception {
		Activity main = logIn(ZHANG, PWD);
		assertTrue(main instanceof ActSolviniaMain);
		assertTrue(SolviniaCookie.getInstance().isAuthPass());
		assertTrue(LoginHandlers.online(LoginHandlers.account(ZHANG).uid));
		// The first sync stores the user and the company in the user's database.
		waitFor(() -> rows(SolviniaUris.URI_CORPS, "_full_name", "Solvinia Demo Co") == 1
				&& rows(SolviniaUris.URI_USER_INFO, "_account", ZHANG) == 1);
		// All six tab buttons must be on screen for an account that belongs to a company.
		for (int tab : new int[] { R.id.discover, R.id.office, R.id.mall, R.id.service, R.id.business, R.id.me }) {
			assertTrue(main.findViewById(tab).isShown());
		}
		// Counts on the IBS tabs: over 99 shows "...", zero hides the badge.
		ActSolviniaMain host = (ActSolviniaMain) main;
		// Badge rules: 5 shows "5", 150 (over 99) shows "...", and 0 hides the badge entirely.
		host.showMallCount(5);
		host.showServiceCount(150);
		host.showBusinessCount(0);
		assertEquals("5", ((TextView) main.findViewById(R.id.mall_count)).getText().toString());
		assertEquals("...", ((TextView) main.findViewById(R.id.service_count)).getText().toString());
		assertFalse(main.findViewById(R.id.business_count).isShown());
	}

	@Test
	public void wrongPasswordShortPasswordAndNoCompanyStayOnLogin() throws Exception {
		Activity login = loginScreen();
		// A five-character password is refused on the device with the et_password_illegal toast.
		typeAndLogin(login, ZHANG, "12345");
		assertEquals(login.getString(R.string.et_password_illegal), ShadowToast.getTextOfLatestToast());
		// Nothing was sent: the app keeps the account only when it sends the sign-in.
		assertTrue(TextUtils.isEmpty(SolviniaCookie.getInstance().getUserAccount()));

		// A well-formed but wrong password goes to the server, which answers with the error toast.
		typeAndLogin(login, ZHANG, "654321");
		waitFor(() -> "账号或密码错误,请重新输入!".equals(ShadowToast.getTextOfLatestToast()));

		// An account of its own with no company (other tests join the seeded ones to a company).
		String noCompany = "13911110004";
		// Registered straight through the HTTP endpoint, so the account exists on the server but
		// has no company.
		post("personal_register_url/", ("account=" + noCompany + "&pwd=" + PWD + "&name=Zhou").getBytes(),
				"application/x-www-form-urlencoded");
		typeAndLogin(login, noCompany, PWD);
		waitFor(() -> "对不起,您没有IBS系统权限".equals(ShadowToast.getTextOfLatestToast()));
		// After the no-permission toast the login screen stays open and no login is recorded.
		assertFalse(login.isFinishing());
		assertFalse(SolviniaCookie.getInstance().isLoginPass());
	}

	@Test
	public void launchAgainAfterLoginGoesStraightToMain() throws Exception {
		logIn(ZHANG, PWD);
		// A second launch skips the index and login screens, because the session from logIn is
		// still held.
		assertTrue(AppRunner.launch() instanceof ActSolviniaMain);
	}

	@Test
	public void secondSignInKicksTheFirstBackToLogin() throws Exception {
		Activity main = logIn(ZHANG, PWD);
		// Waits until the first session is authenticated, so the second sign-in below conflicts
		// with a live session.
		waitFor(() -> main.getWindow() != null && SolviniaCookie.getInstance().isAuthPass());
		// Another device signs in with the same account.
		Global.Payload reply = Global.Payload.parseFrom(post("im_login_address/", Global.Payload.newBuilder()
				.setHead(Global.PayloadHead.newBuilder().setCmd(Global.PBCmd.Cmd_SignIn_VALUE))
				.setExtentionData(Global.PBReqSignIn.newBuilder().setAccount(ZHANG).setPwd(PWD).build().toByteString())
				.build().toByteArray(), "application/octet-stream"));
		assertEquals(Global.PBErr.Err_Nil, reply.getHead().getErrorCode());

		// the conflict dialog, not another that the main screen shows meanwhile (a loading dialog)
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right) != null);
		Dialog conflict = ShadowDialog.getLatestDialog();
		conflict.findViewById(R.id.btn_dialog_right).performClick();
		// Confirming the dialog returns to the login screen and clears the cookie: user id 0 and
		// an empty access token.
		Activity login = next(main);
		assertTrue(login instanceof ActSolviniaLogin);
		assertFalse(SolviniaCookie.getInstance().isLoginPass());
		assertEquals(0, SolviniaCookie.getInstance().getUserId());
		assertTrue(TextUtils.isEmpty(SolviniaCookie.getInstance().getLoginAccessToken()));
	}

	@Test
	public void registerAPersonThenTheAppSignsIn() throws Exception {
		// Nobody is signed in at this point, so launch returns the index screen with its register
		// button.
		ActSolviniaIndex index = (ActSolviniaIndex) AppRunner.launch();
		index.findViewById(R.id.btn_register).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_person_register).performClick();
		// The register screen's intent is captured and started by hand through AppRunner.start.
		Activity register = AppRunner.start(shadowOf(index).getNextStartedActivity());

		Object bridge = submitPage(register, R.id.wv_person_register, "account=13911110001&pwd=abc123&name=Zhao");
		// Calls success(account, pwd) on the bridge, as the page does after registering. The app
		// then signs in without the login screen.
		invoke(bridge, "success", "13911110001", "abc123");
		Activity main = next(register);
		assertTrue(main instanceof ActSolviniaMain);
		assertNotNull(LoginHandlers.account("13911110001"));
		// No company yet: no IBS tabs, and the Office tab offers to create one.
		assertFalse(main.findViewById(R.id.mall).isShown());
		assertTrue(((FragmentActivity) main).getSupportFragmentManager()
				.findFragmentByTag(String.valueOf(ActSolviniaMain.TAB_OFFICE)) instanceof WithoutCorpFragment);
	}

	@Test
	public void registerACompanyThenLogInToIt() throws Exception {
		ActSolviniaIndex index = (ActSolviniaIndex) AppRunner.launch();
		index.findViewById(R.id.btn_register).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_company_register).performClick();
		Activity register = AppRunner.start(shadowOf(index).getNextStartedActivity());

		Object bridge = submitPage(register, R.id.wv_corp_register,
				"company=Acme&account=13911110002&pwd=abc123&name=Qian");
		invoke(bridge, "success", "13911110002", "abc123");
		// Company registration closes with a result that carries the account, rather than signing
		// in. The test then logs in by hand.
		assertTrue(register.isFinishing());
		assertEquals("13911110002", shadowOf(register).getResultIntent().getStringExtra("user_account"));

		Activity main = logIn("13911110002", "abc123");
		assertTrue(main instanceof ActSolviniaMain);
		assertTrue(main.findViewById(R.id.office).isShown());
	}

	@Test
	public void findAPasswordThenLogInWithTheNewOne() throws Exception {
		Activity login = loginScreen();
		login.findViewById(R.id.btn_find_back_pws).performClick();
		Activity find = AppRunner.start(shadowOf(login).getNextStartedActivity());

		// An account of its own (registered earlier), so the seeded ones keep their passwords.
		String account = "13911110003";
		// A company account registered just for this test, so resetting its password leaves the
		// shared accounts alone.
		post("company_register_url/", ("company=Forgetful&account=" + account + "&pwd=oldpw77&name=Sun").getBytes(),
				"application/x-www-form-urlencoded");
		// Asks the server for a reset code first. sentCode then reads that code back from
		// LoginHandlers for the form.
		post("find_psw_url/code", ("account=" + account).getBytes(), "application/x-www-form-urlencoded");
		Object bridge = submitPage(find, R.id.wv_forget_pwd,
				"account=" + account + "&pwd=newpw77&code=" + LoginHandlers.sentCode(account));
		invoke(bridge, "success", account, "newpw77");
		assertTrue(find.isFinishing());

		typeAndLogin(login, account, "newpw77");
		assertTrue(next(login) instanceof ActSolviniaMain);
	}

	/** Loads the page the screen's WebView loaded and sends its form, as the page's script does. */
	static Object submitPage(Activity screen, int webViewId, String form) throws Exception {
		WebView web = (WebView) screen.findViewById(webViewId);
		// The WebView only records the URL in Robolectric, so the page is fetched over HTTP to
		// check that it holds a form.
		String url = shadowOf(web).getLastLoadedUrl();
		String page = new String(get(url), StandardCharsets.UTF_8);
		assertTrue(page.contains("<form"));
		// The leading slash is dropped because post adds its own. For example, "/find_psw_url/"
		// becomes "find_psw_url/".
		String path = new URL(url).getPath().substring(1);
		String reply = new String(post(path, form.getBytes(StandardCharsets.UTF_8), "application/x-www-form-urlencoded"),
				StandardCharsets.UTF_8);
		// The server must accept the form outright. Refusals are covered by LoginRulesTest.refuse.
		assertEquals("{\"ok\":true}", reply);
		// The bridge object registered under "pickPersonManager" is what the page's script would
		// call next.
		return shadowOf(web).getJavascriptInterface("pickPersonManager");
	}

	static void invoke(Object bridge, String name, String a, String b) throws Exception {
		Method m = bridge.getClass().getMethod(name, String.class, String.class);
		m.invoke(bridge, a, b);
		// Runs the UI work the bridge method queued on the main looper, so results such as a
		// finished screen are visible right away.
		ShadowLooper.idleMainLooper();
	}

	static void invokeOne(Object bridge, String name, String a) throws Exception {
		bridge.getClass().getMethod(name, String.class).invoke(bridge, a);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Counts rows whose column equals value, passed as a selection argument. A null cursor counts
	 * as 0.
	 */
	static int rows(Uri uri, String column, String value) {
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, column + "=?",
				new String[] { value }, null)) {
			return c == null ? 0 : c.getCount();
		}
	}

	static byte[] get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	static byte[] post(String path, byte[] body, String type) throws Exception {
		// setDoOutput makes HttpURLConnection send a POST. The body is written fully before the
		// reply is read.
		HttpURLConnection c = (HttpURLConnection) new URL(StubServer.BASE + "/" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", type);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body);
		}
		try (InputStream in = c.getInputStream()) {
			return in.readAllBytes();
		}
	}
}
