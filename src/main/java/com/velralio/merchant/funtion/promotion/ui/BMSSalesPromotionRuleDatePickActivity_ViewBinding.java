/*
 * Looks up the month list view by id when the date-pick activity is bound and clears that
 * reference on unbind, which throws if it is called a second time.
 */
package com.velralio.merchant.funtion.promotion.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velralio.merchant.R;

public class BMSSalesPromotionRuleDatePickActivity_ViewBinding implements Unbinder {
  private BMSSalesPromotionRuleDatePickActivity target;

  public BMSSalesPromotionRuleDatePickActivity_ViewBinding(
      BMSSalesPromotionRuleDatePickActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BMSSalesPromotionRuleDatePickActivity_ViewBinding(
      BMSSalesPromotionRuleDatePickActivity target, View source) {
    this.target = target;

    // The lookup throws if the list id is absent or its view is not a ListView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    BMSSalesPromotionRuleDatePickActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
