/*
 * Adds no behaviour to ViewPager; its two constructors let it be made in code or inflated from a
 * layout, which uses the AttributeSet one.
 */
package com.velralio.merchant.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the old index's header (the function grid pages); a plain ViewPager.
 */
public class CustomerViewPager extends ViewPager {

    public CustomerViewPager(Context context) {
        super(context);
    }

    public CustomerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
