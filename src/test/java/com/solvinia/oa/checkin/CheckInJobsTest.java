package com.solvinia.oa.checkin;

import static com.dornelio.ibs.AppRunner.shows;
import static com.solvinia.oa.task.OfficeApps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.dornelio.ibs.AppRunner;
import com.dornelio.ibs.R;
import com.solvinia.oa.checkin.activity.ActPunchMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckInJobsTest {

	@After
	public void signOff() {
		AppRunner.signOff();
	}

	private static void standAt(double longitude, double latitude) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLongitude(longitude);
		here.setLatitude(latitude);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// a real phone has a device id; punches carry it
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				"5f2c8a91d0e3b7a4");
	}

	/** Punching in at the office is accepted, and the day's record shows under 历史. */
	@Test
	public void punchInAtTheOfficeAndSeeItInHistory() throws Exception {
		standAt(116.3975, 39.9168); // about 50 m from the company's check-in place
		Activity main = logIn(ZHANG);
		Activity punch = openApp(main, "考勤");
		assertTrue(punch instanceof ActPunchMain);
		waitFor(() -> screenShows(punch, "公司总部"));
		punch.findViewById(R.id.punch).performClick();
		waitFor(() -> "打卡成功".equals(ShadowToast.getTextOfLatestToast()));

		punch.findViewById(R.id.history).performClick();
		Activity history = next(punch);
		waitFor(() -> screenShows(history, "上班"));
	}

	/** Two kilometres away a punch is not sent: the app offers an off-site punch instead. */
	@Test
	public void tooFarFromThePlaceOffersOffSitePunch() throws Exception {
		standAt(116.4210, 39.9165);
		Activity main = logIn(LI);
		Activity punch = openApp(main, "考勤");
		waitFor(() -> screenShows(punch, "公司总部"));
		punch.findViewById(R.id.punch).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shows(dialog.getWindow().getDecorView(), "请选择异地打卡"));
	}
}
