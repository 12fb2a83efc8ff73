/*
 * Connects the history search screen's views to its fields and sends their clicks to its single
 * onClick, then undoes both in unbind. The constructor looks up each view by ID under a root view,
 * casts it to the field's type and stores it on the target. For every clickable view it also keeps
 * a private reference and attaches a debouncing listener that wraps target.onClick in the
 * NBSActionInstrumentation enter and exit calls. Because every click reaches the same onClick,
 * that method must tell views apart by ID. unbind clears the fields and listeners and may run only
 * once.
 */
package com.velralio.merchant.funtion.promotion.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velralio.merchant.R;
import com.velralio.merchant.view.wheel.WheelView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Binds the search fields, their clear buttons, the two bottom buttons and the promotion-type
 * picker of the history search screen, and routes the clicks of all of them to the screen's
 * onClick, as its @BindView and @OnClick annotations name them. ButterKnife.bind finds this class
 * by its name; no annotation processor runs in this build.
 */
public class BMSSalesPromotionHistorySearchActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind; null means the bindings are already
     * gone.
     */
    private BMSSalesPromotionHistorySearchActivity target;
    /**
     * Each clickable view is kept here as well as on the target, because unbind nulls the target's
     * fields and still needs these references to detach the listeners.
     */
    private View view_et_history_search_create_time_begin;
    private View view_et_history_search_create_time_end;
    private View view_et_history_search_sale_time_begin;
    private View view_et_history_search_sale_time_end;
    private View view_et_history_search_promotion_type;
    private View view_et_history_search_product_name;
    private View view_iv_history_search_create_time_clear;
    private View view_iv_history_search_sale_time_clear;
    private View view_iv_history_search_promotion_type_clear;
    private View view_iv_history_search_product_name_clear;
    private View view_search;
    private View view_reset_all_field;
    private View view_timepicker_cancelop;
    private View view_timepicker_confirmop;

    /**
     * Searches from the window's decor view, so the activity's content view must already be set
     * when this runs, otherwise the required lookups fail.
     */
    public BMSSalesPromotionHistorySearchActivity_ViewBinding(BMSSalesPromotionHistorySearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final so the anonymous listeners can capture it; every view lookup searches under
     * source.
     */
    public BMSSalesPromotionHistorySearchActivity_ViewBinding(final BMSSalesPromotionHistorySearchActivity target, View source) {
        this.target = target;

        // One local is reused for all lookups; each block copies it into its own field before the
        // next lookup overwrites it.
        View view;
        // findRequiredView throws IllegalStateException when the ID is absent under source; the
        // quoted field and method names only go into that error message.
        view = Utils.findRequiredView(source, R.id.et_history_search_create_time_begin, "field 'etHistorySearchCreateTimeBegin' and method 'onClick'");
        // castView checks that the found view is an EditText and throws with the quoted field name
        // if not; the target's field must not be private, since this class assigns it directly.
        target.etHistorySearchCreateTimeBegin = Utils.castView(view, R.id.et_history_search_create_time_begin, "field 'etHistorySearchCreateTimeBegin'", EditText.class);
        view_et_history_search_create_time_begin = view;
        // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
        // being handled, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The instrumentation is told about the click, with the view and this listener,
                // before onClick runs, and is told it ended afterwards.
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                // Every bound view calls this same method, so the clicked view p0 is what tells
                // onClick which action to take.
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.et_history_search_create_time_end, "field 'etHistorySearchCreateTimeEnd' and method 'onClick'");
        target.etHistorySearchCreateTimeEnd = Utils.castView(view, R.id.et_history_search_create_time_end, "field 'etHistorySearchCreateTimeEnd'", EditText.class);
        view_et_history_search_create_time_end = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.et_history_search_sale_time_begin, "field 'etHistorySearchSaleTimeBegin' and method 'onClick'");
        target.etHistorySearchSaleTimeBegin = Utils.castView(view, R.id.et_history_search_sale_time_begin, "field 'etHistorySearchSaleTimeBegin'", EditText.class);
        view_et_history_search_sale_time_begin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.et_history_search_sale_time_end, "field 'etHistorySearchSaleTimeEnd' and method 'onClick'");
        target.etHistorySearchSaleTimeEnd = Utils.castView(view, R.id.et_history_search_sale_time_end, "field 'etHistorySearchSaleTimeEnd'", EditText.class);
        view_et_history_search_sale_time_end = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The promotion type field is an EditText bound to onClick, like the four date fields.
        view = Utils.findRequiredView(source, R.id.et_history_search_promotion_type, "field 'etHistorySearchPromotionType' and method 'onClick'");
        target.etHistorySearchPromotionType = Utils.castView(view, R.id.et_history_search_promotion_type, "field 'etHistorySearchPromotionType'", EditText.class);
        view_et_history_search_promotion_type = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.et_history_search_product_name, "field 'etHistorySearchProductName' and method 'onClick'");
        target.etHistorySearchProductName = Utils.castView(view, R.id.et_history_search_product_name, "field 'etHistorySearchProductName'", EditText.class);
        view_et_history_search_product_name = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The four clear buttons are ImageViews with the same listener shape as the fields, so
        // telling them apart is left to onClick.
        view = Utils.findRequiredView(source, R.id.iv_history_search_create_time_clear, "field 'ivHistorySearchCreateTimeClear' and method 'onClick'");
        target.ivHistorySearchCreateTimeClear = Utils.castView(view, R.id.iv_history_search_create_time_clear, "field 'ivHistorySearchCreateTimeClear'", ImageView.class);
        view_iv_history_search_create_time_clear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_history_search_sale_time_clear, "field 'ivHistorySearchSaleTimeClear' and method 'onClick'");
        target.ivHistorySearchSaleTimeClear = Utils.castView(view, R.id.iv_history_search_sale_time_clear, "field 'ivHistorySearchSaleTimeClear'", ImageView.class);
        view_iv_history_search_sale_time_clear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_history_search_promotion_type_clear, "field 'ivHistorySearchPromotionTypeClear' and method 'onClick'");
        target.ivHistorySearchPromotionTypeClear = Utils.castView(view, R.id.iv_history_search_promotion_type_clear, "field 'ivHistorySearchPromotionTypeClear'", ImageView.class);
        view_iv_history_search_promotion_type_clear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_history_search_product_name_clear, "field 'ivHistorySearchProductNameClear' and method 'onClick'");
        target.ivHistorySearchProductNameClear = Utils.castView(view, R.id.iv_history_search_product_name_clear, "field 'ivHistorySearchProductNameClear'", ImageView.class);
        view_iv_history_search_product_name_clear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The search and reset buttons are cast to Button; if the layout uses another widget type
        // at these IDs, castView throws here.
        view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onClick'");
        target.search = Utils.castView(view, R.id.search, "field 'search'", Button.class);
        view_search = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.reset_all_field, "field 'resetAllField' and method 'onClick'");
        target.resetAllField = Utils.castView(view, R.id.reset_all_field, "field 'resetAllField'", Button.class);
        view_reset_all_field = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The picker container and the wheel get no click listener, so no private reference is
        // kept for them and unbind only nulls their target fields.
        target.mTimePickerView = Utils.findRequiredView(source, R.id.time_picker, "field 'mTimePickerView'");
        // findRequiredViewAsType does the lookup and the cast to WheelView in one call; the ID
        // begin_time is bound to mTimePicker as named.
        target.mTimePicker = Utils.findRequiredViewAsType(source, R.id.begin_time, "field 'mTimePicker'", WheelView.class);
        // The picker's cancel and confirm buttons are bound last and also route to onClick.
        view = Utils.findRequiredView(source, R.id.timepicker_cancelop, "field 'timepickerCancelop' and method 'onClick'");
        target.timepickerCancelop = Utils.castView(view, R.id.timepicker_cancelop, "field 'timepickerCancelop'", Button.class);
        view_timepicker_cancelop = view;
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
        view_timepicker_confirmop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Must run at most once; after it, every bound field read on the target is null.
     */
    @Override
    public void unbind() {
        // Copies the target to a local before clearing this.target, so the nulling below still
        // reaches the activity while a second call sees null and throws.
        BMSSalesPromotionHistorySearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls all sixteen bound fields, the fourteen clickable ones plus the picker container
        // and wheel, so the activity keeps no view after unbind.
        target.etHistorySearchCreateTimeBegin = null;
        target.etHistorySearchCreateTimeEnd = null;
        target.etHistorySearchSaleTimeBegin = null;
        target.etHistorySearchSaleTimeEnd = null;
        target.etHistorySearchPromotionType = null;
        target.etHistorySearchProductName = null;
        target.ivHistorySearchCreateTimeClear = null;
        target.ivHistorySearchSaleTimeClear = null;
        target.ivHistorySearchPromotionTypeClear = null;
        target.ivHistorySearchProductNameClear = null;
        target.search = null;
        target.resetAllField = null;
        target.mTimePickerView = null;
        target.mTimePicker = null;
        target.timepickerCancelop = null;
        target.timepickerConfirmop = null;

        // Each anonymous listener holds the target, so removing it from its view before dropping
        // the reference keeps the views from holding the activity.
        view_et_history_search_create_time_begin.setOnClickListener(null);
        view_et_history_search_create_time_begin = null;
        view_et_history_search_create_time_end.setOnClickListener(null);
        view_et_history_search_create_time_end = null;
        view_et_history_search_sale_time_begin.setOnClickListener(null);
        view_et_history_search_sale_time_begin = null;
        view_et_history_search_sale_time_end.setOnClickListener(null);
        view_et_history_search_sale_time_end = null;
        view_et_history_search_promotion_type.setOnClickListener(null);
        view_et_history_search_promotion_type = null;
        view_et_history_search_product_name.setOnClickListener(null);
        view_et_history_search_product_name = null;
        view_iv_history_search_create_time_clear.setOnClickListener(null);
        view_iv_history_search_create_time_clear = null;
        view_iv_history_search_sale_time_clear.setOnClickListener(null);
        view_iv_history_search_sale_time_clear = null;
        view_iv_history_search_promotion_type_clear.setOnClickListener(null);
        view_iv_history_search_promotion_type_clear = null;
        view_iv_history_search_product_name_clear.setOnClickListener(null);
        view_iv_history_search_product_name_clear = null;
        view_search.setOnClickListener(null);
        view_search = null;
        view_reset_all_field.setOnClickListener(null);
        view_reset_all_field = null;
        view_timepicker_cancelop.setOnClickListener(null);
        view_timepicker_cancelop = null;
        view_timepicker_confirmop.setOnClickListener(null);
        view_timepicker_confirmop = null;
    }
}
