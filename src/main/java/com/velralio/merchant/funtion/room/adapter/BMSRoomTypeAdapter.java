/*
 * Shows room types as a selectable list where each row's icon shows whether that type is in the
 * selection list. toggleSelectIndex and setAllSelect change the selection, getIds and
 * isAllSelected read it, and getView draws it. None of these call notifyDataSetChanged, so the
 * caller must refresh the list before icon changes appear. Membership is tested with contains, so
 * it follows RoomTypeDetail's equals.
 */
package com.velralio.merchant.funtion.room.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.funtion.room.model.RoomTypeDetail;

import java.util.ArrayList;

public class BMSRoomTypeAdapter extends BaseAdapter {

    private Context context;
    private boolean isAllSelect = false;

    private ArrayList<RoomTypeDetail> roomTypes;
    /**
     * Holds the selected RoomTypeDetail objects in the order they were picked, and getIds reports
     * them in that order.
     */
    private ArrayList<RoomTypeDetail> selectIndexs;

    public BMSRoomTypeAdapter(Context context, ArrayList<RoomTypeDetail> storeInfos) {
        this.context = context;
        roomTypes = storeInfos;
        selectIndexs = new ArrayList<>();

    }

    @Override
    public int getCount() {
        return roomTypes == null ? 0 : roomTypes.size();
    }


    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Rows keep no Holder, so the two child views are looked up again on every call.
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.bms_batch_room_type_item, null);
        }

        TextView typeName = (TextView) convertView.findViewById(R.id.room_type_name);
        ImageView typeIcon = (ImageView) convertView.findViewById(R.id.icon);

        RoomTypeDetail roomType = roomTypes.get(position);


        if (hasSelect(roomType)) {
            typeIcon.setBackgroundResource(R.drawable.bms_room_type_select);
        } else {
            typeIcon.setBackgroundResource(R.drawable.bms_room_type_unselect);
        }

        typeName.setText(roomType.getRoomTypeName());


        return convertView;
    }

    /**
     * This method never adds the same item twice: an item already present is removed, and an
     * absent one is appended.
     */
    public void toggleSelectIndex(RoomTypeDetail roomTypeDetail) {
        if (selectIndexs.contains(roomTypeDetail)) {
            selectIndexs.remove(roomTypeDetail);
        } else {
            selectIndexs.add(roomTypeDetail);
        }
    }

    private boolean hasSelect(RoomTypeDetail roomTypeDetail) {
        return selectIndexs.contains(roomTypeDetail);
    }


    /**
     * Selecting all copies every room type into the selection; deselecting leaves it empty.
     */
    public void setAllSelect(boolean isAll) {
        selectIndexs.clear();
        isAllSelect = isAll;
        if (isAllSelect) {
            selectIndexs.addAll(roomTypes);

        } else {
            selectIndexs.clear();
        }
    }

    /**
     * Returns null, not an empty array, when nothing is selected; with two types picked, it
     * returns their two ids in the order they were picked.
     */
    public String[] getIds() {

        if (selectIndexs.size() > 0) {

            String[] ids = new String[selectIndexs.size()];
            for (int i = 0; i < selectIndexs.size(); i++) {
                ids[i] = selectIndexs.get(i).getRoomTypeId();
            }
            return ids;
        } else {
            return null;
        }
    }

    /**
     * Returns true for an empty room type list, because the loop finds nothing missing.
     */
    public boolean isAllSelected(){

        for (int i = 0; i < roomTypes.size(); i++) {

            RoomTypeDetail roomType = roomTypes.get(i);
            if(!selectIndexs.contains(roomType)){
                return false;
            }
        }
        return true;
    }

}
