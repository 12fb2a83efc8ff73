/*
 * Shows hotel orders as list rows in one of three layouts chosen by curType (0 not checked in, 1
 * checked in, 2 departed) and turns taps on row buttons into requests on the hosting screen. The
 * context passed in also acts as the PayAdapterListener. Each action either calls it directly or
 * first opens a BMSWeiXinPayDialog, whose kind is picked by the map key "typeId", and calls it
 * from the dialog's callback. curPosition and extraAmount keep the row and amount of the last
 * action, so the screen can read them back when its request returns. Only the most recently opened
 * dialog is held, and that is the one dismissDialog closes.
 */
package com.velralio.merchant.funtion.weixin_pay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.funtion.weixin_pay.listener.PayAdapterListener;
import com.velralio.merchant.funtion.weixin_pay.model.WeixinOrderListResponse;
import com.velralio.merchant.funtion.weixin_pay.ui.BMSWeiXinPayDialog;
import com.velralio.merchant.utils.BMSUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 微信支付: 订单列表 adapter
 */
public class BMSWeixinPayOrderListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is held by reference, not copied, so changes the caller makes to it appear once
     * notifyDataSetChanged is called.
     */
    private ArrayList<WeixinOrderListResponse.WeixinPayOrdersBean> dataList;
    /**
     * Chooses the layout for every row at once; 0, 1 and 2 each have a case in getView, and any
     * other value leaves rows unbound.
     */
    private int curType;
    /**
     * The most recently created dialog; each new dialog replaces this reference, so dismissDialog
     * reaches only that one.
     */
    private BMSWeiXinPayDialog mBMSWeiXinPayDialog;
    private PayAdapterListener listener;
    /**
     * Row of the last unpaid-detail, add-payment or checkout tap; it stays -1 until the first such
     * tap, and room-number edits never change it.
     */
    private int curPosition = -1;
    /**
     * Amount returned by the last add-payment dialog, stored before the listener is called.
     */
    private double extraAmount;

    public BMSWeixinPayOrderListAdapter(ArrayList<WeixinOrderListResponse.WeixinPayOrdersBean> dataList, Context context, int type) {
        this.dataList = dataList;
        this.context = context;
        this.curType = type;
        // The context must implement PayAdapterListener; any other Context throws
        // ClassCastException here.
        listener = (PayAdapterListener) context;
    }

    public double getExtraAmount() {
        return extraAmount;
    }

    /**
     * Swaps the list reference without notifying; rows change only after the caller calls
     * notifyDataSetChanged, and the new list must not be null because getCount reads its size
     * directly.
     */
    public void setDataList(ArrayList<WeixinOrderListResponse.WeixinPayOrdersBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * 强制关闭dialog
     */
    public void dismissDialog() {
        if (mBMSWeiXinPayDialog != null && mBMSWeiXinPayDialog.isShowing()) {
            mBMSWeiXinPayDialog.dismiss();
        }
    }

    public int getCurPosition() {
        return curPosition;
    }

    /**
     * Like setDataList, this does not refresh the list; the caller must call notifyDataSetChanged
     * for the new layout to be used.
     */
    public void setCurType(int curType) {
        this.curType = curType;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setDataList or any
        // reordering of the list.
        return position;
    }

    /**
     * Each case inflates its layout and builds its holder only when no recycled view is given;
     * otherwise it reuses the holder stored in the view's tag. It then binds the order at position
     * and sets new click listeners, which replace those left from the row the view showed before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder3 mHolder3;
        ViewHolder1 mHolder1;
        ViewHolder2 mHolder2;
        // The same curType applies to every row, so a recycled view is expected to carry the
        // holder class of the current case.
        switch (curType) {
            case 0: // 未入住
                if (convertView == null) {
                    view = View.inflate(context, R.layout.bms_weixinpay_manager_notpay_order_item, null);
                    mHolder3 = new ViewHolder3();
                    mHolder3.mGusetNameTV = (TextView) view.findViewById(R.id.guest_name);
                    mHolder3.mOrderIdTV = (TextView) view.findViewById(R.id.order_id);
                    mHolder3.mCellPhoneTV = (TextView) view.findViewById(R.id.cellphone);
                    mHolder3.mArriveDateTV = (TextView) view.findViewById(R.id.arrive_date);
                    mHolder3.mAddMoneyTV = (TextView) view.findViewById(R.id.add_money);
                    view.setTag(mHolder3);
                } else {
                    mHolder3 = (ViewHolder3) convertView.getTag();
                }
                mHolder3.mGusetNameTV.setText(dataList.get(position).getGuestName());
                // The order id is turned into a string and put into the
                // bms_weixinpay_list_order_id template using the default locale.
                String format = String.format(Locale.getDefault(), context.getResources()
                        .getString(R.string.bms_weixinpay_list_order_id), dataList.get(position).getOrderId() + "");
                mHolder3.mOrderIdTV.setText(format);
                mHolder3.mCellPhoneTV.setText(dataList.get(position).getGuestMobile());
                // The check-in date is shown as year-month-day; a new formatter is built on every
                // bind.
                String dateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(dataList.get(position).getCheckInDate());
                mHolder3.mArriveDateTV.setText(dateStr);

                mHolder3.mAddMoneyTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Kept so the screen knows which row the unpaid details belong to when its
                        // request returns.
                        curPosition = position;
                        // 调用未支付详情接口
                        if (listener != null) {
                            // No dialog opens for rows not yet checked in; the screen fetches the
                            // unpaid details itself.
                            listener.getUnpaidDetail(dataList.get(position).getOrderId());
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }

                });
                break;
            case 1: // 已入住
                if (convertView == null) {
                    view = View.inflate(context, R.layout.bms_weixinpay_manager_arrived_order_item, null);
                    mHolder1 = new ViewHolder1();
                    mHolder1.mGusetNameTV = (TextView) view.findViewById(R.id.guest_name);
                    mHolder1.mOrderIdTV = (TextView) view.findViewById(R.id.order_id);
                    mHolder1.mRoomNoView = view.findViewById(R.id.room_no_zone);// 房间号layout
                    mHolder1.mRoomNoTV = (TextView) view.findViewById(R.id.room_no);
                    mHolder1.mArriveDateTV = (TextView) view.findViewById(R.id.arrive_date);
                    mHolder1.mPayedAmountTV = (TextView) view.findViewById(R.id.payed_amount);
                    mHolder1.mAddMoneyTV = (TextView) view.findViewById(R.id.add_money);
                    mHolder1.mCheckoutTV = (TextView) view.findViewById(R.id.checkout);
                    view.setTag(mHolder1);
                } else {
                    mHolder1 = (ViewHolder1) convertView.getTag();
                }
                mHolder1.mGusetNameTV.setText(dataList.get(position).getGuestName());
                String format1 = String.format(Locale.getDefault(), context.getResources()
                        .getString(R.string.bms_weixinpay_list_order_id), dataList.get(position).getOrderId() + "");
                mHolder1.mOrderIdTV.setText(format1);
                // TextUtils.isEmpty hides the number when it is null or empty; the room zone stays
                // clickable either way, so a number can still be added.
                if (TextUtils.isEmpty(dataList.get(position).getRoomNo())) {
                    mHolder1.mRoomNoTV.setVisibility(View.GONE);
                } else {
                    mHolder1.mRoomNoTV.setVisibility(View.VISIBLE);
                    mHolder1.mRoomNoTV.setText(dataList.get(position).getRoomNo());
                }
                mHolder1.mRoomNoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        // typeId 6 asks the dialog for a room number; no other keys are passed.
                        map.put("typeId", 6);
                        // The id is read at tap time and captured as final, so the callback, which
                        // runs later, sends the id of the row that was tapped.
                        final long orderId = dataList.get(position).getOrderId();
                        mBMSWeiXinPayDialog = new BMSWeiXinPayDialog(context, map, new BMSWeiXinPayDialog.MyClickListner() {

                            @Override
                            public void onClick(Object obj, View view) {
                                // obj is the room number typed in the dialog and must be a
                                // String; the screen sends the update.
                                if (listener != null) {
                                    listener.weixinUpdateRoomNo(BMSUtils.getCurrentHotelID(), orderId, (String) obj);
                                }
                            }
                        });
                        mBMSWeiXinPayDialog.show();
                        NBSActionInstrumentation.onClickEventExit();
                    }

                });
                String dateStr1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(dataList
                        .get(position).getCheckInDate());
                mHolder1.mArriveDateTV.setText(dateStr1);
                // Example: a paid amount of 1234.5 is rounded half-up to 1234.50, then grouped and
                // shown as "¥ 1,234.50".
                BigDecimal bigNumber1 = new BigDecimal(dataList.get(position).getPaidAmount());
                DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
                mHolder1.mPayedAmountTV.setText("\u00a5 " + decimalFormat.format(bigNumber1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));
                mHolder1.mAddMoneyTV.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        curPosition = position;
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        dataList.get(position).getPaidAmount();
                        final long orderId = dataList.get(position).getOrderId();
                        // typeId 2 is the add-payment dialog; the order id, guest name and current
                        // paid amount go in as strings for display.
                        map.put("typeId", 2);
                        map.put("orderId", dataList.get(position).getOrderId() + "");
                        map.put("guestName", dataList.get(position).getGuestName());
                        map.put("amount", dataList.get(position).getPaidAmount() + "");

                        mBMSWeiXinPayDialog = new BMSWeiXinPayDialog(context, map, new BMSWeiXinPayDialog.MyClickListner() {

                            @Override
                            public void onClick(Object obj, View view) {
                                // The dialog must return a Double, or this cast throws; the value
                                // is saved before the request so the screen can read it through
                                // getExtraAmount.
                                extraAmount = (Double) obj;
                                if (listener != null) {
                                    listener.weixinAddPayment(BMSUtils.getCurrentHotelID(), orderId,
                                            (Double) obj);
                                }
                            }
                        });
                        mBMSWeiXinPayDialog.show();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                // Checkout uses two dialogs. The typeId 3 dialog collects an amount, a typeId 4
                // confirmation then shows it, and only confirming sends weixinCheckOut.
                mHolder1.mCheckoutTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        curPosition = position;
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("typeId", 3);
                        final long orderId = dataList.get(position).getOrderId();
                        map.put("orderId", dataList.get(position).getOrderId() + "");
                        map.put("guestName", dataList.get(position).getGuestName());
                        map.put("amount", dataList.get(position).getPaidAmount() + "");
                        mBMSWeiXinPayDialog = new BMSWeiXinPayDialog(context, map, new BMSWeiXinPayDialog.MyClickListner() {

                            @Override
                            public void onClick(final Object obj, View view) {
                                HashMap<String, Object> map1 = new HashMap<String, Object>();
                                map1.put("typeId", 4);
                                // paymentType "-1" and the entered amount are passed to the
                                // confirmation dialog as strings for display.
                                map1.put("paymentType", "-1");
                                map1.put("amount", obj + "");
                                // Closes the first dialog while the field still points to it; once
                                // the field holds the confirmation dialog, the first one can no
                                // longer be reached from here.
                                dismissDialog();
                                // This dialog takes a plain View.OnClickListener, so the confirm
                                // tap carries no value; the amount comes from obj, captured from
                                // the first dialog, which must be a Double.
                                mBMSWeiXinPayDialog = new BMSWeiXinPayDialog(context, map1, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        // The screen sends the checkout request.
                                        if (listener != null) {
                                            listener.weixinCheckOut(BMSUtils.getCurrentHotelID(), orderId,
                                                    (Double) obj);
                                        }
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                });
                                mBMSWeiXinPayDialog.show();
                            }
                        });
                        mBMSWeiXinPayDialog.show();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                break;
            case 2: // 已离店
                if (convertView == null) {
                    view = View.inflate(context, R.layout.bms_weixinpay_manager_departed_order_item, null);
                    mHolder2 = new ViewHolder2();
                    mHolder2.mGusetNameTV = (TextView) view.findViewById(R.id.guest_name);
                    mHolder2.mOrderIdTV = (TextView) view.findViewById(R.id.order_id);
                    mHolder2.mRoomNoTV = (TextView) view.findViewById(R.id.room_no);
                    mHolder2.mArriveDateTV = (TextView) view.findViewById(R.id.arrive_date);
                    mHolder2.mAllAmountTV = (TextView) view.findViewById(R.id.all_amount);
                    view.setTag(mHolder2);
                } else {
                    mHolder2 = (ViewHolder2) convertView.getTag();
                }
                mHolder2.mGusetNameTV.setText(dataList.get(position).getGuestName());
                String format2 = String.format(Locale.getDefault(), context.getResources()
                        .getString(R.string.bms_weixinpay_list_order_id), dataList.get(position).getOrderId() + "");
                mHolder2.mOrderIdTV.setText(format2);
                // Unlike checked-in rows, the room number is set as given and the view is never
                // hidden when it is empty.
                mHolder2.mRoomNoTV.setText(dataList.get(position).getRoomNo());
                String dateStr2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(dataList
                        .get(position).getCheckInDate());
                mHolder2.mArriveDateTV.setText(dateStr2);

                // Uses the same half-up rounding and "¥ #,##0.00" format as the paid amount of
                // checked-in rows.
                BigDecimal bigNumber2 = new BigDecimal(dataList.get(position).getPaidAmount());
                DecimalFormat decimalFormat2 = new DecimalFormat("#,##0.00");
                mHolder2.mAllAmountTV.setText("\u00a5 " + decimalFormat2.format(bigNumber2.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()));
                break;
            // Any other curType returns convertView without binding anything; this is null when no
            // view was recycled.
            default:
                break;
        }
        return view;
    }

    /**
     * Holder for rows not yet checked in; its views are looked up once when the layout is inflated
     * and then reused through the view tag.
     */
    class ViewHolder3 {
        TextView mGusetNameTV;
        TextView mOrderIdTV;
        TextView mCellPhoneTV;
        TextView mArriveDateTV;
        TextView mAddMoneyTV;
    }

    /**
     * Holder for checked-in rows, including the clickable room-number zone and the add-payment and
     * checkout buttons.
     */
    class ViewHolder1 {
        TextView mGusetNameTV;
        TextView mOrderIdTV;
        View mRoomNoView;// 房间号布局
        TextView mRoomNoTV; // 房间号
        TextView mArriveDateTV;
        TextView mPayedAmountTV;
        TextView mAddMoneyTV;
        TextView mCheckoutTV;
    }

    /**
     * Holder for departed rows, which only display data and have no click handlers.
     */
    class ViewHolder2 {
        TextView mGusetNameTV;
        TextView mOrderIdTV;
        TextView mRoomNoTV;
        TextView mArriveDateTV;
        TextView mAllAmountTV;
    }
}
