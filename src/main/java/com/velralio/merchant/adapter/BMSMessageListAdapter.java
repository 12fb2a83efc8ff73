/*
 * Lists messages one row each, showing creation date, title and content; a row is inflated only
 * when none is recycled, and its text views are cached in a ViewHolder tag.
 */
package com.velralio.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.funtion.message.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

public class BMSMessageListAdapter extends BaseAdapter {
	List<MessageModel> dataList;
	Context mContext;

	public BMSMessageListAdapter(Context context,
			List<MessageModel> dataList) {
		this.dataList = dataList;
		this.mContext = context;
	}


	@Override
	public int getCount() {

		// A null list counts as empty, so setData(null) shows no rows instead of throwing.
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
	/**
	 * Replaces the list reference only; the rows change after the adapter's observers are
	 * notified.
	 */
	public void setData(ArrayList<MessageModel> d){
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

			convertView.setTag(viewHolder);
		}
		// A recycled row arrives here with its holder already tagged, so all three texts are reset
		// for the new position.
		viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.tv_date.setText(dataList.get(position).getCreateDate()) ;
		viewHolder.tv_title.setText(dataList.get(position).getTitle()) ;
		viewHolder.tv_content.setText(dataList.get(position).getContent()) ;
		
		return convertView;
	}
	class ViewHolder {
		TextView tv_date ;
		TextView tv_title ;
		TextView tv_content ;
	}
}
