/*
 * Fills the payment counter's order description area from the activity's launch Intent and tells
 * the activity which tip views exist. initDescriptionView runs its steps in a fixed order: title
 * texts, price views, the footer and emergency views (hidden and registered), footer texts, and
 * finally one notification. That notification passes tipsMap, keyed by strings such as
 * addview_flag_foot1, to the activity, which the constructor registers as observer. Later,
 * setFootViewAtt and setPriceData adjust views that initDescriptionView looked up.
 */
package com.velralio.payment.extraction.facade;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp.android.elong.R;
import com.velralio.payment.base.BaseActivity;
import com.velralio.payment.collectinfo.citool.CollectInfoUtil;
import com.velralio.payment.extraction.PaymentDataBus;
import com.velralio.payment.utils.PaymentLogWriter;
import com.velralio.payment.utils.PaymentUtil;
import com.velralio.payment.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public class BusinessViewFacade extends Observable {

    private BaseActivity paymentActivity;
    private PaymentDataBus paymentDataBus;
    /**
     * Launch Intent of the activity, taken once in the constructor; every extra this class reads
     * (descTitle, descSubhead, descInfo, footInfo1, footInfo2) comes from it.
     */
    private Intent OrderDescInfoIntent;

    private TextView foot1, foot2,
            payment_order_totalprice_tag, payment_order_totalprice;

    /**
     * View registry sent to observers; a key is added only when its view was found with the
     * expected type, so an observer may receive fewer entries than the keys written in this class.
     */
    private Map<String, View> tipsMap = new HashMap<>();

    public BusinessViewFacade(BaseActivity paymentActivity) {
        this.paymentActivity = paymentActivity;
        OrderDescInfoIntent = paymentActivity.getIntent();
        // addObserver takes an Observer, so the activity passed in must implement it; it receives
        // tipsMap when updateChange runs.
        this.addObserver(paymentActivity);
    }

    /**
     * 初始化订单描述信息
     */
    public void initDescriptionView() {
        // An exception from any step is logged and swallowed, so it stops the later steps,
        // including the final notification, without ending the page.
        try {
            setTitleInfo();
            initPriceInfo();
            initBusinessView();
            set1stFootInfo();
            set2edFootInfo();
            updateChange();
        } catch (Exception e) {
            PaymentLogWriter.logException(paymentActivity.getClass().getSimpleName(), "BusinessViewFacade", e);
        }
    }

    /**
     * 设置用来区别业务的Title相关内容 ：descTitle，descSubhead，descInfo
     */
    private void setTitleInfo() {

        TextView order_type_tv = (TextView) paymentActivity.findViewById(R.id.payment_counter_desc_title);
        TextView pay_desc_subhead_tv = (TextView) paymentActivity.findViewById(R.id.payment_counter_desc_subhead);
        TextView pay_desc_info_tv = (TextView) paymentActivity.findViewById(R.id.payment_counter_desc_info);

        String descTitle = OrderDescInfoIntent.getStringExtra("descTitle");
        String descSubhead = OrderDescInfoIntent.getStringExtra("descSubhead");
        String descInfo = OrderDescInfoIntent.getStringExtra("descInfo");

        // Each title view is switched to visible only when its extra is non-empty; otherwise it
        // keeps the visibility the layout gave it.
        if (!StringUtils.isEmpty(descTitle)) {
            order_type_tv.setVisibility(View.VISIBLE);
            order_type_tv.setText(descTitle);
        }

        if (!StringUtils.isEmpty(descSubhead)) {
            pay_desc_subhead_tv.setVisibility(View.VISIBLE);
            pay_desc_subhead_tv.setText(descSubhead);
        }

        if (!StringUtils.isEmpty(descInfo)) {
            pay_desc_info_tv.setVisibility(View.VISIBLE);
            pay_desc_info_tv.setText(descInfo);
        }
    }

    /**
     * 与价格相关的View初始化设置
     */
    private void initPriceInfo() {
        payment_order_totalprice = (TextView) paymentActivity.findViewById(R.id.order_totalprice);
        payment_order_totalprice_tag = (TextView) paymentActivity.findViewById(R.id.order_totalprice_tag);

        // Registered even if findViewById returned null, so an observer must allow for a null
        // value under these two keys.
        tipsMap.put("addview_flag_order_totalprice", payment_order_totalprice);
        tipsMap.put("addview_flag_order_totalprice_tag", payment_order_totalprice_tag);
    }

    /**
     * 与各个业务方相关的View初始化设置
     */
    private void initBusinessView() {
        View foot1_view = paymentActivity.findViewById(R.id.payment_counter_foot_1);
        // The instanceof test also rejects null, so a layout without this view leaves foot1 null,
        // and set1stFootInfo and setFootViewAtt then skip it.
        if (foot1_view instanceof TextView) {
            foot1 = (TextView) foot1_view;
            foot1.setVisibility(View.GONE);

            tipsMap.put("addview_flag_foot1", foot1);
        }

        View foot2_view = paymentActivity.findViewById(R.id.payment_counter_foot_2);
        if (foot2_view instanceof TextView) {
            foot2 = (TextView) foot2_view;
            foot2.setVisibility(View.GONE);

            tipsMap.put("addview_flag_foot2", foot2);
        }

        View emergency_view = paymentActivity.findViewById(R.id.payment_counter_emergency_info);
        if (emergency_view instanceof TextView) {
            emergency_view.setVisibility(View.GONE);

            tipsMap.put("addview_flag_emergency_view", (TextView) emergency_view);
        }


        View emergency_switch_view = paymentActivity.findViewById(R.id.payment_counter_emergency_info_switch);
        if (emergency_switch_view instanceof ImageView) {
            emergency_switch_view.setVisibility(View.GONE);

            tipsMap.put("addview_flag_emergency_switch", (ImageView) emergency_switch_view);
        }

        View emergency_head_view = paymentActivity.findViewById(R.id.payment_counter_emergency_head_tips);
        // Any non-null View passes this test, so it only guards against the view being absent.
        if (emergency_head_view instanceof View) {
            emergency_head_view.setVisibility(View.GONE);

            tipsMap.put("addview_flag_emergency_contaniner", emergency_head_view);
        }
    }

    /**
     * 第一行备注信息,由各个业务方传入
     */
    private void set1stFootInfo() {
        String foot1_info = OrderDescInfoIntent.getStringExtra("footInfo1");

        // A missing or empty footInfo1 leaves foot1 hidden, as initBusinessView set it to GONE.
        if (!StringUtils.isEmpty(foot1_info)) {

            if (foot1 != null) {
                foot1.setVisibility(View.VISIBLE);
                foot1.setText(foot1_info);
            }
        }
    }

    /**
     * 第二行备注信息,由各个业务方传入
     */
    private void set2edFootInfo() {
        String foot2_info = OrderDescInfoIntent.getStringExtra("footInfo2");

        if (!StringUtils.isEmpty(foot2_info)) {

            if (foot2 != null) {
                foot2.setVisibility(View.VISIBLE);
                foot2.setText(foot2_info);
            }
        }
    }

    /**
     * 设置备注信息展示形态,统一控制备注的展示和隐藏
     */
    public void setFootViewAtt(Boolean isSelected) {

        // isSelected is unboxed, so it must not be null; a footer whose text is empty stays hidden
        // whatever isSelected is.
        if (foot1 != null) {

            if (PaymentUtil.isEmptyString(foot1.getText().toString())) {
                foot1.setVisibility(View.GONE);
                return;
            } else {
                foot1.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            }
        }

        if (foot2 != null) {

            if (PaymentUtil.isEmptyString(foot2.getText().toString())) {
                foot2.setVisibility(View.GONE);
                return;
            } else {
                foot2.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void setPaymentDataBus(PaymentDataBus paymentDataBus) {
        this.paymentDataBus = paymentDataBus;
    }

    /**
     * 设置总价和总价标题
     */
    public void setPriceData(String priceTag, String priceTip) {

        // instanceof doubles as a null check for the case where initPriceInfo did not run or did
        // not find the view; priceTag goes to the total price view and priceTip to its label.
        if (payment_order_totalprice instanceof TextView) {
            payment_order_totalprice.setText(priceTag);
        }

        if (payment_order_totalprice_tag instanceof TextView) {
            payment_order_totalprice_tag.setText(priceTip);
        }
    }

    private void updateChange() {
        // Observable sends nothing unless setChanged is called first.
        setChanged();
        notifyObservers(tipsMap);
    }

    public void release() {
        CollectInfoUtil.releaseActivity(paymentActivity);
    }
}
