/*
 * Adds a loading spinner to ImageLoaderHelper. The start, success and failure callbacks move a
 * state between loading, loaded and failed, but only when the parent accepted the event, and then
 * they invalidate the image view. Each draw paints the parent's content first and overlays the
 * spinner while the state is loading.
 */
package com.solvinia.android.view.download;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.solvinia.android.view.LoadingProgressBar;

public class ImageLoaderWithLoadingHelper<T extends ImageView> extends ImageLoaderHelper<T> {

  private static final int STATE_LOADING = 0;
  private static final int STATE_LOADED = 1;
  private static final int STATE_FAIL = 2;
  private int state = STATE_LOADING;
  private LoadingProgressBar loadingProgressBar;
  private long mLastProgeressBarDrawStamp;

  @Override
  public void onImageViewDraw(Canvas canvas) {
    super.onImageViewDraw(canvas);
    drawLoadState(canvas);
  }

  @Override
  public boolean onStartLoad(String url) {
    if (super.onStartLoad(url)) {
      state = STATE_LOADING;
      getImageView().invalidate();
      return true;
    }
    return false;
  }

  @Override
  public boolean setBitmap(Bitmap bmp, boolean isPng, String url) {
    boolean rt = super.setBitmap(bmp, isPng, url);
    if (rt) {
      state = STATE_LOADED;
      getImageView().invalidate();
      return true;
    }
    return false;
  }

  @Override
  public boolean onFail(String url) {
    boolean rt = super.onFail(url);
    if (rt) {
      state = STATE_FAIL;
      getImageView().invalidate();
      return true;
    }
    return false;
  }

  private void drawLoadState(Canvas canvas) {
    switch (state) {
    case STATE_LOADING:
      drawProgressBar(canvas);
      break;
    default:
      break;
    }
  }

  public void drawProgressBar(Canvas canvas) {
    if (loadingProgressBar == null) {
      loadingProgressBar = new LoadingProgressBar();
    }

    // rotate the progress bar at most about once per DELAY
    boolean needrotate = false;
    long curStamp = System.currentTimeMillis();
    // Rotation is allowed once at least 145 ms have passed since the last rotation. For example,
    // last at 1000 and now at 1146 gives -4 and rotates, while now at 1100 gives -50 and does not.
    // The stamp starts at 0, so the first draw rotates.
    long delay = curStamp - mLastProgeressBarDrawStamp - LoadingProgressBar.DELAY;
    if (delay >= -5 || delay >= 0) {
      mLastProgeressBarDrawStamp = curStamp;
      needrotate = true;
    }
    // Passing 0 for the size makes the bar use the bitmap's own size. Only a draw that rotates
    // posts the next redraw.
    loadingProgressBar.draw(getImageView(), canvas, this.getImageView().getMeasuredWidth(), this.getImageView().getMeasuredHeight(), 0, 0,
        needrotate);
  }

  public void onDestroy() {
    if (loadingProgressBar != null) {
      loadingProgressBar.onDestroy();
    }
  }
}
