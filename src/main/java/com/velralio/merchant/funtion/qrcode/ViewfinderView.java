/*
 * Draws the scanner overlay. Each onDraw recomputes the frame from the view's current size, dims
 * the four areas around it, outlines it and adds eight corner bars. It then draws a line whose top
 * moves down each time and schedules a redraw of the frame area only. laserTop is the only state
 * kept from one draw to the next, and it makes the line sweep.
 */
package com.velralio.merchant.funtion.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scanner's overlay: the screen dimmed except for a square frame in the middle, corner marks
 * on the frame and a line that sweeps down through it.
 */
public class ViewfinderView extends View {

    /**
     * Delay between redraws in milliseconds, about 25 frames a second.
     */
    private static final long ANIMATION_DELAY = 40L;

    private static final int MASK_COLOR = 0x99000000;

    private static final int FRAME_COLOR = 0xFFFFFFFF;

    private static final int CORNER_COLOR = 0xFF2D8CF0;

    private static final int LASER_COLOR = 0xFF2D8CF0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Rect frame = new Rect();

    /**
     * Starts at -1, above any frame top, so the first draw moves the line to the top of the frame.
     */
    private int laserTop = -1;

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The frame in this view's coordinates: a square of 5/8 of the shorter side, centred, a little
     * above the middle.
     */
    public Rect getFramingRect() {
        int width = getWidth();
        int height = getHeight();
        // Worked example for a 1080x1920 view: side 675, left 202, top 622 - 112 = 510. Math.max
        // keeps top at 0 or more on short, wide views.
        int side = Math.min(width, height) * 5 / 8;
        int left = (width - side) / 2;
        int top = Math.max((height - side) / 2 - side / 6, 0);
        // The same Rect object is overwritten and returned on every call, so a caller that keeps
        // it sees later values.
        frame.set(left, top, left + side, top + side);
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Before layout the size is 0, so nothing is drawn and no redraw is scheduled.
        if (width == 0 || height == 0) {
            return;
        }
        Rect f = getFramingRect();
        float density = getResources().getDisplayMetrics().density;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // The four bands cover everything outside the frame without overlap: full-width strips
        // above and below, and side strips only between f.top and f.bottom.
        canvas.drawRect(0, 0, width, f.top, paint);
        canvas.drawRect(0, f.top, f.left, f.bottom, paint);
        canvas.drawRect(f.right, f.top, width, f.bottom, paint);
        canvas.drawRect(0, f.bottom, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        // The outline is one dp wide and never thinner than one pixel.
        paint.setStrokeWidth(Math.max(1f, density));
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(f, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(CORNER_COLOR);
        // Each corner is two bars, 18dp long and 4dp thick. At density 3 that is 54 by 12 pixels.
        int len = (int) (18 * density);
        int thick = (int) (4 * density);
        canvas.drawRect(f.left, f.top, f.left + len, f.top + thick, paint);
        canvas.drawRect(f.left, f.top, f.left + thick, f.top + len, paint);
        canvas.drawRect(f.right - len, f.top, f.right, f.top + thick, paint);
        canvas.drawRect(f.right - thick, f.top, f.right, f.top + len, paint);
        canvas.drawRect(f.left, f.bottom - thick, f.left + len, f.bottom, paint);
        canvas.drawRect(f.left, f.bottom - len, f.left + thick, f.bottom, paint);
        canvas.drawRect(f.right - len, f.bottom - thick, f.right, f.bottom, paint);
        canvas.drawRect(f.right - thick, f.bottom - len, f.right, f.bottom, paint);

        // Once the line would pass the bottom corner bars, or after the frame has changed, the
        // line restarts at the frame's top.
        if (laserTop < f.top || laserTop > f.bottom - thick) {
            laserTop = f.top;
        }
        paint.setColor(LASER_COLOR);
        canvas.drawRect(f.left + thick, laserTop, f.right - thick, laserTop + Math.max(2, thick / 2), paint);
        // Moves 3dp per draw. With a 40 ms delay, that is about 75dp a second.
        laserTop += (int) (3 * density);

        // Only the frame area is invalidated, and each draw schedules the next, so the sweep
        // continues while the view keeps drawing.
        postInvalidateDelayed(ANIMATION_DELAY, f.left, f.top, f.right, f.bottom);
    }
}
