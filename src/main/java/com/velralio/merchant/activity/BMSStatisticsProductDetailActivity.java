/*
 * Shows sales statistics for one product. The name, price, sold and used counts, date period and
 * status come from the launching intent's extras, while the per-day series arrive later from a
 * network request. initConnect asks ConnectFactory for the product detail, with this screen as the
 * listener. onConnectFinish stores the result, and initData pushes the series for the checked
 * radio button into the line chart adapter. The two radio buttons switch the chart between the
 * sales series and the consumption series, and tapping the chart fills the count and date texts
 * from the shown series.
 */
package com.velralio.merchant.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.R;
import com.velralio.merchant.adapter.LineChartViewAdapter;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.DailyOrderNumModel;
import com.velralio.merchant.model.StatisticProductDetail;

import java.util.ArrayList;

/**
 * @Description:统计产品详情
 *
 */
public class BMSStatisticsProductDetailActivity extends BMSActivity implements CompoundButton.OnCheckedChangeListener {

    private TextView                   name;

    public ImageView                   status;

    private TextView                   totalconsume;

    private TextView                   consumptioned;

    private TextView                   price;

    private TextView                   period;

    private TextView                   item_count;

    private TextView                   item_date;

    private TextView                   current_date;

    private String                     productID;

    private String                     productName;

    /**
     * Holds the server response and stays null until onConnectFinish receives a successful detail
     * result, so initData must only run after that.
     */
    private StatisticProductDetail     mStatisticProductDetail;

    private String                     saleNum;

    private String                     usedNum;

    private int                        salePrice;

    private String                     startDate;

    private String                     endDate;

    public LineChartViewAdapter        mLineChartViewAdapter;

    /**
     * Daily sales series taken from the response; it is null before the response arrives, so every
     * read below is guarded by a null and size check.
     */
    public ArrayList<DailyOrderNumModel> saleData;

    public ArrayList<DailyOrderNumModel> consumptioneData;

