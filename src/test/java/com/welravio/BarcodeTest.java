/*
 * Tests the QR code path both ways. Bitmaps from CreateBarcCodeUtil.create2DCode are decoded
 * directly with ZXing, and are also painted into NV21 camera frames that are pushed into
 * CaptureActivity through Robolectric's ShadowCamera. The class runs in native graphics mode so
 * bitmap pixels can be read back.
 */
package com.welravio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dornelio.ibs.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welravio.core.CaptureActivity;
import com.welravio.util.CreateBarcCodeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

/** QR codes made by CreateBarcCodeUtil, and read by the scanner from camera frames. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarcodeTest {

	private static final String TEXT = "http://passport.m.app.example/?uid=10086";

	@Test
	public void qrCodeReadsBackToTheSameText() throws Exception {
		Bitmap qr = CreateBarcCodeUtil.create2DCode(TEXT);
		int w = qr.getWidth(), h = qr.getHeight();
		int[] pixels = new int[w * h];
		qr.getPixels(pixels, 0, w, 0, 0, w, h);
		// The ARGB pixels are turned into luminance, binarized by HybridBinarizer and decoded by
		// QRCodeReader, which must give back the original text.
		String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(w, h, pixels)))).getText();
		assertEquals(TEXT, read);
	}

	/** An NV21 frame whose luminance plane shows the bitmap on white, top-left. */
	private static byte[] frame(Bitmap bmp, int width, int height) {
		// NV21 holds a width*height luminance plane followed by interleaved chroma at half that
		// size, so a 640x480 frame takes 460800 bytes.
		byte[] nv21 = new byte[width * height * 3 / 2];
		// 0xff everywhere makes the frame white, which is the background around the code.
		java.util.Arrays.fill(nv21, (byte) 0xff);
		for (int y = 0; y < Math.min(height, bmp.getHeight()); y++) {
			for (int x = 0; x < Math.min(width, bmp.getWidth()); x++) {
				// The blue channel (low 8 bits of the ARGB pixel) is thresholded at 127 into pure
				// black or white luminance. Copying stops at the smaller of the frame and bitmap
				// sizes.
				nv21[y * width + x] = (byte) ((bmp.getPixel(x, y) & 0xff) > 127 ? 0xff : 0x00);
			}
		}
		return nv21;
	}

	@Test
	public void checkInScanReturnsTheCodeText() throws Exception {
		// The check-in flag makes the scanner return the decoded text as its result, under
		// _punch_data, instead of acting on it.
		Intent intent = new Intent().putExtra(CaptureActivity.INTENT_KEY_FROM_CHECK_IN, true);
		ActivityController<CaptureActivity> c = Robolectric.buildActivity(CaptureActivity.class, intent).setup();
		CaptureActivity scanner = c.get();
		SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.preview_view);
		SurfaceHolder holder = preview.getHolder();
		// Robolectric's fake holder does not create a surface by itself, so its callbacks are
		// called by hand; after this the camera preview must be running.
		for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(holder);
		}
		// The camera is kept in a private field, read here by reflection to reach its shadow.
		java.lang.reflect.Field f = CaptureActivity.class.getDeclaredField("camera");
		f.setAccessible(true);
		Camera camera = (Camera) f.get(scanner);
		ShadowCamera shadowCamera = shadowOf(camera);
		assertTrue(shadowCamera.isPreviewing());
		// Frames must match the preview size the activity configured.
		Camera.Size size = camera.getParameters().getPreviewSize();

		// a frame without a code asks for the next one; the frame with the code ends the scan
		byte[] blank = new byte[size.width * size.height * 3 / 2];
		// A frame of all zero bytes holds no code.
		shadowCamera.invokePreviewCallback(blank);
		Bitmap qr = CreateBarcCodeUtil.create2DCode("pid=7&name=Gate A");
		shadowCamera.invokePreviewCallback(frame(qr, size.width, size.height));
		// Polls for at most 300 rounds of 20 ms, about 6 s, idling the main looper so that decode
		// results posted back to it are handled. Every tenth round it sends the code frame again
		// while the scan is unfinished.
		for (int i = 0; i < 300 && !scanner.isFinishing(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
			if (i % 10 == 9 && !scanner.isFinishing()) {
				shadowCamera.invokePreviewCallback(frame(qr, size.width, size.height));
			}
		}
		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		// The decoded text comes back unchanged, '&' and space included.
		assertEquals("pid=7&name=Gate A", shadowOf(scanner).getResultIntent().getStringExtra("_punch_data"));
	}
}
