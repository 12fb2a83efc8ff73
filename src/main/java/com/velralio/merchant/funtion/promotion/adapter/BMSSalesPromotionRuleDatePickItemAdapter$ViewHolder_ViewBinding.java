/*
 * Looks up the four views of one calendar grid cell by id and stores them in the adapter's
 * ViewHolder, then clears those fields again on unbind.
 */
package com.velralio.merchant.funtion.promotion.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velralio.merchant.R;

public class BMSSalesPromotionRuleDatePickItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BMSSalesPromotionRuleDatePickItemAdapter.ViewHolder target;

  public BMSSalesPromotionRuleDatePickItemAdapter$ViewHolder_ViewBinding(
      BMSSalesPromotionRuleDatePickItemAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source, naming the quoted field in the message;
    // the two TextView lookups also check the view's type.
    target.dateTV = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateTV'", TextView.class);
    target.additionTV = Utils.findRequiredViewAsType(source, R.id.addition, "field 'additionTV'", TextView.class);
    target.bgView = Utils.findRequiredView(source, R.id.bg, "field 'bgView'");
    target.itemView = Utils.findRequiredView(source, R.id.item, "field 'itemView'");
  }

  @Override
  public void unbind() {
    BMSSalesPromotionRuleDatePickItemAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateTV = null;
    target.additionTV = null;
    target.bgView = null;
    target.itemView = null;
  }
}
