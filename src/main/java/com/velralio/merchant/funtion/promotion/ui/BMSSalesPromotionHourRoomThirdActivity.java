/*
 * Shows a read-only summary of an hour-room promotion passed in through the Intent, and submits it
 * to the server after a confirmation dialog. initContentView inflates the layout and binds the
 * views. initView then hides the editing controls and relabels the titles and the button, and
 * initData reads the request object and display strings from the Intent extras. addRPView fills
 * the product list with one row for each price entry of each product. Next asks for confirmation
 * and saveHourRoomPromotion sends the request. onConnectFinish or onConnectError reports the
 * outcome in a dialog, and on success the dialog's OK button leads to
 * BMSSalesPromotionFirstActivity.
 */
package com.velralio.merchant.funtion.promotion.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.promotion.api.PromotionApiManager;
import com.velralio.merchant.funtion.promotion.api.PromotionApiParams;
import com.velralio.merchant.funtion.promotion.model.SaveHourRoomPromotionRequest;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.DateTimeUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class BMSSalesPromotionHourRoomThirdActivity extends BaseVolleyActivity {


    /**
     * These views are bound by ButterKnife.bind in initContentView and are null before that call.
     */
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.start_date)
    TextView startDate;
    @BindView(R.id.start_date_prop)
    TextView startDateProp;
    @BindView(R.id.between_date)
    TextView betweenDate;
    @BindView(R.id.end_date)
    TextView endDate;
    @BindView(R.id.end_date_prop)
    TextView endDateProp;
    @BindView(R.id.ll_tips_1)
    LinearLayout llTips1;
    @BindView(R.id.iv_early_arrow)
    ImageView ivEarlyArrow;
    @BindView(R.id.tv_early_time)
    TextView tvEarlyTime;
    @BindView(R.id.iv_latest_arrow)
    ImageView ivLatestArrow;
    @BindView(R.id.tv_latest_time)
    TextView tvLatestTime;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.ll_tips_2)
    LinearLayout llTips2;
    @BindView(R.id.content_product)
    LinearLayout ll_room_content;
    @BindView(R.id.rule_checkbox)
    CheckBox ruleCheckbox;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.next_step)
    Button nextStep;
    @BindView(R.id.bms_layout_network_error_icon)
    ImageView bms_layout_network_error_icon;
    @BindView(R.id.bms_layout_network_error_tip)
    TextView bms_layout_network_error_tip;
    @BindView(R.id.bms_layout_network_error)
    LinearLayout bms_layout_network_error;
    @BindView(R.id.tv_date_title)
    TextView tvDateTitle;
    @BindView(R.id.tv_time_title)
    TextView tvTimeTitle;
    @BindView(R.id.scv_root)
    ScrollView scvRoot;

    /**
     * Request read from the "ratePlan" extra. The same object is both displayed and sent unchanged
     * to the server on submit and on retry.
     */
    private SaveHourRoomPromotionRequest mSaveHourRoomPromotionRequest;

    @Override
    protected void initContentView() {
        baseSetTitleText("钟点房");
        setContentView(R.layout.bms_sales_promotion_rule_hour_room_layout);
        // bind must follow setContentView because it looks ids up in the inflated layout. initView
        // and initData use the bound fields, so they must come after bind.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        // getSerializableExtra returns null when the extra is absent, and the check below handles
        // that case.
        mSaveHourRoomPromotionRequest = (SaveHourRoomPromotionRequest) getIntent().getSerializableExtra("ratePlan");
        // A null request or an empty product list closes the screen with a toast. The return skips
        // the display setup, which would otherwise read from the request.
        if (mSaveHourRoomPromotionRequest == null
                || mSaveHourRoomPromotionRequest.getProductInfoList().size() < 1) {
            baseShowToast("请先选择产品");
            finish();
            return;
        }

        // These strings arrive already formatted and are shown as they are. A missing extra gives
        // null, which TextView.setText displays as empty text.
        String beginDate = getIntent().getStringExtra("beginDate");
        String startDateProp = getIntent().getStringExtra("startDateProp");
        String endDate = getIntent().getStringExtra("endDate");
        String endDateProp = getIntent().getStringExtra("endDateProp");
        String days = getIntent().getStringExtra("days");
        String continueTime = getIntent().getStringExtra("continueTime");
        String startSaleTime = getIntent().getStringExtra("startSaleTime");
        String endSaleTime = getIntent().getStringExtra("endSaleTime");
        this.startDate.setText(beginDate);
        this.endDate.setText(endDate);
        this.betweenDate.setText(days);
        this.startDateProp.setText(startDateProp);
        this.endDateProp.setText(endDateProp);
        tvEarlyTime.setText(startSaleTime);
        tvLatestTime.setText(endSaleTime);
        tvTime.setText(continueTime);
        addRPView();
    }

    /**
     * Presents the editing layout in read-only form. INVISIBLE hides the arrows and the checkbox
     * but keeps their layout space, while GONE removes the tip blocks entirely.
     */
    private void initView() {
        llTips1.setVisibility(View.GONE);
        llTips2.setVisibility(View.GONE);
        ruleCheckbox.setVisibility(View.INVISIBLE);
        nextStep.setText("确认提交");
        tvDateTitle.setText("所选活动时间");
        tvTimeTitle.setText("所选客人到店时间");
        ivArrow.setVisibility(View.INVISIBLE);
        ivEarlyArrow.setVisibility(View.INVISIBLE);
        ivLatestArrow.setVisibility(View.INVISIBLE);
    }

    /**
     * Only next_step has a case. Any other id delivered here falls through to default and does
     * nothing.
     */
    @OnClick({R.id.next_step, 2131230870})
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {

            case R.id.next_step:
                Next();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Builds one row per price entry, not one per product, and each row repeats its product's room
     * type and rate plan name. For example, two products with one and two price entries produce
     * three rows.
     */
    private void addRPView() {

        // Hides any error panel so the product rows are visible.
        bms_layout_network_error.setVisibility(View.GONE);

        ll_room_content = (LinearLayout) findViewById(R.id.content_product);
        // Clears earlier rows first so that calling this again does not duplicate the list.
        ll_room_content.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);

        int size = mSaveHourRoomPromotionRequest.getProductInfoList().size();

        for (int i = 0; i < size; i++) {
            List<SaveHourRoomPromotionRequest.ProductInfoListBean.PriceInfoListBean> priceInfoList = ((SaveHourRoomPromotionRequest.ProductInfoListBean) mSaveHourRoomPromotionRequest.getProductInfoList().get(i)).getPriceInfoList();
            int PFsize = priceInfoList.size();
            for (int j = 0; j < PFsize; j++) {
                // Inflates without a parent, so the layout params are set explicitly before the
                // row is added.
                LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.bms_layout_product_hour_room_white, null);
                // Each row gets full width, wrapped height, weight 1 and 8 px top and bottom
                // margins. setMargins takes pixels, not dp.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                layoutParams.setMargins(0, 8, 0, 8);
                linearLayout.setLayoutParams(layoutParams);
                // Converts the begin and end timestamps with DateTimeUtils and joins them with "-"
                // to form the row's date range.
                String startDate = DateTimeUtils.long2StringDate(priceInfoList.get(j).getBeginDate());
                String endDate = DateTimeUtils.long2StringDate(priceInfoList.get(j).getEndDate());
                ((TextView) linearLayout.findViewById(R.id.tv_date)).setText(startDate + "-" + endDate);
                ((TextView) linearLayout.findViewById(R.id.tv_rp_name)).setText(((SaveHourRoomPromotionRequest.ProductInfoListBean) mSaveHourRoomPromotionRequest.getProductInfoList().get(i)).getRoomTypeName() + "-" + ((SaveHourRoomPromotionRequest.ProductInfoListBean) mSaveHourRoomPromotionRequest.getProductInfoList().get(i)).getRatePlanName());
                // Maps rate calculation model values 0 through 3 to a fixed label and colour. Any
                // other value clears the label and leaves the layout's default colour.
                int model = priceInfoList.get(j).getRateCalculationModelType();
                TextView price_model = (TextView) linearLayout.findViewById(R.id.tv_price_model);
                switch (model) {
                    case 0:
                        price_model.setText("底卖价");
                        price_model.setTextColor(Color.parseColor("#f98700"));
                        break;
                    case 1:
                        price_model.setText("卖价");
                        price_model.setTextColor(Color.parseColor("#555555"));
                        break;
                    case 2:
                        price_model.setText("净价");
                        price_model.setTextColor(Color.parseColor("#ee6277"));
                        break;
                    case 3:
                        price_model.setText("底价");
                        price_model.setTextColor(Color.parseColor("#00acee"));
                        break;
                    default:
                        price_model.setText("");
                        break;
                }
                // The price string is shown as received, prefixed with a yen sign. No number
                // formatting is applied.
                String price = priceInfoList.get(j).getPrice();

                ((TextView) linearLayout.findViewById(R.id.et_price)).setText("￥ " + price);
                ll_room_content.addView(linearLayout);
            }
        }
        // Scrolls back to the top once all rows have been added.
        scvRoot.fullScroll(ScrollView.FOCUS_UP);
    }

    private void showErrorLayer() {
        // Reuses the shared error panel with a wifi icon and a tip telling the user to tap to
        // retry.
        bms_layout_network_error.setVisibility(View.VISIBLE);
        bms_layout_network_error_icon.setImageResource(R.drawable.icon_wifi);
        bms_layout_network_error_tip.setText("网络连接出错,请点击页面重试");
    }

    private void showEmptyLayer() {
        // Uses the same panel with a no-data image and a tip saying no data was received.
        bms_layout_network_error.setVisibility(View.VISIBLE);
        bms_layout_network_error_icon.setImageResource(R.drawable.bms_nodata_tip_bg);
        bms_layout_network_error_tip.setText("未获取到数据");
    }

    public void onNetworkRetry(View view) {

        // Retry resends the save request using the same request object.
        saveHourRoomPromotion();

    }

    /*
     **钟点房活动保存
     */
    private void saveHourRoomPromotion() {
        // Sends the request with this activity as the callback. The result arrives in
        // onConnectFinish or onConnectError, tagged with the saveHourRoomPromotion command type.
        requestHttp(PromotionApiParams.saveHourRoomPromotion(mSaveHourRoomPromotionRequest),
                PromotionApiManager.saveHourRoomPromotion, StringResponse.class, BMSSalesPromotionHourRoomThirdActivity.this, true);
    }

    @Override
    public void onConnectFinish(UIData uiData) {
        // Only the save command is handled. On success, the dialog is opened with IfFinish true,
        // so its OK button navigates to the first promotion screen.
        if (uiData.getCommandType().equals(PromotionApiManager.saveHourRoomPromotion)) {
            showDefaultDialog("促销产品已提交成功,您可继续添加其它产品的促销!", "好的", true);
        }
    }

    @Override
    public void onConnectError(UIData uiData) {
        // On failure, the server message is shown both in a dialog whose OK button only dismisses
        // it (IfFinish false) and in a toast. The user stays on this screen.
        showDefaultDialog(uiData.getReponseMessage(), "好的", false);
        baseShowToast(uiData.getReponseMessage());
    }


    private void Next() {


        // Only the positive button submits. The negative button has a null listener, so it just
        // dismisses the dialog without sending anything.
        new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog).setMessage("提交后,此产品会直接展示在同程酒店网\n是否确认提交?").setPositiveButton("确认提交", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                saveHourRoomPromotion();
            }
        }).setNegativeButton("取消", null).create().show();


    }


    /**
     * When IfFinish is true, OK starts BMSSalesPromotionFirstActivity. When it is false, OK only
     * dismisses the dialog.
     */
    private void showDefaultDialog(String message, String ok, final boolean IfFinish) {
        new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog).setMessage(message).setPositiveButton(ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (IfFinish) {
                    baseStartActivity(BMSSalesPromotionFirstActivity.class);
                }
            }
        }).create().show();
    }

}
