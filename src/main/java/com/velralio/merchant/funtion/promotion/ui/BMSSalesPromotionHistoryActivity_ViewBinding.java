/*
 * Fills the activity's @BindView fields from a root view and wires the placeholder's click to
 * onNetworkRetry. unbind later sets those fields to null and removes the click listener.
 */
package com.velralio.merchant.funtion.promotion.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.merchant.R;
import com.velralio.merchant.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class BMSSalesPromotionHistoryActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private BMSSalesPromotionHistoryActivity target;

    /**
     * Kept so unbind can still remove the click listener after the activity's field has been set
     * to null.
     */
    private View nodataBgView;

    public BMSSalesPromotionHistoryActivity_ViewBinding(BMSSalesPromotionHistoryActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set. initContentView does this before binding.
        this(target, target.getWindow().getDecorView());
    }

    public BMSSalesPromotionHistoryActivity_ViewBinding(final BMSSalesPromotionHistoryActivity target,
                                                        View source) {
        this.target = target;

        // Throws when no view with this id exists; the description string names the field in that
        // error.
        target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.listview,
            "field 'mPullToRefreshListView'", PullToRefreshListView.class);
        View view = Utils.findRequiredView(source, R.id.bms_layout_network_error,
            "field 'mNodataBgView' and method 'onNetworkRetry'");
        target.mNodataBgView = view;
        nodataBgView = view;
        // The debouncing listener drops rapid repeated clicks, so one tap triggers a single
        // reload.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Instrumentation enter and exit hooks wrap the call to onNetworkRetry.
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                 target.onNetworkRetry(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.mNodataIconIV = Utils.findRequiredViewAsType(source, R.id.bms_layout_network_error_icon,
            "field 'mNodataIconIV'", ImageView.class);
        target.mNodataTV = Utils.findRequiredViewAsType(source, R.id.bms_layout_network_error_tip,
            "field 'mNodataTV'", TextView.class);
    }

    @Override
    public void unbind() {
        BMSSalesPromotionHistoryActivity target = this.target;
        // A second call to unbind throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPullToRefreshListView = null;
        target.mNodataBgView = null;
        target.mNodataIconIV = null;
        target.mNodataTV = null;

        // Removing the listener drops its captured reference to the activity.
        nodataBgView.setOnClickListener(null);
        nodataBgView = null;
    }
}