    /**
     * 1 means the product is still on sale; any other value shows the finished image.
     */
    private int                        productStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bms_statistics_product_detail);
        // Every value comes from the launching intent's extras, so the caller must supply them;
        // getInt yields 0 for a missing key, which shows the finished status and a price of 0.
        productID = getIntent().getExtras().getString("productID");
        productName = getIntent().getExtras().getString("productName");
        saleNum = getIntent().getExtras().getString("productSaleNum");
        usedNum = getIntent().getExtras().getString("productUsedNum");
        productStatus = getIntent().getExtras().getInt("productStatus");
        salePrice = getIntent().getExtras().getInt("productSalePrice");
        startDate = getIntent().getExtras().getString("productStartDate");
        endDate = getIntent().getExtras().getString("productEndDate");
        // Runs after the extras are read, because it writes them straight into the views.
        initView();
        baseSetTitleText(R.string.bms_statistics_detail);
        baseSetButtonLeftText(R.string.bms_back);
    }

    private void initView() {
        name = (TextView) findViewById(R.id.title);
        status = (ImageView) findViewById(R.id.status);
        totalconsume = (TextView) findViewById(R.id.totalconsume);
        consumptioned = (TextView) findViewById(R.id.consumptioned);
        price = (TextView) findViewById(R.id.price);
        period = (TextView) findViewById(R.id.period);

        item_count = (TextView) findViewById(R.id.item_count);
        item_date = (TextView) findViewById(R.id.item_date);
        current_date = (TextView) findViewById(R.id.line_chart_currentdate);
        RadioButton sale_group = (RadioButton) findViewById(R.id.sale_group);
        RadioButton consumer_group = (RadioButton) findViewById(R.id.consumer_group);
        sale_group.setOnCheckedChangeListener(this);
        consumer_group.setOnCheckedChangeListener(this);

        name.setText(productName);
        // bms_price is a format string that receives the int price, so a price of 25 fills its
        // placeholder with 25.
        price.setText(getString(R.string.bms_price, salePrice));
        totalconsume.setText(saleNum);
        consumptioned.setText(usedNum);
        period.setText(getResources().getString(R.string.bms_date_period, startDate, endDate));

        if (productStatus == 1) {
            status.setImageResource(R.drawable.bms_product_selling);
        } else {
            status.setImageResource(R.drawable.bms_product_finished);
        }

        // The adapter is bound to the chart view by id and created before any data exists, so both
        // the tap callback and initData can use it.
        mLineChartViewAdapter = new LineChartViewAdapter(this, R.id.line_chart_product);
        mLineChartViewAdapter.setLineChartViewClickCallback(new LineChartViewAdapter.LineChartViewClickCallback() {

            @Override
            public void lineChartViewClickCallback(int clickPositon, int showPositon) {
                // The buttons are looked up again on every tap instead of being captured from
                // initView.
                RadioButton sale_group = (RadioButton) findViewById(R.id.sale_group);
                if (sale_group.isChecked()) {
                    if (null != saleData && 0 != saleData.size()) {
                        item_count.setText(saleData.get(showPositon).orderNum + "");
                        item_date.setText(saleData.get(showPositon).currentDate);
                        current_date.setText(saleData.get(showPositon).currentDate);
                    }
                } else {
                    RadioButton consumer_group = (RadioButton) findViewById(R.id.consumer_group);
                    if (consumer_group.isChecked()) {
                        if (null != consumptioneData && 0 != consumptioneData.size()) {
                            item_count.setText(consumptioneData.get(showPositon).orderNum + "");
                            item_date.setText(consumptioneData.get(showPositon).currentDate);
                            current_date.setText(consumptioneData.get(showPositon).currentDate);
                        }
                    }
                }
            }
        });

    }

    /**
     * Copies both series out of the response and shows the one that matches the checked button.
     * The chart's start label gets the first entry's date and its end label gets the last entry's
     * date. An empty or null series is still handed to the adapter but leaves the date labels as
     * they were.
     */
    private void initData() {
        saleData = mStatisticProductDetail.listSalesNum;
        consumptioneData = mStatisticProductDetail.listUsedNum;

        if (((RadioButton) findViewById(R.id.sale_group)).isChecked()) {
            mLineChartViewAdapter.setData(saleData);
            if (null != saleData && 0 != saleData.size()) {
                ((TextView) findViewById(R.id.line_chart_startdate)).setText(" " + saleData.get(0).currentDate
                        + " ");
                ((TextView) findViewById(R.id.line_chart_enddate)).setText(" "
                        + saleData.get(saleData.size() - 1).currentDate + " ");
            }

        } else if (((RadioButton) findViewById(R.id.consumer_group)).isChecked()) {
            mLineChartViewAdapter.setData(consumptioneData);
            if (null != consumptioneData && 0 != consumptioneData.size()) {
                ((TextView) findViewById(R.id.line_chart_startdate)).setText(" "
                        + consumptioneData.get(0).currentDate + " ");
                ((TextView) findViewById(R.id.line_chart_enddate)).setText(" "
                        + consumptioneData.get(consumptioneData.size() - 1).currentDate + " ");
            }
        }
        // Labels are set whichever branch ran, even when neither button is checked.
        mLineChartViewAdapter.setLabels(R.id.value3, R.id.value0);
    }

    @Override
    public void initConnect() {
        // The result comes back through onConnectFinish.
        ConnectFactory.statisticsProductDetail(productID, this);
    }

    @Override
    public void onConnectFinish(UIData uiData) {
        // A response code of 0 counts as success; any other code shows the server message as a
        // toast.
        if (0 == uiData.getResponseCode()) {
            switch (uiData.getCommandType()) {
            case STATISTICS_PRODUCT_STATISTICS_DETAIL:
                // The response object is cast without a check, so this command type must carry a
                // StatisticProductDetail.
                mStatisticProductDetail = (StatisticProductDetail) uiData.getResponseObj();
                initData();
                break;
            default:
                break;
            }

        } else {
            baseShowToast(uiData.getReponseMessage());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button acts; a button being cleared changes nothing.
        if (isChecked) {
            // The shown point belonged to the previous series, so its count and dates are cleared
            // before switching.
            item_count.setText("");
            item_date.setText("");
            current_date.setText("");
            switch (buttonView.getId()) {
            case R.id.sale_group:
                ((TextView) findViewById(R.id.bms_sale_count_chart_title)).setText(R.string.bms_sale_count_chart);
                ((TextView) findViewById(R.id.bms_sale_count)).setText(R.string.bms_sale_count);
                // Before the response arrives this hands the adapter null, and the guard below
                // then leaves the date labels alone.
                mLineChartViewAdapter.setData(saleData);
                mLineChartViewAdapter.setLabels(R.id.value3, R.id.value0);
                if (null != saleData && 0 != saleData.size()) {
                    ((TextView) findViewById(R.id.line_chart_startdate))
                            .setText(" " + saleData.get(0).currentDate + " ");
                    ((TextView) findViewById(R.id.line_chart_enddate)).setText(" "
                            + saleData.get(saleData.size() - 1).currentDate + " ");
                }
                break;
            case R.id.consumer_group:
                ((TextView) findViewById(R.id.bms_sale_count_chart_title)).setText(R.string.bms_consumer_count_chart);
                ((TextView) findViewById(R.id.bms_sale_count)).setText(R.string.bms_consumer_count);

                // Same steps as the sale case, using the consumption titles and series.
                mLineChartViewAdapter.setData(consumptioneData);
                mLineChartViewAdapter.setLabels(R.id.value3, R.id.value0);
                if (null != consumptioneData && 0 != consumptioneData.size()) {
                    ((TextView) findViewById(R.id.line_chart_startdate)).setText(" "
                            + consumptioneData.get(0).currentDate + " ");
                    ((TextView) findViewById(R.id.line_chart_enddate)).setText(" "
                            + consumptioneData.get(consumptioneData.size() - 1).currentDate + " ");
                }
                break;

            default:
                break;
            }

        }

    }

}
