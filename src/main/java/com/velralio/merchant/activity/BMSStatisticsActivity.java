/*
 * Shows a merchant's sales statistics as two lists, one of products and one of hotels, and two
 * radio buttons switch between them. The product list is visible first, and initConnect requests
 * only its data. Hotel data is fetched when the hotel button is first checked. Both requests
 * report back through onConnectFinish, which fills the matching list and sets the divider heights.
 * Tapping a row copies that row's fields into a Bundle under the public key constants and opens
 * the matching detail screen.
 */
package com.velralio.merchant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;

import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.adapter.BMSStatisticsHotelListAdapter;
import com.velralio.merchant.adapter.BMSStatisticsProductListAdapter;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.StatisticHotel;
import com.velralio.merchant.model.StatisticProduct;
import com.velralio.merchant.utils.CountlyUitls;

import java.util.ArrayList;

public class BMSStatisticsActivity extends BMSActivity implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
	private ListView hotelList;
	private ListView productList;
	private BMSStatisticsHotelListAdapter mBMSStatisticsHotelListAdapter;
	private BMSStatisticsProductListAdapter mBMSStatisticsProductListAdapter;
	/**
	 * Both lists stay null until their first response arrives, and null is what makes
	 * onCheckedChanged send a request.
	 */
	private ArrayList<StatisticHotel> hotels;
	private ArrayList<StatisticProduct> products;

	/**
	 * Keys under which onItemClick stores a tapped hotel row's fields for the hotel detail screen.
	 */
	public static final String HOTELID = "hotelID";
	public static final String HOTEL_NAME = "hotelName";
	public static final String HOTEL_USEDNUM = "hotelUsedNum";
	public static final String HOTEL_PRICE = "hotelPrice";

	/**
	 * Keys under which onItemClick stores a tapped product row's fields for the product detail
	 * screen.
	 */
	public static final String PRODUCTID = "productID";
	public static final String PRODUCT_NAME = "productName";
	public static final String PRODUCT_STATUS = "productStatus";
	public static final String PRODUCT_SALENUM = "productSaleNum";
	public static final String PRODUCT_USEDNUM = "productUsedNum";
	public static final String PRODUCT_SALEPRICE = "productSalePrice";
	public static final String PRODUCT_STARTDATE = "productStartDate";
	public static final String PRODUCT_ENDDATE = "productEndDate";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CountlyUitls.record("BMS_SalesStatistics");
		setContentView(R.layout.bms_statistics_layout);
		initView();
		baseSetTitleText(R.string.bms_statistics);
		baseSetButtonLeftText(R.string.bms_back);
	}

	private void initView() {
		hotelList = (ListView) findViewById(R.id.hotels);
		productList = (ListView) findViewById(R.id.products);
		// This start state matches initConnect, which requests only product data.
		hotelList.setVisibility(View.GONE);
		productList.setVisibility(View.VISIBLE);
		hotelList.setOnItemClickListener(this);
		productList.setOnItemClickListener(this);
		((RadioButton) findViewById(R.id.hotel_group)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.product_group)).setOnCheckedChangeListener(this);
	}

	@Override
	public void initConnect() {
		// Hotels are not requested here; onCheckedChanged requests them when the hotel button is
		// checked and hotels is still null.
		ConnectFactory.statisticsProducts(this);
	}

	@Override
	public void onConnectFinish(UIData uiData) {
		// A response code of 0 counts as success. Any other code shows the server message and
		// gives the list an adapter over an empty list.
		if (uiData.getResponseCode() == 0) {
			switch (uiData.getCommandType()) {
			case STATISTICS_HOTEL_STATISTICS: {
				// The response object is cast without a check, so for this command it must be an
				// ArrayList of StatisticHotel.
				hotels = (ArrayList<StatisticHotel>) uiData.getResponseObj();
				mBMSStatisticsHotelListAdapter = new BMSStatisticsHotelListAdapter(this, hotels);
				hotelList.setAdapter(mBMSStatisticsHotelListAdapter);
			}
				break;
			case STATISTICS_PRODUCT_STATISTICS: {
				products = (ArrayList<StatisticProduct>) uiData.getResponseObj();
				mBMSStatisticsProductListAdapter = new BMSStatisticsProductListAdapter(this, products);
				productList.setAdapter(mBMSStatisticsProductListAdapter);
			}
				break;
			default:
				break;
			}
		} else {
			baseShowToast(uiData.getReponseMessage());
			switch (uiData.getCommandType()) {
			case STATISTICS_HOTEL_STATISTICS: {
				// An empty list replaces null, so checking the hotel button again will not request
				// the data again.
				hotels = new ArrayList<StatisticHotel>();
				mBMSStatisticsHotelListAdapter = new BMSStatisticsHotelListAdapter(this, hotels);
				hotelList.setAdapter(mBMSStatisticsHotelListAdapter);
			}
				break;
			case STATISTICS_PRODUCT_STATISTICS: {
				products = new ArrayList<StatisticProduct>();
				mBMSStatisticsProductListAdapter = new BMSStatisticsProductListAdapter(this, products);
				productList.setAdapter(mBMSStatisticsProductListAdapter);
			}
				break;
			default:
				break;
			}
		}
		// Divider heights for both lists are set again on every response. For example, a failed
		// product call with 3 hotels loaded gives products a height of 0 and hotels a height of 1.
		if (hotels == null || hotels.size() == 0) {
			hotelList.setDividerHeight(0);
		} else {
			hotelList.setDividerHeight(1);
		}
		if (products == null || products.size() == 0) {
			productList.setDividerHeight(0);
		} else {
			productList.setDividerHeight(1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		Log.print("onItemClick");
		if (parent == hotelList) {
			// The guard skips taps on an empty or unloaded list. position indexes the same list
			// the adapter was built from.
			if (hotels == null || hotels.size() == 0)
				return;
			bundle.putString(HOTELID, hotels.get(position).storeId);
			bundle.putString(HOTEL_NAME, hotels.get(position).storeName);
			bundle.putString(HOTEL_USEDNUM, hotels.get(position).usedNum);
			int min = hotels.get(position).minPrice;
			int max = hotels.get(position).maxPrice;
			String price;
			// With min and max both 120, the single-price format gets 120; with 80 and 150, the
			// range format gets both values.
			if (min == max) {
				price = getResources().getString(R.string.bms_price, min);
			} else {
				price = getResources().getString(R.string.bms_price_period, min, max);
			}
			bundle.putString(HOTEL_PRICE, price);
			baseStartActivity(BMSStatisticsHotelDetailActivity.class, bundle);
		} else if (parent == productList) {
			if (products == null || products.size() == 0)
				return;
			bundle.putString(PRODUCTID, products.get(position).prodId);
			bundle.putString(PRODUCT_NAME, products.get(position).prodName);
			// status and salePrice are ints and go in with putInt; the other fields are strings.
			bundle.putInt(PRODUCT_STATUS, products.get(position).status);
			bundle.putString(PRODUCT_SALENUM, products.get(position).saleNum);
			bundle.putString(PRODUCT_USEDNUM, products.get(position).usedNum);
			bundle.putInt(PRODUCT_SALEPRICE, products.get(position).salePrice);
			bundle.putString(PRODUCT_STARTDATE, products.get(position).startDate);
			bundle.putString(PRODUCT_ENDDATE, products.get(position).endDate);
			baseStartActivity(BMSStatisticsProductDetailActivity.class, bundle);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking a button also calls this method, and only a call for a newly checked button
		// switches the lists.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.hotel_group: {
				hotelList.setVisibility(View.VISIBLE);
				productList.setVisibility(View.GONE);
				if(hotels == null){
					ConnectFactory.statisticsHotels(this);
				}
			}
				break;
			case R.id.product_group: {
				hotelList.setVisibility(View.GONE);
				productList.setVisibility(View.VISIBLE);
				if(products == null){
					ConnectFactory.statisticsProducts(this);
				}
			}
				break;
			default:
				break;
			}
		}
	}
}
