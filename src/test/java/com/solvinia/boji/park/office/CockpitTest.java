/*
 * Checks the park cockpit opened from the Office tab. After logging in as ZHANG and waiting for
 * the demo company to become current, fee creates charge orders on StubServer through the same
 * protobuf commands the charge screens use, and one of them is marked paid. The test opens each of
 * the three cockpit tabs and checks that the loaded URL carries the company id, wid and a sign. It
 * fetches each page to look for the fee figures, then follows a park link to its own web view. A
 * second test checks that a recreated CockpitActivity still loads the income page.
 */
package com.solvinia.boji.park.office;

import static com.dornelio.ibs.AppRunner.next;
import static com.dornelio.ibs.AppRunner.waitFor;
import static com.solvinia.oa.OfficeTestSupport.DEMO;
import static com.solvinia.oa.OfficeTestSupport.ZHANG;
import static com.solvinia.oa.OfficeTestSupport.http;
import static com.solvinia.oa.OfficeTestSupport.logIn;
import static com.solvinia.oa.OfficeTestSupport.officeTab;
import static com.solvinia.oa.OfficeTestSupport.openApp;
import static com.solvinia.oa.OfficeTestSupport.wid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.google.protobuf.MessageLite;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.pb.oparkcharge.OparkIBSChargeStub;
import com.solvinia.boji.park.office.ui.CockpitActivity;
import com.solvinia.circle.ui.activity.ActSolviniaCircleWebView;
import com.solvinia.common.global.GOA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.LoginHandlers;
import stub.server.OfficeHandlers;
import stub.server.ParkServiceHandlers;
import stub.server.StubServer;

