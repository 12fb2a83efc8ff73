/*
 * Batch-edits room inventory for one hotel over a date range, using two tabs held in a ViewPager.
 * One tab sets an availability status for the chosen room types; the other adds a signed room
 * count to them. The room-type list and hotel id come from the launching intent, and each tab
 * builds its own adapter from them, whose selected ids are what gets sent. Dates arrive through
 * MyDatePicker.getDate, which stores noon-normalized Calendars; the confirm handlers validate
 * these before calling ConnectFactory, and replies come back through onConnectFinish. Tab radio
 * buttons and pager pages are kept in step by two listeners.
 */
package com.velralio.merchant.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.adapter.BMSRoomTypeAdapter;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.RoomTypeDetail;
import com.velralio.merchant.widget.DatePicker;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 批量管理
 */
public class BMSBatchManagerActivity extends BMSActivity implements RadioGroup.OnCheckedChangeListener,
    ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {

    /**
     * Its checked button chooses the pager page in onCheckedChanged, and onPageSelected checks the
     * matching button when the user swipes instead.
     */
    private RadioGroup mTabGroup;
    private RadioButton mStatusRadionBtn;
    private RadioButton mNumRadionBtn;

    private TextView mStatusAllBtn;
    private TextView mNumAllBtn;

    private TextView mStatusCancelBtn;
    private TextView mNumCancelBtn;

    private TextView mStatusConfirmBtn;
    private TextView mNumConfirmBtn;

    /**
     * Its checked state is passed unchanged as the boolean argument of
     * setInventoryAvailabilityNew.
     */
    private CheckBox mRoomStatusBox;

    private TextView mStatusBeginText;
    private TextView mStatusEndText;

    private TextView mNumBeginText;
    private TextView mNumEndText;

    /**
     * The combination of these two boxes decides the inventory type array built in
     * modifyRoomStatus; their own listener only recolors their text.
     */
    private CheckBox mAddStatusBox;
    private CheckBox mOverStatusBox;

    private ImageView mSubBtn;
    private ImageView mPlusBtn;

    private ViewPager mViewPager;

    /**
     * Index 0 is the status tab and index 1 the number tab, matching the page numbers used by
     * onCheckedChanged and onPageSelected; the pager adapter's page count is this array's length.
     */
    private View[] mTabViews = new View[2];
    private ListView mRoomStatusListView;
    private ListView mRoomNumListView;
    
    private BMSRoomTypeAdapter mStatusAdapter;
    private BMSRoomTypeAdapter mNumAdapter;
    
    private TextView mAddNumText;
    
    /**
     * Stays null until getBundle runs; both adapters are built from it, and onItemClick reads it
     * by list position.
     */
    private ArrayList<RoomTypeDetail> roomTypes = null;
    
    private String mHotelId;
    
    /**
     * Plus and sub change this signed count with no bound, so it can go below zero; modifyRoomNum
     * rejects only zero, and a successful inventory reply resets it to 0.
     */
    private int addNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bms_batch_manager_layout);
        // Must run before createView, because createView installs the pager adapter on mViewPager,
        // which is looked up here.
        initView();
        createView();
        // Must run before setData, since the adapters are built from the roomTypes read here.
        getBundle();
        setData();
        // Created last; onClick uses it only after onCreate has returned, so every date field
        // already has a picker by then.
        myDatePicker = new MyDatePicker(this);
    }

    /**
     * No setup is needed here; requests are issued directly from the confirm handlers through
     * ConnectFactory.
     */
    @Override
    public void initConnect() {
    }

    private void initView() {
        baseSetTitleText(R.string.batch_manager);
        baseSetButtonLeftText(R.string.bms_back);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabGroup = (RadioGroup) findViewById(R.id.batch_group);
        mStatusRadionBtn = (RadioButton) findViewById(R.id.status_group);
        mNumRadionBtn = (RadioButton) findViewById(R.id.num_group);

        mTabGroup.setOnCheckedChangeListener(this);
    }

    @SuppressLint("InflateParams")
    private void createView() {
        // Both pages are inflated without a parent; mPagerAdapter attaches them to the pager when
        // they are instantiated.
        View tabStatus = getLayoutInflater().inflate(R.layout.bms_room_tab_status_layout, null);
        View tabNum = getLayoutInflater().inflate(R.layout.bms_room_tab_num_layout, null);

        mTabViews[0] = tabStatus;
        mTabViews[1] = tabNum;

        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(this);

        // status list view.
        mRoomStatusListView = (ListView) tabStatus.findViewById(R.id.room_status_list);
        mRoomStatusListView.setOnItemClickListener(this);

        mRoomNumListView = (ListView) tabNum.findViewById(R.id.room_num_list);
        mRoomNumListView.setOnItemClickListener(this);

        mRoomStatusBox = (CheckBox) tabStatus.findViewById(R.id.status_btn);

        mStatusCancelBtn = (TextView) tabStatus.findViewById(R.id.status_cancel_btn);
        mStatusConfirmBtn = (TextView) tabStatus.findViewById(R.id.status_confirm_btn);

        mNumCancelBtn = (TextView) tabNum.findViewById(R.id.num_cancel_btn);
        mNumConfirmBtn = (TextView) tabNum.findViewById(R.id.num_confirm_btn);

        mStatusCancelBtn.setOnClickListener(this);
        mStatusConfirmBtn.setOnClickListener(this);

        mNumCancelBtn.setOnClickListener(this);
        mNumConfirmBtn.setOnClickListener(this);

        mStatusBeginText = (TextView) tabStatus.findViewById(R.id.status_begin_date);
        mStatusEndText = (TextView) tabStatus.findViewById(R.id.status_end_date);

        mNumBeginText = (TextView) tabNum.findViewById(R.id.num_begin_date);
        mNumEndText = (TextView) tabNum.findViewById(R.id.num_end_date);

        mStatusBeginText.setOnClickListener(this);
        mStatusEndText.setOnClickListener(this);

        mNumBeginText.setOnClickListener(this);
        mNumEndText.setOnClickListener(this);

        mSubBtn = (ImageView) tabNum.findViewById(R.id.sub_btn);
        mPlusBtn = (ImageView) tabNum.findViewById(R.id.plus_btn);

        mSubBtn.setOnClickListener(this);
        mPlusBtn.setOnClickListener(this);

        // These two boxes are read only at confirm time, in modifyRoomStatus.
        mAddStatusBox = (CheckBox) tabStatus.findViewById(R.id.status_add_txt);
        mOverStatusBox = (CheckBox) tabStatus.findViewById(R.id.status_over_txt);

        mStatusAllBtn = (TextView) tabStatus.findViewById(R.id.status_all_btn);
        mNumAllBtn = (TextView) tabNum.findViewById(R.id.num_all_btn);

        mStatusAllBtn.setOnClickListener(this);
        mNumAllBtn.setOnClickListener(this);
        
        mAddNumText = (TextView)tabNum.findViewById(R.id.add_room_num);

        mAddStatusBox.setOnCheckedChangeListener(this);
        mOverStatusBox.setOnCheckedChangeListener(this);
    }
    
    private void getBundle(){
        // If the extra is absent, roomTypes stays null and both adapters are created with null.
        roomTypes = (ArrayList<RoomTypeDetail>) getIntent().getSerializableExtra("roomTypeIDList");
        mHotelId = getIntent().getStringExtra("hotelId");
    }

    private void testData() {
        mStatusAdapter = new BMSRoomTypeAdapter(BMSBatchManagerActivity.this, null);
        mRoomStatusListView.setAdapter(mStatusAdapter);
    }
    
    /**
     * Two separate adapters over the same list let each tab keep its own independent selection.
     */
    private void setData(){
        mStatusAdapter = new BMSRoomTypeAdapter(BMSBatchManagerActivity.this, roomTypes);
        mRoomStatusListView.setAdapter(mStatusAdapter);
        
        mNumAdapter = new BMSRoomTypeAdapter(BMSBatchManagerActivity.this, roomTypes);
        mRoomNumListView.setAdapter(mNumAdapter);
    }

    /**
     * Serves the two prebuilt views from mTabViews. Each view is also the key object returned for
     * its page, which is why isViewFromObject compares by identity.
     */
    PagerAdapter mPagerAdapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(final View arg0, final Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return mTabViews.length;
        }

        @Override
        public int getItemPosition(final Object object) {
            return super.getItemPosition(object);
        }

        // Left empty, so a page stays attached as a child of the pager after it scrolls out.
        @Override
        public void destroyItem(final View arg0, final int arg1, final Object arg2) {
        }

        @Override
        public Object instantiateItem(final View arg0, final int pos) {
            // Because destroyItem never detaches a page, instantiating it again calls addView on a
            // view that already has the pager as its parent, which Android rejects with an
            // exception. The catch ignores that, and the same view is returned.
            try {
                ((ViewPager) arg0).addView(mTabViews[pos]);
            } catch (Exception ex) {
            }
            Log.d("instantiateItem", pos + " and " + arg0);
            return mTabViews[pos];
        }

        @Override
        public void restoreState(final Parcelable arg0, final ClassLoader arg1) {
        }

        // Returns no state, so nothing reaches restoreState; the pages are always the views held
        // in mTabViews.
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(final View arg0) {
        }

        @Override
        public void finishUpdate(final View arg0) {
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each radio button to its page; any other id leaves the current page unchanged.
        switch (checkedId) {
            case R.id.status_group:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.num_group:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int pos) {
        // Any page other than 0 is treated as the number tab.
        if (pos == 0) {
            mStatusRadionBtn.setChecked(true);
            mNumRadionBtn.setChecked(false);
        } else {
            mStatusRadionBtn.setChecked(false);
            mNumRadionBtn.setChecked(true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes roomTypes directly, which relies on each adapter listing roomTypes
        // in the same order. The item is toggled only in the adapter of the list that was clicked.
        RoomTypeDetail roomTypeDetail = roomTypes.get(position);
        switch (parent.getId()) {
            case R.id.room_num_list:
                mNumAdapter.toggleSelectIndex(roomTypeDetail);
                mNumAdapter.notifyDataSetChanged();
                // The label shows the next action: once every item is selected it offers to
                // deselect all, and otherwise it offers to select all.
                if (mNumAdapter.isAllSelected()) {
                    mNumAllBtn.setText(R.string.room_not_all_select);
                } else {
                    mNumAllBtn.setText(R.string.room_all_select);
                }
                break;
            case R.id.room_status_list:
                mStatusAdapter.toggleSelectIndex(roomTypeDetail);
                mStatusAdapter.notifyDataSetChanged();
                if (mStatusAdapter.isAllSelected()) {
                    mStatusAllBtn.setText(R.string.room_not_all_select);
                } else {
                    mStatusAllBtn.setText(R.string.room_all_select);
                }
                break;
        }
    }

    /**
     * Each date stays null until its field is picked; the confirm handlers refuse to send while
     * either date of their pair is still null.
     */
    private Calendar statusBeginCalendar;
    private Calendar statusEndCalendar;
    
    private Calendar numBeginCalendar;
    private Calendar numEndCalendar;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both cancel buttons close the activity without sending anything.
            case R.id.status_cancel_btn:
                finish();
                break;
            case R.id.status_confirm_btn:
                modifyRoomStatus();
                break;
            case R.id.num_cancel_btn:
                finish();
                break;
            case R.id.num_confirm_btn:
                modifyRoomNum();
                break;
            case R.id.status_begin_date:
                // The picker is handed the TextView so that getDate can tell, from the view's id,
                // which field and Calendar to fill.
                myDatePicker.showDialog(mStatusBeginText);
                break;
            case R.id.status_end_date:
                myDatePicker.showDialog(mStatusEndText);
                break;

            case R.id.num_begin_date:
                myDatePicker.showDialog(mNumBeginText);
                break;
            case R.id.num_end_date:
                myDatePicker.showDialog(mNumEndText);
                break;
            // For example, three plus taps and one sub tap display 2.
            case R.id.plus_btn:
                addNum++;
                mAddNumText.setText(String.valueOf(addNum));
                break;
            case R.id.sub_btn:
                addNum--;
                mAddNumText.setText(String.valueOf(addNum));
                break;
            case R.id.status_all_btn:
                if (mStatusAdapter != null) {
                    // Toggles selection: if every item is selected, all are cleared; otherwise all
                    // are selected, so a partial selection becomes a full one. The null check
                    // covers clicks before setData has built the adapter.
                    mStatusAdapter.setAllSelect(mStatusAdapter.isAllSelected() ? false : true);
                    mStatusAdapter.notifyDataSetChanged();
                    if (mStatusAdapter.isAllSelected()) {
                        mStatusAllBtn.setText(R.string.room_not_all_select);
                    } else {
                        mStatusAllBtn.setText(R.string.room_all_select);
                    }
                }
                break;
            case R.id.num_all_btn:
                if (mNumAdapter != null) {
                    mNumAdapter.setAllSelect(mNumAdapter.isAllSelected() ? false : true);
                    mNumAdapter.notifyDataSetChanged();
                    if (mNumAdapter.isAllSelected()) {
                        mNumAllBtn.setText(R.string.room_not_all_select);
                    } else {
                        mNumAllBtn.setText(R.string.room_all_select);
                    }
                }
                break;

        }
    }
    
    /**
     * Checks run in this order: both dates set, end not before begin, a nonzero count, and at
     * least one selected id. The first check that fails shows its toast, and no request is sent.
     * On success, a one-element type array holding 1 is sent together with the signed addNum.
     */
    private void modifyRoomNum(){
        if(null != numBeginCalendar && null != numEndCalendar){
            // A same-day range passes, because both Calendars carry 12:00:00.000 and therefore
            // compare equal.
            if(numEndCalendar.compareTo(numBeginCalendar) < 0){
                baseShowToast(R.string.need_correct_date);
            } else {
                if(addNum == 0){
                    baseShowToast(R.string.enter_room_num);
                } else {
                    String[] ids = mNumAdapter.getIds();
                    if(null != ids && ids.length > 0){
                        int[] inventoryTypeList = new int[1];
                        inventoryTypeList[0] = 1;
                        ConnectFactory.modifyInventoryNew(numBeginCalendar, numEndCalendar, mHotelId, inventoryTypeList, ids, addNum, BMSBatchManagerActivity.this);
                    } else {
                        baseShowToast(R.string.select_room_type);
                    }
                }
            }
        } else {
            baseShowToast(R.string.select_start_or_end_time);
        }
    }
    
    /**
     * Applies the same date checks as modifyRoomNum, then the selected-id check, then builds the
     * type array from the two status checkboxes before sending the availability request.
     */
    private void modifyRoomStatus(){
        if(null != statusBeginCalendar && null != statusEndCalendar){
            if(statusEndCalendar.compareTo(statusBeginCalendar) < 0){
                baseShowToast(R.string.need_correct_date);
            } else {
                String[] ids = mStatusAdapter.getIds();
                if(null != ids && ids.length > 0){
                    int[] inventoryTypeList;
                    // Both boxes checked gives a two-element array whose first element is 1 and
                    // whose second keeps Java's default 0. Add only gives {1}, over only gives
                    // {0}, and neither shows a toast and returns before any request.
                    if(mAddStatusBox.isChecked() && mOverStatusBox.isChecked()){
                        inventoryTypeList = new int[2];
                        inventoryTypeList[0] = 1;
                    } else if(mAddStatusBox.isChecked() && !mOverStatusBox.isChecked()){
                        inventoryTypeList = new int[1];
                        inventoryTypeList[0] = 1;
                    } else if(!mAddStatusBox.isChecked() && mOverStatusBox.isChecked()){
                        inventoryTypeList = new int[1];
                    } else {
                        baseShowToast(R.string.select_room_status_type);
                        return;
                    }
                    ConnectFactory.setInventoryAvailabilityNew(statusBeginCalendar, statusEndCalendar, mHotelId, mRoomStatusBox.isChecked(), inventoryTypeList, ids, BMSBatchManagerActivity.this);
                } else {
                    baseShowToast(R.string.select_room_type);
                }
            }
        } else {
            baseShowToast(R.string.select_start_or_end_time);
        }
    }

    MyDatePicker myDatePicker;

    /**
     * Receives the picked date with a zero-based month, plus the view that opened the dialog.
     */
    class MyDatePicker extends DatePicker {

        public MyDatePicker(Context context) {
            super(context);
        }

        @Override
        public void getDate(View view, int mYear, int mMonth, int mDay, String dateString) {
            String date = "";
            String day = "";
            String month = "";
            // Ids other than the four date fields fall through the switch, so no text or Calendar
            // is updated.
            switch (view.getId()) {
                case R.id.status_begin_date:
                    Log.d(TAG, "button_decoration_time");
                    // Pads to two digits, so month index 2 and day 7 become "-03-07", while month
                    // index 11 and day 25 become "-12-25".
                    if (mDay < 10) {
                        day = "0" + mDay;
                    } else {
                        day = "" + mDay;
                    }
                    if (mMonth + 1 < 10) {
                        month = "0" + (mMonth + 1);
                    } else {
                        month = "" + (mMonth + 1);
                    }
                    date = mYear + "-" + month + "-" + day;
                    mStatusBeginText.setText(date);
                    // The tag keeps the raw year, zero-based month and day alongside the displayed
                    // text.
                    mStatusBeginText.setTag(new int[] { mYear, mMonth, mDay });
                    // A fresh Calendar starts at the current time; the date is then overwritten
                    // and the time forced to 12:00:00.000, so compareTo in the confirm handlers
                    // depends only on the day.
                    statusBeginCalendar = Calendar.getInstance();
                    statusBeginCalendar.set(mYear, mMonth, mDay);
                    statusBeginCalendar.set(Calendar.HOUR_OF_DAY, 12);
                    statusBeginCalendar.set(Calendar.MILLISECOND, 0);
                    statusBeginCalendar.set(Calendar.MINUTE, 0);
                    statusBeginCalendar.set(Calendar.SECOND, 0);
                    break;
                case R.id.status_end_date:
                    Log.d(TAG, "button_decoration_time");
                    if (mDay < 10) {
                        day = "0" + mDay;
                    } else {
                        day = "" + mDay;
                    }
                    if (mMonth + 1 < 10) {
                        month = "0" + (mMonth + 1);
                    } else {
                        month = "" + (mMonth + 1);
                    }
                    date = mYear + "-" + month + "-" + day;
                    mStatusEndText.setText(date);
                    mStatusEndText.setTag(new int[] { mYear, mMonth, mDay });
                    statusEndCalendar = Calendar.getInstance();
                    statusEndCalendar.set(mYear, mMonth, mDay);
                    statusEndCalendar.set(Calendar.HOUR_OF_DAY, 12);
                    statusEndCalendar.set(Calendar.MILLISECOND, 0);
                    statusEndCalendar.set(Calendar.MINUTE, 0);
                    statusEndCalendar.set(Calendar.SECOND, 0);
                    break;
                // The number tab repeats the same formatting and noon normalization into
                // numBeginCalendar and numEndCalendar, which modifyRoomNum reads.
                case R.id.num_begin_date:
                    if (mDay < 10) {
                        day = "0" + mDay;
                    } else {
                        day = "" + mDay;
                    }
                    if (mMonth + 1 < 10) {
                        month = "0" + (mMonth + 1);
                    } else {
                        month = "" + (mMonth + 1);
                    }
                    date = mYear + "-" + month + "-" + day;
                    mNumBeginText.setText(date);
                    mNumBeginText.setTag(new int[] { mYear, mMonth, mDay });
                    numBeginCalendar = Calendar.getInstance();
                    numBeginCalendar.set(mYear, mMonth, mDay);
                    numBeginCalendar.set(Calendar.HOUR_OF_DAY, 12);
                    numBeginCalendar.set(Calendar.MILLISECOND, 0);
                    numBeginCalendar.set(Calendar.MINUTE, 0);
                    numBeginCalendar.set(Calendar.SECOND, 0);
                    break;
                case R.id.num_end_date:
                    if (mDay < 10) {
                        day = "0" + mDay;
                    } else {
                        day = "" + mDay;
                    }
                    if (mMonth + 1 < 10) {
                        month = "0" + (mMonth + 1);
                    } else {
                        month = "" + (mMonth + 1);
                    }
                    date = mYear + "-" + month + "-" + day;
                    mNumEndText.setText(date);
                    mNumEndText.setTag(new int[] { mYear, mMonth, mDay });
                    numEndCalendar = Calendar.getInstance();
                    numEndCalendar.set(mYear, mMonth, mDay);
                    numEndCalendar.set(Calendar.HOUR_OF_DAY, 12);
                    numEndCalendar.set(Calendar.MILLISECOND, 0);
                    numEndCalendar.set(Calendar.MINUTE, 0);
                    numEndCalendar.set(Calendar.SECOND, 0);
                    break;
            }
        }

    }

    @Override
    public void onConnectFinish(UIData uiData) {
        // A response code of 0 counts as success; any other code shows the message supplied by the
        // server.
        if (uiData.getResponseCode() == 0) {
            // After either inventory-modify command succeeds, the counter and its display are
            // reset to 0, so a second confirm is refused until a new count is entered. Any other
            // successful command shows the generic saved message.
            if(uiData.getCommandType() == CommandType.MODIFYINVENTORY || uiData.getCommandType() == CommandType.MODIFYINVENTORY_NEW){
                addNum = 0;
                mAddNumText.setText(new StringBuilder().append(addNum).toString());
                baseShowToast(R.string.num_has_been_saved);
            } else {
                baseShowToast(R.string.modify_has_been_saved);
            }
        } else {
            baseShowToast(uiData.getReponseMessage());
        }
    }

    @Override
    public void onConnectError(UIData uiData) {
        // Errors are handled entirely by BMSActivity's implementation.
        super.onConnectError(uiData);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked boxes get opaque white text and unchecked ones opaque black; other ids are
        // ignored.
        switch (buttonView.getId()) {
            case R.id.status_add_txt:
                if(isChecked){
                    mAddStatusBox.setTextColor(0xffffffff);
                } else {
                    mAddStatusBox.setTextColor(0xff000000);
                }
                break;
            case R.id.status_over_txt:
                if(isChecked){
                    mOverStatusBox.setTextColor(0xffffffff);
                } else {
                    mOverStatusBox.setTextColor(0xff000000);
                }
                break;
        }
    }
}
