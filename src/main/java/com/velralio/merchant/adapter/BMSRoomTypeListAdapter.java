/*
 * Binds an array of RoomTypeDetail records to list rows, one row per element. getView inflates
 * bms_room_type_item only for a fresh row and keeps its views in a Holder stored as the row's tag.
 * It then fills the name, an icon that shows only for status 2, and three status columns where
 * values 1 and 2 map to fixed texts and other values to a count or open text, plus the sold count.
 * Both colours are resolved once in the constructor and shared by every row.
 */
package com.velralio.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.model.RoomTypeDetail;

/*
 * 预订服务-房态管理-产品管理-房型管理-房型信息 适配器
 */
public class BMSRoomTypeListAdapter extends BaseAdapter
{
    /**
     * 上下文
     */
    private Context context;

    /**
     * 要显示的数据
     */
    private RoomTypeDetail[] storeInfos;

    /**
     * 房型已满状态颜色
     */
    private int soldOutColor;

    /**
     * 房型正常状态颜色
     */
    private int normalColor;

    /**
     * Both colours are read from resources here so getView never looks them up per row; context
     * must be non-null because getResources is called on it at once.
     */
    public BMSRoomTypeListAdapter(Context context, RoomTypeDetail[] storeInfos)
    {
        super();
        this.context = context;
        this.storeInfos = storeInfos;
        soldOutColor = context.getResources().getColor(R.color.bms_room_sold_out_color);
        normalColor = context.getResources().getColor(R.color.bms_room_type_color);
    }

    @Override
    public int getCount()
    {
        // A null array counts as empty, so the list shows no rows instead of failing.
        return storeInfos == null ? 0 : storeInfos.length;
    }

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Holder holder;
        // A null convertView means a fresh row, which is inflated and tagged with a new Holder;
        // otherwise the Holder attached earlier is reused, so every view below must be set on
        // every call or the previous row's values would remain.
        if (convertView == null)
        {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.bms_room_type_item, null);
            holder.typeName = (TextView) convertView.findViewById(R.id.room_type_name);
            holder.signStatus = (TextView) convertView.findViewById(R.id.room_sign_status);
            holder.addStatus = (TextView) convertView.findViewById(R.id.room_add_status);
            holder.overStatus = (TextView) convertView.findViewById(R.id.room_over_status);
            holder.soldStatus = (TextView) convertView.findViewById(R.id.room_sold_status);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.room_status_icon);
            convertView.setTag(holder);
        }
        else
        {
            holder = (Holder) convertView.getTag();
        }

        // position runs from 0 to getCount()-1, so the array is non-null by the time this index is
        // read.
        RoomTypeDetail roomTypeDetail = storeInfos[position];
        holder.typeName.setText(roomTypeDetail.getRoomTypeName());
        // intValue() unboxes the status, so a null status throws; the icon is hidden in the else
        // branch because a recycled row may still be showing it.
        if(roomTypeDetail.getRoomTypeStatus().intValue() == 2){
        	holder.statusIcon.setImageResource(R.drawable.bms_icon_empty);
        	holder.statusIcon.setVisibility(View.VISIBLE);
        }else{
        	holder.statusIcon.setVisibility(View.GONE);
        }
        // Contract column: 1 shows un_service in the normal colour, 2 shows close_room in the
        // sold-out colour, and any other value shows getContractRoomCount as text, e.g. status 0
        // with count 5 shows "5".
        if (roomTypeDetail.getContractRoomStatus() == 1 || roomTypeDetail.getContractRoomStatus() == 2)
        {
        	if(roomTypeDetail.getContractRoomStatus() == 1){
        		 holder.signStatus.setText(R.string.un_service);
        		 holder.signStatus.setTextColor(normalColor);
        	}else if(roomTypeDetail.getContractRoomStatus() == 2){
        		holder.signStatus.setText(R.string.close_room);
        		holder.signStatus.setTextColor(soldOutColor);
        	}
           
        }
        else
        {
            holder.signStatus.setText(roomTypeDetail.getContractRoomCount() +"");
            holder.signStatus.setTextColor(normalColor);
        }
        // The add column keeps the same 1 and 2 mapping with the test inverted; any other value
        // shows getAddCount in the normal colour.
        if (roomTypeDetail.getAddStatus() != 1 && roomTypeDetail.getAddStatus() != 2)
        {
            holder.addStatus.setText(roomTypeDetail.getAddCount()+"");
            holder.addStatus.setTextColor(normalColor);
        }
        else
        {
        	if(roomTypeDetail.getAddStatus() == 1){
        		holder.addStatus.setTextColor(normalColor);
        		holder.addStatus.setText(R.string.un_service);
        	}else if( roomTypeDetail.getAddStatus() == 2){
        		holder.addStatus.setTextColor(soldOutColor);
        		holder.addStatus.setText(R.string.close_room);
        	}
        }
        // Overbooking carries no count, so values other than 1 and 2 show open_room.
        if (roomTypeDetail.getOverbookingStatus() != 1 && roomTypeDetail.getOverbookingStatus() != 2)
        {
            holder.overStatus.setText(R.string.open_room);
            holder.overStatus.setTextColor(normalColor);
        }
        else
        {
        	if(roomTypeDetail.getOverbookingStatus() == 1){
        		holder.overStatus.setText(R.string.un_service);
        		holder.overStatus.setTextColor(normalColor);
        	}else if(roomTypeDetail.getOverbookingStatus() == 2){
        		holder.overStatus.setText(R.string.close_room);
        		holder.overStatus.setTextColor(soldOutColor);
        	}
        }
        // The sold count is shown whatever the statuses above are.
        holder.soldStatus.setText(roomTypeDetail.getSellCount()+"");
        return convertView;
    }

    /**
     * Per-row view cache, set as the tag of each inflated row, so findViewById runs once per row
     * view.
     */
    private class Holder
    {
        // 房型名称
        public TextView typeName;
        // 签约房量状态
        public TextView signStatus;
        // 加放
        public TextView addStatus;
        // 超预订
        public TextView overStatus;
        // 已售房量
        public TextView soldStatus;

        /**
         * Shown only when the room type status is 2 and hidden for all other statuses.
         */
        public ImageView statusIcon;
    }
}
