/*
 * Connects an already inflated view hierarchy to the fields of
 * BMSSalesPromotionHourRoomSecondActivity and routes clicks on seven views to the activity's
 * single onClick. The constructor looks up each required view by id, casts it to the field's type
 * and stores it directly in the activity. Clickable views are also kept in this binder's own
 * fields so their listeners can be removed later. unbind reverses all of this by clearing every
 * activity field and every listener. It must run at most once per binder, because a second call
 * finds target null and throws.
 */
package com.velralio.merchant.funtion.promotion.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.merchant.R;
import com.velralio.merchant.view.SoftKeyboardListenerRelativeLayout;
import com.velralio.merchant.view.wheel.WheelView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class BMSSalesPromotionHourRoomSecondActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the bindings. It becomes null in unbind, and that null is how a
     * repeated unbind is detected.
     */
    private BMSSalesPromotionHourRoomSecondActivity target;

    /**
     * These clickable views are kept only so unbind can detach their listeners. The matching
     * activity fields are cleared separately.
     */
    private View nextStepView;
    private View timeSelectEarlyView;
    private View timeSelectLatestView;
    private View timeSelectView;
    private View dateSelectView;
    private View timepickerCancelopView;
    private View timepickerConfirmopView;

    /**
     * Uses the window's decor view as the search root. Every bound id must therefore be present in
     * the activity's content, so this has to run after setContentView, or the required-view
     * lookups throw.
     */
    public BMSSalesPromotionHourRoomSecondActivity_ViewBinding(BMSSalesPromotionHourRoomSecondActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BMSSalesPromotionHourRoomSecondActivity_ViewBinding(final BMSSalesPromotionHourRoomSecondActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws instead of returning null when the id is absent. The description
        // string names both the field and the method, so the error message identifies which
        // binding failed.
        view = Utils.findRequiredView(source, R.id.next_step, "field 'mNextstepBT' and method 'onClick'");
        target.mNextstepBT = Utils.castView(view, R.id.next_step, "field 'mNextstepBT'", Button.class);
        nextStepView = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself
        // on the main thread, so a fast double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The instrumentation enter and exit calls bracket the activity callback. Because
                // there is no finally block, the exit call runs only when onClick returns
                // normally.
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                // All seven clickable views share this one onClick, so the activity must tell them
                // apart by the id of p0.
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // findRequiredViewAsType combines the lookup and the cast. It is used for the views that
        // get no click handler.
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootView'", SoftKeyboardListenerRelativeLayout.class);
        target.mButtonZone = Utils.findRequiredView(source, R.id.button_zone, "field 'mButtonZone'");
        // mTimePickerView is the picker's container, while mTimePicker is the WheelView found
        // under a separate id.
        target.mTimePickerView = Utils.findRequiredView(source, R.id.time_picker, "field 'mTimePickerView'");
        target.mTimePicker = Utils.findRequiredViewAsType(source, R.id.begin_time, "field 'mTimePicker'", WheelView.class);
        // Follows the same find, cast, remember and listen sequence as the next-step button. The
        // latest-time row, the time row and the date row below repeat it.
        view = Utils.findRequiredView(source, R.id.time_select_early, "field 'timeSelectEarly' and method 'onClick'");
        target.timeSelectEarly = Utils.castView(view, R.id.time_select_early, "field 'timeSelectEarly'", RelativeLayout.class);
        timeSelectEarlyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.time_select_latest, "field 'timeSelectLatest' and method 'onClick'");
        target.timeSelectLatest = Utils.castView(view, R.id.time_select_latest, "field 'timeSelectLatest'", RelativeLayout.class);
        timeSelectLatestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.time_select, "field 'timeSelect' and method 'onClick'");
        target.timeSelect = Utils.castView(view, R.id.time_select, "field 'timeSelect'", RelativeLayout.class);
        timeSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The field name differs from the layout id content_product. The description string
        // records the field name so errors point at the field.
        target.ll_room_content = Utils.findRequiredViewAsType(source, R.id.content_product, "field 'll_room_content'", LinearLayout.class);
        target.tvEarlyTime = Utils.findRequiredViewAsType(source, R.id.tv_early_time, "field 'tvEarlyTime'", TextView.class);
        target.tvLatestTime = Utils.findRequiredViewAsType(source, R.id.tv_latest_time, "field 'tvLatestTime'", TextView.class);
        target.mStartTimeTV = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mStartTimeTV'", TextView.class);
        target.mStartDateTV = Utils.findRequiredViewAsType(source, R.id.start_date, "field 'mStartDateTV'", TextView.class);
        target.mStartDatePropTV = Utils.findRequiredViewAsType(source, R.id.start_date_prop, "field 'mStartDatePropTV'", TextView.class);
        target.mBetweenDateTV = Utils.findRequiredViewAsType(source, R.id.between_date, "field 'mBetweenDateTV'", TextView.class);
        target.mEndDateTV = Utils.findRequiredViewAsType(source, R.id.end_date, "field 'mEndDateTV'", TextView.class);
        target.mEndDatePropTV = Utils.findRequiredViewAsType(source, R.id.end_date_prop, "field 'mEndDatePropTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.date_select, "field 'mDateSelectView' and method 'onClick'");
        target.mDateSelectView = Utils.castView(view, R.id.date_select, "field 'mDateSelectView'", LinearLayout.class);
        dateSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.mRuleCB = Utils.findRequiredViewAsType(source, R.id.rule_checkbox, "field 'mRuleCB'", CheckBox.class);
        target.ivEarlyArrow = Utils.findRequiredViewAsType(source, R.id.iv_early_arrow, "field 'ivEarlyArrow'", ImageView.class);
        target.ivLatestArrow = Utils.findRequiredViewAsType(source, R.id.iv_latest_arrow, "field 'ivLatestArrow'", ImageView.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
        // The picker's cancel and confirm buttons also feed the shared onClick. Their click views
        // are kept so unbind can detach them.
        view = Utils.findRequiredView(source, R.id.timepicker_cancelop, "field 'timepickerCancelop' and method 'onClick'");
        target.timepickerCancelop = Utils.castView(view, R.id.timepicker_cancelop, "field 'timepickerCancelop'", Button.class);
        timepickerCancelopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.timepicker_confirmop, "field 'timepickerConfirmop' and method 'onClick'");
        target.timepickerConfirmop = Utils.castView(view, R.id.timepicker_confirmop, "field 'timepickerConfirmop'", Button.class);
        timepickerConfirmopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RelativeLayout.class);
        target.bms_layout_network_error_icon = Utils.findRequiredViewAsType(source, R.id.bms_layout_network_error_icon, "field 'bms_layout_network_error_icon'", ImageView.class);
        target.bms_layout_network_error_tip = Utils.findRequiredViewAsType(source, R.id.bms_layout_network_error_tip, "field 'bms_layout_network_error_tip'", TextView.class);
        target.bms_layout_network_error = Utils.findRequiredViewAsType(source, R.id.bms_layout_network_error, "field 'bms_layout_network_error'", LinearLayout.class);
        target.scvRoot = Utils.findRequiredViewAsType(source, R.id.scv_root, "field 'scvRoot'", ScrollView.class);
    }

    @Override
    public void unbind() {
        // Copies target into a local before clearing the field, so the activity's fields can still
        // be nulled through it.
        BMSSalesPromotionHourRoomSecondActivity target = this.target;
        // A second unbind on the same binder reaches this line with target already null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // After this point, any access to these fields in the activity yields null instead of a
        // view from the old hierarchy.
        target.mNextstepBT = null;
        target.mRootView = null;
        target.mButtonZone = null;
        target.mTimePickerView = null;
        target.mTimePicker = null;
        target.timeSelectEarly = null;
        target.timeSelectLatest = null;
        target.timeSelect = null;
        target.ll_room_content = null;
        target.tvEarlyTime = null;
        target.tvLatestTime = null;
        target.mStartTimeTV = null;
        target.mStartDateTV = null;
        target.mStartDatePropTV = null;
        target.mBetweenDateTV = null;
        target.mEndDateTV = null;
        target.mEndDatePropTV = null;
        target.mDateSelectView = null;
        target.mRuleCB = null;
        target.ivEarlyArrow = null;
        target.ivLatestArrow = null;
        target.ivArrow = null;
        target.timepickerCancelop = null;
        target.timepickerConfirmop = null;
        target.tvRule = null;
        target.content = null;
        target.bms_layout_network_error_icon = null;
        target.bms_layout_network_error_tip = null;
        target.bms_layout_network_error = null;
        target.scvRoot = null;

        // The anonymous listeners capture target. Detaching them through the binder's own
        // references stops the views from keeping the activity reachable after unbind.
        nextStepView.setOnClickListener(null);
        nextStepView = null;
        timeSelectEarlyView.setOnClickListener(null);
        timeSelectEarlyView = null;
        timeSelectLatestView.setOnClickListener(null);
        timeSelectLatestView = null;
        timeSelectView.setOnClickListener(null);
        timeSelectView = null;
        dateSelectView.setOnClickListener(null);
        dateSelectView = null;
        timepickerCancelopView.setOnClickListener(null);
        timepickerCancelopView = null;
        timepickerConfirmopView.setOnClickListener(null);
        timepickerConfirmopView = null;
    }
}
