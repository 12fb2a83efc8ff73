/*
 * Keeps a working list of room types copied from the input RoomPriceInfo and rebuilds the adapter
 * whenever the list changes. On save it writes the list back into the same RoomPriceInfo. Results
 * with request code ADD are appended; any other request code is taken as an edit of the row the
 * adapter reports as current.
 */
package com.velralio.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.velralio.merchant.R;
import com.velralio.merchant.adapter.BMSSigningRoomPriceInfoAdapter;
import com.velralio.merchant.model.RoomPriceInfo;
import com.velralio.merchant.model.RoomType;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The room prices of a covenant (signing page 3): one group per room type, added and edited in
 * BMSSigningRoomPriceAddItemActivity. Saving hands the prices back as room_price_output with
 * 0 (complete) or 1 (no room price yet), the codes page 3 reads.
 */
public class BMSSigningRoomPriceInfoActivity extends BMSActivity implements View.OnClickListener {
	private static final int ADD = 1;
	private RoomPriceInfo roomPriceInfo;
	private ArrayList<RoomType> rooms;
	private BMSSigningRoomPriceInfoAdapter adapter;
	private ExpandableListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_signing_room_price_info_layout);
		baseSetTitleText(R.string.bms_signing_room_price);
		baseSetButtonLeftText(R.string.bms_back);
		baseSetButtonRightText(R.string.bms_save);
		Bundle extras = getIntent().getExtras();
		roomPriceInfo = extras == null ? null : (RoomPriceInfo) extras.getSerializable("room_price_input");
		if (roomPriceInfo == null) {
			roomPriceInfo = new RoomPriceInfo();
		}
		rooms = roomPriceInfo.getRoomType() == null ? new ArrayList<RoomType>()
				: new ArrayList<RoomType>(Arrays.asList(roomPriceInfo.getRoomType()));
		list = (ExpandableListView) findViewById(R.id.room_price_list);
		findViewById(R.id.room_price_add).setOnClickListener(this);
		setRoomPriceList();
	}

	@Override
	public void initConnect() {
	}

	/** Shows the room types anew (after an add, an edit, or deleting the last one). */
	public void setRoomPriceList() {
		// A new adapter on each refresh, reading BMSSigningActivityStep1.lastSelect at that
		// moment.
		adapter = new BMSSigningRoomPriceInfoAdapter(this, rooms, BMSSigningActivityStep1.lastSelect);
		list.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		startActivityForResult(new Intent(this, BMSSigningRoomPriceAddItemActivity.class), ADD);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Leaving without saving (any result but RESULT_OK) or a missing intent leaves the list
		// unchanged.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		RoomType item = (RoomType) data.getSerializableExtra("roomprice_item_output");
		if (requestCode == ADD) {
			rooms.add(item);
		} else {
			// Uses the row position the current adapter still holds; a new adapter is made only
			// after this line.
			rooms.set(adapter.getCurrentPosition(), item);
		}
		setRoomPriceList();
	}

	@Override
	public boolean buttonRightOnClick() {
		// Written into the object read from the input, so its other fields go back unchanged.
		roomPriceInfo.setRoomType(rooms.toArray(new RoomType[0]));
		Bundle bundle = new Bundle();
		bundle.putSerializable("room_price_output", roomPriceInfo);
		// For example, two room types give 0 and none gives 1; 0 equals Activity.RESULT_CANCELED,
		// so the reader must compare these exact codes.
		setResult(rooms.isEmpty() ? 1 : 0, new Intent().putExtras(bundle));
		finish();
		return true;
	}
}
