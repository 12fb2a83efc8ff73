/*
 * Supplies, for any AbsListView, the two checks PullToRefreshBase makes before it takes over a
 * drag. Each looks first at the adapter and the child count, then compares the edge row's pixel
 * position with the list's padding.
 */
package com.velralio.merchant.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;

/**
 * Pull-to-refresh for list-like views: a pull down may start when the first item is fully shown,
 * a pull up when the last item is fully shown (or whenever the list is empty).
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A missing adapter counts as empty, so a list with no adapter can always be pulled both ways.
     */
    private boolean isEmpty() {
        Adapter adapter = getRefreshableView().getAdapter();
        return adapter == null || adapter.isEmpty();
    }

    @Override
    protected boolean isReadyForPullStart() {
        T view = getRefreshableView();
        // With no child rows laid out there is nothing to measure, so the pull is allowed.
        if (isEmpty() || view.getChildCount() == 0) {
            return true;
        }
        if (view.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = view.getChildAt(0);
        // Compared with the top padding, so a first row scrolled even one pixel under it blocks
        // the pull.
        return first.getTop() >= view.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        T view = getRefreshableView();
        if (isEmpty() || view.getChildCount() == 0) {
            return true;
        }
        // Pull up waits until the last position is on screen and its bottom edge sits within the
        // bottom padding.
        int lastIndex = view.getCount() - 1;
        if (view.getLastVisiblePosition() < lastIndex) {
            return false;
        }
        View last = view.getChildAt(view.getChildCount() - 1);
        return last.getBottom() <= view.getHeight() - view.getPaddingBottom();
    }
}
