/*
 * Reads the edges and horizontal margins of a view in a direction-aware way. isLayoutRtl decides
 * whether start maps to left or right, and marginParams guards against layout params without
 * margins. A null view gives 0 everywhere. The edges are relative to the parent and stay 0 until
 * the view has been laid out.
 */
package com.velralio.merchant.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Layout measures of a laid-out view, in pixels, with start/end following the layout direction.
 */
public class ViewUtils {

    public static int getWidth(View view) {
        return view == null ? 0 : view.getWidth();
    }

    public static boolean isLayoutRtl(View view) {
        // Reads the resolved direction, so it also reflects right-to-left inherited from a parent.
        return view != null && view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The left edge in left-to-right layout, the right edge in right-to-left layout.
     */
    public static int getStart(View view) {
        if (view == null) {
            return 0;
        }
        return isLayoutRtl(view) ? view.getRight() : view.getLeft();
    }

    /**
     * The right edge in left-to-right layout, the left edge in right-to-left layout.
     */
    public static int getEnd(View view) {
        if (view == null) {
            return 0;
        }
        return isLayoutRtl(view) ? view.getLeft() : view.getRight();
    }

    public static int getMarginStart(View view) {
        ViewGroup.MarginLayoutParams params = marginParams(view);
        // getMarginStart resolves start against the layout direction.
        return params == null ? 0 : params.getMarginStart();
    }

    public static int getMarginEnd(View view) {
        ViewGroup.MarginLayoutParams params = marginParams(view);
        return params == null ? 0 : params.getMarginEnd();
    }

    public static int getMarginHorizontally(View view) {
        return getMarginStart(view) + getMarginEnd(view);
    }

    private static ViewGroup.MarginLayoutParams marginParams(View view) {
        // Layout params without margins, or no params at all, count as 0 margins.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return null;
        }
        return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }
}
