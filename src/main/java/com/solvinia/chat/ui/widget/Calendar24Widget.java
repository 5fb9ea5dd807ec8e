/*
 * Draws a fixed-size 24-hour scale: a nine-patch frame across the top part of the view, eleven
 * thin dividers splitting it into twelve equal slots, and the even hour labels 0 to 24 in the
 * strip below. init computes the size and prepares the paint and drawables once. onMeasure reports
 * that size regardless of the parent's constraints. onDraw layers frame, dividers and labels in
 * that order, so the dividers sit on top of the frame.
 */
package com.solvinia.chat.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.dornelio.ibs.R;

public class Calendar24Widget extends View {
    private static final int DIVIDER_GAP = 12;
    private NinePatchDrawable bgDrawable;
    private int width;
    private int height;
    private int frameHeight;
    private Paint mBlankPaint;
    private Paint textPaint;
    private Drawable dividerDrawble;
    
    
    
    public Calendar24Widget(Context context) {
        super(context);
        init();
    }

    public Calendar24Widget(Context context, AttributeSet attrd) {
        super(context, attrd);
        init();
    }

    public Calendar24Widget(Context context, AttributeSet attrs, int def) {
        super(context, attrs, def);
        init();
    }

    private void init() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Twice the display width, so the view is wider than the screen; onMeasure returns it
        // as-is.
        width = wm.getDefaultDisplay().getWidth() * 2;
        // 随规格而定义
        height = getContext().getResources().getDimensionPixelOffset(R.dimen.dimens_calendar_widget);
        // Integer division happens before the scale: a height of 100 px gives 50 * 1.39 = 69.5,
        // truncated to a 69 px frame, leaving 31 px for the labels.
        frameHeight = (int) (height / 2 * 1.39);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextSize(getContext().getResources().getDimensionPixelOffset(
                R.dimen.calendar_font_size));
        textPaint.setColor(Color.parseColor("#cfcfcf"));

        bgDrawable = (NinePatchDrawable) getContext().getResources().getDrawable(
                R.drawable.bg_calendar);
        // Bounds are fixed here once; the frame does not follow later size changes.
        bgDrawable.setBounds(0, 0, width, frameHeight);
        
        mBlankPaint = new Paint();
        mBlankPaint.setAntiAlias(true);
        mBlankPaint.setFilterBitmap(true);
        
        dividerDrawble = getContext().getResources().getDrawable(R.drawable.img_calendar_divider);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored, so layout params such as match_parent cannot shrink or
        // stretch the view.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // 绘制表框
        bgDrawable.draw(canvas);
        
        // 绘制分隔线
        drawDivider(canvas);
        // 绘制时间标记点
        drawTimePoint(canvas);

        
        canvas.restore();

    }

    private void drawDivider(Canvas canvas) {
        // Slot width comes from the measured width. For example, 1440 px gives 120, so dividers
        // start at x = 120, 240, ... 1320, each 2 px wide and frameHeight tall. No divider is
        // drawn at either edge.
        int gap = getWidth() / 12;
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = frameHeight;
        for (int i = 1; i < 12; i++) {
            left = gap * i;
            right = left + 2;
            dividerDrawble.setBounds(left, top, right, bottom);
            dividerDrawble.draw(canvas);
        }
    }

    private void drawTimePoint(Canvas canvas) {

        // The baseline sits halfway down the strip below the frame; for a 100 px view with a 69 px
        // frame that is 69 + 31 / 2 = 84.
        int y = frameHeight + (getHeight() - frameHeight) / 2;
        int gap = getWidth() / 12;

        float widths[] = null;
        for (int i = 0; i <= 12; i++) {
            String text = String.valueOf(i * 2);
            if (text.length() > 1) {
                widths = new float[text.length()];
            } else {
                widths = new float[1];
            }
            // Summing the per-character widths gives the label width used to align it.
            textPaint.getTextWidths(text, widths);
            float top = 0;
            for (float w : widths) {
                top += w;
            }
            // The first label is left-aligned at x = 0 and the last is right-aligned to end at 12
            // * gap, which keeps both inside the view. The rest are centred on their divider; for
            // example, a 20 px wide "10" with gap 120 starts at 600 - 10 = 590.
            if (i == 0) {
                canvas.drawText(text, gap * i, y, textPaint);

            } else if (i == 12) {
                canvas.drawText(text, gap * i - top, y, textPaint);
            } else {
                canvas.drawText(text, gap * i - top / 2, y, textPaint);
            }

        }
    }
}
