/*
 * Shows one day's room inventory: the date and weekday come from an InventoryDetailsResponse
 * passed in the intent, and the day's room types fill a list. Tapping a row opens
 * BMSRoomTypeActivity for that room type with request code 100. An edited room type handed back is
 * swapped into the shared roomTypes array and the list is refreshed. Closing always reports
 * RESULT_OK to the caller.
 */
package com.velralio.merchant.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.adapter.BMSRoomTypeListAdapter;
import com.velralio.merchant.model.InventoryDetailsResponse;
import com.velralio.merchant.model.RoomTypeDetail;
import com.velralio.merchant.utils.BMSUtils;

public class BMSRoomDayActivity extends BMSActivity implements AdapterView.OnItemClickListener {
    InventoryDetailsResponse detailsResponse;
    ListView mListView;
    BMSRoomTypeListAdapter mAdapter;
    private TextView dateText;
    private TextView dayText;

    /**
     * Holds the array taken from the response. The adapter is built from it, and the click and
     * result handlers index it by list position.
     */
    RoomTypeDetail[] roomTypes = null;
    @Override
    public void initConnect() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and views must exist before getBundle and setData, because setData writes
        // into the labels and list found by initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bms_room_day_manager_layout);
        initView();
        getBundle();
        setData();
    }

    private void getBundle(){
        Intent intent = getIntent();
        // Stays null if the extra is absent; setData then leaves the labels and list empty.
        detailsResponse = (InventoryDetailsResponse) intent.getSerializableExtra("InventoryDetailsResponse");
    }

    private void initView(){
        baseSetTitleText(R.string.room_manager);
        baseSetButtonLeftText(R.string.bms_back);
        dateText = (TextView) findViewById(R.id.room_manager_date_label);
        dayText = (TextView) findViewById(R.id.room_manager_day_label);
        mListView = (ListView) findViewById(R.id.room_type_list);
        mListView.setOnItemClickListener(this);
        mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        mListView.setDividerHeight(0);
    }

    private void setData(){
        if (detailsResponse != null){
            // Today's date gets the "today" background and label; any other date shows its UI date
            // string.
            if (BMSUtils.isToday(detailsResponse.getDateTime())){
                dateText.setBackgroundResource(R.drawable.bms_bg_today);
                dateText.setText(R.string.today);
            }else{
                dateText.setBackgroundResource(R.drawable.bms_bg_date);
                dateText.setText(detailsResponse.getUIDate());
            }
            dayText.setText(BMSUtils.fromIntegerToDay(detailsResponse.getWeekInteger()));
            // Values below 6 use the weekday colour, others the weekend colour: 5 gets the day
            // colour, 6 gets the weekend colour.
            if (detailsResponse.getWeekInteger() < 6){
                dayText.setTextColor(getResources().getColor(R.color.bms_room_day_color));
            }else{
                dayText.setTextColor(getResources().getColor(R.color.bms_room_weekend_color));
            }
            roomTypes = detailsResponse.getRoomTypeDetail();
            mAdapter = new BMSRoomTypeListAdapter(this,roomTypes);
            mListView.setAdapter(mAdapter);
        }
    }

    private void test(){
        detailsResponse.getRoomTypeDetail();
        mAdapter = new BMSRoomTypeListAdapter(this,null);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row position indexes roomTypes directly. The hotel id is set on the shared array
        // entry itself before it is put into the bundle.
        RoomTypeDetail roomTypeDetail = roomTypes[position];
        roomTypeDetail.setHotelId(detailsResponse.getHotelId());
        Bundle bundle = new Bundle();
        bundle.putString("dateTime",detailsResponse.getDateTime());
        bundle.putSerializable("RoomTypeDetail",roomTypeDetail);
        bundle.putInt("weekInteger",detailsResponse.getWeekInteger());
        baseStartActivityForResult(BMSRoomTypeActivity.class, bundle, 100);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is read only for request 100 with RESULT_OK; other results are ignored.
        if (requestCode == 100 && resultCode == RESULT_OK){
            RoomTypeDetail roomTypeDetail = (RoomTypeDetail) data.getSerializableExtra("RoomTypeDetail");
            if (roomTypeDetail != null){
                notifyUI(roomTypeDetail);
            }
        }
    }

    /**
     * Finds the first entry equal to the returned one by equals and replaces it in the array given
     * to the adapter, then refreshes the list. A null array or no match changes nothing.
     */
    private void notifyUI(RoomTypeDetail roomTypeDetail){
        if (roomTypes == null){
            return;
        }
        int position = -1;
        for (int i = 0; i < roomTypes.length;i++){
            RoomTypeDetail t = roomTypes[i];
            if (t.equals(roomTypeDetail)){
                position = i;
                break;
            }
        }
        if (position == -1){
            return;
        }else{
            roomTypes[position] = roomTypeDetail;
            if (mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void finish() {
        // Every close, including going back with no edits, reports RESULT_OK.
        setResult(RESULT_OK);
        super.finish();
    }
}
