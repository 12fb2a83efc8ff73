// Stand-in for AChartEngine 1.1.0 (org.achartengine.chart): the shape of data points.
package org.achartengine.chart;

public enum PointStyle {
    /**
     * Only CIRCLE exists.
     */
    CIRCLE
}
