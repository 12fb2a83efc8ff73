/*
 * Binds a list of NotificationDto items to rows showing date, title, content and an optional
 * action button. Rows are recycled through a ViewHolder kept in the view tag. Pressing a row's
 * button builds an Intent from the item's JSON extra, if it has one, and opens a fixed
 * image-manager activity. If the launch throws, a toast naming the button is shown.
 */
package com.velralio.merchant.funtion.message.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.R;
import com.velralio.merchant.funtion.message.model.NotificationDto;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class BMSNotificationListAdapter extends BaseAdapter {
    Context mContext;
    List<NotificationDto> dataList;

    public BMSNotificationListAdapter(Context mContext, List<NotificationDto> dataList) {
        this.dataList = dataList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView index dataList directly and need it
        // to be set.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Replaces the backing list reference without calling notifyDataSetChanged, so rows refresh
     * only when the caller triggers that.
     */
    public void setData(ArrayList<NotificationDto> dataArrayList) {
        dataList = dataArrayList;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is offered; otherwise the holder stored
        // in its tag is reused.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.bms_message_list_item, null);
            ViewHolder mViewHolder = new ViewHolder();
            mViewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            mViewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            mViewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            mViewHolder.llyt_action = (LinearLayout) convertView.findViewById(R.id.llyt_action);
            mViewHolder.btn_action = (Button) convertView.findViewById(R.id.btn_action);
            convertView.setTag(mViewHolder);
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final NotificationDto notificationModel = dataList.get(position);

        // Visibility is set in both branches because a recycled row may still carry the state of
        // the item it showed before. An empty or null button name hides the action area.
        if (TextUtils.isEmpty(notificationModel.getBtnName())) {
            holder.llyt_action.setVisibility(View.GONE);
        }
        else {
            holder.llyt_action.setVisibility(View.VISIBLE);
        }
        holder.tv_date.setText(notificationModel.getTime());
        holder.tv_title.setText(notificationModel.getTitle());
        holder.tv_content.setText(notificationModel.getContent());
        holder.btn_action.setText(notificationModel.getBtnName());

        // A fresh listener is attached on each bind so that it captures the model for this
        // position, not one from an earlier use of the recycled row.
        holder.btn_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent();

                if (notificationModel.isWithExtra()) {
                    // 将附加的 JSON 键值对作为 Intent 参数传递，"true"/"false" 转为布尔值
                    JSONObject obj = JSONObject.parseObject(notificationModel.getExtra());
                    // keys[i] is paired with vs[i], relying on the key set and values of the same
                    // parsed object iterating in the same order. For an extra of
                    // {"edit":true,"id":12}, edit becomes a boolean true extra and id becomes the
                    // string "12".
                    Object[] keys = obj.keySet().toArray();
                    Object[] vs = obj.values().toArray();

                    for (int i = 0; i < vs.length; i++) {
                        String v1 = vs[i].toString();
                        if ("true".equals(v1)) {
                            intent.putExtra(keys[i].toString(), true);
                        }
                        else if ("false".equals(v1)) {
                            intent.putExtra(keys[i].toString(), false);
                        }
                        else {
                            intent.putExtra(keys[i].toString(), v1);
                        }
                    }
                }
                try {
                    intent.setClassName(mContext, "com.velralio.merchant.funtion.image.ui.BMSImageManagerActivity");
                    // setFlags replaces any flags already on the Intent with
                    // FLAG_ACTIVITY_CLEAR_TOP alone.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                }
                catch (Exception e) {
                    // Any exception from resolving or starting the activity lands here, and the
                    // toast asks the user to open the screen named by the button manually.
                    Toast.makeText(mContext, "未找到指定界面,请手动进入" + notificationModel.getBtnName() + "的界面", Toast.LENGTH_SHORT).show();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so that getView skips findViewById on recycled rows.
     */
    class ViewHolder {
        TextView tv_date;
        TextView tv_title;
        TextView tv_content;
        Button btn_action;
        LinearLayout llyt_action;
    }
}
