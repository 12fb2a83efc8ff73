/*
 * Shows one message in detail, with its kind picked by the integer "msgType" extra of the
 * launching intent. Type 1 reads a MessageModel bulletin and type 5 a NotificationDto notification
 * from the "message" extra; any other type only sets a generic title. onCreate fills msgType and
 * the payload first, then initView and setData branch on the same msgType. For type 5 an action
 * button appears whose click builds an intent from the notification's JSON extra and class name,
 * starts it and closes this screen.
 */
package com.velralio.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.R;
import com.velralio.merchant.model.MessageModel;
import com.velralio.merchant.model.NotificationDto;

import java.util.Collection;
import java.util.Set;

public class BMSMessageDetailActivity extends BMSActivity {
	
	private TextView titleText;
	private TextView creatTime;
	private TextView detailText;
	private MessageModel messageModel = null;
	/**
	 * Set once in onCreate, default 0; initView and setData branch on it, so it must be set before
	 * either runs.
	 */
	private int msgType = 0;	//消息类型
	
	private LinearLayout llyt_action;
	private Button btn_action;
	private NotificationDto notificationModel = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_message_detail_layout);
		baseSetButtonLeftText(R.string.bms_back);
		
		msgType = this.getIntent().getIntExtra("msgType", 0);
		
		if( msgType == 1 ){
			baseSetTitleText(R.string.bms_tab_message_bulletin_title);
			messageModel = (MessageModel) getIntent().getSerializableExtra("message");
		}
		else if( msgType == 5 ){
			baseSetTitleText(R.string.bms_tab_message_notification_title);
			notificationModel = (NotificationDto) getIntent().getSerializableExtra("message");
		}
		else{
			baseSetTitleText(R.string.bms_image_type_others);
		}
				
		// initView must come first, because setData writes into the views it looks up, including
		// btn_action for type 5.
		initView();
		setData();
	}

	private void initView() {
		titleText = (TextView) findViewById(R.id.bms_message_title);
		creatTime = (TextView) findViewById(R.id.bms_message_date);
		detailText = (TextView) findViewById(R.id.bms_message_content);
		
		if( msgType == 5 ){
			llyt_action = (LinearLayout) findViewById(R.id.llyt_action);
			llyt_action.setVisibility(View.VISIBLE);
			
			btn_action = (Button) findViewById(R.id.btn_action);
			btn_action.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					//获取extra
					if(notificationModel.isWithExtra()){
						String extra = notificationModel.getExtra();
						
						// Each JSON entry becomes an intent extra under its key: the strings
						// "true" and "false" become booleans and any other value its toString
						// text, e.g. {"id":7,"vip":true} gives id="7" and vip=true.
						JSONObject jsonObject = JSONObject.parseObject(extra);
						Set<String> keys = jsonObject.keySet();
						// Keys and values are paired by array index, which depends on keySet and
						// values iterating the same map in the same order.
						Object[] keyArray = keys.toArray();
						Collection<Object> values = jsonObject.values();
						Object[] valueArray = values.toArray();

						for (int i = 0; i < valueArray.length; i++) {
							String temp_value = valueArray[i].toString();
							if ("true".equals(temp_value)) {
								intent.putExtra(keyArray[i].toString(), true);
							} else if ("false".equals(temp_value)) {
								intent.putExtra(keyArray[i].toString(), false);
							} else
								intent.putExtra(keyArray[i].toString(),temp_value);
						}
					}
					// The action is used as a class name resolved against this app's package by
					// setClassName.
					String className = notificationModel.getAction();
					try{
						intent.setClassName(BMSMessageDetailActivity.this, className);
						// With CLEAR_TOP, if the target activity is already in the task, the
						// activities above it are removed and it is brought forward.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						// This screen closes only after startActivity returns; if it throws, the
						// catch keeps the screen open and shows a toast that names the button
						// label.
						finish();
						
					}catch (Exception e) {
						Toast.makeText(BMSMessageDetailActivity.this, "未找到指定界面,请手动进入" + notificationModel.getBtnName() + "的界面", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		
	}

	/**
	 * A null payload, or a type other than 1 or 5, leaves the views with their layout defaults.
	 */
	private void setData() {
		if( msgType == 1 ){
			if( messageModel != null ){
				titleText.setText(messageModel.getTitle());
				creatTime.setText(messageModel.getCreateDate());
				detailText.setText(messageModel.getContent());
			}
		}
		else if( msgType == 5 ){
			if( notificationModel != null ){
				titleText.setText(notificationModel.getTitle());
				creatTime.setText(notificationModel.getTime());
				detailText.setText(notificationModel.getContent());
				
				// btn_action is only looked up in initView for type 5, which this branch matches.
				btn_action.setText(notificationModel.getBtnName());
			}
		}
	}

	/**
	 * Nothing to request on start; all content comes from the intent.
	 */
	@Override
	public void initConnect() {
		
	}
}
