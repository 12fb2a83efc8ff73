/*
 * Binds three parallel arrays by position: titles fixes the cell count, and images and badges are
 * read at the same index. Only badges can change after construction, through setData. Cells are
 * recycled with a ViewHolder kept in the cell's tag, so each bind skips findViewById.
 */
package com.velralio.merchant.funtion.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.merchant.R;

/**
 * The home tab's function grid: cell i shows images[i], titles[i] and, when badges[i] is above 0,
 * a red count (over 99 reads "99+").
 */
public class HomeGridAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Drives getCount; images must be at least this long, or getView throws
     * ArrayIndexOutOfBoundsException.
     */
    private final String[] titles;
    private final int[] images;
    /**
     * May be null or shorter than titles; missing entries read as 0, which means no badge.
     */
    private int[] badges;

    public HomeGridAdapter(Context context, String[] titles, int[] badges, int[] images) {
        this.context = context;
        this.titles = titles;
        this.badges = badges;
        this.images = images;
    }

    /** Takes new badge counts and redraws the grid. */
    public void setData(int[] badges) {
        this.badges = badges;
        // Every cell rebinds, since any count may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_grid_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.grid_item_icon);
            holder.title = (TextView) convertView.findViewById(R.id.grid_item_title);
            holder.badge = (TextView) convertView.findViewById(R.id.grid_item_badge);
            convertView.setTag(holder);
        } else {
            // This holder was stored by the branch above when the cell was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.icon.setImageResource(images[position]);
        holder.title.setText(titles[position]);
        // Example: with 6 titles and 4 badges, cells 4 and 5 get a count of 0.
        int count = badges != null && position < badges.length ? badges[position] : 0;
        if (count > 0) {
            // A count of 150 becomes "99+", and 7 becomes "7".
            holder.badge.setText(count > 99 ? "99+" : String.valueOf(count));
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            // A recycled cell may still show an older badge, so hiding must be explicit.
            holder.badge.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the three child views of one cell.
     */
    private static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView badge;
    }
}
