/*
 * Binds the pull-to-refresh container to an ExpandableListView, with the readiness checks
 * inherited from the adapter-view base. The list is built inside the base constructor, so this
 * class adds no fields of its own.
 */
package com.velralio.merchant.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * Pull-to-refresh around an {@link ExpandableListView}. The list is built from the same XML
 * attributes and gets the id {@code android.R.id.list}.
 */
public class PullToRefreshExpandableListView extends PullToRefreshAdapterViewBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        ExpandableListView listView = new ExpandableListView(context, attrs);
        // The attributes are the container's own and include its android:id; setId replaces it so
        // the list and the container do not share an id.
        listView.setId(android.R.id.list);
        return listView;
    }
}
