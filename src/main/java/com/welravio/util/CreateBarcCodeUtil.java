/*
 * Encodes a string as a QR code with zxing and turns the resulting bit matrix into an ARGB bitmap;
 * set2DcodeImageView only calls create2DCode and puts the result on the view.
 */
package com.welravio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes QR code bitmaps (zxing).
 */
public class CreateBarcCodeUtil {
	private static final int QR_SIZE = 400;

	/** a black-on-white QR code of the text, QR_SIZE pixels square */
	public static Bitmap create2DCode(String str) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// A margin of 1 keeps a quiet zone one module wide around the symbol, smaller than the
		// writer's usual border.
		hints.put(EncodeHintType.MARGIN, 1);
		// Throws WriterException, which both methods pass on, when the text cannot be encoded.
		BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixels are stored row by row, so in a 400-wide matrix the module at x=3, y=2
				// lands at index 2*400+3=803; set modules become opaque black and the rest opaque
				// white.
				pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/** shows the text's QR code in the image view */
	public static void set2DcodeImageView(String str, ImageView imageView, Context context)
			throws WriterException {
		imageView.setImageBitmap(create2DCode(str));
	}
}
