package com.solvinia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.solvinia.ActSolviniaIndex;
import com.solvinia.ActSolviniaMain;
import com.solvinia.android.configure.SolviniaCookie;
import com.solvinia.android.db.DatabaseManager;
import com.solvinia.chat.mgr.WebSocketClientManager;
import com.solvinia.chat.ui.activity.ActSolviniaLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import pb.im.global.Global;
import stub.server.LoginHandlers;

/** The login issue's jobs, from the launcher through the real screens and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	static final String ZHANG = "13800000001", WANG_NO_COMPANY = "13800000003", PWD = "123456";

	@After
	public void closeSocket() {
		// The app's singletons outlive a test: close its socket and its user's database.
		WebSocketClientManager.getInstance().closeConnect(1000, "test over");
		DatabaseManager.releaseInstance();
	}

	/** Runs the main looper until the condition holds (network replies arrive on other threads). */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
		assertTrue("timed out", done.getAsBoolean());
	}

	static Activity loginScreen() throws Exception {
		Activity index = AppRunner.launch();
		index.findViewById(R.id.btn_login_immediately).performClick();
		return AppRunner.follow(index);
	}

	static void typeAndLogin(Activity login, String account, String pwd) {
		((EditText) login.findViewById(R.id.id_et_account)).setText(account);
		((EditText) login.findViewById(R.id.id_et_password)).setText(pwd);
		login.findViewById(R.id.id_login).performClick();
	}

	/** The activity that `from` starts next, once the network work behind it is done. */
	static Activity next(Activity from) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return AppRunner.start(shadowOf(from).getNextStartedActivity());
	}

	static Activity logIn(String account, String pwd) throws Exception {
		Activity login = loginScreen();
		typeAndLogin(login, account, pwd);
		return next(login);
	}

	@Test
	public void logInOpensMainWithTabsAfterTheHandshake() throws Exception {
		Activity main = logIn(ZHANG, PWD);
		assertTrue(main instanceof ActSolviniaMain);
		assertTrue(SolviniaCookie.getInstance().isAuthPass());
		assertTrue(LoginHandlers.online(LoginHandlers.account(ZHANG).uid));
		for (int tab : new int[] { R.id.discover, R.id.office, R.id.mall, R.id.service, R.id.business, R.id.me }) {
			assertTrue(main.findViewById(tab).isShown());
		}
		AppRunner.screenshot(main, "target/login/main.png");
	}

	@Test
	public void wrongPasswordShortPasswordAndNoCompanyStayOnLogin() throws Exception {
		Activity login = loginScreen();
		typeAndLogin(login, ZHANG, "12345");
		assertEquals(login.getString(R.string.et_password_illegal), ShadowToast.getTextOfLatestToast());

		typeAndLogin(login, ZHANG, "654321");
		waitFor(() -> "账号或密码错误,请重新输入!".equals(ShadowToast.getTextOfLatestToast()));

		typeAndLogin(login, WANG_NO_COMPANY, PWD);
		waitFor(() -> "对不起,您没有IBS系统权限".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertFalse(SolviniaCookie.getInstance().isLoginPass());
	}

	@Test
	public void launchAgainAfterLoginGoesStraightToMain() throws Exception {
		logIn(ZHANG, PWD);
		assertTrue(AppRunner.launch() instanceof ActSolviniaMain);
	}

	@Test
	public void secondSignInKicksTheFirstBackToLogin() throws Exception {
		Activity main = logIn(ZHANG, PWD);
		waitFor(() -> main.getWindow() != null && SolviniaCookie.getInstance().isAuthPass());
		// Another device signs in with the same account.
		Global.Payload reply = Global.Payload.parseFrom(post("im_login_address/", Global.Payload.newBuilder()
				.setHead(Global.PayloadHead.newBuilder().setCmd(Global.PBCmd.Cmd_SignIn_VALUE))
				.setExtentionData(Global.PBReqSignIn.newBuilder().setAccount(ZHANG).setPwd(PWD).build().toByteString())
				.build().toByteArray(), "application/octet-stream"));
		assertEquals(Global.PBErr.Err_Nil, reply.getHead().getErrorCode());

		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog conflict = ShadowDialog.getLatestDialog();
		conflict.findViewById(R.id.btn_dialog_right).performClick();
		Activity login = next(main);
		assertTrue(login instanceof ActSolviniaLogin);
		assertFalse(SolviniaCookie.getInstance().isLoginPass());
		assertEquals(0, SolviniaCookie.getInstance().getUserId());
	}

	@Test
	public void registerAPersonThenTheAppSignsIn() throws Exception {
		ActSolviniaIndex index = (ActSolviniaIndex) AppRunner.launch();
		index.findViewById(R.id.btn_register).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_person_register).performClick();
		Activity register = AppRunner.start(shadowOf(index).getNextStartedActivity());

		Object bridge = submitPage(register, R.id.wv_person_register, "account=13911110001&pwd=abc123&name=Zhao");
		invoke(bridge, "success", "13911110001", "abc123");
		Activity main = next(register);
		assertTrue(main instanceof ActSolviniaMain);
		assertNotNull(LoginHandlers.account("13911110001"));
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

		post("find_psw_url/code", "account=13800000002".getBytes(), "application/x-www-form-urlencoded");
		Object bridge = submitPage(find, R.id.wv_forget_pwd,
				"account=13800000002&pwd=newpw77&code=" + LoginHandlers.sentCode("13800000002"));
		invoke(bridge, "success", "13800000002", "newpw77");
		assertTrue(find.isFinishing());

		typeAndLogin(login, "13800000002", "newpw77");
		assertTrue(next(login) instanceof ActSolviniaMain);
	}

	/** Loads the page the screen's WebView loaded and sends its form, as the page's script does. */
	static Object submitPage(Activity screen, int webViewId, String form) throws Exception {
		WebView web = (WebView) screen.findViewById(webViewId);
		String url = shadowOf(web).getLastLoadedUrl();
		String page = new String(get(url), StandardCharsets.UTF_8);
		assertTrue(page.contains("<form"));
		String path = new URL(url).getPath().substring(1);
		String reply = new String(post(path, form.getBytes(StandardCharsets.UTF_8), "application/x-www-form-urlencoded"),
				StandardCharsets.UTF_8);
		assertEquals("{\"ok\":true}", reply);
		return shadowOf(web).getJavascriptInterface("pickPersonManager");
	}

	static void invoke(Object bridge, String name, String a, String b) throws Exception {
		Method m = bridge.getClass().getMethod(name, String.class, String.class);
		m.invoke(bridge, a, b);
		ShadowLooper.idleMainLooper();
	}

	static void invokeOne(Object bridge, String name, String a) throws Exception {
		bridge.getClass().getMethod(name, String.class).invoke(bridge, a);
		ShadowLooper.idleMainLooper();
	}

	static byte[] get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	static byte[] post(String path, byte[] body, String type) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + path).openConnection();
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
