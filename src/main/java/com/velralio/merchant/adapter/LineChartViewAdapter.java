/*
 * Builds a combined AChartEngine chart with two line series inside a LinearLayout found by id in
 * the activity. One series plots daily order counts, and the other draws a vertical mark at the
 * clicked point. The constructor runs init, which configures the renderer and attaches the chart
 * view. setData then fills the line series and sets both axis ranges, setLabels writes the Y range
 * into two TextViews, and a click turns the touch position into a data index, moves the mark there
 * and reports it to the callback. minY, maxY and data are shared between setData, the click
 * handler and setLabels.
 */
package com.velralio.merchant.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.model.DailyOrderNumModel;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class LineChartViewAdapter {
    private Activity activity;
    /**
     * This is the id of the LinearLayout that hosts the chart. It is also passed back to the click
     * callback, so one callback can tell several charts apart.
     */
    private int id;
    private GraphicalView mChartView;
    private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
    private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
    /**
     * There is one chart type per series in mDataset, in order: line first, then mark.
     */
    private final String[] types = new String[] { "Line", "Line" };
    private LineChartViewClickCallback mLineChartViewClickCallback;

    private XYSeries lineSeries;
    private XYSeriesRenderer lineRenderer;
    private XYSeries markSeries;
    private XYSeriesRenderer markRenderer;
    private XYSeriesRenderer baseReaderer;
    /**
     * Holds the Y range from the last setData, widened when all values are equal. It is 0 until
     * data is set.
     */
    private int minY;
    private int maxY;
    private ArrayList<DailyOrderNumModel> data;

    public LineChartViewAdapter(Activity activity, int id) {
        this.activity = activity;
        this.id = id;
        init();
    }

    /***
     * 点击线条的回调函数
     * 
     * @param lineChartViewClickCallback
     */
    public void setLineChartViewClickCallback(LineChartViewClickCallback lineChartViewClickCallback) {
        this.mLineChartViewClickCallback = lineChartViewClickCallback;
    }

    /***
     * 设置折线数据
     * 
     * @param data
     */
    public void setData(ArrayList<DailyOrderNumModel> data) {
        // Both series are emptied first, so repeated calls replace the points instead of appending
        // to them, and any old mark disappears.
        while (markSeries.getItemCount() > 0)
            markSeries.remove(0);
        while (lineSeries.getItemCount() > 0)
            lineSeries.remove(0);
        if (data == null) {
            data = new ArrayList<DailyOrderNumModel>();
        }
        this.data = data;
        // Each point is plotted at an x equal to its list index, and the first point seeds both
        // bounds.
        for (int i = 0; i < data.size(); i++) {
            int y = data.get(i).orderNum;
            if (i == 0) {
                maxY = y;
                minY = y;
            } else if (y < minY) {
                minY = y;
            } else if (y > maxY) {
                maxY = y;
            }
            lineSeries.add(i, y);
        }
        // A flat series is widened so the axis has a nonzero span: if all counts are 5, minY
        // becomes 4 and maxY becomes 7. With an empty list the loop does not run and the bounds
        // keep their previous values, so 0 and 0 before any data become -1 and 2.
        if (minY == maxY) {
            minY--;
            maxY += 2;
        }
        // The X range is fixed at 0 to 30 whatever the number of points, so indexes 0 through 30
        // are visible before panning.
        mRenderer.setXAxisMin(0);
        mRenderer.setXAxisMax(30);
        mRenderer.setYAxisMin(minY);
        mRenderer.setYAxisMax(maxY);

        mChartView.repaint();
    }

    /***
     * 显示最大值，最小值的Label
     * 
     * @param maxTextView
     *            最大值的textview id
     * @param minTextView
     *            最小值的textview id
     */
    public void setLabels(int maxTextView, int minTextView) {
        // The labels are set only once setData has run, and they show the bounds as widened above.
        if (data != null) {
            ((TextView) activity.findViewById(maxTextView)).setText(String.valueOf(maxY));
            ((TextView) activity.findViewById(minTextView)).setText(String.valueOf(minY));
        }
    }

    /***
     * 初始化
     */
    private void init() {
        // buildDefault must run before the chart view is created, because the view is built from
        // mDataset and mRenderer.
        buildDefault();
        LinearLayout parent = (LinearLayout) activity.findViewById(id);
        mChartView = ChartFactory.getCombinedXYChartView(activity, mDataset, mRenderer, types);
        mChartView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // A multi-touch event returns true and is consumed. A single-finger touch returns
                // false and goes on to the chart's own pan and click handling.
                int pointNum = event.getPointerCount();
                return pointNum > 1;
            }
        });
        mChartView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (data == null || data.isEmpty()) {
                    return;
                }
                // toRealPoint(0) gives the chart coordinates of the last touch, and element 0 is
                // the X value.
                double[] size = mChartView.toRealPoint(0);
                // X is rounded half up to the nearest point index: 2.5 becomes 3 and 2.49 becomes
                // 2. Going through Double.toString rounds the printed decimal value.
                int index = new BigDecimal(Double.toString(size[0])).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                // The index is clamped to existing points. An empty data list returns above, so
                // nothing is drawn or reported.
                if (index < 0) {
                    index = 0;
                } else if (index >= data.size()) {
                    index = data.size() - 1;
                }
                // Only one mark is shown at a time. It is replaced by a two-point vertical line
                // from minY to maxY at the chosen index.
                while (markSeries.getItemCount() > 0)
                    markSeries.remove(0);
                markSeries.add(index, minY);
                markSeries.add(index, maxY);
                mChartView.repaint();
                Log.print(index + "---" + minY);
                Log.print(index + "---" + maxY);
                // The callback receives the container id given to the constructor and the clamped
                // data index.
                if (mLineChartViewClickCallback != null) {
                    mLineChartViewClickCallback.lineChartViewClickCallback(id, index);
                }
            }
        });
        // The chart fills its parent, and the parent must be a LinearLayout or the cast in init
        // fails.
        parent.addView(mChartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mChartView.repaint();
    }

    /***
     * 初始化基本环境配置
     */
    private void buildDefault() {
        mRenderer.setApplyBackgroundColor(true);
        // The chart area is transparent and its margins are white.
        mRenderer.setBackgroundColor(0x00000000);
        mRenderer.setMarginsColor(0xffffffff);
        mRenderer.setPointSize(2);
        // Zoom is turned off, and panning is allowed along X only, so points beyond index 30 can
        // be scrolled into view.
        mRenderer.setZoomEnabled(false);
        mRenderer.setZoomButtonsVisible(false);
        mRenderer.setPanEnabled(true, false);
        mRenderer.setShowLegend(false);
        // Axes, labels, grids and the legend are hidden, so the Y range is shown only through
        // setLabels.
        mRenderer.setShowAxes(false);
        mRenderer.setShowLabels(false);
        mRenderer.setShowGridX(false);
        mRenderer.setShowGridY(false);
        mRenderer.setAntialiasing(true);
        mRenderer.setMargins(new int[] { 1, 0, 1, 0 });
        mRenderer.setBarSpacing(0d);
        // Clicks are enabled for the chart view.
        mRenderer.setClickEnabled(true);
        mRenderer.setSelectableBuffer(100);

        lineRenderer = new XYSeriesRenderer();
        lineRenderer.setLineWidth(6);
        lineRenderer.setPointStrokeWidth(6);
        lineRenderer.setPointStyle(PointStyle.CIRCLE);
        lineRenderer.setFillPoints(true);
        lineRenderer.setColor(activity.getResources().getColor(R.color.lineChart_line));

        markRenderer = new XYSeriesRenderer();
        markRenderer.setLineWidth(6);
        markRenderer.setPointStrokeWidth(6);
        markRenderer.setPointStyle(PointStyle.CIRCLE);
        markRenderer.setFillPoints(true);
        markRenderer.setColor(activity.getResources().getColor(R.color.lineChart_mark));

        baseReaderer = new XYSeriesRenderer();
        baseReaderer.setColor(activity.getResources().getColor(R.color.lineChart_line));
        // Renderers are added in the same order as the series below, so lineRenderer draws
        // lineSeries and markRenderer draws markSeries.
        mRenderer.addSeriesRenderer(lineRenderer);
        mRenderer.addSeriesRenderer(markRenderer);

        lineSeries = new XYSeries("");
        markSeries = new XYSeries("");
        mDataset.addSeries(lineSeries);
        mDataset.addSeries(markSeries);
    }

    /***
     * 点击线条的回调函数
     */
    public interface LineChartViewClickCallback {
        /**
         * Receives the chart container id and the index of the clicked data point.
         */
        public void lineChartViewClickCallback(int lineChartViewID, int dateIndex);
    }
}
