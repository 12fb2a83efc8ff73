// Stand-in for AChartEngine 1.1.0 (org.achartengine.renderer): chart-wide drawing settings. The
// stand-in chart uses the axis ranges, margins, background and antialiasing; the other settings
// are kept only.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> renderers = new ArrayList<>();
    private double xMin = Double.NaN;
    private double xMax = Double.NaN;
    private double yMin = Double.NaN;
    private double yMax = Double.NaN;
    private boolean applyBackgroundColor;
    private int backgroundColor;
    private int marginsColor;
    /**
     * Margins start at zero here; AChartEngine's DefaultRenderer starts them at top 20, left 30,
     * bottom 10, right 20.
     */
    private int[] margins = { 0, 0, 0, 0 };
    private boolean antialiasing = true;
    private float pointSize;
    private boolean zoomEnabled;
    private boolean zoomButtonsVisible;
    private boolean panX;
    private boolean panY;
    private boolean showLegend;
    private boolean showAxes;
    private boolean showLabels;
    private boolean showGridX;
    private boolean showGridY;
    private double barSpacing;
    private boolean clickEnabled;
    private int selectableBuffer;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public void setXAxisMin(double min) {
        xMin = min;
    }

    public double getXAxisMin() {
        return xMin;
    }

    public void setXAxisMax(double max) {
        xMax = max;
    }

    public double getXAxisMax() {
        return xMax;
    }

    public void setYAxisMin(double min) {
        yMin = min;
    }

    public double getYAxisMin() {
        return yMin;
    }

    public void setYAxisMax(double max) {
        yMax = max;
    }

    public double getYAxisMax() {
        return yMax;
    }

    public void setApplyBackgroundColor(boolean apply) {
        applyBackgroundColor = apply;
    }

    public boolean isApplyBackgroundColor() {
        return applyBackgroundColor;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    /** Top, left, bottom, right, in pixels. */
    public void setMargins(int[] margins) {
        // The array is copied on the way in and out here, while AChartEngine stores and returns
        // the caller's array itself.
        this.margins = margins.clone();
    }

    public int[] getMargins() {
        return margins.clone();
    }

    public void setAntialiasing(boolean antialiasing) {
        this.antialiasing = antialiasing;
    }

    public boolean isAntialiasing() {
        return antialiasing;
    }

    public void setPointSize(float size) {
        pointSize = size;
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    public void setZoomButtonsVisible(boolean visible) {
        zoomButtonsVisible = visible;
    }

    public void setPanEnabled(boolean x, boolean y) {
        panX = x;
        panY = y;
    }

    public void setShowLegend(boolean show) {
        showLegend = show;
    }

    public void setShowAxes(boolean show) {
        showAxes = show;
    }

    public void setShowLabels(boolean show) {
        showLabels = show;
    }

    public void setShowGridX(boolean show) {
        showGridX = show;
    }

    public void setShowGridY(boolean show) {
        showGridY = show;
    }

    public void setBarSpacing(double spacing) {
        barSpacing = spacing;
    }

    public void setClickEnabled(boolean enabled) {
        clickEnabled = enabled;
    }

    public void setSelectableBuffer(int buffer) {
        selectableBuffer = buffer;
    }
}
