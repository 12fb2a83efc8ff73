/*
 * Finds the result activity's list, empty-state view, icon and text by id, stores them in its
 * fields, and makes the empty-state view call onNetworkRetry when clicked. The clickable view is
 * also kept here so unbind can remove its listener. unbind works once and throws on a second call.
 */
package com.velralio.merchant.funtion.weixin_pay.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.merchant.R;
import com.velralio.merchant.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class BMSWeixinPayFilterResultActivity_ViewBinding implements Unbinder {
  private BMSWeixinPayFilterResultActivity target;

  private View mNodataBgViewClickable;

  public BMSWeixinPayFilterResultActivity_ViewBinding(BMSWeixinPayFilterResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BMSWeixinPayFilterResultActivity_ViewBinding(final BMSWeixinPayFilterResultActivity target,
      View source) {
    this.target = target;

    target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bms_layout_network_error, "field 'mNodataBgView' and method 'onNetworkRetry'");
    target.mNodataBgView = view;
    mNodataBgViewClickable = view;
    // ButterKnife's debouncing listener drops clicks that arrive before the first one is handled,
    // so a double tap starts one retry; the instrumentation calls bracket the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.onNetworkRetry(clickedView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.mNodataIV = Utils.findRequiredViewAsType(source, R.id.bms_layout_network_error_icon, "field 'mNodataIV'", ImageView.class);
    target.mNodataTV = Utils.findRequiredViewAsType(source, R.id.bms_layout_network_error_tip, "field 'mNodataTV'", TextView.class);
  }

  @Override
  public void unbind() {
    BMSWeixinPayFilterResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToRefreshListView = null;
    target.mNodataBgView = null;
    target.mNodataIV = null;
    target.mNodataTV = null;

    // The listener refers to the activity, so it is removed along with the kept view reference.
    mNodataBgViewClickable.setOnClickListener(null);
    mNodataBgViewClickable = null;
  }
}
