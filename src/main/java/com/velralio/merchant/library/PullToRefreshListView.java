/*
 * Binds the container to a ListView, as the expandable version does, but also gives the list one
 * empty header row when it is created. The base constructor builds the list, so this class holds
 * no fields.
 */
package com.velralio.merchant.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Pull-to-refresh around a {@link ListView}. The list is built from the same XML attributes
 * (divider, selector, cache colour...) and gets the id {@code android.R.id.list}.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        // The pull-to-refresh list holds a header row at position 0; the list screens read item
        // "position - 1" in their click listeners.
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }
}
