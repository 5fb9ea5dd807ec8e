/*
 * Drives the Business tab under Robolectric with native graphics, so bitmaps have real pixels to
 * sample. After logging in, it clicks the tab and waits for the park name and cover to arrive. It
 * then checks the house-promotion page both as the URL its web view loaded and as the HTML fetched
 * from that URL. Finally it clicks each entry and checks which activity starts. tearDown signs off
 * after every test so one login does not carry into the next.
 */
package com.module.business;

import static com.dornelio.ibs.AppRunner.next;
import static com.dornelio.ibs.AppRunner.waitFor;
import static com.solvinia.oa.OfficeTestSupport.http;
import static com.module.basicservice.ParkServiceTestSupport.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.fenvator.act.ActMerchantsAddNewCustomer;
import com.fenvator.act.ActMerchantsCustomer;
import com.fenvator.act.ActMerchantsMembersManage;
import com.fenvator.act.ActMerchantsOrder;
import com.module.UserCookie;
import com.module.common.CommonWebviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The Business tab: park cover and name, the house-promotion page, and its entries to customers, orders and members. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BusinessTabTest {

	@After
	public void tearDown() {
		AppRunner.signOff();
	}

	/** The colour of the middle of the picture an image view shows, or 0. */
	static int middle(ImageView v) {
		// Returns 0 while the view holds no bitmap yet, such as a null or resource placeholder; 0
		// never equals the opaque colour waited for, so waitFor keeps polling.
		Drawable d = v.getDrawable();
		if (!(d instanceof BitmapDrawable)) {
			return 0;
		}
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		// Samples the centre, e.g. pixel (10, 5) of a 20 by 10 bitmap.
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	public void coverAndHousePromotionLoadAndTheEntriesOpen() throws Exception {
		Activity main = logIn();
		main.findViewById(R.id.business).performClick();
		ShadowLooper.idleMainLooper();
		TextView park = main.findViewById(R.id.store_name);
		// The park name arrives asynchronously, so it is polled rather than read once.
		waitFor(() -> park.getText().toString().startsWith("创业园"));
		ImageView cover = main.findViewById(R.id.backgroud_image);
		// The cover counts as loaded only when its middle pixel is this opaque colour.
		waitFor(() -> middle(cover) == 0xFF3C8CC8);
		assertEquals(View.GONE, main.findViewById(R.id.indicate).getVisibility());
		AppRunner.layout(main.getWindow().getDecorView());
		AppRunner.screenshot(main, "target/business.png");

		// the house promotion page of the current park, with its cover
		main.findViewById(R.id.product_manage).performClick();
		Activity page = next(main);
		assertTrue(page instanceof CommonWebviewActivity);
		assertEquals("房源推广", ((TextView) page.findViewById(R.id.title)).getText().toString());
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		long projId = UserCookie.getInstance().getBusinessCurrentPark().getProjId();
		// The page is the share_house string followed by the current park's project id and
		// "&manage=1"; with id 7 it ends in "7&manage=1".
		assertEquals(main.getString(R.string.share_house) + projId + "&manage=1", url);
		String html = http(url, null);
		assertTrue(html, html.contains("房源推广") && html.contains("/house_cover.png"));
		// a house put online from the page's form is listed on it
		assertTrue(http(url, "house=C+%E5%BA%A7+502").contains("C 座 502"));
		main.findViewById(R.id.backgroud_image).performClick();
		// Clicking the cover opens the same promotion URL as the product_manage entry.
		assertEquals(url, shadowOf((WebView) next(main).findViewById(R.id.webview)).getLastLoadedUrl());

		// the entries to customers, orders and members open as before
		Class<?>[] entries = { ActMerchantsAddNewCustomer.class, ActMerchantsOrder.class, ActMerchantsCustomer.class,
				ActMerchantsMembersManage.class };
		int[] ids = { R.id.add_container, R.id.order_container, R.id.customer_manage, R.id.member_manage };
		// ids and entries pair up by index, so both arrays must keep the same order and length.
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			assertEquals(entries[i], next(main).getClass());
		}
	}
}
