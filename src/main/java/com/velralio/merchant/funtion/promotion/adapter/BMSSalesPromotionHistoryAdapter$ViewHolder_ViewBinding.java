/*
 * Connects the fields of BMSSalesPromotionHistoryAdapter.ViewHolder to the views of one inflated
 * row, in the form ButterKnife uses when ViewHolder's constructor calls ButterKnife.bind. The
 * constructor looks up each field's id inside the given source view and casts it to the field's
 * type. unbind nulls every field again and may run only once.
 */
package com.velralio.merchant.funtion.promotion.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velralio.merchant.R;

public class BMSSalesPromotionHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the same holder; set to null once unbound.
   */
  private BMSSalesPromotionHistoryAdapter.ViewHolder target;

  public BMSSalesPromotionHistoryAdapter$ViewHolder_ViewBinding(
      BMSSalesPromotionHistoryAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, if the id is absent from the row
    // layout or the view has the wrong type. The layout must therefore contain every id bound
    // here.
    target.mRatePlanTV = Utils.findRequiredViewAsType(source, R.id.rateplan_name, "field 'mRatePlanTV'", TextView
        .class);
    target.mPromotionTypeTV = Utils.findRequiredViewAsType(source, R.id.promotion_type, "field 'mPromotionTypeTV'",
        TextView.class);
    target.mPromotionValueTV = Utils.findRequiredViewAsType(source, R.id.promotion_value, "field 'mPromotionValueTV'",
        TextView.class);
    target.mPromotionDurationTV = Utils.findRequiredViewAsType(source, R.id.promotion_date, "field 'mPromotionDurationTV'",
        TextView.class);
    target.mPromotionStartSaleTimeTV = Utils.findRequiredViewAsType(source, R.id.promotion_start_time, "field 'mPromotionStartSaleTimeTV'",
        TextView.class);
    target.mPromotionOperatorTV = Utils.findRequiredViewAsType(source, R.id.promotion_operator, "field 'mPromotionOperatorTV'",
        TextView.class);
    target.mPromotionCreateTimeTV = Utils.findRequiredViewAsType(source, R.id.promotion_create_time, "field 'mPromotionCreateTimeTV'",
        TextView.class);
    // These two fields are plain View, so they are found without a type cast.
    target.mFailReasonView = Utils.findRequiredView(source, R.id.fail_reason_zone, "field 'mFailReasonView'");
    target.mFailReasonClickView = Utils.findRequiredView(source, R.id.fail_reason_click, "field 'mFailReasonClickView'");
    target.mFailReasonLabelTV = Utils.findRequiredViewAsType(source, R.id.fail_reason_label, "field 'mFailReasonLabelTV'",
        TextView.class);
    target.mFailReasonArrowIV = Utils.findRequiredViewAsType(source, R.id.fail_reason_arrow, "field 'mFailReasonArrowIV'",
        ImageView.class);
    target.mFailReasonTV = Utils.findRequiredViewAsType(source, R.id.fail_reason, "field 'mFailReasonTV'", TextView
        .class);
    target.mLogoTV = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogoTV'", TextView
        .class);
    target.ll_promotion_start_time = Utils.findRequiredViewAsType(source, R.id.ll_promotion_start_time,
        "field 'll_promotion_start_time'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BMSSalesPromotionHistoryAdapter.ViewHolder target = this.target;
    // A second unbind call fails here instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every reference lets the row's views be garbage collected even while the holder
    // object lives on.
    target.mRatePlanTV = null;
    target.mPromotionTypeTV = null;
    target.mPromotionValueTV = null;
    target.mPromotionDurationTV = null;
    target.mPromotionStartSaleTimeTV = null;
    target.mPromotionOperatorTV = null;
    target.mPromotionCreateTimeTV = null;
    target.mFailReasonView = null;
    target.mFailReasonClickView = null;
    target.mFailReasonLabelTV = null;
    target.mFailReasonArrowIV = null;
    target.mFailReasonTV = null;
    target.mLogoTV = null;
    target.ll_promotion_start_time = null;
  }
}
