/*
 * Shows one message in detail: either a bulletin (msgType 1, a MessageModel) or a notification
 * (msgType 5, a NotificationDto), both passed in the launching Intent under "message".
 * initContentView reads the type and model first, then initView binds the views, then setData
 * fills them. For notifications, a button can open another screen named by the DTO's action, and
 * the DTO's extra JSON is copied into that Intent.
 */
package com.velralio.merchant.funtion.message.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.message.model.MessageModel;
import com.velralio.merchant.funtion.message.model.NotificationDto;
import com.velralio.merchant.net.UIData;

public class BMSMessageDetailActivity extends BaseVolleyActivity {

	private TextView titleText;
	private TextView creatTime;
	private TextView detailText;
	private MessageModel messageModel = null;
	private NotificationDto notificationModel = null;
	private int msgType = 0;

	// 按钮跳转
	private LinearLayout llyt_action;
	private Button btn_action;

	@Override
	protected void initContentView() {
		baseSetTitleText("消息详情");
		setContentView(R.layout.bms_message_detail_layout);
		// A missing "msgType" extra defaults to 5, so the screen then expects a NotificationDto.
		msgType = getIntent().getIntExtra("msgType", 5);
		if (msgType == 1) {
			this.baseSetTitleText(R.string.bms_tab_message_bulletin_title);
			messageModel = (MessageModel) getIntent().getSerializableExtra(
					"message");
		} else if (msgType == 5) {
			this.baseSetTitleText(R.string.bms_tab_message_notification_title);
			// The cast assumes the sender stored a NotificationDto under "message" for type 5;
			// another Serializable type would throw ClassCastException here.
			notificationModel = (NotificationDto) getIntent()
					.getSerializableExtra("message");
		} else {
			// Any other type only changes the title; both models stay null, so setData leaves the
			// fields empty.
			this.baseSetTitleText(R.string.bms_image_type_others);
		}
		// initView must run before setData because setData writes to btn_action, which is only
		// assigned in initView.
		initView();
		setData();
		initConnect();
	}

	private void initView() {
		titleText = (TextView) findViewById(R.id.bms_message_title);
		creatTime = (TextView) findViewById(R.id.bms_message_date);
		detailText = (TextView) findViewById(R.id.bms_message_content);
		if (msgType == 5) {
			llyt_action = (LinearLayout) findViewById(R.id.llyt_action);
			// Reads notificationModel without a null check, so the type-5 path needs the "message"
			// extra to be present. The action row is shown only when a button label exists.
			if (!TextUtils.isEmpty(notificationModel.getBtnName())) {
				llyt_action.setVisibility(View.VISIBLE);
			} else {
				llyt_action.setVisibility(View.GONE);
			}
			btn_action = (Button) findViewById(R.id.btn_action);
			btn_action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					if (notificationModel.isWithExtra()) {
						// Copies each key of the extra JSON into the Intent. For example,
						// {"a":"true","id":"12"} puts a boolean true under "a" and the string "12"
						// under "id".
						JSONObject json = JSONObject.parseObject(notificationModel.getExtra());
						Object[] keys = json.keySet().toArray();
						Object[] values = json.values().toArray();
						for (int i = 0; i < values.length; i++) {
							// Values are compared as text, so only the exact strings "true" and
							// "false" become booleans; numbers and nested objects are passed on as
							// their string form.
							String value = values[i].toString();
							if ("true".equals(value)) {
								intent.putExtra(keys[i].toString(), true);
							} else if ("false".equals(value)) {
								intent.putExtra(keys[i].toString(), false);
							} else {
								intent.putExtra(keys[i].toString(), value);
							}
						}
					}
					String className = notificationModel.getAction();
					
					try{
						// The target is the class name taken from the DTO's action. If it cannot
						// be resolved, startActivity throws, and the catch shows a toast instead
						// of crashing.
						intent.setClassName(BMSMessageDetailActivity.this, className);
						// CLEAR_TOP removes activities above an existing instance of the target,
						// and finish then closes this detail screen.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}catch(Exception ex){
						// A duration of 0 is Toast.LENGTH_SHORT; the message tells the user to
						// open the screen named by the button label by hand.
						Toast.makeText(BMSMessageDetailActivity.this, "未找到指定界面,请手动进入" + notificationModel.getBtnName() + "的界面", 0).show();
					}
				}
			});
		}
	}

	private void setData() {
		// Each branch also checks that its model is non-null, so a type with no matching model
		// leaves the layout text as it is.
		if (msgType == 1 && messageModel != null) {
			titleText.setText(messageModel.getTitle());
			creatTime.setText(messageModel.getCreateDate());
			detailText.setText(messageModel.getContent());
		} else if (msgType == 5 && notificationModel != null) {
			titleText.setText(notificationModel.getTitle());
			creatTime.setText(notificationModel.getTime());
			detailText.setText(notificationModel.getContent());
			btn_action.setText(notificationModel.getBtnName());
		}
	}

	public void initConnect() {
	}

	@Override
	public void onConnectError(UIData arg0) {

	}

	@Override
	public void onConnectFinish(UIData arg0) {

	}

}
