/*
 * Looks up each filter form view by id in a root view and stores it in the matching field of the
 * filter activity, and later clears those fields again. The one-argument constructor uses the
 * window's decor view as that root. unbind may run only once, because it drops its own target
 * reference and a second call finds it null.
 */
package com.velralio.merchant.funtion.weixin_pay.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velralio.merchant.R;

public class BMSWeixinPayFilterActivity_ViewBinding implements Unbinder {
  private BMSWeixinPayFilterActivity target;

  /**
   * Uses the whole window as the search root, so the activity's content must already be set when
   * this runs.
   */
  public BMSWeixinPayFilterActivity_ViewBinding(BMSWeixinPayFilterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup must find a view of the declared widget type; the quoted text names the field in
   * the error ButterKnife raises when the view is missing.
   */
  public BMSWeixinPayFilterActivity_ViewBinding(BMSWeixinPayFilterActivity target, View source) {
    this.target = target;

    target.mArriveDateET = Utils.findRequiredViewAsType(source, R.id.arrive_date_filter, "field 'mArriveDateET'", EditText.class);
    target.mArriceDateDeleteIV = Utils.findRequiredViewAsType(source, R.id.arrive_date_delete, "field 'mArriceDateDeleteIV'", ImageView.class);
    target.mGuestNameET = Utils.findRequiredViewAsType(source, R.id.guest_name_filter, "field 'mGuestNameET'", EditText.class);
    target.mGuestNameDeleteIV = Utils.findRequiredViewAsType(source, R.id.guest_name_delete, "field 'mGuestNameDeleteIV'", ImageView.class);
    target.mOrderIdET = Utils.findRequiredViewAsType(source, R.id.order_id_filter, "field 'mOrderIdET'", EditText.class);
    target.mOrderIdDeleteIV = Utils.findRequiredViewAsType(source, R.id.order_id_delete, "field 'mOrderIdDeleteIV'", ImageView.class);
    target.mFilterBT = Utils.findRequiredViewAsType(source, R.id.filter_button, "field 'mFilterBT'", Button.class);
    target.mResetConditionTV = Utils.findRequiredViewAsType(source, R.id.reset_condition, "field 'mResetConditionTV'", TextView.class);
  }

  @Override
  public void unbind() {
    BMSWeixinPayFilterActivity target = this.target;
    // A second unbind fails here instead of touching an activity whose fields are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArriveDateET = null;
    target.mArriceDateDeleteIV = null;
    target.mGuestNameET = null;
    target.mGuestNameDeleteIV = null;
    target.mOrderIdET = null;
    target.mOrderIdDeleteIV = null;
    target.mFilterBT = null;
    target.mResetConditionTV = null;
  }
}
