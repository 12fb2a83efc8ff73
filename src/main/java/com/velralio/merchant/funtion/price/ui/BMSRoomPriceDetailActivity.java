/*
 * Lets a merchant view and edit the room price of one date or a batch of dates for a rate plan,
 * under one of four commission calculation modes. The launch extras supply the type, the price
 * rows and the dates, and initData asks the server for the commission rule; the rule response
 * decides which mode applies and which fields can be edited. Each mode attaches focus-change
 * listeners to its inputs. When a field loses focus, they recompute the related prices into shared
 * double fields, or in net mode ask the server to do it. Confirm clears focus so those listeners
 * run, waits 500 ms, validates the shared fields and sends one batch save request with an entry
 * per date. The save response either lists failed date zones or closes the screen with RESULT_OK.
 */
package com.velralio.merchant.funtion.price.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.price.api.PriceApiManager;
import com.velralio.merchant.funtion.price.api.PriceApiParams;
import com.velralio.merchant.funtion.price.model.RoomPriceCalDetailInfo;
import com.velralio.merchant.funtion.price.model.RoomPriceCommissionInfo;
import com.velralio.merchant.funtion.price.model.RoomPriceDetailInfo;
import com.velralio.merchant.funtion.price.model.RoomPriceDetailRequest;
import com.velralio.merchant.funtion.price.model.RoomPriceFailZoneList;
import com.velralio.merchant.funtion.price.model.RoomPriceProductID;
import com.velralio.merchant.funtion.price.model.RoomPriceSaveFailDateZone;
import com.velralio.merchant.funtion.price.model.RoomRuleCommissionInfo;
import com.velralio.merchant.funtion.price.model.RoomTypeHotelInfo;
import com.velralio.merchant.funtion.price.widget.BMSTipDialog;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.DateTimeUtils;
import com.velralio.merchant.view.SoftKeyboardListenerRelativeLayout;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class BMSRoomPriceDetailActivity extends BaseVolleyActivity {

    private Context context = BMSRoomPriceDetailActivity.this;

    /**
     * These values are compared with getRateCalculationModelTypeLocal() and with the parsed
     * getComputingMethod(), and are sent as text in computingMethodLocal. They must keep these
     * numbers.
     */
    private static final int MODE_SELL_FLOOR_PRICE = 0;
    private static final int MODE_SELL_PRICE = 1;
    private static final int MODE_NET_PEICE = 2;
    private static final int MODE_FLOOR_PRICE = 3;
    /**
     * Read from the "type" extra. TYPE_SINGLE works on mSelectPriceInfo, and TYPE_BATCH works on
     * mSelectPriceInfos and mSelectDays.
     */
    private static final int TYPE_SINGLE = 0;
    private static final int TYPE_BATCH = 1;

    /**
     * Stays -1 until modifyCommissionModeZone runs on the rule response. While it is -1, no mode
     * switch case matches, so formPricesRequest would set no price fields.
     */
    private int mCommissionMode = -1;
    /**
     * Set from the rule's commission type when rules exist. Otherwise it is set by whichever
     * commission field the user last changed. formPricesRequest sends additionPrice for 0 and
     * additionRate for 1.
     */
    private int mCommissionType = 0; //对应接口盈利形式枚举值，0为差等价，1为百分比

    /**
     * Only the touch listener, the title-bar back handler and onKeyDown read or assign it. Each of
     * them resets it to false.
     */
    private boolean mCalendarShown = false;

    private String mRpName;
    private String mCurrencyCode;
    private String mCurrencyName;

    private View mTransBg;

    private Button mConfirmBT;
    private Button mCancelBT;

    private View mOperateZone;

    private TextView mRpNameTV;

    private View mSingleDayContentView;
    private TextView mDayTV;
    private TextView mWeekTV;

    private View mCommissionMode1View;
    private View mCommissionMode2View;
    private View mCommissionMode3View;
    private View mCommissionMode4View;
    private TextView mCommissionModeSelect1TV;
    private TextView mCommissionModeSelect2TV;
    private TextView mCommissionModeSelect3TV;
    private TextView mCommissionModeSelect4TV;
    private ImageView mCommissionIntoImage;
    private View mCommisionModeSelectZone;

    private TextView mCurrencyTV;

    private LinearLayout mSellPriceZone;
    private LinearLayout mNetPriceZone;
    private LinearLayout mFloorPriceZone;
    private LinearLayout mAdditionBedZone;
    private EditText mSellPriceET;
    private EditText mNetPriceET;
    private EditText mFloorPriceET;
    private EditText mAdditionPriceET;
    private EditText mAdditionRateET;
    private EditText mAdditionBedPriceET;
    private ToggleButton mAdditionBedCB;
    private TextView mAdditionRateThresholdTV;
    private TextView mAdditionPriceLabelTV;
    private TextView mAdditionRateLabelTV;

    /**
     * The mode methods show these icons beside the fields they make editable and hide them beside
     * disabled ones: sell, floor, commission price, commission rate, bed price and net price.
     */
    private ImageView modif_2;
    private ImageView modif_3;
    private ImageView modif_4;
    private ImageView modif_5;
    private ImageView modif_6;
    private ImageView modif_7;

    private int type = TYPE_SINGLE;
    private RoomTypeHotelInfo mRoomHotelInfo;
    /**
     * Sorted ascending in initData. The first and last entries give the date range shown at the
     * top, and savePrices makes one request entry per entry.
     */
    private ArrayList<Date> mSelectDays = new ArrayList<>();
    /**
     * In batch mode only element 0 is used for IDs, settlement type, price type and dates sent to
     * the calculate request.
     */
    private ArrayList<RoomPriceDetailInfo> mSelectPriceInfos = new ArrayList<>();

    /**
     * Stays null until the rule-detail response parses. isInputValidate refuses to save while it
     * is null, and most mode methods dereference it, so they run only after that response.
     */
    private RoomPriceCommissionInfo mCommissionInfo; //佣金信息
    /**
     * Copied from mCommissionInfo on the rule response. A ruleId of -1 marks a rule without a
     * threshold price, and initPriceThreshold then leaves thresholdRate unchanged.
     */
    private RoomRuleCommissionInfo mRoomRuleCommissionInfo = new RoomRuleCommissionInfo();
    private RoomPriceDetailInfo mSelectPriceInfo = new RoomPriceDetailInfo();
    private RoomPriceCalDetailInfo mPriceInfoForNetMode; //净价模式下的计算价


    private View.OnClickListener mOnClickListener;
    private View.OnTouchListener mOnTouchListener;
    private Animation mInAnimation;
    private Animation mOutAnimation;
    private Animation.AnimationListener mOutListener;
    private Animation.AnimationListener mInListener;

    /**
     * The working numbers of the form. The focus listeners and the calculate response write them.
     * isInputValidate and formPricesRequest read these fields, not the text boxes, so a value
     * typed but never blurred is not saved.
     */
    private double sellPrice = 0;
    private double floorPrice = 0;
    private double additionRate = 0;
    private double additionPrice = 0;
    private double netPrice = 0;
    /**
     * A rounded commission rate below this value triggers the threshold warning. At -1 no rate of
     * zero or more is below it, so the warning stays off until initPriceThreshold sets a real
     * threshold.
     */
    private double thresholdRate = -1;

    /**
     * The values last seen or written by the no-rules listeners. Comparing against them tells
     * which field the user changed. resetVars zeroes the sell, floor, price and rate baselines but
     * not oldNetPrice.
     */
    private double oldSellPrice = 0, oldFloorPrice = 0, oldAdditionRate = 0, oldAdditionPrice = 0, oldNetPrice = 0;


    @Override
    protected void initContentView() {
        // initData starts the rule request before the views exist. The response handler uses views
        // bound in initViews. initListners must run before initAnimations and initViews, because
        // both attach the listener objects it creates.
        baseSetTitleText(R.string.bms_room_price_detail);
        setContentView(R.layout.bms_room_price_detail_layout);
        initData();
        initListners();
        initAnimations();
        initViews();
    }

    private void initAnimations() {
        // The animations only receive the listeners here, which makes the backdrop appear when the
        // out animation starts and disappear when the in animation ends.
        mOutAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_from_bottom);
        mInAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_to_bottom);
        mOutAnimation.setAnimationListener(mOutListener);
        mInAnimation.setAnimationListener(mInListener);
    }

    private void initListners() {
        // Only a press on the backdrop is consumed. It clears mCalendarShown and detaches this
        // listener from the backdrop, so later touches on it are not consumed.
        mOnTouchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean handle = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        switch (v.getId()) {
                            case R.id.transbg:
                                mCalendarShown = false;
                                mTransBg.setOnTouchListener(null);
                                handle = true;
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }

                return handle;
            }
        };

        mOutListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mTransBg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        };
        mInListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mTransBg.setVisibility(View.GONE);
            }
        };
        mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Dispatches on the clicked view's id. The option rows 2 to 4 only get this
                // listener once the dropdown has been opened through row 1.
                switch (v.getId()) {
                    case R.id.cancel:
                        finish();
                        break;
                    //显示佣金计算模式下拉框
                    case R.id.commission_model1:
                        // The first tap on row 1 opens the option list and attaches the option
                        // clicks. A second tap closes it and selects the sell plus floor mode (0),
                        // the same mode that row 1's label names.
                        if (!mCommisionModeSelectZone.isShown()) {
                            mCommisionModeSelectZone.setVisibility(View.VISIBLE);
                            mCommissionIntoImage.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.icon_arrow_down));
                            mCommissionModeSelect1TV
                                    .setText(R.string.bms_room_price_detail_commission_label_1);
                            mCommissionMode2View
                                    .setOnClickListener(mOnClickListener);
                            mCommissionMode3View
                                    .setOnClickListener(mOnClickListener);
                            mCommissionMode4View
                                    .setOnClickListener(mOnClickListener);
                        } else {
                            mCommisionModeSelectZone.setVisibility(View.GONE);
                            mCommissionIntoImage
                                    .setImageDrawable(getResources()
                                            .getDrawable(R.drawable.icon_arrow_right));
                            mCommissionMode = MODE_SELL_FLOOR_PRICE;
                            // Same sequence as for each option: style the fields, compute the
                            // threshold, relabel the commission inputs, then clear values and old
                            // listeners before the mode method attaches its own. Running resetVars
                            // after the mode method would strip the listeners it just set.
                            initPriceEditStyle(mCommissionMode);
                            initPriceThreshold(mCommissionMode);
                            setSpecialDisForFloorMode();
                            resetVars();
                            modifyPriceSellFloorPriceMode();
                        }

                        break;
                    //选择佣金计算模式为售卖模式
                    case R.id.commission_model2:
                        // The dropdown row takes the chosen option's text, so the collapsed label
                        // shows the active mode.
                        mCommissionModeSelect1TV
                                .setText(mCommissionModeSelect2TV.getText()
                                        .toString());
                        mCommisionModeSelectZone.setVisibility(View.GONE);
                        mCommissionIntoImage.setImageDrawable(getResources()
                                .getDrawable(R.drawable.icon_arrow_right));
                        mCommissionMode = MODE_SELL_PRICE;
                        initPriceEditStyle(mCommissionMode);
                        initPriceThreshold(mCommissionMode);
                        setSpecialDisForFloorMode();
                        resetVars();
                        modifyPriceSellPriceMode();
                        break;
                    //选择佣金计算模式为底价模式
                    case R.id.commission_model3:
                        mCommissionModeSelect1TV
                                .setText(mCommissionModeSelect3TV.getText()
                                        .toString());
                        mCommisionModeSelectZone.setVisibility(View.GONE);
                        mCommissionIntoImage.setImageDrawable(getResources()
                                .getDrawable(R.drawable.icon_arrow_right));
                        mCommissionMode = MODE_FLOOR_PRICE;
                        initPriceEditStyle(mCommissionMode);
                        initPriceThreshold(mCommissionMode);
                        setSpecialDisForFloorMode();
                        resetVars();
                        modifyPriceFloorPriceMode();
                        break;
                    //选择佣金计算模式为净价模式
                    case R.id.commission_model4:
                        mCommissionModeSelect1TV
                                .setText(mCommissionModeSelect4TV.getText()
                                        .toString());
                        mCommisionModeSelectZone.setVisibility(View.GONE);
                        mCommissionIntoImage.setImageDrawable(getResources()
                                .getDrawable(R.drawable.icon_arrow_right));
                        mCommissionMode = MODE_NET_PEICE;
                        initPriceEditStyle(mCommissionMode);
                        initPriceThreshold(mCommissionMode);
                        setSpecialDisForFloorMode();
                        resetVars();
                        modifyPriceNetPriceMode();
                        break;
                    case R.id.confirm:
                        // Moving focus to the button blurs the price fields, which fires their
                        // focus listeners and updates the shared doubles. The delayed runnable
                        // then validates the recomputed values instead of stale ones.
                        mConfirmBT.requestFocus();
                        mSellPriceET.clearFocus();
                        mFloorPriceET.clearFocus();
                        mAdditionPriceET.clearFocus();
                        mAdditionRateET.clearFocus();

                        /*
                         * 延迟500毫秒执行，防止出现输入完毕没有确认
                         */
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // The price row's getEbPriceType decides the save path. A fresh
                                // RoomPriceDetailInfo is only kept if type is neither single nor
                                // batch.
                                RoomPriceDetailInfo tmpRoomPriceDetailInfo = new RoomPriceDetailInfo();
                                if (type == TYPE_SINGLE) {
                                    tmpRoomPriceDetailInfo = mSelectPriceInfo;
                                } else if (type == TYPE_BATCH) {
                                    tmpRoomPriceDetailInfo = mSelectPriceInfos
                                            .get(0);
                                }

                                // Price type 0 asks for confirmation in a dialog before saving,
                                // and 2 saves at once. Any other value passes validation but saves
                                // nothing.
                                if (isInputValidate(tmpRoomPriceDetailInfo)) {
                                    if (tmpRoomPriceDetailInfo
                                            .getEbPriceType() == 0) {
                                        showMainPriceDialog();
                                    } else if (tmpRoomPriceDetailInfo
                                            .getEbPriceType() == 2) {
                                        savePrices();
                                    }
                                }
                            }
                        }, 500);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Returns true when the shared doubles form a savable price for the current mode. On failure
     * it shows a toast, and for threshold failures it also shows the red notice under the rate
     * field. In net mode it parses the net field itself and may fill in the missing commission
     * value.
     */
    private boolean isInputValidate(RoomPriceDetailInfo tmpRoomPriceDetailInfo) {
        boolean isSpectialNotify = false;
        if (mCommissionInfo == null) {
            baseShowToast(R.string.bms_room_price_detail_commission_get_fail);
            return false;
        }
        //特殊销售政策，通过底价销售时必须填写底价。
        if (tmpRoomPriceDetailInfo.getSettlementType() == 2 && mCommissionInfo.isHasRules() && mCommissionMode == MODE_FLOOR_PRICE && BMSUtils.isDirectSign()) {
            if (floorPrice <= 0) {
                baseShowToast(R.string.bms_room_price_detail_input_error);
                return false;
            }
            isSpectialNotify = true;
        } else if (mCommissionMode == MODE_FLOOR_PRICE || mCommissionMode == MODE_SELL_FLOOR_PRICE || mCommissionMode == MODE_SELL_PRICE) {
            if (!(sellPrice > 0 && floorPrice > 0 && additionPrice > 0 && additionRate > 0)) {
                baseShowToast(R.string.bms_room_price_detail_input_error);
                return false;
            }
        } else if (mCommissionMode == MODE_NET_PEICE) {
            if (TextUtils.isEmpty(mNetPriceET.getText().toString()
                    .trim())) {
                baseShowToast(R.string.bms_room_price_detail_input_error);
                return false;
            } else {
                // Net mode reads the field text directly because the calculate response may have
                // refreshed the field after the last blur. A non-numeric text would make
                // parseDouble throw.
                netPrice = Double.parseDouble(mNetPriceET.getText()
                        .toString().trim());
            }
            // If only one commission value is positive, the other is derived from the net price.
            // For example, a price of 20 on a net of 200 gives additionRate 0.1, and a rate of 10
            // on a net of 200 gives additionPrice 2000.
            if (netPrice > 0) {
                if (additionPrice > 0 && additionRate <= 0) {
                    additionRate = additionPrice/netPrice;
                } else if (additionPrice <= 0 && additionRate > 0) {
                    additionPrice = additionRate * netPrice;
                }
            }
            //净价不能为0
            if (netPrice <= 0 || additionPrice <= 0 || additionRate <= 0) {
                baseShowToast(R.string.bms_room_price_detail_input_error);
                return false;
            }
        }

        // If BigDecimal rejects the rate (NaN or infinite), tempDouble stays -2. The default
        // threshold of -1 then counts as exceeded.
        double tempDouble = -2;
        try {
            tempDouble = new BigDecimal(additionRate).setScale(
                    2, BigDecimal.ROUND_HALF_UP).doubleValue();  //四舍五入，保留两位小数
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The rate is compared after rounding to two decimals, the same rounding applied to
        // thresholdRate. Net mode shows nothing and still passes; every other mode fails here.
        if (thresholdRate > tempDouble) {
            if (isSpectialNotify) {
                baseShowToast(R.string.bms_room_price_detail_input_error5);
            } else {
                if (mCommissionMode == MODE_SELL_FLOOR_PRICE || mCommissionMode == MODE_SELL_PRICE) {
                    mAdditionRateThresholdTV
                            .setText(R.string.bms_room_price_detail_input_error4);
                    mAdditionRateThresholdTV.setVisibility(View.VISIBLE);
                    mAdditionRateThresholdTV.setTextColor(getResources().getColor(R.color.red));
                    baseShowToast(R.string.bms_room_price_detail_input_error);
                } else if (mCommissionMode == MODE_FLOOR_PRICE) {
                    mAdditionRateThresholdTV
                            .setText(R.string.bms_room_price_detail_input_error5);
                    mAdditionRateThresholdTV.setVisibility(View.VISIBLE);
                    mAdditionRateThresholdTV.setTextColor(getResources().getColor(R.color.red));
                    baseShowToast(R.string.bms_room_price_detail_input_error);
                }else{
                    mAdditionRateThresholdTV.setVisibility(View.GONE);
                }
            }
            if (mCommissionMode != MODE_NET_PEICE) {
                return false;
            }
        }

        // 判断加床开关是开启状态时，加床价格不能为0或为空
        if (mAdditionBedCB.isChecked() && getNumberFromInput(mAdditionBedPriceET) <= 0) {

            // With the bed switch on, an empty or zero bed price blocks saving. With it off, the
            // bed price is ignored.
            baseShowToast(R.string.bms_room_price_detail_add_bed_price_error);
            return false;
        }
        return true;
    }

    /**
     * A single day produces one request entry from mSelectPriceInfo. A batch produces one entry
     * per selected day, all built from the first price row, so every date gets the same product
     * and prices.
     */
    private void savePrices() {
        ArrayList<RoomPriceDetailRequest> requestList = new ArrayList<RoomPriceDetailRequest>();

        RoomPriceDetailInfo roomPriceDetailInfo = new RoomPriceDetailInfo();
        if (type == TYPE_SINGLE) {
            roomPriceDetailInfo = mSelectPriceInfo;
            requestList.add(formPricesRequest(roomPriceDetailInfo, null));

        } else if (type == TYPE_BATCH) {
            roomPriceDetailInfo = mSelectPriceInfos.get(0);
            for (int i = 0; i < mSelectDays.size(); i++) {
                // Batch dates are formatted with a time part, and formPricesRequest uses that same
                // string as both start and end of the entry.
                requestList
                        .add(formPricesRequest(
                                roomPriceDetailInfo,
                                DateTimeUtils
                                        .DateToString(mSelectDays.get(i),
                                                "yyyy-MM-dd HH:mm:ss")));

            }

        }

        // The whole list goes out in one BATCHSAVEPRICE call. onConnectFinish handles its reply.
        requestHttp(PriceApiParams.batchSavePrice(requestList, BMSUtils.getCurrentHotelID(), mCurrencyCode), PriceApiManager.BATCHSAVEPRICE, StringResponse.class, this, true);
    }

    /**
     * Builds one save entry. The mode decides which price field carries the price, and rules or
     * the local commission type decide the commission type and value. The floor mode then moves
     * the commission into addValue.
     */
    private RoomPriceDetailRequest formPricesRequest(
            RoomPriceDetailInfo data, String batchDate) {
        RoomPriceDetailRequest requestData = new RoomPriceDetailRequest();
        requestData.setCurrencyCode(mCurrencyCode);
        requestData.setIsEffective(1);
        // The rule's profit bounds are sent unchanged. The clamping functions treat a bound of 0
        // as "no bound".
        double maxX = mCommissionInfo.getMaxProfit();
        double minX = mCommissionInfo.getMinProfit();
        requestData.setMaxProfit(maxX);
        requestData.setMinProfit(minX);
        String begin = batchDate;
        String end = batchDate;
        RoomPriceProductID priceRequest_ProductID = new RoomPriceProductID();
        priceRequest_ProductID.setHotelID(BMSUtils.getCurrentHotelID());
        priceRequest_ProductID.setRatePlanID(data
                .getRatePlanID());
        priceRequest_ProductID.setRoomTypeID(data
                .getRoomTypeID());
        requestData.setProductID(priceRequest_ProductID);
        // Defaults to 0 and is replaced only in floor mode below.
        requestData.setAddValue(0.0);


        // A single day ignores batchDate, which is null here, and uses the row's own date at
        // midnight for both ends.
        if (type == TYPE_SINGLE) {
            begin = new SimpleDateFormat("yyyy-MM-dd").format(data
                    .getCurrentDate());
            begin += " 00:00:00";
            end = begin;
        }
        requestData.setStaDTime(begin);
        requestData.setEndDTime(end);


        // Sell mode sends only salePrice, floor mode only saleCost, sell plus floor mode sends
        // both, and net mode only netValue. At mode -1 none are set.
        switch (mCommissionMode) {
            case MODE_SELL_PRICE://售卖模式
                requestData.setSalePrice(sellPrice);
                break;
            case MODE_FLOOR_PRICE:
                requestData.setSaleCost(floorPrice);
                break;
            case MODE_SELL_FLOOR_PRICE:
                requestData.setSaleCost(floorPrice);
                requestData.setSalePrice(sellPrice);
                break;
            case MODE_NET_PEICE:
                requestData.setNetValue(netPrice);
                break;
            default:
                break;
        }
        if (mAdditionBedCB.isChecked()) {

            requestData.setAllowAddBed(1);
            // An empty bed price leaves addBedPrice unset on the request instead of parsing.
            // isInputValidate has already rejected an empty price while the switch is on.
            if (!mAdditionBedPriceET.getText().toString().equals("")) {
                requestData.setAddBedPrice(Double.parseDouble(mAdditionBedPriceET.getText().toString()));
            }
        } else {
            requestData.setAllowAddBed(0);
        }


        // The mode number is sent as text, for example "3" for floor mode.
        requestData.setComputingMethodLocal(mCommissionMode + "");
        // With rules, the server-given type and value are sent as they are. Without rules, type 0
        // sends the commission price and type 1 sends the rate, taken from the shared fields.
        if (mCommissionInfo.isHasRules()) {
            requestData.setCommissionTypeLocal(mCommissionInfo.getCommissionType() + "");
            requestData.setCommissionValue(mCommissionInfo.getCommissionValue());
        } else {
            requestData.setCommissionTypeLocal(mCommissionType + "");
            if (mCommissionType == 0) {
                requestData.setCommissionValue(additionPrice);
            } else {
                requestData.setCommissionValue(additionRate);
            }
        }
        // Floor mode sends a commission of 0 and puts the markup in addValue. For example, with
        // mCommissionType 1 and a rate of 10, addValue is 10.
        if (mCommissionMode == MODE_FLOOR_PRICE) {
            requestData.setCommissionValue(0.0);
            if (mCommissionType == 0) {
                requestData.setAddValue(additionPrice);
            } else {
                requestData.setAddValue(additionRate);
            }
        }
        return requestData;
    }

    /**
     * Clears the four editable price texts and the working values, so a newly chosen mode starts
     * from empty fields.
     */
    private void resetVars() {
        mAdditionPriceET.setText("");
        mAdditionRateET.setText("");
        mFloorPriceET.setText("");
        mSellPriceET.setText("");

        // Removes every previous mode's focus listener, including the net field's, so blurs no
        // longer run the old mode's formulas. Text watchers added by setPriceAndRateRelation are
        // not removed.
        mAdditionRateET.setOnFocusChangeListener(null);
        mAdditionPriceET.setOnFocusChangeListener(null);
        mFloorPriceET.setOnFocusChangeListener(null);
        mSellPriceET.setOnFocusChangeListener(null);
        mNetPriceET.setOnFocusChangeListener(null);

        // Zeroed baselines mean the first non-zero entry in a commission field counts as a change.
        // netPrice and oldNetPrice keep their values.
        oldSellPrice = oldFloorPrice = oldAdditionPrice = oldAdditionRate = 0;
        sellPrice = floorPrice = additionPrice = additionRate = 0;
    }


    /**
     * Without extras it returns before the rule request. The defaults then remain: single type, an
     * empty price row and empty lists.
     */
    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        // A missing "type" extra reads as 0, which is TYPE_SINGLE.
        type = extras.getInt("type");
        mRpName = extras.getString("ratePlanName");
        mCurrencyCode = extras.getString("currencyCode");
        mCurrencyName = extras.getString("currencyName");
        mRoomHotelInfo = JSONObject.parseObject(extras.getString("roomHotelInfo"), RoomTypeHotelInfo.class);

        switch (type) {
            case TYPE_SINGLE:
                mSelectPriceInfo = JSONObject.parseObject(extras.getString("data"), RoomPriceDetailInfo.class);
                break;
            case TYPE_BATCH:
                // Dates are sorted before the top zone shows the first and last as the range.
                mSelectDays = (ArrayList<Date>) extras.getSerializable("dates");
                sortSelectDays();
                mSelectPriceInfos = (ArrayList<RoomPriceDetailInfo>) JSONArray.parseArray(extras.getString("data"), RoomPriceDetailInfo.class);
                break;
        }

        // The rule request needs the price row's IDs and date, so it must come after the row is
        // parsed.
        getCommissionDetails();
    }

    private void getCommissionDetails() {

        // Both the batch and the single type take IDs and date from one row: the first row of the
        // batch.
        RoomPriceDetailInfo tmpRoomPriceDetailInfo = new RoomPriceDetailInfo();
        if (type == TYPE_SINGLE) {
            tmpRoomPriceDetailInfo = mSelectPriceInfo;
        } else if (type == TYPE_BATCH) {
            tmpRoomPriceDetailInfo = mSelectPriceInfos.get(0);
        }
        String hotelIDStr = BMSUtils.getCurrentHotelID();
        String roomTypeID = tmpRoomPriceDetailInfo.getRoomTypeID();
        String ratePlanID = tmpRoomPriceDetailInfo.getRatePlanID();
        String startDate = new SimpleDateFormat("yyyy-MM-dd").format(tmpRoomPriceDetailInfo.getCurrentDate());
        requestHttp(PriceApiParams.getRuleDetail(hotelIDStr, roomTypeID, ratePlanID, startDate),
                PriceApiManager.GETRULEDETAIL, StringResponse.class, this, true);
    }

    /**
     * Handles three replies by command type: the rule detail sets up the mode and fields, the
     * calculate price fills the net-mode numbers, and the batch save reports failed zones or
     * closes the screen.
     */
    @Override
    public void onConnectFinish(UIData uidata) { // 顺便得到规则所属信息
        if (uidata.getCommandType().equals(PriceApiManager.GETRULEDETAIL)) {
            // A reply that parses to null leaves mCommissionInfo null. Fields then stay disabled
            // from initPriceZone, and confirm keeps reporting the failure.
            mCommissionInfo = JSONObject.parseObject(uidata.getResponseObj().toString(), RoomPriceCommissionInfo.class);
            if (mCommissionInfo == null) {
                baseShowToast(R.string.bms_room_price_detail_commission_get_fail);
                return;
            }
            mRoomRuleCommissionInfo.setRuleType(mCommissionInfo.getRuleType()); //设置规则类型
            // Without a threshold price the rule id is forced to -1, so initPriceThreshold will
            // not set a threshold.
            if (!mCommissionInfo.isHasDoorSillPrice()) {
                mRoomRuleCommissionInfo.setRuleId(-1);
            } else {
                mRoomRuleCommissionInfo.setRuleId(mCommissionInfo.getRuleId());
            }
            mRoomRuleCommissionInfo.setRuleAmount(mCommissionInfo.getRuleAmount()); //0  百分比  其他差等价

            // 设置加床开关可点击
            mAdditionBedPriceET.setEnabled(true);
            // Until this reply, initPriceZone keeps all inputs disabled. The bed price field and
            // its icon are turned on here.
            modif_6.setVisibility(View.VISIBLE);
            // The mode must be resolved before modifyPriceZone, which switches on mCommissionMode
            // to pick the editing behaviour.
            modifyCommissionModeZone();
            modifyPriceZone();
        }
        if (uidata.getCommandType()
                .equals(PriceApiManager.CALCULATEPRICE)) {
            // The server's computed net-mode values replace the shared doubles and are written
            // back to the three fields.
            mPriceInfoForNetMode = JSONObject.parseObject(uidata
                    .getResponseObj().toString(), RoomPriceCalDetailInfo.class);
            if (mPriceInfoForNetMode == null) {
                baseShowToast(R.string.bms_room_price_detail_net_price_fail);
                return;
            }
            switch (type) {
                case TYPE_SINGLE:
                    // A single weekend day takes the weekend values. Batches always take the
                    // general values.
                    if (mRoomHotelInfo.isWeekendDay(mSelectPriceInfo.getWeekDay())) {
                        netPrice = mPriceInfoForNetMode.getWeekendNetValue();
                        additionPrice = mPriceInfoForNetMode.getWeekendCommissionValue();
                        additionRate = mPriceInfoForNetMode.getWeekendCommissionRate();
                        setNumberToInput(mNetPriceET, netPrice);
                        setNumberToInput(mAdditionPriceET, additionPrice);
                        setNumberToInput(mAdditionRateET, additionRate);
                    } else {
                        netPrice = mPriceInfoForNetMode.getGenNetValue();
                        additionPrice = mPriceInfoForNetMode.getGenCommissionValue();
                        additionRate = mPriceInfoForNetMode.getGenCommissionRate();
                        setNumberToInput(mNetPriceET, netPrice);
                        setNumberToInput(mAdditionPriceET, additionPrice);
                        setNumberToInput(mAdditionRateET, additionRate);
                    }
                    break;
                case TYPE_BATCH:
                    netPrice = mPriceInfoForNetMode.getGenNetValue();
                    additionPrice = mPriceInfoForNetMode.getGenCommissionValue();
                    additionRate = mPriceInfoForNetMode.getGenCommissionRate();
                    setNumberToInput(mNetPriceET, netPrice);
                    setNumberToInput(mAdditionPriceET, additionPrice);
                    setNumberToInput(mAdditionRateET, additionRate);
                    break;
                default:
                    break;
            }
            // Without rules the baselines are moved to the server's numbers, so the next blur in
            // setAllNetPriceNoRules sees no change unless the user edits something.
            if (mCommissionInfo.isHasRules() == false) {
                oldNetPrice = netPrice;
                oldAdditionPrice = additionPrice;
                oldAdditionRate = additionRate;
            }

        }
        if (uidata.getCommandType().equals(PriceApiManager.BATCHSAVEPRICE)) {

            // The reply is a bare array, so it is wrapped under the key failZonelist to parse it
            // into RoomPriceFailZoneList.
            RoomPriceFailZoneList result = JSONObject
                    .parseObject("{\"failZonelist\":"
                            + uidata.getResponseObj().toString() + "}", RoomPriceFailZoneList.class);
            ArrayList<RoomPriceSaveFailDateZone> failZoneList = result.getFailZonelist();
            // A null or empty failure list means every date was saved.
            if (failZoneList != null && failZoneList.size() != 0) {

                String failDate = "修改价格失败";
                // For each failed zone, the text after the last space of its begin date and of its
                // end date is appended to the toast text.
                for (int i = 0; i < failZoneList.size(); i++) {
                    failDate += failZoneList
                            .get(i)
                            .getBeginDate()
                            .substring(
                                    failZoneList.get(i)
                                            .getBeginDate()
                                            .lastIndexOf(" ") + 1)
                            + " "
                            + failZoneList
                            .get(i)
                            .getEndDate()
                            .substring(
                                    failZoneList.get(i)
                                            .getBeginDate()
                                            .lastIndexOf(" ") + 1);
                }

                baseShowToast(R.string.bms_room_price_detail_save_fail);
                baseShowToast(failDate);
            } else {
                // Success reports RESULT_OK to the caller and closes the screen. Failure keeps it
                // open for another try.
                baseShowToast(R.string.bms_room_price_detail_save_success);
                setResult(RESULT_OK);
                finish();
            }

        }
    }

    /**
     * Binds every view, attaches click and touch handling, and then fills the top date zone and
     * the price zone from the data parsed in initData.
     */
    private void initViews() {
        mRpNameTV = (TextView) findViewById(R.id.rp_name);

        mSingleDayContentView = findViewById(R.id.single_day_content);
        mDayTV = (TextView) findViewById(R.id.single_day);
        mWeekTV = (TextView) findViewById(R.id.week);

        mCommissionMode1View = findViewById(R.id.commission_model1);
        mCommissionIntoImage = (ImageView) findViewById(R.id.into);
        mCommissionModeSelect1TV = (TextView) findViewById(R.id.commission_model_select1);
        mCommisionModeSelectZone = findViewById(R.id.commission_model_select_zone);
        mCommissionMode2View = findViewById(R.id.commission_model2);
        mCommissionModeSelect2TV = (TextView) findViewById(R.id.commission_model_select2);
        mCommissionMode3View = findViewById(R.id.commission_model3);
        mCommissionModeSelect3TV = (TextView) findViewById(R.id.commission_model_select3);
        mCommissionMode4View = findViewById(R.id.commission_model4);
        mCommissionModeSelect4TV = (TextView) findViewById(R.id.commission_model_select4);

        mCurrencyTV = (TextView) findViewById(R.id.currency);
        mSellPriceET = (EditText) findViewById(R.id.sell_price);
        mNetPriceET = (EditText) findViewById(R.id.net_price);
        mFloorPriceET = (EditText) findViewById(R.id.floor_price);
        mAdditionPriceET = (EditText) findViewById(R.id.addition_price);
        mAdditionPriceLabelTV = (TextView) findViewById(R.id.addition_price_label);
        mAdditionRateET = (EditText) findViewById(R.id.addition_rate);
        mAdditionRateLabelTV = (TextView) findViewById(R.id.addition_rate_label);
        mAdditionRateThresholdTV = (TextView) findViewById(R.id.threshold_rate);

        mAdditionBedCB = (ToggleButton) findViewById(R.id.addition_bed_switch); //加床开关
        mSellPriceZone = (LinearLayout) findViewById(R.id.sell_price_zone);
        mNetPriceZone = (LinearLayout) findViewById(R.id.net_price_zone);
        mFloorPriceZone = (LinearLayout) findViewById(R.id.floor_price_zone);
        mAdditionBedZone = (LinearLayout) findViewById(R.id.addition_bed_zone);  //加床
        mAdditionBedPriceET = (EditText) findViewById(R.id.addition_bed_price);

        // modif_3 is bound to the view with id modif_2 and modif_2 to the one with id modif_3. All
        // later code refers to the fields.
        modif_3 = (ImageView) findViewById(R.id.modif_2);
        modif_2 = (ImageView) findViewById(R.id.modif_3);
        modif_4 = (ImageView) findViewById(R.id.modif_4);
        modif_5 = (ImageView) findViewById(R.id.modif_5);
        modif_6 = (ImageView) findViewById(R.id.modif_6);
        modif_7 = (ImageView) findViewById(R.id.modif_7);
        mTransBg = findViewById(R.id.transbg);

        mCancelBT = (Button) findViewById(R.id.cancel);
        mConfirmBT = (Button) findViewById(R.id.confirm);

        mOperateZone = findViewById(R.id.operate_zone);

        // Only confirm and cancel get clicks here. Row 1 of the mode dropdown gets its click in
        // modifyCommissionModeZone, and only when no rules exist.
        mConfirmBT.setOnClickListener(mOnClickListener);
        mCancelBT.setOnClickListener(mOnClickListener);

        mOperateZone.setVisibility(View.VISIBLE);
        mTransBg.setVisibility(View.GONE);

        // The backdrop starts hidden with its press handler attached. The handler detaches itself
        // after the first press.
        mTransBg.setOnTouchListener(mOnTouchListener);

        initTopDateZone();
        initPriceZone();

        setGlobalViewListner();
    }

    /**
     * Shows the stored prices of a single day in the fields of its stored mode, or blank fields
     * for a batch. It then formats and disables every input, which waits for the rule reply to
     * re-enable them.
     */
    private void initPriceZone() {
        mCurrencyTV.setText(mCurrencyName);

        // The bed price row is visible only while the switch is on.
        mAdditionBedCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    mAdditionBedZone.setVisibility(View.VISIBLE);
                } else {
                    mAdditionBedZone.setVisibility(View.GONE);
                }
            }
        });


        mCommissionModeSelect1TV.setText("");
        mCommisionModeSelectZone.setVisibility(View.GONE);

        switch (type) {
            case TYPE_SINGLE:
                switch (mSelectPriceInfo.getRateCalculationModelTypeLocal()) {
                    case MODE_FLOOR_PRICE:
                    case MODE_SELL_FLOOR_PRICE:
                    case MODE_SELL_PRICE:
                        initPriceEditStyle(mSelectPriceInfo.getRateCalculationModelTypeLocal());
                        // 判断是否周末
                        if (!mRoomHotelInfo.isWeekendDay(mSelectPriceInfo.getWeekDay() - 1)) {
                            // Weekday values fill the general sale price and cost, and weekend
                            // days fill the weekend price and cost.
                            setNumberToInput(mSellPriceET, mSelectPriceInfo.getGenSalePrice());

                            setNumberToInput(mFloorPriceET, mSelectPriceInfo.getGenSaleCost());
                        } else {
                            setNumberToInput(mSellPriceET, mSelectPriceInfo.getWeekendSalePrice());

                            setNumberToInput(
                                    mFloorPriceET,
                                    mSelectPriceInfo.getWeekendSaleCost());
                        }
                        break;
                    case MODE_NET_PEICE:
                        // Net mode shows the stored net rate. Both branches then format, disable
                        // and return early, like the default case.
                        initPriceEditStyle(mSelectPriceInfo.getRateCalculationModelTypeLocal());
                        if (!mRoomHotelInfo.isWeekendDay(mSelectPriceInfo.getWeekDay())) {
                            setNumberToInput(mNetPriceET, mSelectPriceInfo.getWeekdayNetRate());
                            initPriceFormat();
                            enablePriceEdit(false);
                            return;
                        } else {
                            setNumberToInput(mNetPriceET, mSelectPriceInfo.getWeekendNetRate());
                            initPriceFormat();
                            enablePriceEdit(false);
                            return;
                        }
                    // An unknown stored mode shows no prices.
                    default:
                        initPriceFormat();
                        enablePriceEdit(false);
                        return;
                }
                break;
            case TYPE_BATCH:
                // A batch spans several dates, so no single stored price is shown.
                mSellPriceET.setText("");
                mFloorPriceET.setText("");
                mAdditionRateET.setText("");
                mAdditionPriceET.setText("");
                break;
            default:
                break;
        }
        // Sets the price-point format on the inputs, then disables them and hides their icons
        // until the rule reply enables the mode's fields.
        initPriceFormat();
        enablePriceEdit(false);
    }

    /*
     * 特殊政策并且通过底价销售时，佣金相关输入变灰，不显示提示语。
     */
    private void hideInputWhenSpectialRules() {
        // Only greys out and removes hints when the special policy applies. The call also enables
        // just the floor field as a side effect of isSpectialRulesForFloorMode.
        if (isSpectialRulesForFloorMode()) {
            mSellPriceET.setTextColor(getResources().getColor(
                    R.color.bms_room_price_uneditable_price));
            mAdditionRateET.setTextColor(getResources().getColor(
                    R.color.bms_room_price_uneditable_price));
            mAdditionPriceET.setTextColor(getResources().getColor(
                    R.color.bms_room_price_uneditable_price));
            mAdditionRateET.setHint("");
            mAdditionPriceET.setHint("");
        }
    }


    /**
     * 设置售价售底价模式的输入框样式
     *
     * @param mode 模式
     */
    private void initPriceEditStyle(int mode) {
        // Sets the hints, enabled state and visibility of the sell, floor and net zones for a
        // mode. The commission fields are left to the mode methods. Other mode values, such as -1,
        // change nothing.
        switch (mode) {
            case MODE_SELL_PRICE:
                mFloorPriceET.setHint("无");
                mFloorPriceET.setEnabled(false);
                mSellPriceET.setHint("请输入卖价");
                mSellPriceET.setEnabled(true);
                modif_3.setVisibility(View.GONE);
                modif_2.setVisibility(View.VISIBLE);
                mSellPriceZone.setVisibility(View.VISIBLE);
                mNetPriceZone.setVisibility(View.GONE);
                mFloorPriceZone.setVisibility(View.VISIBLE);
                break;
            case MODE_FLOOR_PRICE:
                mSellPriceET.setHint("无");
                mSellPriceET.setEnabled(false);
                mFloorPriceET.setHint("请输入底价");
                mFloorPriceET.setEnabled(true);
                modif_2.setVisibility(View.GONE);
                modif_3.setVisibility(View.VISIBLE);
                mSellPriceZone.setVisibility(View.VISIBLE);
                mNetPriceZone.setVisibility(View.GONE);
                mFloorPriceZone.setVisibility(View.VISIBLE);
                break;
            case MODE_SELL_FLOOR_PRICE:
                mSellPriceET.setHint("请输入卖价");
                mSellPriceET.setEnabled(true);
                mFloorPriceET.setHint("请输入底价");
                mFloorPriceET.setEnabled(true);
                modif_3.setVisibility(View.VISIBLE);
                modif_2.setVisibility(View.VISIBLE);
                mSellPriceZone.setVisibility(View.VISIBLE);
                mNetPriceZone.setVisibility(View.GONE);
                mFloorPriceZone.setVisibility(View.VISIBLE);
                break;
            // Net mode hides the sell and floor zones rather than disabling them.
            case MODE_NET_PEICE:
                mSellPriceZone.setVisibility(View.GONE);
                mNetPriceZone.setVisibility(View.VISIBLE);
                mFloorPriceZone.setVisibility(View.GONE);
                modif_7.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 设置佣金阈值策略
     * 规则为固定值（ruleType = 0）且存在规则ID时计算阈值，阈值提示先隐藏
     *
     * @param mode 模式
     */
    private void initPriceThreshold(int mode) {
        // Sets thresholdRate only when the row's settlement type is 2, the rule type is 0 and a
        // threshold rule id exists. In all other cases thresholdRate keeps its previous value, and
        // the notice is hidden either way.
        switch (mode) {
            case MODE_SELL_PRICE:
            case MODE_SELL_FLOOR_PRICE:
                if ((type == TYPE_SINGLE && mSelectPriceInfo.getSettlementType() == 2)
                        || (type == TYPE_BATCH && mSelectPriceInfos.get(0).getSettlementType() == 2)) {
                    if (mRoomRuleCommissionInfo.getRuleType() != 0) {
                        mAdditionRateThresholdTV.setVisibility(View.GONE);
                    } else if (mRoomRuleCommissionInfo.getRuleType() == 0) {
                        if (mRoomRuleCommissionInfo.getRuleId() == -1) {
                            mAdditionRateThresholdTV.setVisibility(View.GONE);
                        } else {
                            mAdditionRateThresholdTV
                                    .setVisibility(View.GONE);
                            if (mode == MODE_FLOOR_PRICE) {
                                thresholdRate = mRoomRuleCommissionInfo
                                        .getRuleAmount();
                                thresholdRate = new BigDecimal(
                                        thresholdRate).setScale(2,
                                        BigDecimal.ROUND_HALF_UP).doubleValue();
                            } else if (mode == MODE_SELL_FLOOR_PRICE || mode == MODE_SELL_PRICE) {
                                double ruleAmount = mRoomRuleCommissionInfo
                                        .getRuleAmount();
                                // Turns the rule amount into a share of the sell price. For
                                // example, an amount of 25 gives 25 / 125 * 100 = 20.00.
                                thresholdRate = ruleAmount / (ruleAmount + 100) * 100;   //转化为售价百分比
                                thresholdRate = new BigDecimal(
                                        thresholdRate).setScale(2,
                                        BigDecimal.ROUND_HALF_UP).doubleValue();
                            }
                        }
                    }
                    // Under the special floor policy the notice stays hidden.
                    if (mCommissionInfo.isHasRules() && mCommissionMode == MODE_FLOOR_PRICE && BMSUtils.isDirectSign()) {
                        mAdditionRateThresholdTV.setVisibility(View.GONE);
                    }
                } else {
                    mAdditionRateThresholdTV.setVisibility(View.GONE);
                }
                break;
            // In floor mode the threshold is the rule amount itself, rounded to two decimals. For
            // example, 12.5 stays 12.50.
            case MODE_FLOOR_PRICE:
                if ((type == TYPE_SINGLE && mSelectPriceInfo.getSettlementType() == 2)
                        || (type == TYPE_BATCH && mSelectPriceInfos.get(0).getSettlementType() == 2)) {
                    if (mRoomRuleCommissionInfo.getRuleType() != 0) {
                        mAdditionRateThresholdTV.setVisibility(View.GONE);
                    } else if (mRoomRuleCommissionInfo.getRuleType() == 0) {
                        if (mRoomRuleCommissionInfo.getRuleId() == -1) {
                            mAdditionRateThresholdTV.setVisibility(View.GONE);
                        } else {
                            mAdditionRateThresholdTV.setVisibility(View.GONE);
                            if (mode == MODE_FLOOR_PRICE) {
                                thresholdRate = mRoomRuleCommissionInfo.getRuleAmount();
                                thresholdRate = new BigDecimal(thresholdRate).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            } else if (mode == MODE_SELL_FLOOR_PRICE || mode == MODE_SELL_PRICE) {
                                double ruleAmount = mRoomRuleCommissionInfo.getRuleAmount();
                                thresholdRate = ruleAmount / (ruleAmount + 100) * 100;   //转化为售价百分比
                                thresholdRate = new BigDecimal(thresholdRate).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            }
                        }
                    }
                    if (mCommissionInfo.isHasRules() && mCommissionMode == MODE_FLOOR_PRICE && BMSUtils.isDirectSign()) {
                        mAdditionRateThresholdTV.setVisibility(View.GONE);
                    }
                } else {
                    mAdditionRateThresholdTV.setVisibility(View.GONE);
                }
                break;
            case MODE_NET_PEICE:
                // Net mode hides the notice and does not change thresholdRate.
                mAdditionRateThresholdTV.setVisibility(View.GONE);//净价模式不考虑规则显示隐藏。
                break;
        }
    }

    /**
     * Enable price edit.
     *
     * @param enable the enable
     */
    private void enablePriceEdit(boolean enable) {
        // Disables the bed, commission, sell and floor fields and hides their icons. The net field
        // and modif_7 are not touched.
        mAdditionBedPriceET.setEnabled(enable);
        mAdditionPriceET.setEnabled(enable);
        mAdditionRateET.setEnabled(enable);
        mSellPriceET.setEnabled(enable);
        mFloorPriceET.setEnabled(enable);

        modif_3.setVisibility(View.GONE);
        modif_2.setVisibility(View.GONE);
        modif_4.setVisibility(View.GONE);
        modif_5.setVisibility(View.GONE);
        modif_6.setVisibility(View.GONE);
    }

    /**
     * Applies BMSUtils.setPricePoint to the five price inputs. The net field is not included.
     */
    private void initPriceFormat() {
        BMSUtils.setPricePoint(mSellPriceET);
        BMSUtils.setPricePoint(mFloorPriceET);
        BMSUtils.setPricePoint(mAdditionBedPriceET);
        BMSUtils.setPricePoint(mAdditionPriceET);
        BMSUtils.setPricePoint(mAdditionRateET);
    }

    /**
     * Chooses the commission mode from the rule reply. Without rules, the user may change it
     * through the dropdown. With rules, the rule's computing method fixes it and row 1 does
     * nothing. Then it sets the label, the field style and the threshold.
     */
    private void modifyCommissionModeZone() {
        /**
         * SELL_FLOOR_PRICE = 0;
         * SELL_PRICE = 1;
         * NET_PEICE = 2;
         * FLOOR_PRICE = 3;
         */
        if (!mCommissionInfo.isHasRules()) {//不存在规则，可以选择佣金计算模式
            mCommissionMode1View.setOnClickListener(mOnClickListener);
            mCommissionModeSelect1TV.setText(R.string.bms_room_price_detail_commission_label_1);
            if (type == TYPE_SINGLE) {
                // A single day starts in its stored mode, and a batch starts in sell plus floor
                // mode (0).
                mCommissionMode = mSelectPriceInfo.getRateCalculationModelTypeLocal();
            } else {
                mCommissionMode = 0;
            }
            mCommissionIntoImage.setVisibility(View.VISIBLE);//向下按钮
        } else {//存在规则，那么去掉佣金设置页第一行功能。
            mCommissionMode1View.setOnClickListener(null);
            mCommissionIntoImage.setVisibility(View.INVISIBLE);
            // getComputingMethod is parsed as an integer here. A non-numeric value would throw
            // NumberFormatException.
            mCommissionMode = Integer.parseInt(mCommissionInfo
                    .getComputingMethod());
        }
        // The collapsed label names the resolved mode. A value outside 0 to 3 keeps the label set
        // above, or the empty label from initPriceZone when rules exist.
        switch (mCommissionMode) {
            case MODE_SELL_PRICE:
                mCommissionModeSelect1TV
                        .setText(R.string.bms_room_price_detail_commission_label_2);
                break;
            case MODE_FLOOR_PRICE:
                mCommissionModeSelect1TV
                        .setText(R.string.bms_room_price_detail_commission_label_3);
                break;
            case MODE_SELL_FLOOR_PRICE:
                mCommissionModeSelect1TV
                        .setText(R.string.bms_room_price_detail_commission_label_1);
                break;
            case MODE_NET_PEICE:
                mCommissionModeSelect1TV
                        .setText(R.string.bms_room_price_detail_commission_label_4);
                break;
            default:
                break;
        }
        // The style must be set before modifyPriceZone enables fields per rule, because the mode
        // methods override the enabled states set here.
        initPriceEditStyle(mCommissionMode);
        initPriceThreshold(mCommissionMode);
    }


    /*
     * 底价模式下提成输入显示为加价，其他模式显示为佣金。
     */
    private void setSpecialDisForFloorMode() {
        // Relabels the two commission inputs for the current mode. It must run after
        // mCommissionMode changes.
        if (mCommissionMode == MODE_FLOOR_PRICE) {
            mAdditionPriceLabelTV
                    .setText(R.string.bms_room_price_detail_additional_price_label);
            mAdditionPriceET
                    .setHint(R.string.bms_room_price_detail_additional_price_hint);
            mAdditionRateLabelTV
                    .setText(R.string.bms_room_price_detail_additional_rate_label);
            mAdditionRateET
                    .setHint(R.string.bms_room_price_detail_additional_rate_hint);
        } else {
            mAdditionPriceLabelTV
                    .setText(R.string.bms_room_price_detail_commission_price_label);
            mAdditionPriceET
                    .setHint(R.string.bms_room_price_detail_commission_price_hint);
            mAdditionRateLabelTV
                    .setText(R.string.bms_room_price_detail_commission_rate_label);
            mAdditionRateET
                    .setHint(R.string.bms_room_price_detail_commission_rate_hint);
        }
    }

    /*
     * 特殊政策处理：有规则、直签并且通过底价销售时，只允许修改底价。
     */
    private boolean isSpectialRulesForFloorMode() {
        // Returns true for the special policy: rules exist, floor mode, direct signing, and
        // settlement type 2 on the current row. In that case it also leaves only the floor field
        // editable.
        boolean isSpectialMode = false;
        if (mCommissionInfo.isHasRules()) {
            if (mCommissionMode == MODE_FLOOR_PRICE && BMSUtils.isDirectSign()) {
                if ((type == TYPE_SINGLE && mSelectPriceInfo.getSettlementType() == 2)
                        || (type == TYPE_BATCH && mSelectPriceInfos.get(0).getSettlementType() == 2)) {
                    mAdditionRateET.setEnabled(false);
                    mAdditionPriceET.setEnabled(false);
                    mSellPriceET.setEnabled(false);
                    mFloorPriceET.setEnabled(true);

                    modif_2.setVisibility(View.GONE);
                    modif_3.setVisibility(View.VISIBLE);
                    modif_4.setVisibility(View.GONE);
                    modif_5.setVisibility(View.GONE);
                    isSpectialMode = true;
                }
            }
        }
        return isSpectialMode;
    }

    /**
     * Relabels the commission inputs and hands off to the current mode's method, which sets
     * editable fields and listeners. At mode -1 nothing is attached.
     */
    private void modifyPriceZone() {
        /**
         * SELL_FLOOR_PRICE; - 0 售价+底价 SELL_PRICE; - 1 售价 NET_PEICE; - 2 净价
         * FLOOR_PRICE; - 3 底价
         */
        double minProfit = mCommissionInfo.getMinProfit();
        double maxProfit = mCommissionInfo.getMaxProfit();
        setSpecialDisForFloorMode();
        switch (mCommissionMode) {
            case MODE_SELL_PRICE:
                modifyPriceSellPriceMode();
                break;
            case MODE_FLOOR_PRICE:
                modifyPriceFloorPriceMode();
                break;
            case MODE_SELL_FLOOR_PRICE:
                modifyPriceSellFloorPriceMode();
                break;
            case MODE_NET_PEICE:
                modifyPriceNetPriceMode();
                break;
            default:
                break;
        }
    }

    /**
     * With rules, only the sell price is editable and the rule's commission drives the other
     * fields. Without rules, sell and both commission fields are editable, and the user's edits
     * decide the commission type.
     */
    private void modifyPriceSellPriceMode() {
        if (mCommissionInfo.isHasRules()) {
            mAdditionPriceET.setEnabled(false);
            mAdditionRateET.setEnabled(false);
            mFloorPriceET.setEnabled(false);
            mSellPriceET.setEnabled(true);

            modif_3.setVisibility(View.GONE);
            modif_2.setVisibility(View.VISIBLE);
            modif_4.setVisibility(View.GONE);
            modif_5.setVisibility(View.GONE);

            //提示语
            if (mAdditionPriceET.isEnabled()) {
                mAdditionPriceET.setHint(R.string.bms_room_price_detail_commission_price_hint);
            } else {
                mAdditionPriceET.setHint("无");
            }
            if (mAdditionRateET.isEnabled()) {
                mAdditionRateET.setHint(R.string.bms_room_price_detail_commission_rate_hint);
            } else {
                mAdditionRateET.setHint("无");
            }

            // The rule's commission type picks the formula. The formula runs once now for any sell
            // price already shown and again each time the sell field loses focus.
            if (mCommissionInfo.getCommissionType() == 0) { //差等价
                mCommissionType = mCommissionInfo.getCommissionType();
                setAllSellPriceInRulesBasedOnPrice();
                mSellPriceET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (v.getId() == R.id.sell_price && !hasFocus) {
                            setAllSellPriceInRulesBasedOnPrice();
                        }
                    }
                });
            } else if (mCommissionInfo.getCommissionType() == 1) {    //百分比
                mCommissionType = mCommissionInfo.getCommissionType();
                setAllSellPriceInRulesBasedOnRate();
                mSellPriceET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (v.getId() == R.id.sell_price && !hasFocus) {
                            setAllSellPriceInRulesBasedOnRate();
                        }
                    }
                });
            }
        } else {
            // Without rules, the text watcher keeps only one commission field editable once the
            // other is non-zero, and the blur listener then works out which value changed.
            mAdditionPriceET.setEnabled(true);
            mAdditionRateET.setEnabled(true);
            mFloorPriceET.setEnabled(false);
            mSellPriceET.setEnabled(true);

            modif_3.setVisibility(View.GONE);
            modif_2.setVisibility(View.VISIBLE);
            modif_4.setVisibility(View.VISIBLE);
            modif_5.setVisibility(View.VISIBLE);

            setPriceAndRateRelation();
            setAllSellPriceNoRules();
        }
    }

    /*
     * 售价模式，按规则中的佣金百分比由售价计算底价和提成价
     */
    private void setAllSellPriceInRulesBasedOnRate() {
        // Fixes the rate at the rule value and derives the floor and commission price from the
        // sell price. An empty sell field (0) stops after showing the rate.
        additionRate = mCommissionInfo.getCommissionValue();
        setNumberToInput(mAdditionRateET, mCommissionInfo
                .getCommissionValue());
        sellPrice = getNumberFromInput(mSellPriceET);
        if (sellPrice == 0) {
            return;
        }
        // For example, a sell price of 200 at a rule rate of 10 gives a commission price of 20 and
        // a floor of 180.
        floorPrice = sellPrice - (additionRate * sellPrice / 100.0);
        additionPrice = additionRate * sellPrice / 100.0;

        // 起始，增佣率等于设置的比率
        // 只有销售价变更时，重新算底价，提成价和增佣率

        recalculateSellPriceInZone();

        // The threshold check uses the rule's rate. Clamping above changes only the price and
        // floor.
        warnThresholdPrice();

        setNumberToInput(mFloorPriceET, floorPrice);
        setNumberToInput(mAdditionPriceET, additionPrice);

        /*
         * PS：佣金百分比超过100时提示
         */
        if (additionRate > 100) {
            baseShowToast(R.string.bms_room_price_detail_input_error3);
        }
    }

    /**
     * Fixes the commission price at the rule value and derives the floor and rate from the sell
     * price. For example, a sell price of 200 with a commission of 30 gives a floor of 170 and a
     * rate of 15.
     */
    private void setAllSellPriceInRulesBasedOnPrice() {
        additionPrice = mCommissionInfo.getCommissionValue();
        setNumberToInput(mAdditionPriceET, mCommissionInfo
                .getCommissionValue());
        sellPrice = getNumberFromInput(mSellPriceET);
        if (sellPrice == 0) {
            return;
        }
        // The sell price is non-zero here, so the rate division is finite.
        floorPrice = sellPrice - additionPrice;
        additionRate = additionPrice / sellPrice * 100.0;

        // 起始，增佣率等于设置的比率
        // 只有销售价变更时，重新算底价，提成价和增佣率

        recalculateSellPriceInZone();

        warnThresholdPrice();

        setNumberToInput(mFloorPriceET, floorPrice);

        setNumberToInput(mAdditionRateET, additionRate);

        /*
         * PS：销售价（展示用）一定要大于提成价
         */
        if (sellPrice < additionPrice) {
            baseShowToast(R.string.bms_room_price_detail_input_error2);
        }
    }

    /**
     * 规则设置了利润区间时，确保提成价在区间内
     */
    private void recalculateSellPriceInZone() {
        // For percentage rules, clamps the commission price into the rule's profit range and
        // recomputes the floor. If either bound is 0, the range is treated as unset and nothing is
        // clamped.
        double minProfit = mCommissionInfo.getMinProfit();
        double maxProfit = mCommissionInfo.getMaxProfit();

        if (minProfit == 0 || maxProfit == 0) {
            return;
        }
        if (mCommissionInfo.getCommissionType() == 1) {  //百分比
            // For example, with bounds 30 to 100, a sell price of 200 at 10% gives a commission of
            // 20. That is raised to 30, so the floor becomes 170.
            if (additionPrice < minProfit) {
                additionPrice = minProfit;
            } else if (additionPrice > maxProfit) {
                additionPrice = maxProfit;
            }
            double fprice = sellPrice - additionPrice;
            floorPrice = fprice;
            setNumberToInput(mFloorPriceET, fprice);
            setNumberToInput(mAdditionPriceET, additionPrice);
        } else if (mCommissionInfo.getCommissionType() == 0) { //差等价
            // 差等价暂不处理
        }
    }

    /**
     * Sets all sell price no rules.
     */
    private void setAllSellPriceNoRules() {
        // One listener is shared by the sell, rate and price fields. On blur it reads all three
        // and compares them with the old baselines to see whether the price, the rate or the sell
        // price changed. It then recomputes the rest in sell-based terms.
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v.getId() == R.id.sell_price || v.getId() == R.id.addition_rate || v.getId() == R.id.addition_price) {
                    // Only loss of focus triggers the recalculation, so values typed but never
                    // blurred stay out of the shared doubles.
                    if (!hasFocus) {
                        sellPrice = getNumberFromInput(mSellPriceET);
                        additionRate = getNumberFromInput(mAdditionRateET);
                        additionPrice = getNumberFromInput(mAdditionPriceET);

                        // A changed price with an unchanged rate switches to a fixed commission.
                        // For example, a sell price of 200 and a price of 30 give a floor of 170
                        // and a rate of 15.0. A sell price of 0 gives an infinite rate, which
                        // setNumberToInput shows as 0.
                        if (additionRate == oldAdditionRate && additionPrice != oldAdditionPrice) {  //*提成价被修改*/;
                            mCommissionType = 0;
                            //差等价模式
                            floorPrice = sellPrice - additionPrice;
                            additionRate = additionPrice / sellPrice * 100;
                            oldAdditionPrice = additionPrice;

                            setNumberToInput(mFloorPriceET, floorPrice);
                            setNumberToInput(mAdditionRateET, additionRate);
                            // The baseline is re-read from the rounded text written above, so the
                            // next comparison matches what the field shows.
                            oldAdditionRate = Double.parseDouble(mAdditionRateET.getText().toString());

                            /*
                             * PS：售价（展示用）一定要大于提成价
                             */
                            if (sellPrice < additionPrice) {
                                baseShowToast(R.string.bms_room_price_detail_input_error2);
                            }
                        } else if (additionPrice == oldAdditionPrice && additionRate != oldAdditionRate) {  //*增佣率变化*/
                            mCommissionType = 1;
                            floorPrice = sellPrice - (additionRate * sellPrice / 100.0);
                            additionPrice = sellPrice * additionRate / 100.0;
                            oldAdditionRate = additionRate;
                            setNumberToInput(mFloorPriceET, floorPrice);
                            setNumberToInput(mAdditionPriceET, additionPrice);
                            oldAdditionPrice = Double.parseDouble(mAdditionPriceET.getText().toString());

                            /*
                             * PS：佣金百分比超过100时提示
                             */
                            if (additionRate > 100) {
                                baseShowToast(R.string.bms_room_price_detail_input_error3);
                            }
                        } else if (sellPrice != oldSellPrice) {
                            // When only the sell price changed, the single editable commission
                            // field, left by the text watcher, is the one kept fixed. If both are
                            // editable or both disabled, only the baseline moves.
                            oldSellPrice = sellPrice;
                            if (mAdditionPriceET.isEnabled()
                                    && !mAdditionRateET.isEnabled()) {
                                //差等价
                                mCommissionType = 0;
                                floorPrice = sellPrice - additionPrice;
                                additionRate = additionPrice / sellPrice * 100;
                                oldAdditionPrice = additionPrice;

                                setNumberToInput(mFloorPriceET, floorPrice);
                                setNumberToInput(mAdditionRateET, additionRate);
                                oldAdditionRate = Double.parseDouble(mAdditionRateET.getText().toString());

                                /*
                                 * PS：售价（展示用）一定要大于提成价
                                 */
                                if (sellPrice < additionPrice) {
                                    baseShowToast(R.string.bms_room_price_detail_input_error2);
                                }
                            } else if (!mAdditionPriceET.isEnabled()
                                    && mAdditionRateET.isEnabled()) {
                                //显示百分比
                                mCommissionType = 1;
                                floorPrice = sellPrice - (additionRate * sellPrice / 100.0);
                                additionPrice = sellPrice * additionRate / 100.0;
                                oldAdditionRate = additionRate;

                                setNumberToInput(mFloorPriceET, floorPrice);
                                setNumberToInput(mAdditionPriceET, additionPrice);
                                oldAdditionPrice = Double.parseDouble(mAdditionPriceET.getText().toString());
                                /*
                                 * PS：佣金百分比超过100时提示
                                 */
                                if (additionRate > 100) {
                                    baseShowToast(R.string.bms_room_price_detail_input_error3);
                                }
                            }
                        }
                        // The threshold check runs after every blur of these fields, even when
                        // nothing changed.
                        warnThresholdPrice();
                    }
                }
            }
        };

        mAdditionPriceET.setOnFocusChangeListener(onFocusChangeListener);
        mAdditionRateET.setOnFocusChangeListener(onFocusChangeListener);
        mSellPriceET.setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * Mirrors the sell mode with the floor price as the base. With rules, only the floor is
     * editable. Without rules, the floor and both commission fields are editable, and the sell
     * price is derived.
     */
    private void modifyPriceFloorPriceMode() {
        if (mCommissionInfo.isHasRules()) {
            mAdditionPriceET.setEnabled(false);
            mAdditionRateET.setEnabled(false);
            mFloorPriceET.setEnabled(true);
            mSellPriceET.setEnabled(false);

            modif_2.setVisibility(View.GONE);
            modif_3.setVisibility(View.VISIBLE);
            modif_4.setVisibility(View.GONE);
            modif_5.setVisibility(View.GONE);

            // The rule formula runs once for any floor price already shown and again on each blur
            // of the floor field.
            if (mCommissionInfo.getCommissionType() == 0) {
                mCommissionType = mCommissionInfo.getCommissionType();
                setAllFloorPriceInRulesBasedOnPrice();
                mFloorPriceET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (v.getId() == R.id.floor_price && !hasFocus) {
                            setAllFloorPriceInRulesBasedOnPrice();
                        }
                    }
                });
            } else if (mCommissionInfo.getCommissionType() == 1) {
                mCommissionType = mCommissionInfo.getCommissionType();
                setAllFloorPriceInRulesBasedOnRate();
                mFloorPriceET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (v.getId() == R.id.floor_price && !hasFocus) {
                            setAllFloorPriceInRulesBasedOnRate();
                        }
                    }
                });
            }
        } else {
            // isSpectialRulesForFloorMode requires rules, so in this no-rules branch it returns
            // false and the enabling block runs.
            if (!isSpectialRulesForFloorMode()) {
                mAdditionPriceET.setEnabled(true);
                mAdditionRateET.setEnabled(true);
                mFloorPriceET.setEnabled(true);
                mSellPriceET.setEnabled(false);
                modif_2.setVisibility(View.GONE);
                modif_3.setVisibility(View.VISIBLE);
                modif_4.setVisibility(View.VISIBLE);
                modif_5.setVisibility(View.VISIBLE);
            }
            setPriceAndRateRelation();
            setAllFloorPriceNoRules();
        }
    }

    /*
     * 底价模式，按规则中的差等价提成由底价计算售价和百分比
     */
    private void setAllFloorPriceInRulesBasedOnPrice() {
        // Fixes the markup at the rule value and derives the sell price and the rate relative to
        // the floor. Greying for the special policy is applied before the empty-floor check, so it
        // also applies to an empty form.
        additionPrice = mCommissionInfo.getCommissionValue();
        setNumberToInput(mAdditionPriceET, mCommissionInfo.getCommissionValue());
        floorPrice = getNumberFromInput(mFloorPriceET);
        //特殊销售政策下屏蔽佣金相关输入
        hideInputWhenSpectialRules();
        if (floorPrice == 0) {
            return;
        }
        // 计算出售价
        sellPrice = floorPrice + additionPrice;
        // For example, a floor of 100 with a markup of 20 gives a sell price of 120 and a rate of
        // 20, measured against the floor and not the sell price.
        additionRate = additionPrice / floorPrice * 100.0;
        recalculateFloorPriceInZone();
        warnThresholdPrice();
        setNumberToInput(mSellPriceET, sellPrice);
        setNumberToInput(mAdditionRateET, additionRate);
    }

    private void setAllFloorPriceInRulesBasedOnRate() {
        // Fixes the rate at the rule value and derives the markup and sell price from the floor.
        additionRate = mCommissionInfo.getCommissionValue();
        setNumberToInput(mAdditionRateET, mCommissionInfo
                .getCommissionValue());
        floorPrice = getNumberFromInput(mFloorPriceET);
        //特殊销售政策下屏蔽佣金相关输入
        hideInputWhenSpectialRules();
        if (floorPrice == 0) {
            return;
        }
        // For example, a floor of 100 at 10% gives a sell price of 110 and a markup of 10.
        sellPrice = floorPrice + additionRate * floorPrice / 100.0;
        additionPrice = floorPrice * additionRate / 100;

        recalculateFloorPriceInZone();
        warnThresholdPrice();

        setNumberToInput(mSellPriceET, sellPrice);
        setNumberToInput(mAdditionPriceET, additionPrice);
    }

    private void recalculateFloorPriceInZone() {
        // Same clamping as the sell mode, but it keeps the floor and recomputes the sell price.
        // With bounds 30 to 100, a floor of 100 at 10% has its markup raised to 30, giving a sell
        // price of 130. Either bound at 0 means no clamping.
        double minProfit = mCommissionInfo.getMinProfit();
        double maxProfit = mCommissionInfo.getMaxProfit();

        if (minProfit == 0 || maxProfit == 0) {
            return;
        }

        // Greying is applied again because the field texts were just rewritten.
        if (mCommissionInfo.getCommissionType() == 1) {
            if (additionPrice < minProfit) {
                additionPrice = minProfit;
            } else if (additionPrice > maxProfit) {
                additionPrice = maxProfit;
            }
            double price = floorPrice + additionPrice;
            sellPrice = price;
            setNumberToInput(mSellPriceET, price);
            setNumberToInput(mAdditionPriceET, additionPrice);
            hideInputWhenSpectialRules();
        } else if (mCommissionInfo.getCommissionType() == 0) {
            // 差等价暂不处理
        }
    }

    /**
     * Sets all floor price no rules.
     */
    private void setAllFloorPriceNoRules() {
        // Floor-based counterpart of setAllSellPriceNoRules. The sell price is the floor plus the
        // markup, and rates are taken against the floor.
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v.getId() == R.id.floor_price || v.getId() == R.id.addition_rate || v.getId() == R.id.addition_price) {
                    if (!hasFocus) {
                        floorPrice = getNumberFromInput(mFloorPriceET);
                        additionRate = getNumberFromInput(mAdditionRateET);
                        additionPrice = getNumberFromInput(mAdditionPriceET);

                        // A changed price with an unchanged rate switches to a fixed markup. For
                        // example, a floor of 150 and a price of 30 give a sell price of 180 and a
                        // rate of 20.0.
                        if (additionRate == oldAdditionRate && additionPrice != oldAdditionPrice) {  //*提成价被修改*/;
                            mCommissionType = 0;
                            sellPrice = floorPrice + additionPrice;
                            additionRate = additionPrice / floorPrice * 100;
                            oldAdditionPrice = additionPrice;

                            setNumberToInput(mSellPriceET, sellPrice);
                            setNumberToInput(mAdditionRateET, additionRate);
                            oldAdditionRate = Double.parseDouble(mAdditionRateET.getText().toString());
                        } else if (additionPrice == oldAdditionPrice && additionRate != oldAdditionRate) {  //*增佣率变化*/
                            mCommissionType = 1;
                            sellPrice = floorPrice + (additionRate * floorPrice / 100.0);
                            additionPrice = floorPrice * additionRate / 100.0;
                            oldAdditionRate = additionRate;

                            setNumberToInput(mSellPriceET, sellPrice);
                            setNumberToInput(mAdditionPriceET, additionPrice);
                            oldAdditionPrice = Double.parseDouble(mAdditionPriceET.getText().toString());
                        } else if (floorPrice != oldFloorPrice) {
                            // Reached when neither commission value changed but the floor differs
                            // from oldFloorPrice. The single editable commission field decides
                            // which value is kept.
                            oldSellPrice = floorPrice;
                            if (mAdditionPriceET.isEnabled()
                                    && !mAdditionRateET.isEnabled()) {
                                mCommissionType = 0;
                                sellPrice = floorPrice + additionPrice;
                                additionRate = additionPrice / floorPrice * 100;
                                oldAdditionPrice = additionPrice;

                                setNumberToInput(mSellPriceET, sellPrice);
                                setNumberToInput(mAdditionRateET, additionRate);
                                oldAdditionRate = Double.parseDouble(mAdditionRateET.getText().toString());
                            } else if (!mAdditionPriceET.isEnabled()
                                    && mAdditionRateET.isEnabled()) {
                                mCommissionType = 1;
                                sellPrice = floorPrice + (additionRate * floorPrice / 100.0);
                                additionPrice = floorPrice * additionRate / 100.0;
                                oldAdditionRate = additionRate;

                                setNumberToInput(mSellPriceET, sellPrice);
                                setNumberToInput(mAdditionPriceET, additionPrice);
                                oldAdditionPrice = Double.parseDouble(mAdditionPriceET.getText().toString());
                            }
                        }
                        // As in sell mode, the threshold is checked on every blur of these fields.
                        warnThresholdPrice();
                    }
                }
            }
        };

        mAdditionPriceET.setOnFocusChangeListener(onFocusChangeListener);
        mAdditionRateET.setOnFocusChangeListener(onFocusChangeListener);
        mFloorPriceET.setOnFocusChangeListener(onFocusChangeListener);
    }

    private void modifyPriceSellFloorPriceMode() {
        // In this mode the commission is always the gap between the sell and floor prices, so both
        // commission fields are disabled whether or not rules exist. Both hints then become "无".
        mAdditionPriceET.setEnabled(false);
        mAdditionRateET.setEnabled(false);
        mFloorPriceET.setEnabled(true);
        mSellPriceET.setEnabled(true);

        modif_3.setVisibility(View.VISIBLE);
        modif_2.setVisibility(View.VISIBLE);
        modif_4.setVisibility(View.GONE);
        modif_5.setVisibility(View.GONE);

        //提示语
        if (mAdditionPriceET.isEnabled()) {
            mAdditionPriceET.setHint(R.string.bms_room_price_detail_commission_price_hint);
        } else {
            mAdditionPriceET.setHint("无");
        }
        if (mAdditionRateET.isEnabled()) {
            mAdditionRateET.setHint(R.string.bms_room_price_detail_commission_rate_hint);
        } else {
            mAdditionRateET.setHint("无");
        }

        // On each blur of the sell or floor field, the commission price and rate are rebuilt from
        // the two prices, with the rate measured against the sell price.
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v.getId() == R.id.sell_price
                        || v.getId() == R.id.floor_price) {
                    if (!hasFocus) {
                        sellPrice = getNumberFromInput(mSellPriceET);
                        floorPrice = getNumberFromInput(mFloorPriceET);

                        // 只要销售价和底价发生变化，则更新提成点和提成价
                        additionPrice = sellPrice - floorPrice;

                        // For example, a sell price of 200 and a floor of 150 give a commission of
                        // 50 and a rate of 25. An empty sell field (0) makes the rate non-finite,
                        // and setNumberToInput shows it as 0.
                        additionRate = (sellPrice - floorPrice) / sellPrice * 100.0;
                        setNumberToInput(mAdditionPriceET, additionPrice);
                        setNumberToInput(mAdditionRateET, additionRate);

                        /*
                         * PS：底价一般要小于售价
                         */
                        if (floorPrice > sellPrice
                                && !mSellPriceET.getText().toString()
                                .equals("")
                                && !mFloorPriceET.getText().toString().equals("")) {
                            // The warning needs both fields non-empty, so a blank field compared
                            // as 0 does not trigger it.
                            baseShowToast(R.string.bms_room_price_detail_input_error1);
                        }
                        warnThresholdPrice();
                    }
                }
            }
        };

        mSellPriceET.setOnFocusChangeListener(onFocusChangeListener);
        mFloorPriceET.setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * Net mode does no local arithmetic. With rules, the net field's blur sends the rule's
     * commission to the calculate service. Without rules, the user's commission change is sent.
     * The results come back through onConnectFinish.
     */
    private void modifyPriceNetPriceMode() {
        if (mCommissionInfo.isHasRules()) {
            mAdditionPriceET.setEnabled(false);
            mAdditionRateET.setEnabled(false);
            mSellPriceET.setEnabled(true);

            modif_2.setVisibility(View.VISIBLE);
            modif_4.setVisibility(View.GONE);
            modif_5.setVisibility(View.GONE);

            // The rule type decides which of the two commission fields shows the rule value. Both
            // paths request the same calculation.
            if (mCommissionInfo.getCommissionType() == 0) {
                mCommissionType = mCommissionInfo.getCommissionType();
                setAllNetPriceInRulesBasedOnPrice();
                mNetPriceET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (v.getId() == R.id.net_price && !hasFocus) {
                            setAllNetPriceInRulesBasedOnPrice();
                        }
                    }
                });
            } else if (mCommissionInfo.getCommissionType() == 1) {
                mCommissionType = mCommissionInfo.getCommissionType();
                setAllNetPriceInRulesBasedOnRate();
                mNetPriceET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (v.getId() == R.id.net_price && !hasFocus) {
                            setAllNetPriceInRulesBasedOnRate();
                        }
                    }
                });
            }
        } else {
            // Without rules, the commission fields are editable and the text watcher keeps only
            // one of them active once the other is non-zero.
            mAdditionPriceET.setEnabled(true);
            mAdditionRateET.setEnabled(true);
            mSellPriceET.setEnabled(true);
            modif_2.setVisibility(View.VISIBLE);
            modif_4.setVisibility(View.VISIBLE);
            modif_5.setVisibility(View.VISIBLE);
            setPriceAndRateRelation();
            setAllNetPriceNoRules();
        }
    }

    /*
     * 净价模式，由接口根据净价和规则中的佣金计算售价及提成
     */
    private void setAllNetPriceInRulesBasedOnPrice() {
        // Shows the rule's fixed commission and requests a calculation for the current net price.
        // An empty net field (0) sends nothing.
        additionPrice = mCommissionInfo.getCommissionValue();
        setNumberToInput(mAdditionPriceET, mCommissionInfo.getCommissionValue());
        netPrice = getNumberFromInput(mNetPriceET);
        if (netPrice == 0) {
            return;
        }
        // With isInRules true, the type and value arguments are ignored and the rule's own values
        // are sent.
        setAllNetPriceProcess(true, 0, 0);
    }

    private void setAllNetPriceInRulesBasedOnRate() {
        additionRate = mCommissionInfo.getCommissionValue();
        setNumberToInput(mAdditionRateET, mCommissionInfo
                .getCommissionValue());
        netPrice = getNumberFromInput(mNetPriceET);
        if (netPrice == 0) {
            return;
        }
        setAllNetPriceProcess(true, 0, 0);
    }

    /**
     * Set all net price.
     *
     * @param isInRules           是否在规则之内
     * @param commissionTypeLocal 佣金类型
     * @param commissionValueLocal 佣金价值
     */

    private void setAllNetPriceProcess(boolean isInRules,
                                       int commissionTypeLocal, double commissionValueLocal) {
        // Sends a CALCULATEPRICE request for the current net price. With rules, it carries the
        // rule's commission type, method and value. Otherwise it carries the caller's type and
        // value with method "2", the net mode. The reply is applied in onConnectFinish.
        String commissionType = "";
        String computingMethod = "";
        double commissionValue = 0;
        if (isInRules) {
            commissionType = mCommissionInfo.getCommissionType() + "";
            computingMethod = mCommissionInfo.getComputingMethod() + "";
            commissionValue = mCommissionInfo
                    .getCommissionValue();
        } else {
            commissionType = commissionTypeLocal + "";
            computingMethod = "2";
            commissionValue = commissionValueLocal;
        }
        // Both single and batch use one row's product IDs and date, the first row in a batch. The
        // start and end are that date at midnight.
        RoomPriceDetailInfo data = new RoomPriceDetailInfo();
        if (type == TYPE_SINGLE) {
            data = mSelectPriceInfo;
        } else if (type == TYPE_BATCH) {
            data = mSelectPriceInfos.get(0);
        }
        String hotelId = BMSUtils.getCurrentHotelID();
        String ratePlanID = data.getRatePlanID();
        String roomTypeID = data.getRoomTypeID();
        String beginDate = new SimpleDateFormat("yyyy-MM-dd").format(data
                .getCurrentDate());
        beginDate += " 00:00:00";
        String endDate = beginDate;

        String currencyCode = mCurrencyCode;
        double maxProfit = mCommissionInfo.getMaxProfit();
        double minProfit = mCommissionInfo.getMinProfit();

        double netValue = netPrice;
        RoomPriceProductID productID = new RoomPriceProductID();
        productID.setHotelID(hotelId);
        productID.setRatePlanID(ratePlanID);
        productID.setRoomTypeID(roomTypeID);

        // The profit bounds and the net price come from the shared state. The remaining numbers
        // are constants that this screen sends with every calculation.
        requestHttp(PriceApiParams.calculatePrice(commissionType, computingMethod, beginDate,
                endDate, 0, 0,
                1, commissionValue, currencyCode, 1,
                maxProfit, minProfit,
                netValue, productID, 0, 0, hotelId), PriceApiManager.CALCULATEPRICE, StringResponse.class, this, true);

    }

    /**
     * One blur listener for the net, rate and price fields. It works out what changed against the
     * baselines and asks the server to recalculate. The reply then updates the fields and resets
     * the baselines.
     */
    private void setAllNetPriceNoRules() {
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v.getId() == R.id.net_price || v.getId() == R.id.addition_rate || v.getId() == R.id.addition_price) {
                    if (!hasFocus) {
                        netPrice = getNumberFromInput(mNetPriceET);
                        additionRate = getNumberFromInput(mAdditionRateET);
                        additionPrice = getNumberFromInput(mAdditionPriceET);

                        // The rate change is tested before the price change here, which is the
                        // reverse of the sell and floor listeners. When both changed, neither
                        // branch matches.
                        if (additionPrice == oldAdditionPrice && additionRate != oldAdditionRate) {  //*增佣率变化*/
                            mCommissionType = 1;
                            oldAdditionRate = additionRate;
                            setAllNetPriceProcess(false, 1, additionRate);
                        } else if (additionRate == oldAdditionRate && additionPrice != oldAdditionPrice) {  //*提成价被修改*/
                            mCommissionType = 0;
                            oldAdditionPrice = additionPrice;
                            setAllNetPriceProcess(false, 0, additionPrice);
                        } else if (oldNetPrice != netPrice) {
                            // When only the net price changed, the single editable commission
                            // field picks the type sent. If both are editable, the baseline moves
                            // but no request is sent.
                            oldNetPrice = netPrice;
                            if (mAdditionPriceET.isEnabled()
                                    && !mAdditionRateET.isEnabled()) {
                                mCommissionType = 0;
                                setAllNetPriceProcess(false, 0, additionPrice);
                            } else if (!mAdditionPriceET.isEnabled()
                                    && mAdditionRateET.isEnabled()) {
                                mCommissionType = 1;
                                setAllNetPriceProcess(false, 1, additionRate);
                            }
                        }
                    }
                }
            }
        };

        mAdditionPriceET.setOnFocusChangeListener(onFocusChangeListener);
        mAdditionRateET.setOnFocusChangeListener(onFocusChangeListener);
        mNetPriceET.setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * 两者能且仅能保证一个有效输入
     */
    private void setPriceAndRateRelation() {
        // A text watcher on both commission fields. Once one holds a non-zero value, the other is
        // disabled. When both are zero, both are enabled again. When both are non-zero, the states
        // are left as they are.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                double rateNumber = getNumberFromInput(mAdditionRateET);
                double priceNumber = getNumberFromInput(mAdditionPriceET);
                // For example, typing 10 into an empty rate field disables the price field.
                // Clearing the rate enables both again.
                if (priceNumber == 0 && rateNumber != 0) { //只能修改百分比
                    mAdditionRateET.setEnabled(true);
                    mAdditionPriceET.setEnabled(false);
                    modif_4.setVisibility(View.GONE);
                    modif_5.setVisibility(View.VISIBLE);
                } else if (priceNumber != 0 && rateNumber == 0) { //只能修改提成价格
                    mAdditionPriceET.setEnabled(true);
                    mAdditionRateET.setEnabled(false);
                    modif_4.setVisibility(View.VISIBLE);
                    modif_5.setVisibility(View.GONE);
                } else if (priceNumber == 0 && rateNumber == 0) {
                    mAdditionPriceET.setEnabled(true);
                    mAdditionRateET.setEnabled(true);
                    modif_4.setVisibility(View.VISIBLE);
                    modif_5.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        };

        mAdditionPriceET.addTextChangedListener(watcher);
        mAdditionRateET.addTextChangedListener(watcher);
    }

    /**
     * Rounds the current rate to two decimals and shows the red notice when it is below
     * thresholdRate. The text depends on the mode. The special floor policy and rates at or above
     * the threshold hide it.
     */
    private void warnThresholdPrice() {
        double tempDouble = -2;
        try {
            tempDouble = new BigDecimal(additionRate).setScale(
                    2, BigDecimal.ROUND_HALF_UP).doubleValue();  //四舍五入，保留两位小数
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (thresholdRate > tempDouble) {
            RoomPriceDetailInfo tmpRoomPriceDetailInfo = new RoomPriceDetailInfo();
            if (type == TYPE_SINGLE) {
                tmpRoomPriceDetailInfo = mSelectPriceInfo;
            } else if (type == TYPE_BATCH) {
                tmpRoomPriceDetailInfo = mSelectPriceInfos.get(0);
            }
            // Same special-policy test as in isInputValidate: settlement type 2, rules, floor mode
            // and direct signing.
            if (tmpRoomPriceDetailInfo.getSettlementType() == 2 && mCommissionInfo.isHasRules() && mCommissionMode == MODE_FLOOR_PRICE && BMSUtils.isDirectSign()) {
                mAdditionRateThresholdTV.setVisibility(View.GONE);
            } else {
                mAdditionRateThresholdTV.setVisibility(View.VISIBLE);
                // Net mode shows the notice without setting its text, so whatever text it last had
                // stays.
                if (mCommissionMode == MODE_SELL_FLOOR_PRICE || mCommissionMode == MODE_SELL_PRICE) {
                    mAdditionRateThresholdTV.setText(R.string.bms_room_price_detail_input_error4);
                }
                if (mCommissionMode == MODE_FLOOR_PRICE) {
                    mAdditionRateThresholdTV.setText(R.string.bms_room_price_detail_input_error5);
                }
                mAdditionRateThresholdTV.setTextColor(getResources().getColor(R.color.red));
            }
        } else {
            mAdditionRateThresholdTV.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the rate plan name and the date or date range. A batch with no dates shows a toast and
     * closes the screen.
     */
    private void initTopDateZone() {
        mRpNameTV.setText(mRpName);
        switch (type) {
            case TYPE_SINGLE:
                String date = new SimpleDateFormat("yyyy-MM-dd")
                        .format(mSelectPriceInfo.getCurrentDate());
                mDayTV.setText(date);
                break;
            case TYPE_BATCH:
                int length = mSelectDays.size();
                // The dates were sorted in initData, so the range runs from the earliest to the
                // latest day. For example, three days show as "2024-05-01 至 2024-05-03".
                if (length <= 0) {
                    baseShowToast("尚未选择日期");
                    finish();
                } else if (length == 1) {
                    mDayTV.setText(DateTimeUtils
                            .DateToString(mSelectDays.get(0), "yyyy-MM-dd"));
                } else {
                    mDayTV.setText(DateTimeUtils
                            .DateToString(mSelectDays.get(0), "yyyy-MM-dd")
                            + " 至 "
                            + DateTimeUtils.DateToString(
                            mSelectDays.get(length - 1), "yyyy-MM-dd"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * If mCalendarShown is set, the title-bar back only clears it and reports the click as
     * handled. Otherwise the base class handles it.
     */
    @Override
    public boolean buttonLeftOnClick() {
        if (mCalendarShown) {
            mCalendarShown = false;

            return true;
        }
        return super.buttonLeftOnClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With mCalendarShown set, the back key only clears the flag and returns false without
        // reaching the superclass handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mCalendarShown) {
            mCalendarShown = false;
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void sortSelectDays() {
        // Date's natural order sorts ascending. A null or empty list is left alone.
        if (mSelectDays != null && mSelectDays.size() > 0) {
            Collections.sort(mSelectDays);
        }
    }

    /**
     * An empty field reads as 0, which callers treat as "not entered". Any other text goes to
     * Double.parseDouble, which throws NumberFormatException if the text is not a number.
     */
    private double getNumberFromInput(EditText editText) {
        if (editText.getText().toString().equals("")) {
            return 0;
        } else {
            return Double.parseDouble(editText.getText().toString());
        }
    }

    /**
     * Writes the value rounded half-up to two decimals. Infinite or NaN results, such as a
     * division by an empty price, are shown as 0.
     */
    private void setNumberToInput(EditText editText, double number) {
        if (Double.isInfinite(number) || Double.isNaN(number)) {
            number = 0;
        }
        // Because the text comes from a double, trailing zeros are dropped. For example, 1/3 shows
        // as 0.33 and 20 shows as 20.0.
        editText.setText("" + new BigDecimal(number).setScale(2,
                BigDecimal.ROUND_HALF_UP).doubleValue());
    }

    class ComparatorDate implements Comparator<Date> {
        @Override
        public int compare(Date arg0, Date arg1) {
            // Returns -1 for equal dates as well as earlier ones, so it never reports two dates as
            // equal.
            if (arg0.after(arg1)) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    /**
     * Asks the user to confirm before saving a price of type 0. Confirm saves, and cancel only
     * closes the dialog, keeping the form as it is.
     */
    private void showMainPriceDialog() {
        BMSTipDialog.Builder builder = new BMSTipDialog.Builder(context);
        builder.setMessage(R.string.bms_room_price_dialog_link_price);
        builder.setPositiveButton(R.string.bms_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                savePrices();
            }
        });
        builder.setNegativeButton(R.string.bms_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void setGlobalViewListner() {

        // Requires the layout root to be a SoftKeyboardListenerRelativeLayout with id root, or the
        // cast fails.
        SoftKeyboardListenerRelativeLayout root = (SoftKeyboardListenerRelativeLayout) findViewById(R.id.root);
        root.setOnSoftKeyboardListener(new SoftKeyboardListenerRelativeLayout.OnSoftKeyboardListener() {
            @Override
            public void onShown() {
                // While the keyboard is up, the confirm and cancel zone is hidden. A focused price
                // field other than the two commission fields is emptied, so the user types a fresh
                // value. The commission fields keep their text with the cursor at the end.
                mOperateZone.setVisibility(View.GONE);
                View currentView = BMSRoomPriceDetailActivity.this.getCurrentFocus();
                if (currentView instanceof EditText) {
                    /*
                     * clear all edit text except commission rate and price,
                     * when keyboard show up
                     */
                    if (currentView.getId() != R.id.addition_price && currentView.getId() != R.id.addition_rate) {
                        ((EditText) currentView).setText("");
                    } else {
                        /*
                         * move the cursor of rate and price to the end
                         */
                        ((EditText) currentView).setSelection(((EditText) currentView).getText().toString().length());
                    }
                }
            }

            @Override
            public void onHidden() {
                // Closing the keyboard blurs the price fields, which runs the mode's focus
                // listeners and recomputes the shared values before confirm can be pressed.
                mAdditionPriceET.clearFocus();
                mAdditionRateET.clearFocus();
                mSellPriceET.clearFocus();
                mFloorPriceET.clearFocus();
                mRpNameTV.requestFocus();
                mOperateZone.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Network errors from any of the three requests are not handled here. No toast is shown, and
     * the state stays as it was.
     */
    @Override
    public void onConnectError(UIData uiData) {

    }
}
