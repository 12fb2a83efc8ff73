/*
 * Shows room type names as toggleable items and keeps the chosen RoomTypeDetail objects in
 * selectIndexs, whose contains and remove calls rely on the objects' equals. getView paints an
 * item blue with white text when it is selected and gray with black text otherwise.
 * toggleSelectIndex and setAllSelect change the selection, getIds reads the chosen ids, and
 * isAllSelected compares the selection against the full list.
 */
package com.velralio.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.model.RoomTypeDetail;

import java.util.ArrayList;

public class BMSRoomTypeAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<RoomTypeDetail> roomTypes;
    private ArrayList<RoomTypeDetail> selectIndexs;

    private boolean isAllSelect = false;

    public BMSRoomTypeAdapter(Context context,
                              ArrayList<RoomTypeDetail> storeInfos) {
        this.context = context;
        this.roomTypes = storeInfos;
        this.selectIndexs = new ArrayList<RoomTypeDetail>();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows; unlike the other list adapters, no placeholder row is
        // shown.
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
        // There is no holder here, so the name view is looked up on every bind, whether the row is
        // recycled or new.
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.bms_batch_room_type_item, null);

        }
        TextView name = (TextView) convertView.
                findViewById(R.id.room_type_name);
        RoomTypeDetail roomType = roomTypes.get(position);

        if (hasSelect(roomType)) {
            name.setBackgroundResource(R.drawable.bms_bg_blue);
            // Opaque white text on the blue background marks a selected item; opaque black text on
            // gray marks an unselected one.
            name.setTextColor(0xffffffff);
        } else {
            name.setBackgroundResource(R.drawable.bms_bg_gray);
            name.setTextColor(0xff000000);
        }
        name.setText(roomType.getRoomTypeName());
        return convertView;
    }

    /**
     * Despite its name, the parameter is an item, so remove(Object) removes it by equals rather
     * than by index.
     */
    public void toggleSelectIndex(RoomTypeDetail position) {
        if (selectIndexs.contains(position)) {
            selectIndexs.remove(position);
        } else {
            selectIndexs.add(position);
        }
    }

    private boolean hasSelect(RoomTypeDetail roomType) {
        return selectIndexs.contains(roomType);
    }

    /**
     * Passing true fills the selection with every room type in list order; passing false leaves it
     * empty.
     */
    public void setAllSelect(boolean select) {
        selectIndexs.clear();
        isAllSelect = select;
        if (select) {
            selectIndexs.addAll(roomTypes);
        } else {
            selectIndexs.clear();
        }
    }

    /**
     * Ids come back in selection order, so toggling B then A gives {idB, idA}. With nothing
     * selected the result is null, not an empty array.
     */
    public String[] getIds() {
        if (selectIndexs.size() > 0) {
            String[] ss = new String[selectIndexs.size()];
            for (int i = 0; i < selectIndexs.size(); i++) {
                ss[i] = selectIndexs.get(i).getRoomTypeId();
            }
            return ss;
        }
        return null;
    }

    /**
     * Also returns true when roomTypes is empty, since the loop finds no missing item.
     */
    public boolean isAllSelected() {

        for (int i = 0; i < roomTypes.size(); i++) {
            RoomTypeDetail tempItem = roomTypes.get(i);
            if (!selectIndexs.contains(tempItem)) {
                return false;
            }
        }
        return true;
    }

}
