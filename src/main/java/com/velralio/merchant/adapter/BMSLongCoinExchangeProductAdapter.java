/*
 * Lists exchangeable products with their coin price, description and product price, and takes each
 * image either from a bundled drawable or from a URL. With no image URL, getView finds a drawable
 * named small_product plus the product id by reflection on R.drawable. Otherwise it tags the
 * ImageView with the row position and calls getRemoteImage. That method's background thread sends
 * the decoded bitmap to a Handler made in getView, which finds the view by that tag in the parent
 * and sets the bitmap.
 */
package com.velralio.merchant.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.model.LongCoinProduct;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 商家后台兑换商品adapter
 */
public  class BMSLongCoinExchangeProductAdapter extends BaseAdapter{
	
	private Context mContext ;
	private ArrayList<LongCoinProduct> mProductArrayList ;
	public BMSLongCoinExchangeProductAdapter(Context context,ArrayList<LongCoinProduct> productArrayList){
		mContext = context ;
		mProductArrayList = productArrayList ;
	}

	@Override
	public int getCount() {
		return mProductArrayList.size() ;
	}

	@Override
	public Object getItem(int position) {
		return mProductArrayList.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		return position ;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		ViewHolder mViewHolder ;
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.bms_longcoin_product_item_layout, null) ;
			mViewHolder = new ViewHolder() ;
			mViewHolder.mImageView = (ImageView)convertView.findViewById(R.id.image) ;
			mViewHolder.mLongCoinPrice = (TextView)convertView.findViewById(R.id.longcoin_price) ;
			mViewHolder.mDescription = (TextView)convertView.findViewById(R.id.description) ;
			mViewHolder.mProductPrice = (TextView)convertView.findViewById(R.id.product_price) ;
			convertView.setTag(mViewHolder) ;
		}else{
			mViewHolder = (ViewHolder)convertView.getTag() ;
		}
		
		mViewHolder.mLongCoinPrice.setText(mProductArrayList.get(position).getLongCoinPrice() + "") ;
		mViewHolder.mDescription.setText(mProductArrayList.get(position).getDescription()) ;
		// Cast to int before display, so a fractional price loses its fraction (12.9 shows as 12).
		mViewHolder.mProductPrice.setText((int)mProductArrayList.get(position).getProductPrice() + "") ;
		if(mProductArrayList.get(position).getProductSmallImageURL() == null){
			// Clearing the tag stops a late download for this recycled view's previous position
			// from matching it, and clearing the bitmap removes the old image.
			mViewHolder.mImageView.setTag(null) ;
			mViewHolder.mImageView.setImageBitmap(null) ;
			Class< R.drawable> cls = R.drawable.class; 
			try {
				// For example, product id 7 looks up R.drawable.small_product7. If no such field
				// exists, the exception is only logged and the view keeps its current background.
				Field field = cls.getDeclaredField("small_product" + mProductArrayList.get(position).getProductId());
				int resourseID = field.getInt(null);
				mViewHolder.mImageView.setBackgroundResource(resourseID) ;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}else{
			// the image view is looked up by this tag once the download finishes
			mViewHolder.mImageView.setTag(position) ;
			final Handler mHandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					// The Handler was created on the thread running getView, so this runs on that
					// same thread and can touch views.
					if(msg.what == 1){
						// Looks the view up by tag instead of capturing it, so a bitmap for a
						// position whose row was recycled is not shown in the wrong row.
						ImageView mImage = (ImageView)parent.findViewWithTag(position) ;
						if(mImage != null){
							mImage.setImageBitmap((Bitmap)msg.obj) ;
						}
					}
				}
			} ;
			getRemoteImage(mProductArrayList.get(position).getProductSmallImageURL(), position, mHandler) ;
		}
		return convertView ;
	}
	
    public void getRemoteImage(final URL url, final int position, final Handler mHandler){
    	new Thread(){
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// The connection gets a five-second connect timeout. On any IOException the
					// thread ends silently and the image stays empty.
					conn.setConnectTimeout(5*1000);
					conn.setRequestMethod("GET");
					BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
					Bitmap bm = BitmapFactory.decodeStream(bis);
					Message message = new Message();
					message.what = 1;
					message.obj = bm;
					message.arg1 = position;
					mHandler.sendMessage(message);
					bis.close();
				} catch (IOException e) {
				} 
			}
		}.start();
    }
	
	class ViewHolder{
		public ImageView mImageView ;
		public TextView mLongCoinPrice ;
		public TextView mDescription ;
		public TextView mProductPrice ;
	}
}
