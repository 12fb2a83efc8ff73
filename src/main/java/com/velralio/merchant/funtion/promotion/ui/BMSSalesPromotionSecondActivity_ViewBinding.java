/*
 * Attaches the second promotion screen's list, next-step button, root layout, time picker and
 * related views to the activity when bound, and nulls them all again on unbind. No click listeners
 * are set here, so unbind has only fields to clear.
 */
package com.velralio.merchant.funtion.promotion.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velralio.merchant.R;
import com.velralio.merchant.view.SoftKeyboardListenerRelativeLayout;
import com.velralio.merchant.view.wheel.WheelView;

public class BMSSalesPromotionSecondActivity_ViewBinding implements Unbinder {
  private BMSSalesPromotionSecondActivity target;

  public BMSSalesPromotionSecondActivity_ViewBinding(BMSSalesPromotionSecondActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BMSSalesPromotionSecondActivity_ViewBinding(BMSSalesPromotionSecondActivity target,
      View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.product_list, "field 'mListView'", ListView.class);
    target.mNextstepBT = Utils.findRequiredViewAsType(source, R.id.next_step, "field 'mNextstepBT'", Button.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootView'", SoftKeyboardListenerRelativeLayout.class);
    // These three are bound as plain View without a type check, so a view of any class under those
    // ids is accepted.
    target.mButtonZone = Utils.findRequiredView(source, R.id.button_zone, "field 'mButtonZone'");
    target.mTransBg = Utils.findRequiredView(source, R.id.trans_bg, "field 'mTransBg'");
    target.mTimePickerView = Utils.findRequiredView(source, R.id.time_picker, "field 'mTimePickerView'");
    // The begin_time id supplies the picker wheel, which is separate from the time_picker
    // container above.
    target.mTimePicker = Utils.findRequiredViewAsType(source, R.id.begin_time, "field 'mTimePicker'", WheelView.class);
  }

  @Override
  public void unbind() {
    BMSSalesPromotionSecondActivity target = this.target;
    // A null target marks an earlier unbind, so repeating the call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mNextstepBT = null;
    target.mRootView = null;
    target.mButtonZone = null;
    target.mTransBg = null;
    target.mTimePickerView = null;
    target.mTimePicker = null;
  }
}
