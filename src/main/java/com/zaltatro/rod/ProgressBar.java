/*
 * Draws the current progress as white "N%" text over the standard progress bar. Every constructor
 * builds the paint before any draw, and onDraw measures the text into a reused Rect and then
 * centers it on the view.
 */
package com.zaltatro.rod;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

public class ProgressBar extends android.widget.ProgressBar {

    private Paint mPaint = null;
    private Rect mBounds = new Rect();

    public ProgressBar(Context context) {
        super(context);
        setupPaint();
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPaint();
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupPaint();
    }

    @Override
    synchronized protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String progressText = String.valueOf(getProgress()) + "%";
        mPaint.getTextBounds(progressText, 0, progressText.length(), mBounds);
        // The bounds are measured from the text baseline, so subtracting their centre puts the
        // text's box on the view centre; for example, width 200 and centerX 20 give x = 80.
        canvas.drawText(progressText, getWidth() / 2 - mBounds.centerX(), getHeight() / 2 - mBounds.centerY(), mPaint);
    }

    private void setupPaint() {
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(30f);
    }

}
