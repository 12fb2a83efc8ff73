/*
 * Shows notifications as rows with a time, title, content and action button, reusing the message
 * list row layout. Tapping the button builds an Intent: JSON extras, when present, become Intent
 * extras, and the action string is used as the class name of the screen to open. If starting that
 * screen fails, a toast asks the user to open it by hand.
 */
package com.velralio.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.R;
import com.velralio.merchant.model.NotificationDto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class BMSNotificationListAdapter extends BaseAdapter {
	List<NotificationDto> dataList;
	Context mContext;
	
	public BMSNotificationListAdapter(Context context,
			List<NotificationDto> dataList) {
		this.dataList = dataList;
		this.mContext = context;
	}
	
	
	@Override
	public int getCount() {
		
		return dataList == null ? 0 : dataList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setData(ArrayList<NotificationDto> d){
		dataList = d ;
		
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.bms_message_list_item, null);
			viewHolder = new ViewHolder();
			
			TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date) ;
			viewHolder.tv_date = tv_date ;
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title) ;
			viewHolder.tv_title = tv_title ;
			TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content) ;
			viewHolder.tv_content = tv_content ;
			
			LinearLayout llyt_action = (LinearLayout) convertView.findViewById(R.id.llyt_action) ;
			viewHolder.llyt_action = llyt_action ;
			Button btn_action = (Button) convertView.findViewById(R.id.btn_action) ;
			viewHolder.btn_action = btn_action ;
			
			convertView.setTag(viewHolder);
		}
		viewHolder = (ViewHolder) convertView.getTag();
		
		// Always made visible, so every notification row shows its button.
		viewHolder.llyt_action.setVisibility(View.VISIBLE) ;
		viewHolder.tv_date.setText(dataList.get(position).getTime()) ;
		viewHolder.tv_title.setText(dataList.get(position).getTitle()) ;
		viewHolder.tv_content.setText(dataList.get(position).getContent()) ;
		viewHolder.btn_action.setText(dataList.get(position).getBtnName()) ;
		
		// Each bind sets a new listener that replaces the one from the row's previous position,
		// and the item is read again at click time.
		viewHolder.btn_action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NotificationDto notificationModel = dataList.get(position) ;
				Intent intent = new Intent() ;
				if(notificationModel.isWithExtra()){
					String extra = notificationModel.getExtra() ;
					JSONObject json = JSONObject.parseObject(extra) ;
					Set<String> keys = json.keySet() ;
					Object[] arrayKeys = keys.toArray() ;
					Collection<Object> values = json.values() ;
					Object[] arrayValues = values.toArray() ;
					// Pairs key i with value i, relying on keySet and values iterating the same
					// map in one order. The strings true and false become boolean extras and any
					// other value becomes a string. For example, {"id":5,"vip":"true"} gives id as
					// the string 5 and vip as boolean true.
					for(int i = 0;i< arrayValues.length;i++){
						String temp_value = arrayValues[i].toString() ;
						if("true".equals(temp_value)){
							intent.putExtra(arrayKeys[i].toString(), true) ;
						}else if("false".equals(temp_value)){
							intent.putExtra(arrayKeys[i].toString(), false) ;
						}else{
							intent.putExtra(arrayKeys[i].toString(), temp_value) ;
						}
					}
				}
				String className = notificationModel.getAction() ;
				try{
				intent.setClassName(mContext, className) ;
				// If the target activity is already in the task, the activities above it are
				// closed.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
				}catch(Exception e){
					Toast.makeText(mContext, "未找到指定界面,请手动进入"+notificationModel.getBtnName()+"的界面", Toast.LENGTH_SHORT).show() ;
				}
			}
			
		});
		
		
		return convertView;
	}
	
	
	
	
	
	
	class ViewHolder {
		TextView tv_date ;
		TextView tv_title ;
		TextView tv_content ;

		LinearLayout llyt_action ;
		Button btn_action ;
	}
}
