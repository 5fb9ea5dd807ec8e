/*
 * Uploads a small red PNG to StubServer, then points one loadable picture view at that file and
 * another at a name the server lacks. waitFor gives the background load time and runs main-looper
 * callbacks so results reach the views. The assertions then check for the red bitmap, or for the
 * broken-image resource on the missing one.
 */
package com.solvinia.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.solvinia.android.configure.AppConfig;
import com.solvinia.android.http.SolviniaHttpClient;
import com.solvinia.android.http.UrlConstant;
import com.solvinia.android.http.client.HttpMethod;
import com.solvinia.android.http.entity.SendEntity;
import com.solvinia.android.http.entity.impl.FileSendEntity;
import com.solvinia.android.view.download.BaseLoadableImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/** A loadable picture view shows the picture its url names on the server, or its broken image. */
@RunWith(RobolectricTestRunner.class)
public class PhotoLoaderTest {

	/**
	 * Fixes the default and broken images to two framework drawables, so the test can tell them
	 * apart by resource id.
	 */
	static class Picture extends BaseLoadableImageView {
		Picture(Context context) {
			super(context);
		}

		protected int getDefaultImage() {
			return android.R.drawable.ic_menu_gallery;
		}

		protected int getBrokenImage() {
			return android.R.drawable.ic_delete;
		}
	}

	/**
	 * Tries up to 250 times, 20 ms apart (about 5 s), idling the main looper each time; it returns
	 * quietly on timeout, so the assertions after it report the failure.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void picturesLoadFromTheServerAndMissingOnesShowBroken() throws Exception {
		StubServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A 20 by 10 picture filled red, written as PNG to the cache dir and sent as the multipart
		// part named file.
		Bitmap red = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		File file = new File(activity.getCacheDir(), "red.png");
		FileOutputStream out = new FileOutputStream(file);
		red.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		FileSendEntity part = new FileSendEntity();
		part.setParaName("file");
		part.setContenBody(file.getAbsolutePath());
		List<SendEntity> parts = new ArrayList<SendEntity>();
		parts.add(part);
		// The upload must succeed before a view asks for the file.
		assertEquals(200, SolviniaHttpClient.getPageEntityForMulti(new UrlConstant(
				AppConfig.getFileServerAddress() + "upload", HttpMethod.POST), null, parts, null).getCode());

		final Picture shown = new Picture(activity);
		shown.setUrl(AppConfig.getFileServerAddress() + "red.png");
		// A width of 20 separates the downloaded bitmap from the default image, which may also be
		// a bitmap.
		waitFor(() -> shown.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 20);
		Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
		assertEquals(20, bitmap.getWidth());
		// PNG is lossless, so an inside pixel such as (5, 5) stays pure red.
		assertEquals(Color.RED, bitmap.getPixel(5, 5));

		final Picture missing = new Picture(activity);
		missing.setUrl(AppConfig.getFileServerAddress() + "nothing.png");
		// The missing file ends on the broken image, ic_delete.
		waitFor(() -> shadowOf(missing.getDrawable()).getCreatedFromResId() == android.R.drawable.ic_delete);
		assertEquals(android.R.drawable.ic_delete, shadowOf(missing.getDrawable()).getCreatedFromResId());
	}
}
