/*
 * Draws a round countdown button: a half-transparent black disc, a white ring whose arc shrinks
 * with the time left, and a centred label. setProgress stores the fraction and asks for a redraw,
 * and onDraw paints all three layers from it.
 */
package com.vallaria.ad.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** The splash's round skip button: "跳过" in a disc, with a ring for the time left. */
public class CircleBarView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mProgress = 1f;

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The part of the countdown left, 1 (full ring) to 0. */
    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring's width is a twelfth of the shorter side. For a 120 px square the stroke is 10,
        // the disc radius 50 and the arc's box 10..110, so the disc reaches the middle of the
        // ring's line.
        float w = getWidth(), h = getHeight(), stroke = Math.min(w, h) / 12f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x80000000);
        canvas.drawCircle(w / 2, h / 2, Math.min(w, h) / 2 - stroke, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.WHITE);
        mRect.set(stroke, stroke, w - stroke, h - stroke);
        // Starts at the top (-90°) and sweeps clockwise 360 × progress, so progress 0.25 draws
        // 90°. The value is not clamped here.
        canvas.drawArc(mRect, -90, 360 * mProgress, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // Text size is a quarter of the height, with the baseline a tenth below centre (72 for
        // height 120) so the label sits visually centred.
        mPaint.setTextSize(h / 4);
        canvas.drawText("跳过", w / 2, h / 2 + h / 10, mPaint);
    }
}
