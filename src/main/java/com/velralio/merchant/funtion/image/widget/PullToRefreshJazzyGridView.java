/*
 * The base class gets its inner view from createRefreshableView. This subclass supplies a
 * JazzyGridView that also implements EmptyViewMethodAccessor, so the base class can set the grid's
 * empty view through either method.
 */
package com.velralio.merchant.funtion.image.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.twotoasters.jazzylistview.JazzyGridView;
import com.velralio.merchant.R;
import com.velralio.merchant.library.PullToRefreshAdapterViewBase;

/**
 * Pull-to-refresh around a JazzyGridView: the hotel image grid, pulled down to reload and up to
 * fetch the next page. The grid is built from this view's XML attributes (columns, spacing...).
 */
public class PullToRefreshJazzyGridView extends PullToRefreshAdapterViewBase<JazzyGridView> {

    public PullToRefreshJazzyGridView(Context context) {
        super(context);
    }

    public PullToRefreshJazzyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected JazzyGridView createRefreshableView(Context context, AttributeSet attrs) {
        // attrs are passed on, so the grid reads its own settings from this view's XML.
        JazzyGridView gridView = new InternalJazzyGridView(context, attrs);
        // the XML id belongs to this container, not to the grid inside it
        gridView.setId(R.id.pull_to_refresh_jazzy_grid);
        return gridView;
    }

    /**
     * The wrapped grid; its empty view is the AdapterView's own.
     */
    static class InternalJazzyGridView extends JazzyGridView implements EmptyViewMethodAccessor {

        InternalJazzyGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Only delegates; kept as a plain override alongside the accessor method.
         */
        @Override
        public void setEmptyView(View emptyView) {
            super.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            // Both paths go straight to AdapterView's setEmptyView, so the empty view behaves the
            // same whichever one is called.
            super.setEmptyView(emptyView);
        }
    }
}
