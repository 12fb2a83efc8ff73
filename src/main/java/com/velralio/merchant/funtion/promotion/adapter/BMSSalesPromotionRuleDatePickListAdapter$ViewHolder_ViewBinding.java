/*
 * Wires the adapter's row ViewHolder to its inflated layout. The constructor looks up the month
 * TextView and the CustomGridView by id and stores them on the holder, and unbind clears them
 * again.
 */
package com.velralio.merchant.funtion.promotion.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velralio.merchant.R;
import com.velralio.merchant.view.CustomGridView;

public class BMSSalesPromotionRuleDatePickListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BMSSalesPromotionRuleDatePickListAdapter.ViewHolder target;

  public BMSSalesPromotionRuleDatePickListAdapter$ViewHolder_ViewBinding(BMSSalesPromotionRuleDatePickListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.yearAndmonthTV = Utils.findRequiredViewAsType(source, R.id.month, "field 'yearAndmonthTV'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", CustomGridView.class);
  }

  @Override
  public void unbind() {
    BMSSalesPromotionRuleDatePickListAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call nulls target before it clears the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yearAndmonthTV = null;
    target.gridView = null;
  }
}
