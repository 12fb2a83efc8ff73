/*
 * Edits one RoomType. onCreate takes the item from the extras or starts a new one, and fills the
 * four fields from it. The right button checks the name, copies the trimmed inputs back into the
 * same object and returns it; nothing goes to the network.
 */
package com.velralio.merchant.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.velralio.merchant.R;
import com.velralio.merchant.model.RoomType;

/**
 * One room type's prices for the covenant: name, retail and settlement price, rooms kept. Opens on
 * roomprice_item_input when editing; saving hands back roomprice_item_output.
 */
public class BMSSigningRoomPriceAddItemActivity extends BMSActivity {
	private RoomType item;
	private EditText name;
	private EditText retailPrice;
	private EditText settlementPrice;
	private EditText reservedRooms;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_signing_room_price_add_item_layout);
		baseSetTitleText(R.string.bms_signing_room_price);
		baseSetButtonLeftText(R.string.bms_back);
		baseSetButtonRightText(R.string.bms_save);
		name = (EditText) findViewById(R.id.room_type);
		retailPrice = (EditText) findViewById(R.id.counter_price);
		settlementPrice = (EditText) findViewById(R.id.settlement_price);
		reservedRooms = (EditText) findViewById(R.id.room_account);
		Bundle extras = getIntent().getExtras();
		// Missing extras and a missing key both lead to a fresh RoomType, which opens the screen
		// with empty fields.
		item = extras == null ? null : (RoomType) extras.getSerializable("roomprice_item_input");
		if (item == null) {
			item = new RoomType();
		} else {
			name.setText(item.getRoomTypeName());
			retailPrice.setText(item.getRetailPrice());
			settlementPrice.setText(item.getSettlementPrice());
			// String.valueOf is needed because setText with an int would be read as a string
			// resource id.
			reservedRooms.setText(String.valueOf(item.getReservedRooms()));
		}
	}

	@Override
	public void initConnect() {
	}

	@Override
	public boolean buttonRightOnClick() {
		String roomName = name.getText().toString().trim();
		// A name that is empty after trimming, such as only spaces, shows a toast and keeps the
		// screen open with nothing returned.
		if (roomName.length() == 0) {
			baseShowToast(R.string.bms_signing_room_type_null);
			return true;
		}
		item.setRoomTypeName(roomName);
		item.setRetailPrice(retailPrice.getText().toString().trim());
		item.setSettlementPrice(settlementPrice.getText().toString().trim());
		String rooms = reservedRooms.getText().toString().trim();
		// A blank count is stored as 0 rather than parsed.
		item.setReservedRooms(rooms.length() == 0 ? 0 : Integer.parseInt(rooms));
		setResult(Activity.RESULT_OK, new Intent().putExtra("roomprice_item_output", item));
		finish();
		return true;
	}
}
