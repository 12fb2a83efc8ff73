/*
 * Fills rows of a cash-pay settlement list whose layout and buttons depend on the type given to
 * the constructor: 3 offers a confirm button, 4 and 5 show a status line, and 6 offers pay or
 * continue-pay according to each bill's pay status. Every row shows the bill's periods one per
 * line and an amount prefixed with a currency symbol. Button clicks build a request and hand it to
 * the hosting context through its AdapterNetListener methods. Pay and continue-pay clicks also
 * record the clicked position and the request they built, which the host reads back through
 * getCurSelect and getCashPayOrderDetail.
 */
package com.velralio.merchant.funtion.settlement.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velralio.merchant.R;
import com.velralio.merchant.funtion.settlement.listener.AdapterNetListener;
import com.velralio.merchant.funtion.settlement.model.CashPayBillEntity;
import com.velralio.merchant.funtion.settlement.model.CashPayOrderDetail;
import com.velralio.merchant.funtion.settlement.model.CashPayOrderDetailItem;
import com.velralio.merchant.utils.BMSUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * 现付结算ListViewAdapter
 */
public class BMSSettlementCashpayListViewAdapter extends BaseAdapter {

    private Context context;

    /**
     * Holds the request built by the latest pay or continue-pay click; it starts as an empty
     * detail and each such click replaces it with a new object rather than editing it.
     */
    private CashPayOrderDetail mCashPayOrderDetail = new CashPayOrderDetail();
    /* 数据列表 */
    public ArrayList<CashPayBillEntity> dataList;

    /* 数据项类型，决定列表项的显示内容与操作按钮 */
    public int type = -1;

    /**
     * Position of the row whose pay or continue-pay button was clicked last, or -1 before any such
     * click; confirm clicks leave it unchanged.
     */
    private int curSelect = -1;

    private AdapterNetListener listener;

    public BMSSettlementCashpayListViewAdapter(Context context, ArrayList<CashPayBillEntity> dataList, int type) {
        this.context = context;
        this.dataList = dataList;
        this.type = type;
        // The context must implement AdapterNetListener, otherwise this cast throws
        // ClassCastException.
        listener = (AdapterNetListener) context;
    }

    public int getCurSelect() {
        return curSelect;
    }

    public CashPayOrderDetail getCashPayOrderDetail() {
        return mCashPayOrderDetail;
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
        return position;
    }

