/*
 * Binds the hour-room promotion screen's views to fields of the activity. The constructor looks up
 * each required id under the source view and stores the view on the target. It also routes clicks
 * on the next-step button and on the network-error layout to the activity's shared onClick. Those
 * two clickable views are kept in fields so that unbind can detach their listeners, and unbind
 * then nulls every bound field and the target, so each binding can be unbound only once.
 */
package com.velralio.merchant.funtion.promotion.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.merchant.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class BMSSalesPromotionHourRoomThirdActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in; unbind sets it to null, and that null is how a second unbind
   * call is detected.
   */
  private BMSSalesPromotionHourRoomThirdActivity target;

  /**
   * The next-step view, kept so that unbind can remove its click listener.
   */
  private View view7f1309ee;

  /**
   * The network-error layout, kept so that unbind can remove its click listener.
   */
  private View view7f1304b0;

  public BMSSalesPromotionHourRoomThirdActivity_ViewBinding(
      BMSSalesPromotionHourRoomThirdActivity target) {
    // Uses the window's decor view as the lookup root, so every id below must already be in the
    // activity's view tree when this runs, that is, after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public BMSSalesPromotionHourRoomThirdActivity_ViewBinding(
      final BMSSalesPromotionHourRoomThirdActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the given type, and the quoted
    // text names the field in that error.
    target.startDate = Utils.findRequiredViewAsType(source, R.id.start_date, "field 'startDate'", TextView.class);
    target.betweenDate = Utils.findRequiredViewAsType(source, R.id.between_date, "field 'betweenDate'", TextView.class);
    target.endDate = Utils.findRequiredViewAsType(source, R.id.end_date, "field 'endDate'", TextView.class);
    target.tvEarlyTime = Utils.findRequiredViewAsType(source, R.id.tv_early_time, "field 'tvEarlyTime'", TextView.class);
    target.tvLatestTime = Utils.findRequiredViewAsType(source, R.id.tv_latest_time, "field 'tvLatestTime'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // The field name does not follow its id here: ll_room_content is bound from content_product.
    target.ll_room_content = Utils.findRequiredViewAsType(source, R.id.content_product, "field 'll_room_content'", LinearLayout.class);
    target.llTips1 = Utils.findRequiredViewAsType(source, R.id.ll_tips_1, "field 'llTips1'", LinearLayout.class);
    target.llTips2 = Utils.findRequiredViewAsType(source, R.id.ll_tips_2, "field 'llTips2'", LinearLayout.class);
    target.ruleCheckbox = Utils.findRequiredViewAsType(source, R.id.rule_checkbox, "field 'ruleCheckbox'", CheckBox.class);
    // next_step is fetched once as a plain View, so the same instance serves as the typed field,
    // the stored listener holder and the click source.
    view = Utils.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'onClick'");
    target.nextStep = Utils.castView(view, R.id.next_step, "field 'nextStep'", Button.class);
    view7f1309ee = view;
    // Clicks pass through a debouncing listener to the activity's single onClick, which must tell
    // the two sources apart by the clicked view; the enter and exit calls bracket that call for
    // instrumentation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.bms_layout_network_error_icon = Utils.findRequiredViewAsType(source, R.id.bms_layout_network_error_icon, "field 'bms_layout_network_error_icon'", ImageView.class);
    target.bms_layout_network_error_tip = Utils.findRequiredViewAsType(source, R.id.bms_layout_network_error_tip, "field 'bms_layout_network_error_tip'", TextView.class);
    // The error layout is clickable as well and goes to the same onClick as next_step.
    view = Utils.findRequiredView(source, R.id.bms_layout_network_error, "field 'bms_layout_network_error' and method 'onClick'");
    target.bms_layout_network_error = Utils.castView(view, R.id.bms_layout_network_error, "field 'bms_layout_network_error'", LinearLayout.class);
    view7f1304b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.startDateProp = Utils.findRequiredViewAsType(source, R.id.start_date_prop, "field 'startDateProp'", TextView.class);
    target.endDateProp = Utils.findRequiredViewAsType(source, R.id.end_date_prop, "field 'endDateProp'", TextView.class);
    target.tvDateTitle = Utils.findRequiredViewAsType(source, R.id.tv_date_title, "field 'tvDateTitle'", TextView.class);
    target.tvTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_time_title, "field 'tvTimeTitle'", TextView.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
    target.scvRoot = Utils.findRequiredViewAsType(source, R.id.scv_root, "field 'scvRoot'", ScrollView.class);
    target.ivEarlyArrow = Utils.findRequiredViewAsType(source, R.id.iv_early_arrow, "field 'ivEarlyArrow'", ImageView.class);
    target.ivLatestArrow = Utils.findRequiredViewAsType(source, R.id.iv_latest_arrow, "field 'ivLatestArrow'", ImageView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    BMSSalesPromotionHourRoomThirdActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the activity drop its references to views once it is unbound.
    target.startDate = null;
    target.betweenDate = null;
    target.endDate = null;
    target.tvEarlyTime = null;
    target.tvLatestTime = null;
    target.tvTime = null;
    target.ll_room_content = null;
    target.llTips1 = null;
    target.llTips2 = null;
    target.ruleCheckbox = null;
    target.nextStep = null;
    target.bms_layout_network_error_icon = null;
    target.bms_layout_network_error_tip = null;
    target.bms_layout_network_error = null;
    target.startDateProp = null;
    target.endDateProp = null;
    target.tvDateTitle = null;
    target.tvTimeTitle = null;
    target.tvRule = null;
    target.scvRoot = null;
    target.ivEarlyArrow = null;
    target.ivLatestArrow = null;
    target.ivArrow = null;

    // The anonymous listeners capture target, so they are removed from the views as well as the
    // fields being cleared.
    view7f1309ee.setOnClickListener(null);
    view7f1309ee = null;
    view7f1304b0.setOnClickListener(null);
    view7f1304b0 = null;
  }
}
