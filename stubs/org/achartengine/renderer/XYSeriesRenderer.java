// Stand-in for AChartEngine 1.1.0 (org.achartengine.renderer): how one series is drawn.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
    private int color = 0xff0000ff;
    private float lineWidth = 1f;
    private float pointStrokeWidth = 1f;
    /**
     * Null until set here; AChartEngine's XYSeriesRenderer starts with PointStyle.POINT.
     */
    private PointStyle pointStyle;
    private boolean fillPoints;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setPointStrokeWidth(float pointStrokeWidth) {
        this.pointStrokeWidth = pointStrokeWidth;
    }

    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    public void setFillPoints(boolean fillPoints) {
        this.fillPoints = fillPoints;
    }
}
