/*
 * Shows a list of strings, each beside a check box, and keeps each box's state in a boolean array
 * so the state survives row recycling. The constructor gives every row the same starting value.
 * getView tags a recycled box with its row position and applies the stored state. The shared
 * onCheckedChanged listener then writes user changes back into the array at the tagged position.
 */
package com.velralio.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velralio.merchant.R;

import java.util.List;

public class BMSCheckBoxListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener
{

    List<String> dataList;
    Context mContext;
    /**
     * One flag per dataList entry, sized once from the list given to the constructor; getView and
     * onCheckedChanged both index it by list position.
     */
    boolean[] checkedList;
    
    @Override
    public int getCount()
    {
        System.out.println("Get Count");
        return dataList.size();
    }

    @Override
    public Object getItem(int position)
    {
        System.out.println("Get Item");
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        System.out.println("Get Item Id");
        return position;
    }

    public BMSCheckBoxListAdapter(List<String> list,Context context, boolean isAllSelect)
    {
        this.dataList = list;
        this.mContext = context;
        this.checkedList = new boolean[list.size()];
        for(int i = 0; i < checkedList.length; i++)
        {
            checkedList[i] = isAllSelect;
        }
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if(convertView == null)
        {
            convertView = View.inflate(mContext, R.layout.bms_check_box_list_item, null);
            ViewHolder viewHolder = new ViewHolder();
            TextView textView = (TextView) convertView.findViewById(R.id.textView);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.myCheckBox);
            viewHolder.checkBox = checkBox;
            // The adapter itself listens to every row's box, so the box's tag is the only way it
            // learns which row changed.
            viewHolder.checkBox.setOnCheckedChangeListener(this);
            viewHolder.textView = textView;
            convertView.setTag(viewHolder);
        } 
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.textView.setText(dataList.get(position));
        // The tag must be set before setChecked: setChecked fires onCheckedChanged when a recycled
        // box changes state, and with a stale tag the new row's state would be written into the
        // previous row's slot.
        viewHolder.checkBox.setTag(position);
        viewHolder.checkBox.setChecked(checkedList[position]);
        return convertView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        System.out.println("OnCheckChanged");
        CheckBox cb = (CheckBox) buttonView;
        int position = (Integer) cb.getTag();
        checkedList[position] = isChecked;
        System.out.println(position+":"+isChecked);
    }
    
    class ViewHolder
    {
        CheckBox checkBox;
        TextView textView;
    }

}
