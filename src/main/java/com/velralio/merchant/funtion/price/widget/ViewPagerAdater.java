/*
 * Supplies a ViewPager with month pages that are built ahead of time. The page object is the view
 * itself, and the views are attached to and removed from the container as the pager asks.
 */
package com.velralio.merchant.funtion.price.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the price calendar: one prepared view per month.
 */
public class ViewPagerAdater extends PagerAdapter {

    private Context context;
    private ArrayList<View> views;

    public ViewPagerAdater(Context context, ArrayList<View> views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the view itself as the page object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view that already has a parent is not added again. A second addView of the same view
        // would throw.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view. It stays in the list, so the same view is added back when the
        // page returns.
        container.removeView((View) object);
    }
}