/** The park cockpit from the Office tab: income, investment and parks pages of the user's company, a park's page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CockpitTest {

	@After
	public void tearDown() {
		AppRunner.signOff();
	}

	/**
	 * Posts the serialized protobuf body to the server's /charge/api/cmd/ path for the given
	 * command and returns the raw reply bytes for the caller to parse.
	 */
	private static byte[] post(String cmd, MessageLite body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(StubServer.BASE + "/charge/api/cmd/" + cmd).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toByteArray());
		}
		try (InputStream in = c.getInputStream()) {
			return in.readAllBytes();
		}
	}

	/** A water fee taken as the charge screens do, from the first payer of the first park; returns its order id. */
	private static long fee(double amount) throws Exception {
		// Four calls in order, each feeding the next: the code list gives the first park, and the
		// drawee list for that park gives the first payer. orderApply then gives a pay number, and
		// prepay with that number gives the order id.
		long uid = LoginHandlers.account(ZHANG).uid;
		OparkIBSChargeStub.CommonReq me = OparkIBSChargeStub.CommonReq.newBuilder().setUserId(uid).setDevice("4").setIp("").build();
		long park = Long.parseLong(OparkIBSChargeStub.FetchCodeListResp
				.parseFrom(post("common/codeList", OparkIBSChargeStub.FetchCodeListReq.newBuilder().setCommonReq(me).build()))
				.getParkList(0).getVal());
		long payer = Long.parseLong(OparkIBSChargeStub.FetchDraweeListResp.parseFrom(post("common/fetchDraweeList",
				OparkIBSChargeStub.FetchDraweeListReq.newBuilder().setCommonReq(me).setPayeeId(park).build())).getDraweeList(0).getVal());
		// The order's total and its water charge are the same amount, so it holds one fee item.
		String payNo = OparkIBSChargeStub.OrderApplyResp.parseFrom(post("order/orderApply", OparkIBSChargeStub.OrderApplyReq
				.newBuilder().setCommonReq(me).setPayFeeType(0)
				.setOrder(OparkIBSChargeStub.ChargeOrder.newBuilder().setPayeeId(park).setDraweeId(payer).setTotalFee(amount).setDealUid(uid))
				.setBojiOrder(OparkIBSChargeStub.ChargeOrderForBOJI.newBuilder().setWaterCharge(amount)).build())).getPayNo();
		return OparkIBSChargeStub.PrePayExcuteResp.parseFrom(post("pay/prepay",
				OparkIBSChargeStub.PrePayExcuteReq.newBuilder().setCommonReq(me).setPayType(4).setPayNo(payNo).build())).getOrderId();
	}

	/** The web view of a cockpit tab. */
	private static WebView page(FragmentActivity cockpit, int tab) {
		// FragmentPagerAdapter tags each page "android:switcher:" plus the pager id and position;
		// the fragment must already exist, which open waits for.
		return ((PullToRefreshWebView) cockpit.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab).getView().findViewById(R.id.webView))
				.getRefreshableView();
	}

	/** Taps a tab; returns what its web view loaded, checked against the page string and the user's company. */
	private static String open(FragmentActivity cockpit, int tab, int page, String signed) throws Exception {
		// Tabs 0, 1 and 2 are found by the labels 收入, 招商 and 园区.
		AppRunner.find(cockpit.findViewById(R.id.tab_indicator), new String[] { "收入", "招商", "园区" }[tab]).performClick();
		waitFor(() -> cockpit.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab) != null);
		String url = shadowOf(page(cockpit, tab)).getLastLoadedUrl();
		// The URL must start with the page's string and the signed query up to "&sign=", so the
		// signature value itself is not compared.
		assertTrue(url, url.startsWith(cockpit.getString(page) + signed));
		return url;
	}

	@Test
	public void theThreeTabsShowTheCompanysFiguresAndAParkLinkOpensItsPage() throws Exception {
		Activity main = officeTab(logIn(ZHANG), "审批");
		long wid = wid(ZHANG, DEMO);
		// The cockpit signs with the current wid, so the test waits until the demo company's wid
		// is current.
		waitFor(() -> GOA.curWid == wid);
		// A paid 42.50 fee and an unpaid 8.00 fee give the one-record counts seen on the income
		// and park pages.
		ParkServiceHandlers.markPaid(fee(42.5));
		fee(8);

		FragmentActivity cockpit = (FragmentActivity) openApp(main, R.id.ibs_app_layout, "驾驶舱");
		assertTrue(cockpit instanceof CockpitActivity);
		AppRunner.layout(cockpit.getWindow().getDecorView());
		AppRunner.screenshot(cockpit, "target/cockpit.png");
		// cid and wid are those of the demo company for ZHANG.
		String signed = "?cid=" + OfficeHandlers.demoId() + "&wid=" + wid + "&sign=";

		String income = http(open(cockpit, 0, R.string.cockpit_income, signed), null);
		assertTrue(income, income.contains(DEMO + " 收入") && income.contains("<td>星河产业园</td><td>42.50（1 笔）</td><td>8.00（1 笔）</td>"));
		String invest = http(open(cockpit, 1, R.string.cockpit_invest, signed), null);
		assertTrue(invest, invest.contains("<h4>创业园一期</h4><p>推送订单：待接单 1，已接单 0"));

		String parks = http(open(cockpit, 2, R.string.cockpit_parks, signed), null);
		Matcher link = Pattern.compile("<a href=\"([^\"]+)\">星河产业园</a>").matcher(parks);
		assertTrue(parks, link.find());
		// The link is relative and HTML-escaped, so &amp; is undone and the link is resolved
		// against the parks page URL.
		String url = new URL(new URL(cockpit.getString(R.string.cockpit_parks)), link.group(1).replace("&amp;", "&")).toString();
		WebView web = page(cockpit, 2);
		// The web view client takes over the park link and opens ActSolviniaCircleWebView, which
		// loads the same URL.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
		Activity park = next(cockpit);
		assertTrue(park instanceof ActSolviniaCircleWebView);
		assertEquals(url, shadowOf((WebView) park.findViewById(R.id.webView)).getLastLoadedUrl());
		String page = http(url, null);
		assertTrue(page, page.contains("<h3>星河产业园</h3>") && page.contains("已收 42.50 元（1 笔），未收 8.00 元（1 笔）"));
	}

	@Test
	public void aRecreatedCockpitStillLoadsTheIncomePage() throws Exception {
		officeTab(logIn(ZHANG), "审批");
		// Recreating right after setup checks that the tab pages are rebuilt and load the income
		// URL; idling lets the posted load run.
		FragmentActivity cockpit = Robolectric.buildActivity(CockpitActivity.class).setup().recreate().get();
		ShadowLooper.idleMainLooper();
		String url = shadowOf(page(cockpit, 0)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(cockpit.getString(R.string.cockpit_income) + "?cid="));
	}
}
