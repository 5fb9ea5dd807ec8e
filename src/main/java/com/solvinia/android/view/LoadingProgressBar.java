/*
 * Draws a spinner bitmap centred in a view. When asked to, it turns the bitmap 25 degrees per
 * frame and schedules the next redraw. The bitmap is static and loaded lazily by getBitmap, so all
 * instances draw the same image until onDestroy clears it. The rotation matrix, pivot and scale
 * belong to each instance and are set on its first draw.
 */
package com.solvinia.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.solvinia.android.library.R;
import com.solvinia.android.utils.ApplicationUtil;

public class LoadingProgressBar {

  public static final long DELAY = 150;

  private static Bitmap mLoadingBitmap;
  private static Paint mBlankPaint;
  private int mLoadingX;
  private int mLoadingY;
  private Matrix mLoadingMatrix = null;
  private float mScale;

  public LoadingProgressBar() {
    getBitmap();
    mBlankPaint = new Paint();
    mBlankPaint.setAntiAlias(true);
    mBlankPaint.setFilterBitmap(true);
  }

  public final void draw(View container, Canvas canvas, int containerWidth, int containerHeight, int _loadingWidth, int _loadingHeight,
      boolean rotate) {

    Bitmap loadingBitimap = getBitmap();

    // 让progressbar居中
    int offerX = Math.max(containerWidth, mLoadingX * 2);
    int offerY = Math.max(containerHeight, mLoadingY * 2);

    if (_loadingWidth <= 0) {
      _loadingWidth = loadingBitimap.getWidth();
    }

    if (_loadingHeight <= 0) {
      _loadingHeight = loadingBitimap.getHeight();
    }

    // The pivot and scale are fixed on the first draw only. On that draw mLoadingX and mLoadingY
    // are still 0, so the offsets above equal the container size.
    if (mLoadingMatrix == null) {
      mLoadingMatrix = new Matrix();
      // 设置中间点为旋转圆点
      mLoadingX = loadingBitimap.getWidth() / 2;
      mLoadingY = loadingBitimap.getHeight() / 2;

      // A loading width of 0 or less falls back to the bitmap width, which gives a scale of 1.
      mScale = (float) _loadingWidth / loadingBitimap.getWidth();
    }

    // 每次旋转，自增长25度
    if (rotate)
      mLoadingMatrix.postRotate(25, mLoadingX, mLoadingY);

    // 保证progressbar居中
    canvas.save();
    canvas.scale(mScale, mScale);
    // The translation comes after scaling, so it is in scaled units. With scale 1, a 300x200
    // container and a 40x40 bitmap, it moves by (130, 80), which puts the bitmap centre at (150,
    // 100).
    canvas.translate(offerX / 2 - mLoadingX, offerY / 2 - mLoadingY);
    canvas.drawBitmap(loadingBitimap, mLoadingMatrix, mBlankPaint);
    canvas.restore();

    // 延迟刷新progressbar
    if (rotate) {
      container.postInvalidateDelayed(DELAY);
    }
  }

  public Bitmap getBitmap() {
    if (mLoadingBitmap == null) {
      Context context = ApplicationUtil.getApplicationContext();
      mLoadingBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_image_pager_loading)).getBitmap();
    }

    return mLoadingBitmap;
  }

  public void onDestroy() {
    // Clears the shared static bitmap for every instance, and the next getBitmap call loads it
    // again.
    mLoadingBitmap = null;
  }

}
