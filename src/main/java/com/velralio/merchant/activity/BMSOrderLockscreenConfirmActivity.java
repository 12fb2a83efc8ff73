/*
 * Shows one order, passed as a JSON "data" extra, over the lock screen and lets the user confirm
 * or acknowledge it. onCreate and onNewIntent both parse the extra into mData and redraw through
 * setViewData. setViewData fills the texts, picks the confirm or known button and spreads flag
 * icons over two rows. Window flags, a keyguard lock and, on a new intent with the screen off, a
 * wake lock bring the screen up. A button press sends a confirm request with this activity as
 * callback; onConnectFinish swaps the order view for a result view, and processAfterConfirm opens
 * the order list or splash screen after a delay and finishes.
 */
package com.velralio.merchant.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.baseui.BaseActivityManager;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.OrderItem4LockScreen;
import com.velralio.merchant.model.OrderList;
import com.velralio.merchant.model.OrderOperation;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.DateTimeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 锁屏预订信息详情
 */
public class BMSOrderLockscreenConfirmActivity extends BMSActivity {
    /**
     * Milliseconds the confirm result stays on screen before processAfterConfirm navigates away
     * and finishes.
     */
    private static int DEFAULT_DELAY_TIME = 800;

    /**
     * Points at this activity; the click listener casts it to UICallback when sending the confirm
     * request.
     */
    private Context mContext = BMSOrderLockscreenConfirmActivity.this;
    /* UI Element */
    private View.OnClickListener mOnClickListener;
    private ImageButton mCloseButton;
    private View mOrderContentView;
    private ImageView mOrderStatusIV;
    private ImageView mOrderUrgencyIV;
    private TextView mHotelNameTV;
    private TextView mCurrencyTypeTV;
    private TextView mOrderPriceTV;
    private TextView mRoomTypeTV;
    private TextView mRPNameTV;
    private TextView mRoomCountTV;
    private TextView mTimeTV;
    private TextView mCustomerNameTV;
    private TextView mOrderNoTV;
    private ViewGroup mImageLayout1View;
    private ViewGroup mImageLayout2View;
    private Button mConfirmButton;
    private Button mKnownButton;
    private View mOrderResultView;
    private ImageView mOrderResultIV;
    private TextView mOrderResultTV;
    /**
     * Starts as an empty instance so setViewData has an object to read when the intent has no data
     * extra; initData replaces it with the parsed JSON.
     */
    private OrderItem4LockScreen mData = new OrderItem4LockScreen();
    /**
     * Read from the isForeground extra; processAfterConfirm uses it to choose between the splash
     * screen and the order list.
     */
    private boolean isBMSForeground = false;

    /**
     * Set only by onNewIntent when the screen is off, and released and cleared in onStop.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Created once by regardlessKeyGuard and reused; onDestroy re-enables the keyguard through it.
     */
    @SuppressWarnings("deprecation")
    private KeyguardManager.KeyguardLock keyguardLock;

    // 用于存放当前Order的标识图片
    private ArrayList<ImageView> images = new ArrayList<ImageView>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //1、设置窗体显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        setContentView(R.layout.bms_order_lockscreen_detail_layout);


