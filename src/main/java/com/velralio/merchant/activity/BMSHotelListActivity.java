/*
 * Lets the user pick one hotel from two lists and passes the choice on to the confirm screen. The
 * first list holds the commonly used stores, read from the local store table for the product; the
 * second holds every store carried in the groupon query result. onCreate must call initView before
 * initData, because initData attaches adapters to the ListViews that initView finds. Typing in the
 * search box filters only the full list, and a selection in one list always clears the selection
 * in the other. The right button forwards the query result, date, password and chosen hotel, then
 * closes this screen.
 */
package com.velralio.merchant.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.adapter.BMSHotelListAdapter;
import com.velralio.merchant.db.StoreInfoDao;
import com.velralio.merchant.model.GrouponQueryResult;
import com.velralio.merchant.model.StoreInfo;

import java.util.ArrayList;
import java.util.Locale;

public class BMSHotelListActivity extends BMSActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private EditText search;
    private ListView allList;
    private ListView commonlyList;
    private ArrayList<StoreInfo> allStoreInfos;
    private ArrayList<StoreInfo> commonlyStoreInfos;
    private BMSHotelListAdapter allListAdapter;
    private BMSHotelListAdapter commonlyListAdapter;
    private Button cancel;
    private GrouponQueryResult mGrouponQueryResult;
    private String date;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bms_hotellist_layout);
        initView();
        initData();
        baseSetTitleText(R.string.bms_hotellist);
        baseSetButtonLeftText(R.string.bms_back);
        baseSetButtonRightText(R.string.bms_confirm);

    }

    @Override
    public void initConnect() {
    }

    @Override
    public boolean buttonRightOnClick() {
        openConfirmActivity();
        return true;
    }

    /**
     * 获得从前一个Activity传来的数据
     */
    private void initData() {
        // The query result, date and password are read only to be sent back out unchanged in
        // openConfirmActivity, along with the chosen hotel.
        mGrouponQueryResult = (GrouponQueryResult) getIntent().getExtras().get("groupon_query_result");
        date = getIntent().getExtras().getString("date");
        password = getIntent().getExtras().getString("password");
        allStoreInfos = mGrouponQueryResult.getStoresInfoList();
        // The commonly used stores are looked up by the query result's product id, so this list
        // depends on the product.
        commonlyStoreInfos = new StoreInfoDao(this).getUsuallayStore(mGrouponQueryResult.getProdId());
        commonlyListAdapter = new BMSHotelListAdapter(this, commonlyStoreInfos);
        allListAdapter = new BMSHotelListAdapter(this, allStoreInfos);
        allList.setAdapter(allListAdapter);
        commonlyList.setAdapter(commonlyListAdapter);
    }

    private void initView() {
        search = (EditText) findViewById(R.id.search);
        commonlyList = (ListView) findViewById(R.id.commonly_hotel_list);
        allList = (ListView) findViewById(R.id.all_hotel_list);
        commonlyList.setOnItemClickListener(this);
        allList.setOnItemClickListener(this);
        cancel = (Button) findViewById(R.id.search_cancel);
        // Stays hidden until the search box holds text; onTextChanged switches it on and off.
        cancel.setVisibility(View.GONE);
        cancel.setOnClickListener(this);
        // Returning false leaves the action unconsumed, so the default editor-action handling
        // still runs after the keyboard is hidden.
        cancel.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                hideInputMethod();
                return false;
            }
        });
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Always filters from allStoreInfos, never from the last filtered result, so
                // deleting characters widens the match again; for example, going from "ab" to "a"
                // rebuilds the list from all stores. Empty text matches every name because
                // contains("") is true, which restores the full list.
                ArrayList<StoreInfo> data = new ArrayList<StoreInfo>();
                String str = s.toString().toLowerCase(Locale.getDefault());
                for (StoreInfo si : allStoreInfos) {
                    if (si.getHotelName().toLowerCase(Locale.getDefault()).contains(str)) {
                        data.add(si);
                    }
                }
                // Clears the selection because the old index referred to the previous row order
                // and would point at a different hotel in the filtered list.
                allListAdapter.setSelectedIndex(-1);
                allListAdapter.setDate(data);
                allListAdapter.notifyDataSetInvalidated();
                if (s.length() > 0) {
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    cancel.setVisibility(View.GONE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 通过选中的酒店启动 BMSValidateConfirmActivity
     */
    private void openConfirmActivity() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupon_query_result", mGrouponQueryResult);
        bundle.putString("date", date);
        bundle.putString("password", password);
        // The commonly used list is checked first; because onItemClick resets the other adapter to
        // -1, at most one index is set when the choice comes from clicks.
        if (commonlyListAdapter.getSelectedIndex() >= 0) {
            bundle.putSerializable("hotel", commonlyListAdapter.getSelectedHotel());
        } else if (allListAdapter.getSelectedIndex() >= 0) {
            bundle.putSerializable("hotel", allListAdapter.getSelectedHotel());
        } else {
            baseShowToast(R.string.bms_hotel_unselect);
            return;
        }
        baseStartActivity(BMSValidateConfirmActivity.class, bundle);
        // Finishing removes this screen, so going back from the confirm screen does not return to
        // it.
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // arg0 is the ListView that was clicked and arg2 is the row position; setting the other
        // list to -1 leaves openConfirmActivity with a single choice.
        if (arg0 == commonlyList) {
            allListAdapter.setSelectedIndex(-1);
            commonlyListAdapter.setSelectedIndex(arg2);
        } else if (arg0 == allList) {
            commonlyListAdapter.setSelectedIndex(-1);
            allListAdapter.setSelectedIndex(arg2);
        }
        // Both adapters are invalidated because both selection indexes may have changed.
        allListAdapter.notifyDataSetInvalidated();
        commonlyListAdapter.notifyDataSetInvalidated();
    }

    @Override
    public void onClick(View v) {
        if (cancel == v) {
            // Setting empty text fires onTextChanged, which restores the full list and hides this
            // button.
            search.setText("");
            hideInputMethod();
        }
    }

    private void hideInputMethod() {
        // Hides the soft keyboard through the window token of the view that currently has focus.
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
