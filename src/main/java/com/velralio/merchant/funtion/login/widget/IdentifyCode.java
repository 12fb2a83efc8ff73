/*
 * Renders a text code into a fixed-size captcha bitmap. One shared instance holds a single Random
 * that draws every colour, offset, slant and noise position. Each call to createBitmap builds a
 * new bitmap, draws the characters spaced across the width, then draws lines and dots over them.
 * The code must not be null, because its length and characters are read directly.
 */
package com.velralio.merchant.funtion.login.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Draws a captcha: the given code on a light background, each character in its own colour with a
 * small random lift and slant, crossed by a few noise lines and dots.
 */
public class IdentifyCode {

    /**
     * These fixed sizes set every position below. The text baseline sits near HEIGHT / 2 +
     * FONT_SIZE / 3, which is about 56 of 80.
     */
    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;
    private static final int FONT_SIZE = 48;
    private static final int LINE_COUNT = 4;
    private static final int DOT_COUNT = 60;

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static IdentifyCode instance;

    /**
     * Shared by every call, so two bitmaps of the same code never look alike.
     */
    private final Random random = new Random();

    private IdentifyCode() {
    }

    /**
     * Synchronized so that two threads asking at once still get one instance.
     */
    public static synchronized IdentifyCode getInstance() {
        if (instance == null) {
            instance = new IdentifyCode();
        }
        return instance;
    }

    /** A new WIDTH x HEIGHT bitmap showing code. */
    public Bitmap createBitmap(String code) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        paint.setFakeBoldText(true);
        // Splits the width into length + 1 slots so the jitter below stays inside the bitmap. For
        // a 4-character code, step is 40. An empty code gives step 200 and draws only the noise.
        int step = WIDTH / (code.length() + 1);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            // nextInt(11) gives 0..10, so the skew runs from -0.5 to 0.5 in steps of 0.1.
            paint.setTextSkewX(random.nextInt(11) / 10f - 0.5f);
            // Character i starts at step * (i + 0.5) plus 0..step/2. With step 40, character 0
            // starts between 20 and 40 and character 3 between 140 and 160.
            float x = step * (i + 0.5f) + random.nextInt(step / 2 + 1);
            // 40 + 16 plus a value from -7 to 7 puts the baseline between 49 and 63.
            float y = HEIGHT / 2f + FONT_SIZE / 3f + random.nextInt(15) - 7;
            canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
        }

        Paint noise = new Paint(Paint.ANTI_ALIAS_FLAG);
        noise.setStrokeWidth(2);
        // The lines and dots are drawn after the text, so they cross over it.
        for (int i = 0; i < LINE_COUNT; i++) {
            noise.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), noise);
        }
        for (int i = 0; i < DOT_COUNT; i++) {
            noise.setColor(randomColor());
            canvas.drawPoint(random.nextInt(WIDTH), random.nextInt(HEIGHT), noise);
        }
        return bitmap;
    }

    /** A dark colour, readable on the light background. */
    private int randomColor() {
        // Each channel is below 160, which keeps the colour clearly darker than the 238
        // background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
