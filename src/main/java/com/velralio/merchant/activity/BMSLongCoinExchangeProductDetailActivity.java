/*
 * Shows one coin-exchange product passed in through the intent, and checks the merchant's coin
 * balance before moving on to the exchange screen. onCreate reads the product and coin info first,
 * then builds the click listener, then fills the views. Coin info is kept in a static field shared
 * with the settings and index screens; if neither screen has it, a server request is made and its
 * reply lands in onConnectFinish. Product images come either from a bundled drawable found by
 * reflection or from a background download handed back to the UI thread through a Handler.
 */
package com.velralio.merchant.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.R;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.LongCoinInfo;
import com.velralio.merchant.model.LongCoinProduct;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class BMSLongCoinExchangeProductDetailActivity extends BMSActivity {

	private Context mContext = this;
	/**
	 * Static, so it is shared by every instance and outlives the activity; initData or
	 * onConnectFinish fill it, and the confirm click reads it.
	 */
	public static LongCoinInfo mLongCoinInfo = null;
	/**
	 * Stays null when the intent has no extras, and then initViews only shows an error toast.
	 */
	private LongCoinProduct mProduct = null;

	private ImageView mImageView;
	private TextView mDescription;
	private TextView mMainInfo;
	private TextView mProductLongCoinPriceTop;
	private TextView mExtraInfo1;
	private TextView mExtraInfo2;
	private TextView mExtraInfo3;
	private TextView mExtraInfo4;
	private TextView mProductLongCoinPriceBottom;
	private TextView mProductPrice;
	private Button mConfirmButtom;
	private View.OnClickListener mOnClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_longcoin_product_detail_layout);

		baseSetTitleText(R.string.bms_exchange_longcoin_giftinfo);
		baseSetButtonLeftText(R.string.bms_back);

		// The order matters: initViews reads mProduct set by initData and attaches the listener
		// built by initListeners, so swapping them leaves the button with a null listener.
		initData();
		initListeners();
		initViews();
	}

	@Override
	public boolean buttonLeftOnClick() {
		finish();
		return super.buttonLeftOnClick();
	}

	@Override
	public void initConnect() {
	}

	private void initListeners() {
		mOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.confirm_button:
					if (null == mLongCoinInfo) {
						baseShowToast(R.string.bms_no_longcoin_info);
					} else {
						// Only a strictly smaller balance is rejected: 300 available against a
						// price of 500 shows the tip and closes the screen, while 500 against 500
						// goes on.
						if (mLongCoinInfo.getSmallAvailable() < mProduct
								.getLongCoinPrice()) {
							baseShowToast(R.string.bms_exchange_longcoin_not_enough_tip);
							finish();
						} else {
							Bundle mBundle = new Bundle();
							// The product is passed on under a different key from the one this
							// screen reads.
							mBundle.putSerializable(
									"longcoin_product_exchange_input",
									mProduct);
							baseStartActivity(
									BMSLongCoinExchangeProductProcessActivity.class,
									mBundle);
						}
					}
					break;
				default:
					break;
				}
			}
		};
	}

	private void initData() {
		Bundle mBundle = getIntent().getExtras();

		if (mBundle != null) {
			mProduct = (LongCoinProduct) mBundle
					.getSerializable("longcoin_product_detail_input");
			// The settings cache is tried first, then the index screen; the server is asked only
			// when both are null.
			mLongCoinInfo = BMSSettingsActivity.mLongCoinInfo;
			if (null == mLongCoinInfo) {
				mLongCoinInfo = BMSIndexActivity.mLongCoinInfo;
				if (null == mLongCoinInfo) {
					ConnectFactory.getDragonCoinInfo(this);
				}
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private void initViews() {
		mImageView = (ImageView) findViewById(R.id.image);
		mDescription = (TextView) findViewById(R.id.description);
		mMainInfo = (TextView) findViewById(R.id.main_info);
		mProductLongCoinPriceTop = (TextView) findViewById(R.id.longcoin_price_top);
		mExtraInfo1 = (TextView) findViewById(R.id.extra_info1);
		mExtraInfo2 = (TextView) findViewById(R.id.extra_info2);
		mExtraInfo3 = (TextView) findViewById(R.id.extra_info3);
		mExtraInfo4 = (TextView) findViewById(R.id.extra_info4);
		mProductLongCoinPriceBottom = (TextView) findViewById(R.id.longcoin_price_bottom);
		mProductPrice = (TextView) findViewById(R.id.product_price);

		mConfirmButtom = (Button) findViewById(R.id.confirm_button);
		mConfirmButtom.setOnClickListener(mOnClickListener);

		if (null == mProduct) {
			baseShowToast(R.string.bms_exchange_longcoin_product_error);
		} else {
			mDescription.setText(mProduct.getDescription());
			mMainInfo.setText(mProduct.getMainInfo());
			mProductLongCoinPriceTop.setText(new StringBuilder(String
					.valueOf(mProduct.getLongCoinPrice())).toString());
			mProductLongCoinPriceBottom.setText(new StringBuilder(String
					.valueOf(mProduct.getLongCoinPrice())).toString());
			// The cast drops the fraction, so a price of 59.9 shows as 59.
			mProductPrice.setText(new StringBuilder(String
					.valueOf((int) mProduct.getProductPrice())).toString());

			// The extra info list needs at least four entries; the fourth is used as a format
			// template.
			mExtraInfo1.setText((CharSequence) mProduct.getExtraInfo().get(0));
			mExtraInfo2.setText((CharSequence) mProduct.getExtraInfo().get(1));
			mExtraInfo3.setText((CharSequence) mProduct.getExtraInfo().get(2));
			// The template gets two string arguments, for example "500" for the coin price and
			// "59" for the truncated product price.
			String mExtraInfo4Text = String.format(
					(String) mProduct.getExtraInfo().get(3),
					String.valueOf(mProduct.getLongCoinPrice()),
					String.valueOf((int) mProduct.getProductPrice()));
			// Color the text around the prices and enlarge the coin amount
			SpannableString spanText = new SpannableString(mExtraInfo4Text);
			// Span bounds come from the first occurrence of each marker character, so each must be
			// present and in the order the spans expect; setSpan rejects a negative or reversed
			// range.
			int firstIndex = mExtraInfo4Text.indexOf("得");
			int secondIndex = mExtraInfo4Text.indexOf("，");
			int thirdIndex = mExtraInfo4Text.indexOf("值");
			int fourthIndex = mExtraInfo4Text.indexOf("龙", 0);
			int commentColor = getResources().getColor(R.color.bms_detail_comment_color);
			// With the first marker at 2, the third at 9 and the fourth at 6, the colour spans
			// cover 0–3 and run from the second marker to 10, and the text from 3 to 6 is set to
			// 25 dip.
			spanText.setSpan(new ForegroundColorSpan(commentColor), 
					0, firstIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spanText.setSpan(new ForegroundColorSpan(commentColor), 
					secondIndex, thirdIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spanText.setSpan(new AbsoluteSizeSpan(25, true), 
					firstIndex + 1, fourthIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			mExtraInfo4.setText(spanText);

			if (mProduct.getProductBigImageURL() == null) {
				// No remote image: use the bundled drawable named after the product id
				Class<R.drawable> cls = R.drawable.class;
				try {
					// The field name is built from the product id, so id 12 looks up
					// big_product12, and getInt(null) reads that static constant; if there is no
					// such drawable the exception is printed and no image is set.
					Field mDrawableField = cls.getDeclaredField("big_product"
							+ mProduct.getProductId());
					int drawableId = mDrawableField.getInt(null);
					mImageView.setBackgroundResource(drawableId);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}
			} else {
				// Created on the main thread, so handleMessage and its setImageBitmap call run on
				// the UI thread even though the bitmap is made on the worker thread.
				Handler mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 1:
							mImageView.setImageBitmap((Bitmap) msg.obj);
							break;
						case 0:
						default:
							break;
						}
					}
				};
				getRemoteImage(mProduct.getProductBigImageURL(), mHandler);
			}
		}
	}

	public void getRemoteImage(final URL aURL, 
			final Handler mHandler) {
		// The download runs on its own thread because Android does not allow network I/O on the
		// main thread.
		Thread mThread = new Thread() {
			@Override
			public void run() {
				try {
					final URLConnection temp = aURL.openConnection();
					((HttpURLConnection) temp).setConnectTimeout(5000);
					((HttpURLConnection) temp).setRequestMethod("GET");
					final BufferedInputStream bis = new BufferedInputStream(
							temp.getInputStream());
					// decodeStream returns null for data it can't decode, and that null is still
					// sent with what set to 1.
					final Bitmap bm = BitmapFactory.decodeStream(bis);
					Message message = new Message();
					message.what = 1;
					message.obj = bm;
					mHandler.sendMessage(message);
					bis.close();
				} catch (IOException e) {
				}
			}
		};
		mThread.start();
	}

	@Override
	public void onConnectFinish(UIData uiData) {
		// Only response code 0 with the GETDRAGONCOININFO command is acted on; every other reply
		// is ignored.
		switch(uiData.getResponseCode()){
		case 0:
			switch(uiData.getCommandType()){
			case GETDRAGONCOININFO:
				mLongCoinInfo = (LongCoinInfo)uiData.getResponseObj();
				if(null == mLongCoinInfo){
					baseShowToast(R.string.bms_no_longcoin_info);
				}else{
					// Storing the result in the settings screen's static lets later instances find
					// it in initData without a new request.
					BMSSettingsActivity.mLongCoinInfo = mLongCoinInfo;
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
}
