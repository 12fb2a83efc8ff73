/*
 * Holds the widgets of the card form and its click wiring. A subclass inflates the form, calls the
 * init methods for the rows it has, and overrides bindBankCardInfo, confirmToPay and
 * showPayMethodExchangeWindow. Each init method only finds views in the given container, so it
 * must run after inflation and before anything reads its fields. The picked valid-through date
 * lives in expireYear and expireMonth, not in the text view.
 */
package com.velralio.payment.collectinfo.cicardstate;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dp.android.elong.R;
import com.velralio.payment.base.BaseActivity;
import com.velralio.payment.utils.CustomCalendarDialog;
import com.velralio.payment.utils.PaymentUtil;

import java.util.Calendar;

/**
 * The card form of the collect-info flow: binds the rows that the subclass inflates (card, holder,
 * valid-through date, CVV) and keeps the picked expiry. The confirm button runs confirmToPay and the
 * "change" link of the card row runs showPayMethodExchangeWindow.
 */
public class CIBaseCardState {

    protected BaseActivity paymentActivity;

    protected ImageView iv_bankcard_icon;
    protected LinearLayout ll_bankinfo_numbername;
    protected TextView tv_bankcard_name;
    protected TextView tv_bankcard_type;
    protected TextView tv_bankcard_number;
    protected TextView tv_bankcard_holdername;
    protected EditText cr_holder_name;
    protected TextView common_newcreditcard_expire_time;
    protected EditText cvvEdit;
    /**
     * Both are 0 until a date is picked; the month runs from 1 to 12.
     */
    protected int expireYear;
    protected int expireMonth;

    public CIBaseCardState(BaseActivity paymentActivity) {
        this.paymentActivity = paymentActivity;
    }

    protected void initBankCardInfo(ScrollView container) {
        iv_bankcard_icon = (ImageView) container.findViewById(R.id.iv_bankcard_icon);
        ll_bankinfo_numbername = (LinearLayout) container.findViewById(R.id.ll_bankinfo_numbername);
        tv_bankcard_name = (TextView) container.findViewById(R.id.tv_bankcard_name);
        tv_bankcard_type = (TextView) container.findViewById(R.id.tv_bankcard_type);
        tv_bankcard_number = (TextView) container.findViewById(R.id.tv_bankcard_number);
        tv_bankcard_holdername = (TextView) container.findViewById(R.id.tv_bankcard_holdername);
        // The change link must exist in the container, because the listener is set on it without a
        // null check.
        container.findViewById(R.id.payment_change_paymethod).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPayMethodExchangeWindow();
            }
        });
        // Runs after the row views are found, so an override can use them.
        bindBankCardInfo();
    }

    /** Fills the card row; the subclass shows its card. The holder is typed below, not shown here. */
    protected void bindBankCardInfo() {
        tv_bankcard_holdername.setVisibility(View.GONE);
    }

    protected void initHolderName(ScrollView container) {
        cr_holder_name = (EditText) container.findViewById(R.id.payment_newcard_holdername);
    }

    protected void initExpiretimeView(ScrollView container) {
        common_newcreditcard_expire_time = (TextView) container.findViewById(R.id.common_newcreditcard_expire_time);
        // Reset to 0 each time the row is bound, so a rebuilt form starts with no date.
        expireYear = 0;
        expireMonth = 0;
        container.findViewById(R.id.creditcard_expiretime_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomCalendarDialog dialog = new CustomCalendarDialog(paymentActivity,
                        CustomCalendarDialog.CALENDAR_MONTHMODE_RESIDS, R.array.payment_calendar_text, 0,
                        new CustomCalendarDialog.OnCalendarSelectedListener() {
                            @Override
                            public void onCalendarSelected(Calendar c) {
                                expireYear = c.get(Calendar.YEAR);
                                // Calendar months count from 0, so index 8 becomes 9 and shows as
                                // year-09.
                                expireMonth = c.get(Calendar.MONTH) + 1;
                                common_newcreditcard_expire_time.setText(
                                        expireYear + "-" + (expireMonth < 10 ? "0" : "") + expireMonth);
                            }
                        }, 1);
                // The choice runs from today to twenty years on and opens on today.
                Calendar start = PaymentUtil.getCalendarInstance();
                Calendar end = (Calendar) start.clone();
                end.add(Calendar.YEAR, 20);
                dialog.setStartDay(start);
                dialog.setEndDay(end);
                dialog.setSelectedDay(start);
                dialog.show();
            }
        });
    }

    protected void initCvvView(ScrollView container) {
        cvvEdit = (EditText) container.findViewById(R.id.payment_newcard_cvv);
    }

    /** The page's confirm button runs confirmToPay. */
    public void bindConfirmButton(View button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while the activity's window is locked.
                if (!paymentActivity.isWindowLocked()) {
                    confirmToPay();
                }
            }
        });
    }

    /** Confirm of the card form; the subclass checks the rows and pays. */
    protected void confirmToPay() {
        // An override that calls super gets the soft keyboard hidden.
        PaymentUtil.hideSoftKeyboard(paymentActivity);
    }

    /** The "change" link of the card row; the subclass offers the other pay methods. */
    protected void showPayMethodExchangeWindow() {
        PaymentUtil.hideSoftKeyboard(paymentActivity);
    }
}
