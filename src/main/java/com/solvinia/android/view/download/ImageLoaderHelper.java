/*
 * Connects an ImageView to PhotoLoader. setUrl records the url and asks the loader to fetch it,
 * and the loader reports back through onStartLoad, onProgress, onFail and setBitmap with the url
 * it is working on. Each callback first compares that url with the current one and returns false
 * when they differ, so a late result for a url the view has moved off is ignored. Placeholder
 * resources are applied only when positive, and a loaded bitmap can be cropped to a centred circle
 * before it is shown.
 */
package com.solvinia.android.view.download;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.widget.ImageView;

import com.solvinia.android.http.PhotoLoader;
import com.solvinia.android.http.download.ImageCachable;
import com.solvinia.android.http.download.LoadableObj;

/**
 * Shows a picture loaded by PhotoLoader in an ImageView: the default image while loading, the
 * broken image on failure, optionally cut to a circle.
 */
public class ImageLoaderHelper<T extends ImageView> implements ImageCachable {

	/** Told each time a loaded picture is put into the view. */
	public interface OnDisplayImageListener {
		/**
		 * Called after setImageBitmap, so the view already holds the new picture.
		 */
		void onDisplayImage(ImageView view);
	}

	private T imageView;
	private String url;
	/**
	 * -1 means no placeholder; showResource skips any value that is not positive.
	 */
	private int defaultImage = -1;
	private int brokenImage = -1;
	private boolean circle;
	private int pictureType;
	private OnDisplayImageListener onDisplayImageListener;
	/** Held so the loader's weak reference to it stays valid. */
	private LoadableObj<Bitmap> loading;

	/**
	 * Must be called before setUrl or any loader callback, since those use imageView.
	 */
	public void init(T imageView, int defaultImage, int brokenImage, boolean circle) {
		this.imageView = imageView;
		this.defaultImage = defaultImage;
		this.brokenImage = brokenImage;
		this.circle = circle;
	}

	public T getImageView() {
		return imageView;
	}

	public void setDefaultImage(int defaultImage) {
		this.defaultImage = defaultImage;
		// The new default is shown at once only when no url is set; otherwise it appears at the
		// next load start or empty url.
		if (TextUtils.isEmpty(url)) {
			showResource(defaultImage);
		}
	}

	public void setOnDisplayImageListener(OnDisplayImageListener listener) {
		this.onDisplayImageListener = listener;
	}

	/** Called from the view's onDraw after the picture is drawn. */
	public void onImageViewDraw(Canvas canvas) {
	}

	@Override
	public String getUrl() {
		return url;
	}

	/** Starts loading the url; null or empty shows the default image. */
	@Override
	public void setUrl(String url) {
		this.url = url;
		if (TextUtils.isEmpty(url)) {
			// Clearing the url also drops the pending load handle.
			loading = null;
			showResource(defaultImage);
		} else {
			// The returned handle is kept until onFail or setBitmap clears it, or the url is
			// cleared.
			loading = PhotoLoader.getInstance().load(this);
		}
	}

	@Override
	public boolean onStartLoad(String url) {
		if (!TextUtils.equals(url, this.url)) {
			return false;
		}
		showResource(defaultImage);
		return true;
	}

	@Override
	public boolean onProgress(String url, int v) {
		// Claims progress only for the current url; nothing is drawn for it.
		return TextUtils.equals(url, this.url);
	}

	@Override
	public boolean onFail(String url) {
		if (!TextUtils.equals(url, this.url)) {
			return false;
		}
		loading = null;
		showResource(brokenImage);
		return true;
	}

	@Override
	public boolean setBitmap(Bitmap bitmap, boolean inCache, String url) {
		// A null bitmap for the current url is refused too, so the view keeps the image it already
		// shows.
		if (!TextUtils.equals(url, this.url) || bitmap == null) {
			return false;
		}
		loading = null;
		// The circle crop makes a new square bitmap whose side is the shorter side of the picture.
		imageView.setImageBitmap(circle ? toCircle(bitmap) : bitmap);
		if (onDisplayImageListener != null) {
			onDisplayImageListener.onDisplayImage(imageView);
		}
		return true;
	}

	@Override
	public String getCacheUrl(String originalDownloadedUrl) {
		return originalDownloadedUrl;
	}

	/** Scales the picture from the url to the size; null if it cannot be read. */
	@Override
	public Bitmap reSizeBitmap(String downloadUrl, int newWidth, int newHeight) {
		// The argument is decoded as a local file path. Scaling ignores aspect ratio: a 400x300
		// picture asked for at 100x100 comes back 100x100.
		Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(downloadUrl);
		return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
	}

	@Override
	public int getMaxRequiredWidth() {
		int w = imageView.getWidth();
		// Before layout the width is 0, so the screen width bounds the request instead.
		return w > 0 ? w : imageView.getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public int getMaxRequiredHeight() {
		int h = imageView.getHeight();
		return h > 0 ? h : imageView.getResources().getDisplayMetrics().heightPixels;
	}

	@Override
	public void setPictureType(int type) {
		this.pictureType = type;
	}

	@Override
	public String getDownLoadUrl(String downloadUrl) {
		return downloadUrl;
	}

	private void showResource(int resId) {
		// Values of 0 or -1 set no resource, and the view keeps its current image.
		if (resId > 0) {
			imageView.setImageResource(resId);
		}
	}

	private static Bitmap toCircle(Bitmap src) {
		// The square side is the shorter side: 400x300 gives 300.
		int size = Math.min(src.getWidth(), src.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		// Shifts by half the excess so the source centre lands in the square. For 400x300 the
		// canvas moves by -50, 0, and the circle centred at 200,150 with radius 150 ends up at
		// 150,150, filling the 300 square.
		canvas.translate(-(src.getWidth() - size) / 2f, -(src.getHeight() - size) / 2f);
		canvas.drawCircle(src.getWidth() / 2f, src.getHeight() / 2f, size / 2f, paint);
		return out;
	}
}
