/*
 * Fills a grid with one cell per ImageBriefInfo in mArray. A cell whose image id is null shows the
 * first_item view in place of an image. Any other cell shows the image type name and loads its URL
 * through DefaultBitmapUtils, which gets loading and failure placeholders and is told to pause
 * while mGridView scrolls or flings. A cover marker appears on any cell marked as cover, including
 * the null-id cell.
 */
package com.velralio.merchant.funtion.image.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.funtion.image.model.ImageBriefInfo;
import com.velralio.merchant.funtion.image.utils.DefaultBitmapUtils;

import java.util.ArrayList;

public class BMSImageDataGridViewAdapter extends BaseAdapter
{
	@Override
	public int getCount()
	{
		return mArray.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mArray.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	private Context mContext;

	private GridView mGridView;

	public BMSImageDataGridViewAdapter(Context context,
			ArrayList<ImageBriefInfo> arrayList, GridView mGridView)
	{
		this.mContext = context;
		this.mArray = arrayList;
		this.mGridView = mGridView;

	}

	/**
	 * Public and the same list object the caller passed in, so the caller can add or remove items
	 * and then refresh the adapter.
	 */
	public ArrayList<ImageBriefInfo> mArray;

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;

		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.bms_image_data_item,
					null);
			holder.mNormalItem = convertView.findViewById(R.id.normal_item);
			holder.mFirstitem = convertView.findViewById(R.id.first_item);
			holder.mImage = (ImageView) convertView.findViewById(R.id.image);
			holder.mImageType = (TextView) convertView
					.findViewById(R.id.image_type);
			holder.mCoverImage = (ImageView) convertView
					.findViewById(R.id.coverFlag);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// Reset first because a recycled cell may still show the marker from a previous item; it
		// is made visible again below only for covers.
		holder.mCoverImage.setVisibility(View.GONE);
		if (mArray.get(position).getImageId() == null)
		{
			holder.mNormalItem.setVisibility(View.GONE);
			holder.mFirstitem.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.mNormalItem.setVisibility(View.VISIBLE);
			holder.mFirstitem.setVisibility(View.GONE);
			holder.mImageType.setText(mArray.get(position).getImageTypeNameCN());
			// Runs on every bind of a normal cell, so the shared loader is reconfigured each time
			// before it displays an image.
			DefaultBitmapUtils.initBitmapUtils(mContext);
			DefaultBitmapUtils.setDefaultLoadingImage(R.drawable.bms_image_loading);
			DefaultBitmapUtils.setDefaultLoadFailedImage(R.drawable.bms_image_load_failed);
			DefaultBitmapUtils.setListImageViewPauseOnScrollAndFling(mGridView);
			// With a null URL nothing is loaded into the image view.
			if (mArray.get(position).getURL() != null)
			{
				DefaultBitmapUtils.bitmapUtils.display(holder.mImage, mArray
						.get(position).getURL());
			}
		}
		if (mArray.get(position).isCover())
		{
			holder.mCoverImage.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class ViewHolder
	{
		public View mFirstitem;

		public ImageView mImage;

		public TextView mImageType;

		public View mNormalItem;

		public ImageView mCoverImage;
	}
}
