/*
 * Shows the history of groupon verifications in two lists that a pair of radio buttons switch
 * between. The local list is filled at creation from GrouponDao, while the full list is requested
 * from the server through ConnectFactory only when its tab is first checked. The reply then
 * arrives in onConnectFinish. A null allData marks the full list as not yet loaded.
 */
package com.velralio.merchant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;

import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.R;
import com.velralio.merchant.adapter.BMSValidateHistoryListAdapter;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.db.GrouponDao;
import com.velralio.merchant.model.VerifyGrouponInfo;

import java.util.ArrayList;

public class BMSValidateHistoryActivity extends BMSActivity implements
		CompoundButton.OnCheckedChangeListener {

	private ListView allList;
	private ListView localList;

	private BMSValidateHistoryListAdapter allAdapter;
	private BMSValidateHistoryListAdapter localAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_validate_history_layout);
		// initView has to run first because initData sets the adapter on the localList it looks
		// up.
		initView();
		initData();
		baseSetTitleText(R.string.bms_validate_history);
		baseSetButtonLeftText(R.string.bms_back);
	}

	private void initData() {
		localData = new GrouponDao(this).getLocalHistory();
		localAdapter = new BMSValidateHistoryListAdapter(this, localData);
		localList.setAdapter(localAdapter);
		// With an empty list the dividers are removed, so nothing but a blank list shows.
		if (localData.size() == 0) {
			localList.setDivider(null);
			localList.setDividerHeight(0);
		}
	}

	private void initView() {
		RadioButton localGroup = (RadioButton) findViewById(R.id.local_group);
		localGroup.setOnCheckedChangeListener(this);
		RadioButton allGroup = (RadioButton) findViewById(R.id.all_group);
		allGroup.setOnCheckedChangeListener(this);
		allList = (ListView) findViewById(R.id.list_all);
		localList = (ListView) findViewById(R.id.list_local);
	}

	@Override
	public void initConnect() {

	}

	@Override
	public void onConnectFinish(UIData uiData) {
		// Only a response code of 0 fills the list. On any other code a toast is shown and allData
		// stays null, so checking the all tab again sends a new request.
		if (uiData.getResponseCode() == 0) {
			allData = (ArrayList<VerifyGrouponInfo>) uiData.getResponseObj();
			allAdapter = new BMSValidateHistoryListAdapter(this, allData);
			allList.setAdapter(allAdapter);
			if (allData.size() == 0) {
				allList.setDivider(null);
				allList.setDividerHeight(0);
			}
		} else {
			baseShowToast(uiData.getReponseMessage());
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// This listener also fires for the button being unchecked, so without this check each tab
		// switch would be handled twice.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.all_group:
				localList.setVisibility(View.GONE);
				allList.setVisibility(View.VISIBLE);
				if (allData == null) {
					ConnectFactory.queryGrouponHistory(this);
				}
				break;
			case R.id.local_group:
				allList.setVisibility(View.GONE);
				localList.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Stays null until a successful reply, which is what makes the server request run again when
	 * the all tab is checked.
	 */
	private ArrayList<VerifyGrouponInfo> allData;
	private ArrayList<VerifyGrouponInfo> localData;
}
