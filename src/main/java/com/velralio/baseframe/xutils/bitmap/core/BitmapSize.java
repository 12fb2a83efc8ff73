package com.velralio.baseframe.xutils.bitmap.core;

/**
 * A width and height in pixels, the bound images are decoded to (0 means no bound).
 */
public class BitmapSize {

    public static final BitmapSize ZERO = new BitmapSize(0, 0);

    private final int width;

    private final int height;

    public BitmapSize(int width, int height) {
        this.width = Math.max(width, 0);
        this.height = Math.max(height, 0);
    }

    /**
     * This size divided by the factor, e.g. 1080x1920 scaled down by 3 gives 360x640.
     */
    public BitmapSize scaleDown(int sampleSize) {
        if (sampleSize <= 1) {
            return this;
        }
        return new BitmapSize(width / sampleSize, height / sampleSize);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
