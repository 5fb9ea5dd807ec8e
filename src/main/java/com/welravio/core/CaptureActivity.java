/*
 * Scans barcodes and QR codes from the camera preview and acts on the first one decoded. onResume
 * opens the camera and starts the preview once the surface exists, going through surfaceCreated
 * when it does not yet. Preview frames are requested one at a time with a one-shot callback and
 * decoded by DecodeTask in the background. After each decode, either a new frame is requested or
 * handleDecode takes the result. The done flag and the camera field, which onPause clears, make a
 * late decode do nothing once a result was taken or the camera is gone.
 */
package com.welravio.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.dornelio.ibs.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.solvinia.chat.bean.UserInfo;
import com.solvinia.chat.db.DBHelper;
import com.solvinia.chat.ui.activity.ActSolviniaPersonDetail;
import com.welravio.camera.OpenCameraManager;
import com.welravio.executor.AsyncTaskExecManager;
import com.welravio.executor.ResultHandler;

import java.util.List;

/**
 * The code scanner: camera preview frames are decoded by zxing until one holds a code. Opened
 * for check-in ("_is_from_check_in") it returns the text as "_punch_data"; otherwise a person's
 * card code opens that person, and any other text is shown.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	public static final String INTENT_KEY_FROM_CHECK_IN = "_is_from_check_in";
	public static final String RESULT_KEY_PUNCH_DATA = "_punch_data";
	/**
	 * Marker placed before the user ID in a person's card code; the text after it must be a bare
	 * number.
	 */
	private static final String UID_KEY = "?uid=";

	private Camera camera;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed. If it is still true in onResume, the
	 * preview starts at once; otherwise onResume waits for surfaceCreated.
	 */
	private boolean hasSurface;
	/**
	 * Set once a code is handled; after that, onPreviewFrame and DecodeTask stop.
	 */
	private boolean done;
	private int previewWidth;
	private int previewHeight;
	/**
	 * One reader is reused for every frame, and decode resets it after each attempt.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.barcode_capture);
		findViewById(R.id.capture_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume scans again, even if an earlier result was taken.
		done = false;
		camera = new OpenCameraManager().build().open();
		if (camera == null) {
			Toast.makeText(this, R.string.msg_camera_framework_bug, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		if (hasSurface) {
			startPreview(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is removed before release so no frame reaches a released camera.
			// Setting camera to null makes a pending DecodeTask drop its result.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview(SurfaceHolder holder) {
		if (camera == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
		} catch (Exception e) {
			Toast.makeText(this, R.string.msg_camera_framework_bug, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// The size must be set before startPreview. The chosen width and height are kept because
		// the frame bytes do not carry their dimensions.
		choosePreviewSize();
		camera.startPreview();
		// Asks for one frame only. The next frame is requested only after this one fails to
		// decode, so at most one decode runs at a time.
		camera.setOneShotPreviewCallback(this);
	}

	/** the largest supported preview size up to 1280x720 (640x480 when the camera names none) */
	private void choosePreviewSize() {
		Camera.Parameters params = camera.getParameters();
		Camera.Size best = null;
		List<Camera.Size> sizes = params.getSupportedPreviewSizes();
		if (sizes != null) {
			for (Camera.Size s : sizes) {
				// For example, from 1920x1080, 1280x720 and 640x480, the first is out of range and
				// 1280x720 has the larger area of the other two.
				if (s.width <= 1280 && s.height <= 720
						&& (best == null || s.width * s.height > best.width * best.height)) {
					best = s;
				}
			}
		}
		previewWidth = best == null ? 640 : best.width;
		previewHeight = best == null ? 480 : best.height;
		params.setPreviewSize(previewWidth, previewHeight);
		camera.setParameters(params);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Starts the preview only once per surface.
		if (!hasSurface) {
			hasSurface = true;
			startPreview(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/** one preview frame (NV21): decoded off the main thread */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (done || data == null) {
			return;
		}
		// The current preview size is passed in, because the task reads the frame bytes as that
		// size.
		new AsyncTaskExecManager().build().execute(new DecodeTask(previewWidth, previewHeight), data);
	}

	private Result decode(byte[] data, int width, int height) {
		// NV21 begins with a full-resolution luminance plane, so the source reads the first width
		// times height bytes as the whole frame, uncropped and unmirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
				width, height, false);
		try {
			return reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// A frame with no readable code is a normal outcome and gives null.
			return null;
		} finally {
			reader.reset();
		}
	}

	private class DecodeTask extends AsyncTask<byte[], Void, Result> {
		private final int width;
		private final int height;

		DecodeTask(int width, int height) {
			this.width = width;
			this.height = height;
		}

		@Override
		protected Result doInBackground(byte[]... params) {
			return decode(params[0], width, height);
		}

		@Override
		protected void onPostExecute(Result result) {
			// Runs on the main thread after the decode. It is skipped if a code was already
			// handled or onPause released the camera in the meantime.
			if (done || camera == null) {
				return;
			}
			if (result == null) {
				// no code in this frame: ask for the next one
				camera.setOneShotPreviewCallback(CaptureActivity.this);
			} else {
				handleDecode(result);
			}
		}
	}

	private void handleDecode(Result rawResult) {
		done = true;
		ResultHandler handler = new ResultHandler(ResultParser.parseResult(rawResult));
		// Display text of the parsed result. The type picks the one-dimensional toast for products
		// and the two-dimensional toast for everything else.
		String text = handler.getDisplayContents().toString();
		Toast.makeText(this, handler.getType() == ParsedResultType.PRODUCT
				? R.string.barcode_one_dimen_success : R.string.barcode_tow_dimen_success,
				Toast.LENGTH_SHORT).show();
		// Callers opening the scanner for check-in get the display text back, and nothing else
		// happens.
		if (getIntent().getBooleanExtra(INTENT_KEY_FROM_CHECK_IN, false)) {
			Intent data = new Intent();
			data.putExtra(RESULT_KEY_PUNCH_DATA, text);
			setResult(RESULT_OK, data);
			finish();
			return;
		}
		int uidAt = text.indexOf(UID_KEY);
		if (uidAt >= 0) {
			UserInfo user = null;
			try {
				// Everything after the marker is parsed as the ID: "...?uid=1024" gives 1024,
				// while "?uid=1024&x=1" throws and falls through to showing the text. An ID with
				// no stored user falls through the same way.
				user = DBHelper.getUserInfoByUserId(Long.parseLong(text.substring(uidAt + UID_KEY.length())));
			} catch (NumberFormatException e) {
				user = null;
			}
			if (user != null) {
				Intent intent = new Intent(this, ActSolviniaPersonDetail.class);
				intent.putExtra("user_info", user);
				startActivity(intent);
				finish();
				return;
			}
		}
		// Reached for plain text, unknown persons and malformed IDs. Only URI results get a button
		// to open them in a viewer.
		showText(text, handler.getType() == ParsedResultType.URI);
	}

	private void showText(final String text, boolean isUri) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(text)
				.setNegativeButton(R.string.cancel, null)
				.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(android.content.DialogInterface dialog) {
						finish();
					}
				});
		if (isUri) {
			builder.setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(android.content.DialogInterface dialog, int which) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
				}
			});
		}
		builder.show();
	}
}
