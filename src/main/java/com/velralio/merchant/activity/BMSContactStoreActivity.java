/*
 * Shows a list of stores passed in through the launching intent and lets the user pick one. The
 * intent extra "mode" decides what a pick does. With 1, the store is opened in
 * BMSRoomManagerActivity, and a list of exactly one store skips the choice. With any other value,
 * the search box is hidden and the pick is returned to the caller as the activity result. Typing
 * in the search box rebuilds a filtered list and swaps it into the adapter, and item clicks index
 * into that same filtered list.
 */
package com.velralio.merchant.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.R;
import com.velralio.merchant.adapter.BMSHotelListAdapter;
import com.velralio.merchant.model.StoreInfo;

import java.util.ArrayList;
import java.util.Locale;

public class BMSContactStoreActivity extends BMSActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private LinearLayout mSearchLayout;
	private ListView mStoreListView;

	private EditText search;
	private Button cancel;

	private int mode;
	private String title;

	private ArrayList<StoreInfo> mStoreInfos = null;
	/**
	 * Starts as the very same list object as mStoreInfos and is replaced by a new list on each
	 * search edit. It is always the list the adapter shows, so click positions map straight into
	 * it.
	 */
	private ArrayList<StoreInfo> mFiltedInfos = null;
	private BMSHotelListAdapter bmsHotelListAdaper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_contact_store_list_layout);

		initView();

		mode = getIntent().getIntExtra("mode", 0);
		mStoreInfos = (ArrayList<StoreInfo>) getIntent()
				.getSerializableExtra("storesInfoList");

		mFiltedInfos = mStoreInfos;

		if (mode == 1) {
			// With exactly one store there is nothing to choose, so that store is opened directly
			// and this screen closes.
			if (mStoreInfos != null && mStoreInfos.size() == 1) {
				toRoomManager(mStoreInfos.get(0));
				finish();
			}
		} else {
			mSearchLayout.setVisibility(View.GONE);
		}

		bmsHotelListAdaper = new BMSHotelListAdapter(this, mFiltedInfos);
		mStoreListView.setAdapter(bmsHotelListAdaper);
		mStoreListView.setOnItemClickListener(this);

		title = getIntent().getStringExtra("title");

		if (title != null) {
			baseSetTitleText(title);
		} else {
			baseSetTitleText(R.string.bms_hotellist);
		}
		baseSetButtonLeftText(R.string.bms_back);
	}

	private void initView() {
		mSearchLayout = (LinearLayout) findViewById(R.id.search_layout);
		mStoreListView = (ListView) findViewById(R.id.store_list);
		search = (EditText) findViewById(R.id.search);
		cancel = (Button) findViewById(R.id.search_cancel);
		cancel.setVisibility(View.GONE);

		cancel.setOnClickListener(this);
		cancel.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				hideInputMethod();
				return false;
			}
		});

		search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Rebuilt from the full list on every edit, so deleting characters widens the
				// result again. Matching is a case-insensitive substring test in the default
				// locale, and an empty query matches every store, so clearing the box restores the
				// whole list.
				mFiltedInfos = new ArrayList<StoreInfo>();
				String str = s.toString().toLowerCase(Locale.getDefault());
				for (StoreInfo si : mStoreInfos) {
					if (si.getHotelName()
							.toLowerCase(Locale.getDefault()).contains(str)) {
						mFiltedInfos.add(si);
					}
				}
				// Positions shift after filtering, so any earlier highlight is cleared before the
				// new list is handed to the adapter.
				bmsHotelListAdaper.setSelectedIndex(-1);
				bmsHotelListAdaper.setDate((ArrayList<StoreInfo>) mFiltedInfos);
				bmsHotelListAdaper.notifyDataSetInvalidated();

				// The cancel button is shown only while the box holds text.
				if (s.length() > 0) {
					cancel.setVisibility(View.VISIBLE);
				} else {
					cancel.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void initConnect() {
	}

	@Override
	public void onConnectFinish(UIData uiData) {
	}

	@Override
	public void onConnectError(UIData uiData) {
		baseShowToast(uiData.getReponseMessage());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (bmsHotelListAdaper != null && mFiltedInfos != null
				&& mFiltedInfos.size() != 0) {
			// The position is looked up in mFiltedInfos, the list the adapter was last given, so
			// it matches the row tapped even after a search.
			bmsHotelListAdaper.setSelectedIndex(position);
			bmsHotelListAdaper.notifyDataSetChanged();

			StoreInfo storeInfo = mFiltedInfos.get(position);

			if (mode == 1) {
				toRoomManager(storeInfo);
			} else {
				backToContact(storeInfo);
			}
		}
	}

	private void toRoomManager(StoreInfo storeInfo) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("storeInfo", storeInfo);
		baseStartActivity(BMSRoomManagerActivity.class, bundle);
	}

	private void backToContact(StoreInfo storeInfo) {
		Intent bundle = new Intent();
		// The single chosen StoreInfo is returned under the key "storesInfoList", the same key the
		// caller used to pass in the whole list.
		bundle.putExtra("storesInfoList", storeInfo);
		setResult(Activity.RESULT_OK, bundle);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (cancel == v) {
			// Clearing the text fires onTextChanged, which restores the full list and hides this
			// button again.
			search.setText("");
			hideInputMethod();
		}
	}

	private void hideInputMethod() {
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves the keyboard up if it was shown forcibly.
		im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
