/*
 * Draws a countdown ring. stratRun, called off the main thread, steps progress and secondsLeft and
 * asks for a redraw, and onDraw paints the grey track, the green arc and the seconds from those
 * two fields. They are volatile because the counting thread writes them and the UI thread reads
 * them.
 */
package com.velralio.merchant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise while it counts down, with the seconds left in its middle (the
 * signing flow's last page closes when it has run).
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private volatile float progress;
    private volatile int secondsLeft;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fills the ring over duration ms in steps ticks, on the calling (background) thread; returns when full. */
    public void stratRun(long duration, int steps) {
        // Runs steps + 1 times, so the last tick shows a full ring and 0; for 3000 ms in 3 steps
        // the seconds shown are 3, 2, 1, 0, one second apart.
        for (int i = 0; i <= steps; i++) {
            progress = (float) i / steps;
            secondsLeft = (int) ((duration - duration * i / steps) / 1000);
            postInvalidate();
            if (i < steps) {
                try {
                    Thread.sleep(duration / steps);
                } catch (InterruptedException e) {
                    // An interrupt stops the count and leaves the ring as far as it got.
                    return;
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the width but at least 4 px, and the oval is inset by it; a
        // 120 px view gets a 10 px stroke.
        float stroke = Math.max(4, getWidth() / 12f);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(getHeight() / 3f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text is a third of the height tall, with its baseline a ninth below the middle so it
        // sits near the centre.
        canvas.drawText(String.valueOf(secondsLeft), getWidth() / 2f, getHeight() / 2f + getHeight() / 9f, paint);
    }
}
