/*
 * Shows one hotel's order statistics: its name, total price and used count come from the launching
 * Intent's extras, and a daily order-number line chart is filled once a network reply arrives.
 * onCreate reads the extras and builds the views; initConnect requests the hotel's detail with
 * this activity as callback; onConnectFinish casts the reply and calls initData, which stores the
 * list in datas and hands it to the chart adapter. Tapping a chart point reads datas at that
 * position, so click handling depends on initData having run first.
 */
package com.velralio.merchant.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.R;
import com.velralio.merchant.adapter.LineChartViewAdapter;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.DailyOrderNumModel;
import com.velralio.merchant.model.StatisticHotelDetail;

import java.util.ArrayList;

public class BMSStatisticsHotelDetailActivity extends BMSActivity
{
    
    private String hotelID, hotelName, totalPrice, usedNum;
    
    private TextView name, consumptioned, price, item_count, item_date, current_date;
    
    private StatisticHotelDetail mStatisticHotelDetail;
    
    public LineChartViewAdapter mLineChartViewAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bms_statistics_hotel_detail);
        // The Intent must carry extras, because getExtras() returns null when there are none and
        // these calls would then throw.
        this.hotelID = this.getIntent().getExtras().getString("hotelID");
        this.hotelName = this.getIntent().getExtras().getString("hotelName");
        this.totalPrice = this.getIntent().getExtras().getString("hotelPrice");
        this.usedNum = this.getIntent().getExtras().getString("hotelUsedNum");
        // Runs after the extras are read because it copies them into the TextViews.
        initView();
        baseSetTitleText(R.string.bms_statistics_detail);
        baseSetButtonLeftText(R.string.bms_back);
    }
    
    private void initView()
    {
        this.name = (TextView)this.findViewById(R.id.title);
        this.consumptioned = (TextView)this.findViewById(R.id.consumptioned);
        this.price = (TextView)this.findViewById(R.id.price);
        this.item_count = (TextView)this.findViewById(R.id.item_count);
        this.item_date = (TextView)this.findViewById(R.id.item_date);
        this.current_date = (TextView)this.findViewById(R.id.line_chart_currentdate);
        this.name.setText(this.hotelName);
        this.price.setText(this.totalPrice);
        this.consumptioned.setText(this.usedNum);
        // Binds the adapter to the chart view inside this layout.
        mLineChartViewAdapter = new LineChartViewAdapter(this, R.id.line_chart_hotel);
        mLineChartViewAdapter.setLineChartViewClickCallback(new LineChartViewAdapter.LineChartViewClickCallback()
        {
            
            @Override
            public void lineChartViewClickCallback(int id, int position)
            {
                // Concatenating with "" turns the count into a String for display; position
                // indexes datas, which is the same list passed to the chart.
                item_count.setText("" + datas.get(position).orderNum);
                item_date.setText(datas.get(position).currentDate);
                current_date.setText(datas.get(position).currentDate);
            }
        });
    }
    
    public ArrayList<DailyOrderNumModel> datas;
    
    private void initData()
    {
        // An empty list leaves the chart empty, since the first and last elements supply the
        // start and end date labels; on a one-entry list both show the same date.
        datas = mStatisticHotelDetail.listOrderNum;
        if (datas.isEmpty())
        {
            return;
        }
        ((TextView)this.findViewById(R.id.line_chart_startdate)).setText(" "
            + mStatisticHotelDetail.listOrderNum.get(0).currentDate + " ");
        ((TextView)this.findViewById(R.id.line_chart_enddate)).setText(" "
            + mStatisticHotelDetail.listOrderNum.get(mStatisticHotelDetail.listOrderNum.size() - 1).currentDate + " ");
        mLineChartViewAdapter.setData(mStatisticHotelDetail.listOrderNum);
        mLineChartViewAdapter.setLabels(R.id.value3, R.id.value0);
    }
    
    @Override
    public void initConnect()
    {
        ConnectFactory.statisticsHotelDetail(this.hotelID, this);
    }
    
    @Override
    public void onConnectFinish(UIData uiData)
    {
        // A code of zero counts as success; any other code only shows the server message, leaving
        // the chart and datas unchanged.
        if (uiData.getResponseCode() == 0)
        {
            switch (uiData.getCommandType())
            {
                // Replies of any other command type are ignored.
                case STATISTICS_HOTEL_STATISTICS_DETAIL:
                    mStatisticHotelDetail = (StatisticHotelDetail)uiData.getResponseObj();
                    initData();
                    break;
                default:
                    break;
            }
        }
        else
        {
            baseShowToast(uiData.getReponseMessage());
        }
    }
}
