/*
 * Looks up the seven form views by id under a root view and stores each one in the matching field
 * of BMSWeixinPayCreateOrderActivity. It fails if a view is missing or has the wrong type. unbind
 * later nulls those fields and the kept target.
 */
package com.velralio.merchant.funtion.weixin_pay.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velralio.merchant.R;

public class BMSWeixinPayCreateOrderActivity_ViewBinding implements Unbinder {
  private BMSWeixinPayCreateOrderActivity target;

  public BMSWeixinPayCreateOrderActivity_ViewBinding(BMSWeixinPayCreateOrderActivity target) {
    // Without an explicit root, the activity window's decor view is searched, which holds the
    // content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public BMSWeixinPayCreateOrderActivity_ViewBinding(BMSWeixinPayCreateOrderActivity target, View source) {
    this.target = target;

    target.mGuestNameET = Utils.findRequiredViewAsType(source, R.id.guest_name, "field 'mGuestNameET'", EditText.class);
    target.mGuestNameDeleteIV = Utils.findRequiredViewAsType(source, R.id.guest_name_delete, "field 'mGuestNameDeleteIV'", ImageView.class);
    target.mPayAmountET = Utils.findRequiredViewAsType(source, R.id.pay_amount, "field 'mPayAmountET'", EditText.class);
    target.mPayAmountDeleteIV = Utils.findRequiredViewAsType(source, R.id.pay_amount_delete, "field 'mPayAmountDeleteIV'", ImageView.class);
    target.mCellPhoneET = Utils.findRequiredViewAsType(source, R.id.cellphone, "field 'mCellPhoneET'", EditText.class);
    target.mCellphoneDeleteIV = Utils.findRequiredViewAsType(source, R.id.cellphone_delete, "field 'mCellphoneDeleteIV'", ImageView.class);
    target.mCreateOrderBT = Utils.findRequiredViewAsType(source, R.id.create_button, "field 'mCreateOrderBT'", Button.class);
  }

  @Override
  public void unbind() {
    BMSWeixinPayCreateOrderActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGuestNameET = null;
    target.mGuestNameDeleteIV = null;
    target.mPayAmountET = null;
    target.mPayAmountDeleteIV = null;
    target.mCellPhoneET = null;
    target.mCellphoneDeleteIV = null;
    target.mCreateOrderBT = null;
  }
}
