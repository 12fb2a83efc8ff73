/*
 * Shows a fixed grid of three prepaid-card products that can be bought with coins, and opens a
 * detail screen for the tapped product. onCreate sets up the title bar, then fills
 * mProductArrayList, builds the click listener, and last binds the list and the listener to the
 * grid through the adapter. The listener reads from the same list the adapter shows, so grid
 * positions and list indexes match. The right title image opens the intro screen.
 */
package com.velralio.merchant.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.velralio.merchant.R;
import com.velralio.merchant.adapter.BMSLongCoinExchangeProductAdapter;
import com.velralio.merchant.model.LongCoinProduct;
import com.velralio.merchant.utils.BMSUtils;

import java.util.ArrayList;

public class BMSLongCoinExchangeProductListActivity extends BMSActivity
{

	// //////////////////////////////////////////////////////////////////////////////////
	// INTERFACE
	// //////////////////////////////////////////////////////////////////////////////////
	public static int				tabPosition	= 0;

	// //////////////////////////////////////////////////////////////////////////////////
	// FIELD
	// //////////////////////////////////////////////////////////////////////////////////
	// UI
	private Context					mContext	= this;
	private ImageView				mTitleImage;
	private GridView				mProductGridView;
	private BMSLongCoinExchangeProductAdapter			mProductAdapter;
	/**
	 * Backs both the adapter and the click listener; index i in this list is the product shown at
	 * grid position i.
	 */
	private ArrayList<LongCoinProduct>	mProductArrayList = new ArrayList<LongCoinProduct>();
	
	// //////////////////////////////////////////////////////////////////////////////////
	// COMMON METHOD
	// //////////////////////////////////////////////////////////////////////////////////
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_longcoin_product_list_layout);
		baseSetButtonLeftText(R.string.bms_back);
		baseSetTitleText(R.string.bms_exchange_longcoin);
		mTitleImage = new ImageView(this);
		mTitleImage.setImageResource(R.drawable.bms_longcoin_intro_icon_selector);
		DisplayMetrics display = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(display);
		this.baseSetRightView(mTitleImage, BMSUtils.dip2px(20.0f, display.density),
				BMSUtils.dip2px(10.0f, display.density), BMSUtils.dip2px(10.0f, display.density),
				BMSUtils.dip2px(10.0f, display.density));
		// initListners must run before initViews, because initViews hands mOnItemClickListner to
		// the grid; in the other order the grid would get a null listener and taps would do
		// nothing.
		initData();
		initListners();
		initViews();
		setResult(Activity.RESULT_OK);
	}

	
	private AdapterView.OnItemClickListener mOnItemClickListner;
	/**
	 * 设置监听器
	 */
	private void initListners()
	{
		mOnItemClickListner = new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent,View view,int position,long id)
			{
				Bundle mBundle = new Bundle();
				// Passes the tapped product as a Serializable under the key the detail screen is
				// given; position is a grid index into mProductArrayList.
				mBundle.putSerializable("longcoin_product_detail_input", mProductArrayList.get(position));
				baseStartActivity(BMSLongCoinExchangeProductDetailActivity.class, mBundle);
			}
		};
	}

	/**
	 * 初始化变量
	 */
	private void initViews()
	{
		mProductGridView = (GridView) findViewById(R.id.product_gridview);
		mProductAdapter = new BMSLongCoinExchangeProductAdapter(mContext, mProductArrayList);
		mProductGridView.setAdapter(mProductAdapter);
		mProductGridView.setOnItemClickListener(mOnItemClickListner);
	}

	/**
	 * 设置数据
	 */
	private void initData()
	{
		// getExtras() is used without a null check, so the launching intent must carry extras; if
		// tab_position is absent, getInt returns 0.
		tabPosition = getIntent().getExtras().getInt("tab_position");
		String mainInfo = this.getText(R.string.bms_exchange_longcoin_product_prepaidcard_maininfo).toString();
		ArrayList<String> extrainfo = new ArrayList<String>();
		extrainfo.add(this.getText(R.string.bms_exchange_longcoin_product_prepaidcard_extrainfo1).toString());
		extrainfo.add(this.getText(R.string.bms_exchange_longcoin_product_prepaidcard_extrainfo2).toString());
		extrainfo.add(this.getText(R.string.bms_exchange_longcoin_product_prepaidcard_extrainfo3).toString());
		extrainfo.add(this.getText(R.string.bms_exchange_longcoin_product_prepaidcard_extrainfo4).toString());
		// All three products share the same mainInfo string and the same extrainfo list instance,
		// and differ only in the other arguments passed here.
		LongCoinProduct mPrepaidCard20 = new LongCoinProduct("prepaid_card_20", 100001, null, null, 20.0, 20, "艺龙20元通用礼品卡",
				mainInfo, extrainfo);
		LongCoinProduct mPrepaidCard50 = new LongCoinProduct("prepaid_card_50", 100002, null, null, 50.0, 50, "艺龙50元通用礼品卡",
				mainInfo, extrainfo);
		LongCoinProduct mPrepaidCard100 = new LongCoinProduct("prepaid_card_100", 100004, null, null, 100.0, 100,
				"艺龙100元通用礼品卡", mainInfo, extrainfo);
		mProductArrayList.add(mPrepaidCard20);
		mProductArrayList.add(mPrepaidCard50);
		mProductArrayList.add(mPrepaidCard100);
	}

	@Override
	public void initConnect()
	{
		
	}
	
	@Override
	public boolean buttonLeftOnClick()
	{
		finish();
		return false;
	}
	
	@Override
	public void custombuttomRightOnClick()
	{
		// A null bundle starts the intro screen with no extras.
		this.baseStartActivity(BMSLongCoinIntroActivity.class, null);
	}
}