        // The order matters: setViewData, reached from initViews, reads mData and attaches
        // mOnClickListener to the buttons, so both must exist first or the buttons would get a
        // null listener.
        initData();
        initListeners();
        initViews();
        //2、解除屏幕锁
        regardlessKeyGuard();
    }

    private void initData() {
        // With no extras, mData and isBMSForeground keep their current values, so on a new intent
        // the previous order stays shown.
        if (getIntent().getExtras() != null) {
            String tmp = getIntent().getExtras().getString("data");
            if (tmp != null) {
                mData = JSONObject.parseObject(tmp, OrderItem4LockScreen.class);
            }
            // getBoolean returns false when the key is absent.
            isBMSForeground = getIntent().getExtras().getBoolean("isForeground");
        }
    }

    /**
     * 解锁
     */
    @SuppressWarnings("deprecation")
    private void regardlessKeyGuard() {
        // The lock is created lazily so repeated calls from onNewIntent reuse one lock instead of
        // making another.
        if (keyguardLock == null) {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            keyguardLock = keyguardManager.newKeyguardLock("");
        }
        keyguardLock.disableKeyguard();
        Log.v("sss", "show");
    }

    private void initListeners() {
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.close_button:
                    finish();
                    break;
                // 确认按钮与免确认订单的"知道了"按钮
                case R.id.lockscreen_confirm:
                case R.id.lockscreen_known:

                    String confirmerName = BMSUtils.getUserName();
                    // Both buttons send the same request with the reserve number, its current
                    // status and the logged-in user name; the cast requires this activity to be a
                    // UICallback, and onConnectFinish handles the CONFIRMORDER_NEW reply.
                    ConnectFactory.confirmOrderNew(mData.getReserveNo(), mData.getReserveStatus(), confirmerName, "", "", (UICallback) mContext);
                    break;
                }
            }
        };
    }

    /**
     * 确认后的处理界面
     */
    private void processAfterConfirm() {
        // The delay leaves the result view on screen for DEFAULT_DELAY_TIME ms before the activity
        // moves on.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            public void run() {
                // When the app was not in front, the splash activity is started with a className
                // extra holding the order manager's class name.
                if (!isBMSForeground) {
                    String orderPageClassName = BMSOrderManagerActivity.class.getName();
                    Bundle bundle = new Bundle();
                    bundle.putString("className", orderPageClassName);
                    baseStartActivity(BMSSplashActivity.class, bundle);
                    finish();
                } else {
                    // In the foreground case the stack kept by BaseActivityManager is checked: the
                    // order manager is started only when the entry at index size-2, the one just
                    // before the last, is not the order manager, or when fewer than two entries
                    // exist, so a second order list is not pushed over one directly below.
                    int activitySize = BaseActivityManager.getInstance().getSize();
                    if (activitySize >= 2) {
                        String className = BaseActivityManager.getInstance().getActivity(activitySize - 2).getClass().getName();
                        if (!className.equals(BMSOrderManagerActivity.class.getName())) {
                            baseStartActivity(BMSOrderManagerActivity.class);
                        }
                    } else {
                        baseStartActivity(BMSOrderManagerActivity.class);
                    }
                    finish();
                }
            }
        }, DEFAULT_DELAY_TIME);
    }

    private void initViews() {
        mCloseButton = (ImageButton) findViewById(R.id.close_button);
        mOrderContentView = findViewById(R.id.order_content);

        mOrderStatusIV = (ImageView) findViewById(R.id.state_icon);
        mOrderUrgencyIV = (ImageView) findViewById(R.id.ji);

        mHotelNameTV = (TextView) findViewById(R.id.hotel_name);
        mCurrencyTypeTV = (TextView) findViewById(R.id.currency);
        mOrderPriceTV = (TextView) findViewById(R.id.sum_price);
        mRoomTypeTV = (TextView) findViewById(R.id.room_type);
        mRPNameTV = (TextView) findViewById(R.id.rp_name);
        mRoomCountTV = (TextView) findViewById(R.id.room_count);
        mTimeTV = (TextView) findViewById(R.id.time);
        mCustomerNameTV = (TextView) findViewById(R.id.customer_name);
        mOrderNoTV = (TextView) findViewById(R.id.order_no);

        mImageLayout1View = (ViewGroup) findViewById(R.id.imageLayout1);
        mImageLayout2View = (ViewGroup) findViewById(R.id.imageLayout2);
        mConfirmButton = (Button) findViewById(R.id.lockscreen_confirm);
        mKnownButton = (Button) findViewById(R.id.lockscreen_known);

        mOrderResultView = findViewById(R.id.order_result);
        mOrderResultIV = (ImageView) findViewById(R.id.result_image);
        mOrderResultTV = (TextView) findViewById(R.id.result_text);

        // Only the close button gets its listener here; the confirm and known buttons get theirs
        // in setViewData depending on the free-confirm flag.
        mCloseButton.setOnClickListener(mOnClickListener);
        setViewData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent in initData return the new intent; without it the old extras
        // would be read again.
        setIntent(intent);
        initData();
        setViewData();
        //1、设置显示
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A wake lock is taken only when the screen is off; ACQUIRE_CAUSES_WAKEUP turns the screen
        // on when it is acquired.
        if (!pm.isScreenOn()) {
            wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            wakeLock.acquire();
        }

        //2、解除屏幕锁
        regardlessKeyGuard();

    }

    private void setViewData() {

        // Reserve type 0 and 1 pick the bms_order_new and bms_order_updata icons; any other value
        // falls through to bms_order_cancel.
        if (mData.getReserTypeInteger() == 0) {
            mOrderStatusIV.setImageResource(R.drawable.bms_order_new);
        } else if (mData.getReserTypeInteger() == 1) {
            mOrderStatusIV.setImageResource(R.drawable.bms_order_updata);
        } else {
            mOrderStatusIV.setImageResource(R.drawable.bms_order_cancel);
        }

        mHotelNameTV.setText(mData.getHotelName());
        mRoomTypeTV.setText(mData.getRoomTypeName());
        mRPNameTV.setText(mData.getRatePlanName());
        mRoomCountTV.setText(mData.getRoomCount() + "间");
        mOrderNoTV.setText(mData.getReserveNo());
        mCustomerNameTV.setText(mData.getGuestName());
        // Payment 0 shows the sumsign price and 1 the sum price, each rounded half-up to two
        // places, e.g. 199.5 becomes 199.50 and 88 becomes 88.00; any other payment value leaves
        // the price text as it was.
        if (mData.getPayment() == 0) {
            mOrderPriceTV.setText( new BigDecimal(mData.getSumsignPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        } else if (mData.getPayment() == 1) {
            mOrderPriceTV.setText( new BigDecimal(mData.getSumPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        }

        mCurrencyTypeTV.setText(mData.getCurrency());

        // Both dates are epoch milliseconds; formatting them in GMT+0 makes the printed days
        // independent of the device time zone. The text is arrival date, a space, the late time,
        // 至, leave date, 住, the night count from getIntervalTimes, then 晚.
        Calendar cArrive = Calendar.getInstance();
        cArrive.setTimeInMillis(mData.getArriveDate());
        Calendar cLeave = Calendar.getInstance();
        cLeave.setTimeInMillis(mData.getLeaveDate());
        String timeString = DateTimeUtils.formatCalendarToDateStringForTimeZone(cArrive, TimeZone.getTimeZone("GMT+0"))//
                + " "//
                + mData.getTimeLate()//
                + "至"//
                + DateTimeUtils.formatCalendarToDateStringForTimeZone(cLeave, TimeZone.getTimeZone("GMT+0"))//
                + "住"//
                + DateTimeUtils.getIntervalTimes(cArrive, cLeave)//
                + "晚";
        mTimeTV.setText(timeString);

        // The icon is hidden first so a redrawn screen does not keep it from a previous order;
        // only reserve type 0 can show it, when the order needs timely confirmation or
        // checkisUrgency reports urgency for the arrival date and late time.
        mOrderUrgencyIV.setVisibility(View.INVISIBLE);
        if (mData.getReserTypeInteger() == 0) {
            if (mData.getIsTimelyConfirm() || OrderList.checkisUrgency(mData.getArriveDate(), mData.getTimeLate())) {
                mOrderUrgencyIV.setVisibility(View.VISIBLE);
            } else {
                mOrderUrgencyIV.setVisibility(View.INVISIBLE);
            }
        }

        // Exactly one of the two buttons is visible: free-confirm orders show the known button,
        // others the confirm button, and both lead to the same request.
        if (mData.getIsFreeConfirm()) {
            mKnownButton.setVisibility(View.VISIBLE);
            mConfirmButton.setVisibility(View.GONE);
            mKnownButton.setOnClickListener(mOnClickListener);
        } else {
            mKnownButton.setVisibility(View.GONE);
            mConfirmButton.setVisibility(View.VISIBLE);
            mConfirmButton.setOnClickListener(mOnClickListener);
        }

        setOrderFlags();
    }

    /**
     * 设置标签(保留、直连、预付、免确认、手晚)
     */
    private void setOrderFlags() {
        // A fresh list on each call, so flags from a previous order are dropped and isImageCreated
        // checks only within this pass. Flags are added in a fixed order, which is also the order
        // in which they fill the rows.
        images = new ArrayList<ImageView>();

        // Inventory types 1, 2 and 3 all add the baoliu flag.
        if ((mData.getInventoryType() == 1) || (mData.getInventoryType() == 2) || (mData.getInventoryType() == 3)) {
            if (!isImageCreated(images, "baoliu")) images.add(createImageView("baoliu"));
        }

        if (mData.getIsDCReserve()) {
            if (!isImageCreated(images, "zhilian")) images.add(createImageView("zhilian"));
        }

        if (mData.getPayment() == 0) {
            if (!isImageCreated(images, "yufu")) images.add(createImageView("yufu"));
        }

        if (mData.getIsFreeConfirm()) {
            if (!isImageCreated(images, "mianqueren")) images.add(createImageView("mianqueren"));
        }

        if (mData.getGuaranteeQuotaTypeInteger() == 1) {
            if (!isImageCreated(images, "shouwan")) images.add(createImageView("shouwan"));
        }

        // 按可用宽度把标签分配到两行中显示
        Handler handler = new Handler();
        // The row layout runs in a posted runnable, after the current message on the looper of the
        // thread that created the Handler.
        handler.post(new Runnable() {

            @Override
            public void run() {

                // Clearing both rows first matters because setViewData runs again from
                // onNewIntent; otherwise old flag views would stay beside the new ones.
                mImageLayout1View.removeAllViews();
                mImageLayout2View.removeAllViews();
                // 获得屏幕宽度
                WindowManager wmManager = BMSOrderLockscreenConfirmActivity.this.getWindowManager();
                int layoutWidth = wmManager.getDefaultDisplay().getWidth();
                DisplayMetrics localDisplayMetrics = new DisplayMetrics();
                wmManager.getDefaultDisplay().getMetrics(localDisplayMetrics);
                // Available width is the display width minus 57.5 dip on each side. For example,
                // on a 720 px display where dip2px gives 115, layoutWidth is 720 - 230 = 490.
                layoutWidth -= BMSUtils.dip2px(57.5f, localDisplayMetrics.density) * 2;
                int tempWidth = 0;// 用于判断是否需要把后面的图片加到第二行中去
                // tempWidth is a running total, so once it passes layoutWidth every later flag
                // goes to the second row. With 490 available, baoliu (156), zhilian (132) and yufu
                // (132) bring it to 156, 288 and 420 and fill row one; mianqueren (156) brings it
                // to 576 and goes to row two.
                for (ImageView iv : images) {
                    tempWidth += getImageViewWidth(iv);
                    if (layoutWidth >= tempWidth) {
                        mImageLayout1View.addView(iv);
                    } else {
                        mImageLayout2View.addView(iv);
                    }
                    Log.print(layoutWidth + "----->" + tempWidth);

                }

                // With no flags both rows are hidden; row two is shown only alongside a non-empty
                // row one.
                if (mImageLayout1View.getChildCount() > 0) {
                    mImageLayout1View.setVisibility(View.VISIBLE);

                    if (mImageLayout2View.getChildCount() > 0) {
                        mImageLayout2View.setVisibility(View.VISIBLE);
                    } else {
                        mImageLayout2View.setVisibility(View.GONE);
                    }
                } else {
                    mImageLayout1View.setVisibility(View.GONE);
                    mImageLayout2View.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Sets both the drawable and a tag equal to type; the tag is what isImageCreated and
     * getImageViewWidth compare against. The 20 px right padding is counted in getImageViewWidth.
     */
    ImageView createImageView(String type) {
        ImageView iv = new ImageView(mContext);

        if (type.equals("baoliu")) {
            iv.setImageResource(R.drawable.baoliu);
            iv.setTag("baoliu");
        } else if (type.equals("zhilian")) {
            iv.setImageResource(R.drawable.zhilian);
            iv.setTag("zhilian");
        } else if (type.equals("yufu")) {
            iv.setImageResource(R.drawable.yufu);
            iv.setTag("yufu");
        } else if (type.equals("mianqueren")) {
            iv.setImageResource(R.drawable.mianqueren);
            iv.setTag("mianqueren");
        } else if (type.equals("shouwan")) {
            iv.setImageResource(R.drawable.shouwan);
            iv.setTag("shouwan");
        } else if (type.equals("yidanyijie")) {
            iv.setImageResource(R.drawable.yidanyijie);
            iv.setTag("yidanyijie");
        }
        iv.setPadding(0, 0, 20, 0);
        return iv;
    }

    /**
     * 判断是否已经创建了该标签ImageView
     */
    boolean isImageCreated(ArrayList<ImageView> arrays, String type) {
        // Linear scan over the few flags of one pass; returns true at the first view whose tag
        // equals type.
        boolean isExistes = false;
        for (int i = 0; i < arrays.size(); i++) {
            if (arrays.get(i).getTag().equals(type)) {
                isExistes = true;
                break;
            }
        }

        return isExistes;
    }

    /**
     * 停止时释放唤醒锁
     */
    @Override
    protected void onStop() {
        super.onStop();

        // Releasing only a held lock and clearing the field lets onNewIntent acquire a new one the
        // next time the screen is off.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onDestroy() {
        // Re-enables the keyguard before super.onDestroy, undoing the disableKeyguard calls made
        // by regardlessKeyGuard.
        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }
        super.onDestroy();
    }

    /**
     * Has no body; the only request in this activity is sent from the click listener.
     */
    @Override
    public void initConnect() {

    }

    @Override
    public int[] setOverridePendingTransitionOnCreat() {
        return ANIM_PUSH_LEFT_CREAT;
    }

    /**
     * Creation and finishing both use the ANIM_PUSH_LEFT_CREAT pair.
     */
    @Override
    public int[] setOverridePendingTransitionFinish() {
        return ANIM_PUSH_LEFT_CREAT;
    }

    /**
     * 通过标签名来获得该ImageView的宽度
     */
    private int getImageViewWidth(ImageView iv) {
        // Starts at 20 for the right padding set in createImageView and adds a fixed width per
        // tag: 136 for baoliu and mianqueren, 112 for the others, so baoliu counts as 156 and yufu
        // as 132; an unrecognised tag counts as 20.
        int temp = 20;

        if (iv.getTag().equals("baoliu")) {
            temp += 136;
        } else if (iv.getTag().equals("zhilian")) {
            temp += 112;
        } else if (iv.getTag().equals("yufu")) {
            temp += 112;
        } else if (iv.getTag().equals("mianqueren")) {
            temp += 136;
        } else if (iv.getTag().equals("shouwan")) {
            temp += 112;
        } else if (iv.getTag().equals("yidanyijie")) {
            temp += 112;
        }

        return temp;
    }

    @Override
    public void onConnectFinish(UIData result) {
        // Response code 0 means the request itself succeeded; for CONFIRMORDER_NEW the
        // OrderOperation's responseStatus then decides between the success and failed result.
        if (result.getResponseCode() == 0) {
            switch (result.getCommandType()) {
            // 确认订单
            case CONFIRMORDER_NEW:
                OrderOperation data = (OrderOperation) result.getResponseObj();

                /* 更新界面状态 */
                mOrderContentView.setVisibility(View.GONE);
                mOrderResultView.setVisibility(View.VISIBLE);
                if (data.responseStatus) {
                    baseShowToast(R.string.bms_order_confirm_success);
                    mOrderResultTV.setText(R.string.lockscreen_order_confirm_success);
                    mOrderResultIV.setBackgroundResource(R.drawable.bms_lockscreen_icon_confirm_order_success);
                } else {
                    baseShowToast(R.string.bms_order_confirm_fail);
                    mOrderResultTV.setText(R.string.lockscreen_order_confirm_failed);
                    mOrderResultIV.setBackgroundResource(R.drawable.bms_lockscreen_icon_confirm_order_failed);
                }

                processAfterConfirm();
                break;
            default:
                break;
            }
        } else {
            // On a non-zero code the confirm request shows the failed result and still leaves
            // through processAfterConfirm; other commands only show the server message as a toast.
            switch (result.getCommandType()) {
            case CONFIRMORDER_NEW:
                baseShowToast(R.string.bms_order_confirm_fail);

                /* 更新界面状态 */
                mOrderContentView.setVisibility(View.GONE);
                mOrderResultView.setVisibility(View.VISIBLE);

                mOrderResultTV.setText(R.string.lockscreen_order_confirm_failed);
                mOrderResultIV.setBackgroundResource(R.drawable.bms_lockscreen_icon_confirm_order_failed);

                processAfterConfirm();
                break;

            default:
                baseShowToast(result.getReponseMessage());
                break;
            }
        }
    }

}
