// Stand-in for AChartEngine 1.1.0 (org.achartengine): the chart view. onDraw fills the background
// and draws each series as plain lines (series i with renderer i) inside the margins, scaled to the
// renderer's axis ranges (or the data's own range where none is set). toRealPoint gives the data
// coordinates of the last touch.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint();
    private float touchX;
    private float touchY;

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public void repaint() {
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        // Only the position is kept, with no panning or zooming, while AChartEngine's view passes
        // touches to its pan and zoom handler.
        return super.onTouchEvent(event);
    }

    /** Data coordinates {x, y} of the last touch; scale picks the y axis (there is one). */
    public double[] toRealPoint(int scale) {
        // scale is never read, so every value gives the same point.
        double[] range = range();
        int[] m = renderer.getMargins();
        float w = Math.max(1, getWidth() - m[1] - m[3]);
        float h = Math.max(1, getHeight() - m[0] - m[2]);
        double x = range[0] + (touchX - m[1]) / w * (range[1] - range[0]);
        double y = range[3] - (touchY - m[0]) / h * (range[3] - range[2]);
        return new double[] { x, y };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderer.isApplyBackgroundColor()) {
            canvas.drawColor(renderer.getMarginsColor());
        }
        int[] m = renderer.getMargins();
        float left = m[1];
        float top = m[0];
        float w = getWidth() - m[1] - m[3];
        float h = getHeight() - m[0] - m[2];
        if (w <= 0 || h <= 0) {
            return;
        }
        if (renderer.isApplyBackgroundColor()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(left, top, left + w, top + h, paint);
        }
        double[] range = range();
        double dx = range[1] - range[0];
        double dy = range[3] - range[2];
        paint.setAntiAlias(renderer.isAntialiasing());
        paint.setStyle(Paint.Style.STROKE);
        // Series past the renderer count are skipped, and no axes, labels, grid, legend or point
        // markers are drawn, all of which AChartEngine draws.
        int count = Math.min(dataset.getSeriesCount(), renderer.getSeriesRendererCount());
        for (int s = 0; s < count; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(s);
            paint.setColor(seriesRenderer.getColor());
            paint.setStrokeWidth(seriesRenderer.getLineWidth());
            float lastX = 0;
            float lastY = 0;
            for (int i = 0; i < series.getItemCount(); i++) {
                float px = (float) (left + (series.getX(i) - range[0]) / dx * w);
                float py = (float) (top + h - (series.getY(i) - range[2]) / dy * h);
                if (i > 0) {
                    canvas.drawLine(lastX, lastY, px, py, paint);
                }
                lastX = px;
                lastY = py;
            }
        }
    }

    /** {xMin, xMax, yMin, yMax}: the renderer's ranges, each unset end taken from the data. */
    private double[] range() {
        double[] data = { Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                data[0] = Math.min(data[0], series.getX(i));
                data[1] = Math.max(data[1], series.getX(i));
                data[2] = Math.min(data[2], series.getY(i));
                data[3] = Math.max(data[3], series.getY(i));
            }
        }
        double[] set = { renderer.getXAxisMin(), renderer.getXAxisMax(), renderer.getYAxisMin(),
                renderer.getYAxisMax() };
        double[] range = new double[4];
        for (int i = 0; i < 4; i++) {
            range[i] = !Double.isNaN(set[i]) ? set[i] : (data[0] <= data[1] ? data[i] : i % 2);
        }
        if (range[1] <= range[0]) {
            range[1] = range[0] + 1;
        }
        if (range[3] <= range[2]) {
            range[3] = range[2] + 1;
        }
        return range;
    }
}
