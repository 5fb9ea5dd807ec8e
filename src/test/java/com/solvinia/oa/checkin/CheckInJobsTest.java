package com.solvinia.oa.checkin;

import static com.dornelio.ibs.AppRunner.shows;
import static com.solvinia.oa.task.OfficeApps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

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

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stub.server.OfficeAppsHandlers;

@RunWith(RobolectricTestRunner.class)
public class CheckInJobsTest {

	@After
	public void signOff() {
		AppRunner.signOff();
	}

	private static final String ADDRESS = "北京市东城区王府井大街138号";

	/** The position (and the address that the location service reports for it). */
	private static void standAt(double longitude, double latitude) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLongitude(longitude);
		here.setLatitude(latitude);
		here.setTime(System.currentTimeMillis());
		Bundle extras = new Bundle();
		extras.putString("address", ADDRESS);
		here.setExtras(extras);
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

	/** Off site, an outside punch and a going-out report go out with the located address and a photo. */
	@Test
	public void outsidePunchAndGoingOutReportWithAddressAndPhoto() throws Exception {
		standAt(116.4210, 39.9165);
		Activity main = logIn(LI);
		Activity punch = openApp(main, "考勤");
		waitFor(() -> screenShows(punch, "公司总部"));
		punch.findViewById(R.id.punch).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity outside = next(punch);
		sendWithPhoto(outside);
		assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());

		punch.findViewById(R.id.report_position).performClick();
		Activity report = next(punch);
		sendWithPhoto(report);
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());

		// the report is listed under its address in 签到记录 (外出's record button)
		punch.findViewById(R.id.report_position).performClick();
		Activity again = next(punch);
		again.findViewById(R.id.id_confirm).performClick();
		Activity records = next(again);
		waitFor(() -> screenShows(records, ADDRESS));
	}

	/** Waits for the address, takes photo 1 with the camera and submits; the screen closes when sent. */
	private static void sendWithPhoto(Activity outside) throws Exception {
		waitFor(() -> screenShows(outside, ADDRESS));
		outside.findViewById(R.id.take_photo_1).performClick();
		Intent camera = shadowOf(outside).getNextStartedActivity();
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(photo.getPath()));
		shadowOf(outside).receiveResult(camera, Activity.RESULT_OK, null);
		waitFor(() -> outside.findViewById(R.id.delete1).getVisibility() == View.VISIBLE);
		outside.findViewById(R.id.submit).performClick();
		waitFor(outside::isFinishing);
	}

	/** The company moved its place: a punch at the old one brings 温馨提示, and 确认更换 loads the new place. */
	@Test
	public void punchAtAMovedPlaceOffersTheNewPlaces() throws Exception {
		standAt(116.3975, 39.9168);
		Activity main = logIn(ZHANG);
		Activity punch = openApp(main, "考勤");
		waitFor(() -> screenShows(punch, "公司总部"));
		long cid = OfficeAppsHandlers.cid(ZHANG);
		OfficeAppsHandlers.movePlace(cid, "公司新址", 116.4210, 39.9165);
		try {
			punch.findViewById(R.id.punch).performClick();
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
					&& shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "温馨提示"));
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("确认更换", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitFor(() -> screenShows(punch, "距离公司新址"));
		} finally { // the other tests punch at the first place
			OfficeAppsHandlers.movePlace(cid, "公司总部", 116.397128, 39.916527);
		}
	}

	/** With no place set the punch button is greyed out; once the admin sets one, coming back to the page enables it. */
	@Test
	public void punchEnabledOnceAPlaceIsSet() throws Exception {
		standAt(116.3975, 39.9168);
		Activity main = logIn(ZHANG);
		long cid = OfficeAppsHandlers.cid(ZHANG);
		OfficeAppsHandlers.noPlaces(cid, true);
		try {
			Activity punch = openApp(main, "考勤");
			waitFor(() -> "未设置打卡地点，请联系管理员".equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(!punch.findViewById(R.id.punch).isClickable());
			OfficeAppsHandlers.noPlaces(cid, false);
			// back from 历史: the page pauses and resumes
			punch.findViewById(R.id.history).performClick();
			Instrumentation instrumentation = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
			instrumentation.callActivityOnPause(punch);
			instrumentation.callActivityOnResume(punch);
			waitFor(() -> screenShows(punch, "公司总部"));
			assertTrue(punch.findViewById(R.id.punch).isClickable());
		} finally { // the other tests punch at the first place
			OfficeAppsHandlers.noPlaces(cid, false);
		}
	}
}