    /**
     * Caches a row's views in the row's tag so recycled rows skip the view lookups.
     */
    class ViewHolder {
        public TextView dataTV;
        public TextView amountTV;
        public TextView statusTV;
        public Button blueBT;
        public Button redBT;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.bms_settlement_xianfu_list_item, null);
            holder = new ViewHolder();
            holder.dataTV = (TextView) convertView.findViewById(R.id.date);
            holder.amountTV = (TextView) convertView.findViewById(R.id.amount);
            holder.statusTV = (TextView) convertView.findViewById(R.id.addition_text);
            holder.blueBT = (Button) convertView.findViewById(R.id.pay_button);
            holder.redBT = (Button) convertView.findViewById(R.id.continue_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The bill's comma-separated periods are shown one per line; the confirm click below
        // reuses this same display text.
        final String dateString = processDateList(dataList.get(position).getYearMonthStr());
        holder.dataTV.setText(dateString);

        // Formats the bill's year-month value as a full timestamp, captured here so the pay click
        // can send it as the request item's year-month.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        final String payDate = simpleDateFormat.format(dataList.get(position).getYearMonth());

        String amount = "";
        // Each handled type sets the visibility of the status text and both buttons, so a recycled
        // row does not keep the previous row's layout; any other type only sets the date.
        switch (type) {
            case 3:
                /* 待确认 */
                holder.statusTV.setVisibility(View.GONE);
                holder.blueBT.setVisibility(View.VISIBLE);
                holder.amountTV.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                holder.redBT.setVisibility(View.GONE);
                // Unconfirmed bills show the amount still unpaid.
                amount = getFormatPrice(dataList.get(position).getCurrencyId(),
                        dataList.get(position).getNoPayAmount());
                holder.amountTV.setText(amount);
                holder.blueBT.setText(R.string.bms_confirm);
                holder.blueBT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The instrumentation enter and exit calls bracket the handler; the catch
                        // covers every exception, so exit is reached even when parsing fails.
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        try {
                            // The period text gets "-1" appended and is parsed as yyyy-MM-dd, so a
                            // year-month becomes the first day of that month; text that does not
                            // start in that pattern throws and shows a short toast instead of
                            // calling the listener.
                            Date date = sdf.parse(dateString + "-1");
                            if (listener != null) {
                                listener.mobileConfirmPayOrder(date);
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, "账单账期错误", Toast.LENGTH_SHORT).show();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                break;

            case 4:
                /* 站内支付 */
                holder.statusTV.setVisibility(View.VISIBLE);
                holder.blueBT.setVisibility(View.GONE);
                holder.redBT.setVisibility(View.GONE);
                holder.amountTV.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                amount = getFormatPrice(dataList.get(position).getCurrencyId(),
                        dataList.get(position).getNoPayAmount());
                holder.amountTV.setText(amount);
                holder.statusTV.setText(R.string.bms_settlement_xianfu_lable_in_elong_tip);
                break;

            case 5:
                /* 已付款 */
                holder.statusTV.setVisibility(View.VISIBLE);
                holder.blueBT.setVisibility(View.GONE);
                holder.redBT.setVisibility(View.GONE);
                holder.amountTV.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                // Paid bills show the amount actually paid instead of the unpaid amount.
                amount = getFormatPrice(dataList.get(position).getCurrencyId(),
                        dataList.get(position).getPayAmount());
                holder.amountTV.setText(amount);
                // A payment time is reparsed and shown to the minute; if parsing fails the status
                // text becomes empty, and a null or empty time shows the fixed text below.
                if (!TextUtils.isEmpty(dataList.get(position).getPaySuccessTime())) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    String temp = "";
                    try {
                        Date date = sdf.parse(dataList.get(position).getPaySuccessTime());
                        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                        temp = sdf.format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    holder.statusTV.setText(temp);
                } else {
                    holder.statusTV.setText("1970-01-01 00:00");
                }
                break;

            // Case 6 hides both buttons for pay statuses other than "4" and "2", so those rows do
            // not keep whatever the recycled view last showed.
            case 6:
                /* 待支付 / 待继续支付 */
                holder.statusTV.setVisibility(View.GONE);
                amount = getFormatPrice(dataList.get(position).getCurrencyId(),
                        dataList.get(position).getNoPayAmount());
                holder.amountTV.setText(amount);
                holder.amountTV.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                // Pay status "4" offers a first payment and "2" offers to continue an existing
                // one; a null pay status throws NullPointerException at this comparison.
                if (dataList.get(position).getPayStatus().equals("4")) {
                    holder.blueBT.setVisibility(View.VISIBLE);
                    holder.redBT.setVisibility(View.GONE);
                    holder.blueBT.setText(R.string.bms_settlement_xianfu_label_pay);
                    holder.blueBT.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            BMSUtils.uMengRecord(context, "BMS_SETTLEMENT_PAY", null);
                            // A fresh order detail object is built on each click, so only this
                            // row's values are sent.
                            mCashPayOrderDetail = new CashPayOrderDetail();
                            mCashPayOrderDetail.setAmountTotal(dataList.get(position).getNoPayAmount());
                            // The request carries exactly one item for this row, so its total
                            // equals that item's unpaid amount.
                            ArrayList<CashPayOrderDetailItem> paymentRequestItems = new ArrayList<>();
                            CashPayOrderDetailItem item = new CashPayOrderDetailItem();
                            item.setAmount(dataList.get(position).getNoPayAmount());
                            item.setYearMonth(payDate);
                            paymentRequestItems.add(item);
                            mCashPayOrderDetail.setPaymentorderDetailRequestList(paymentRequestItems);
                            if (listener != null) {
                                listener.mobilePayOrder(mCashPayOrderDetail);
                            }
                            // Recorded after the listener call, so the host sees the previous
                            // position if it reads curSelect during that call.
                            curSelect = position;
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else if (dataList.get(position).getPayStatus().equals("2")) {
                    holder.redBT.setVisibility(View.VISIBLE);
                    holder.blueBT.setVisibility(View.GONE);
                    holder.redBT.setText(R.string.bms_settlement_xianfu_label_continue_pay);
                    holder.redBT.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            BMSUtils.uMengRecord(context, "BMS_SETTLEMENT_PAY", null);
                            mCashPayOrderDetail = new CashPayOrderDetail();
                            mCashPayOrderDetail.setAmountTotal(dataList.get(position).getNoPayAmount());
                            // Continue-pay sends the existing pay order id on a fresh order detail
                            // object.
                            mCashPayOrderDetail.setPaymentOrderId(dataList.get(position).getPayOrderId());
                            if (listener != null) {
                                listener.mobileContinuePayOrder(mCashPayOrderDetail);
                            }
                            curSelect = position;
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    holder.blueBT.setVisibility(View.GONE);
                    holder.redBT.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
        return convertView;
    }

    /**
     * 将存储的时间处理成显示的格式
     *
     * @param inputData 需要转换的数据
     * @return 返回转换后的格式
     */
    private static String processDateList(String inputData) {
        // Splits on commas: "P1,P2,P3" becomes "P1\nP2\nP3" and text without commas comes back
        // unchanged. Trailing empty pieces are dropped, so "," yields no pieces and returns "",
        // while null input throws.
        ArrayList<String> dateList = new ArrayList<>(Arrays.asList(inputData.split(",")));
        if (dateList.size() == 0) {
            return "";
        } else if (dateList.size() == 1) {
            return dateList.get(0);
        } else {
            String temp = "";
            // Every piece except the last is followed by a newline, so the result never ends with
            // one.
            for (int i = 0; i < dateList.size() - 1; ++i) {
                temp = temp + dateList.get(i) + "\n";
            }
            temp = temp + dateList.get(dateList.size() - 1);
            return temp;
        }
    }

    /**
     * 格式化金额数据
     *
     * @param currencyType 币种代码
     * @param amount       数额
     * @return 返回币种符号（未知币种用¥）加上4舍5入保留两位小数的金额字符串
     */
    private String getFormatPrice(String currencyType, double amount) {
        String temp = "";
        // Codes are compared ignoring case; "RMB" and any unrecognized code both get "¥ ", and a
        // null code throws NullPointerException.
        if (currencyType.equalsIgnoreCase("RMB")) {
            temp = temp + "¥ ";
        } else if (currencyType.equalsIgnoreCase("USD")) {
            temp = temp + "$ ";
        } else if (currencyType.equalsIgnoreCase("ECU")) {
            temp = temp + "€ ";
        } else if (currencyType.equalsIgnoreCase("GRP")) {
            temp = temp + "£ ";
        } else {
            temp = temp + "¥ ";
        }
        // new BigDecimal(double) keeps the double's exact binary value, which is then rounded half
        // up to two places: 0.125 becomes "0.13" and 1234.5 with "usd" becomes "$ 1234.50".
        // toPlainString avoids exponent notation and adds no grouping separators.
        BigDecimal bigDecimal = new BigDecimal(amount);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        temp = temp + bigDecimal.toPlainString();
        return temp;
    }
}
