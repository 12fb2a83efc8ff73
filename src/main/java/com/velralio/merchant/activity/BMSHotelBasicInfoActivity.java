/*
 * Shows a hotel's basic details and map position, and lets the user edit them and capture a new
 * position from the device's location. The screen switches between a display mode and an edit mode
 * held in Mode. initModeView swaps the visible widgets for the current mode, and the two title
 * buttons move between modes, validate input and save. Hotel data is fetched and saved through
 * ConnectFactory, and the results come back to onConnectFinish or onConnectError. In edit mode the
 * location button runs initGPS, which may go through system settings before locateProcess starts a
 * LocationClient; its listener updates the map, the shown coordinates and the pending latitude and
 * longitude used on save.
 */
package com.velralio.merchant.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.BasicHotelInfo;
import com.velralio.merchant.model.GroupHotelListItemInfo;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.widget.ResizeLayout;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BMSHotelBasicInfoActivity extends BMSActivity {
	private Context mContext = this;
	private static final int MODE_DISP = 0;
	private static final int MODE_EDIT = 1;
	/**
	 * Current screen mode, MODE_DISP or MODE_EDIT. It is read by initModeView, both title buttons
	 * and the location listener, which ignores fixes outside edit mode.
	 */
	private int Mode;
	/**
	 * onActivityResult matches this code when the user returns from the system location settings,
	 * and then checks GPS again.
	 */
	private static final int REQUESTCODE_SETTING = 0;

	// All layout elements
	private TextView mHotelNameDispContent;
	private View mHotelAddrDispContent;
	private View mHotelPhoneDispContent;
	private View mHotelCellPhoneDispContent;
	private TextView mHotelAddrText;
	private TextView mHotelPhoneText;
	private TextView mHotelCellPhoneText;
	private View mHotelNameEditContent;
	private View mHotelAddrEditContent;
	private View mHotelPhoneEditContent;
	private View mHotelCellPhoneEditContent;
	private EditText mHotelNameEdit;
	private EditText mHotelAddrEdit;
	private EditText mHotelPhoneEdit;
	private EditText mHotelCellPhoneEdit;
	private TextView mHotelLocationLabel;
	private TextView mHotelLocation;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private UiSettings mUiSettings;
	private TextView mHotelLocationButton;
	private ResizeLayout mMainLayout;
	private ScrollView mScrollView;

	// Param for location
	private boolean canLocate = false;
	/**
	 * True once a fix in the current locate run has succeeded. It is cleared at the start of every
	 * locateProcess.
	 */
	private boolean haslocated = false;
	private LocationClient mLocClient;
	private BDLocationListenerImpl mLocationListener;
	/**
	 * Coordinates of the newest successful fix. They stay -1 until a fix arrives, and
	 * modifyHotelInfoProcess uses them only when they are greater than zero.
	 */
	private double mTempLatitude = -1;
	private double mTempLongtitude = -1;

	/**
	 * Lets only the first successful fix of a locate run recenter the map. locateProcess sets it
	 * back to true.
	 */
	private boolean isFirstLoc = true; // 是否首次定位
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private BitmapDescriptor mCurrentMarker = null;

	// Hotel Info
	private BasicHotelInfo mBasicHotelInfo = new BasicHotelInfo();
	/**
	 * Source for the edit fields and for redrawing after cancel. After a successful fetch it
	 * refers to the same object as mBasicHotelInfo.
	 */
	private BasicHotelInfo mTempHotelInfo = new BasicHotelInfo();

	// No Network View
	private View view_networkError = null;

	private View.OnClickListener mOnClickListener;

	// BDReceiver
	private SDKReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_hotel_basic_info_layout);
		baseSetTitleText(R.string.bms_hotel_basic_info_title);
		// Mode still holds its default 0 here, which equals MODE_DISP, so the back label is
		// chosen.
		setButtonLeftText();
		Mode = MODE_DISP;
		// 初始化
		initData();
		// 初始化监听器
		initListeners();
		// 初始化Receiver
		initReceivers();
		// 初始化控件
		initViews();
	}

	/**
	 * The left title button reads cancel in edit mode and back in display mode. Any other Mode
	 * value leaves the label unchanged.
	 */
	private void setButtonLeftText() {
		// 修改返回文字
		if (Mode == MODE_EDIT) {
			baseSetButtonLeftText(R.string.bms_cancel);
		} else if (Mode == MODE_DISP) {
			baseSetButtonLeftText(R.string.bms_back);
		}
	}

	/**
	 * This must run before initModeView enters edit mode, which attaches mOnClickListener to the
	 * location button.
	 */
	private void initListeners() {
		mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.location_button) {
					initGPS();
				}
			}
		};
	}

	/**
	 * If the GPS provider is on, locating starts with GPS. If it is off, a dialog offers the
	 * location settings screen, whose return is handled in onActivityResult, or a cancel that
	 * locates without GPS.
	 */
	private void initGPS() {
		boolean GPSenabled;
		LocationManager alm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		GPSenabled = alm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (GPSenabled == false) {
			new AlertDialog.Builder(mContext)
					.setMessage(R.string.hotel_is_gps_open)
					.setPositiveButton(R.string.bms_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// 跳转GPS设置界面
									Intent intent = new Intent(
											Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									startActivityForResult(intent,
											REQUESTCODE_SETTING);
								}
							})
					.setNegativeButton(R.string.bms_cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									baseShowToast(R.string.hotel_use_network);
									locateProcess(false);
								}
							}).show();
		} else {
			locateProcess(true);
		}
	}

	/**
	 * Both action strings are matched exactly in SDKReceiver. The registration is undone in
	 * onDestroy, so the two calls must stay paired.
	 */
	private void initReceivers() {
		// register receiver
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mReceiver = new SDKReceiver();
		registerReceiver(mReceiver, iFilter);// 注册广播接收者
	}

	/**
	 * Editing is offered only when BMSUtils.getIsDirectSign returns true. Otherwise no edit button
	 * appears and buttonRightOnClick does nothing.
	 */
	private void initData() {
		boolean IsDirectSign = BMSUtils.getIsDirectSign();
		if (IsDirectSign) {
			canLocate = true;
		} else {
			canLocate = false;
		}
	}

	/**
	 * Binds every widget and sets up the map with dragging turned off and zoom, rotate and
	 * overlook gestures on. The MapView lifecycle calls in onPause, onResume and onDestroy rely on
	 * mMapView being bound here.
	 */
	private void initViews() {
		mMainLayout = (ResizeLayout) findViewById(R.id.main_layout);
		mScrollView = (ScrollView) findViewById(R.id.scrollview);
		mMainLayout.setScroll(mScrollView);
		mHotelNameDispContent = (TextView) findViewById(R.id.hotelname_disp);
		mHotelAddrDispContent = (View) findViewById(R.id.hoteladdr_disp);
		mHotelPhoneDispContent = (View) findViewById(R.id.hotelphone_disp);
		mHotelCellPhoneDispContent = (View) findViewById(R.id.hotelcellphone_disp);
		mHotelAddrText = (TextView) findViewById(R.id.hoteladdr_textview);
		mHotelPhoneText = (TextView) findViewById(R.id.hotelphone_textview);
		mHotelCellPhoneText = (TextView) findViewById(R.id.hotelcellphone_textview);

		mHotelNameEditContent = (View) findViewById(R.id.hotelname_input);
		mHotelAddrEditContent = (View) findViewById(R.id.hoteladdr_input);
		mHotelPhoneEditContent = (View) findViewById(R.id.hotelphone_input);
		mHotelCellPhoneEditContent = (View) findViewById(R.id.hotelcellphone_input);
		mHotelNameEdit = (EditText) findViewById(R.id.hotelname_edittext);
		mHotelAddrEdit = (EditText) findViewById(R.id.hoteladdr_edittext);
		mHotelPhoneEdit = (EditText) findViewById(R.id.hotelphone_edittext);
		mHotelCellPhoneEdit = (EditText) findViewById(R.id.hotelcellphone_edittext);

		mHotelLocationLabel = (TextView) findViewById(R.id.hotel_location_label);
		mHotelLocation = (TextView) findViewById(R.id.hotel_location);
		mHotelLocationButton = (TextView) findViewById(R.id.location_button);

		mMapView = (MapView) findViewById(R.id.map);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mUiSettings = mBaiduMap.getUiSettings();
		// 允许伸缩
		mUiSettings.setZoomGesturesEnabled(true);
		// 允许旋转地图
		mUiSettings.setRotateGesturesEnabled(true);
		// 允许上下移动
		mUiSettings.setOverlookingGesturesEnabled(true);
		// 设置是否允许拖动地图
		mUiSettings.setScrollGesturesEnabled(false);
		// 设置是否显示指南针
		mUiSettings.setCompassEnabled(true);
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
	}

	/**
	 * In display mode, given hotel data, it fills the texts, places one marker and centers the map
	 * on it; given null, it only zooms. In edit mode it ignores the argument, prefills the inputs
	 * from mTempHotelInfo and turns the right button into Save.
	 */
	private void initModeView(BasicHotelInfo mBasicHotelInfo) {
		switch (Mode) {
		case MODE_DISP:
			mHotelNameDispContent.setVisibility(View.VISIBLE);
			mHotelAddrDispContent.setVisibility(View.VISIBLE);
			mHotelPhoneDispContent.setVisibility(View.VISIBLE);
			mHotelCellPhoneDispContent.setVisibility(View.VISIBLE);
			mHotelNameEditContent.setVisibility(View.GONE);
			mHotelAddrEditContent.setVisibility(View.GONE);
			mHotelPhoneEditContent.setVisibility(View.GONE);
			mHotelCellPhoneEditContent.setVisibility(View.GONE);
			mHotelLocationButton.setVisibility(View.GONE);
			mHotelLocationLabel.setText(R.string.hotel_lati_longti_label2);
			mHotelLocationLabel.setTextColor(getResources().getColor(
					R.color.bms_detail_comment_color));
			if (canLocate) {
				baseSetButtonRightText(R.string.bms_edit);
			}
			// 获取酒店信息失败时，缩放地图
			if (mBasicHotelInfo == null) {
				// With no hotel data the map zooms to level 16.5 over 1000 ms and keeps its
				// current center.
				MapStatus ms = new MapStatus.Builder().zoom(16.5f).build();
				MapStatusUpdate update1 = (MapStatusUpdate) MapStatusUpdateFactory
						.newMapStatus(ms);
				mBaiduMap.animateMapStatus(update1, 1000);
			} else {
				mHotelNameDispContent.setText(mBasicHotelInfo.getHotelName());
				mHotelAddrText.setText(mBasicHotelInfo.getHotelAddress());
				mHotelPhoneText.setText(mBasicHotelInfo.getTelephone());
				mHotelCellPhoneText.setText(mBasicHotelInfo.getMobile());
				// Six fixed decimals, so 31.2 and 121.5 display as 31.200000,121.500000.
				DecimalFormat df = new DecimalFormat("0.000000");
				mHotelLocation.setText(new StringBuilder()
						.append(df.format(mBasicHotelInfo.getLatitude()))
						.append(",")
						.append(df.format(mBasicHotelInfo.getLongitude()))
						.toString());

				// 如果当前位置上已经定位，则不再添加覆盖物
				if (mBaiduMap.getLocationData() != null
						&& mBaiduMap.getLocationData().latitude == (mBasicHotelInfo
								.getLatitude())
						&& mBaiduMap.getLocationData().longitude == (mBasicHotelInfo
								.getLongitude())) {
					// Redrawing is skipped when the location layer already sits on exactly the
					// hotel's coordinates. Exact double equality is required for the skip.
					break;
				}
				if (mBaiduMap != null) {
					try {
						// Clearing removes earlier overlays so only one marker remains. If it
						// fails, the error is logged and reported, and the marker is still added.
						mBaiduMap.clear();
					} catch (Exception e) {
						Log.e("KK", "mBaiduMap.clear()Exception:" + e.getMessage());
						BMSUtils.uMengAndCountly(BMSHotelBasicInfoActivity.this,
								"BUG_BAIDUMAP_CLAER", e.getMessage());
					}
				}
				// 添加标注覆盖物
				LatLng point = new LatLng(mBasicHotelInfo.getLatitude(),
						mBasicHotelInfo.getLongitude());
				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.coordinate);
				OverlayOptions option = new MarkerOptions().position(point)
						.icon(bitmap).draggable(false);
				mBaiduMap.addOverlay(option);
				// 获取酒店信息成功后，缩放地图
				MapStatus ms = new MapStatus.Builder().target(point)
						.zoom(16.5f).build();
				MapStatusUpdate update1 = (MapStatusUpdate) MapStatusUpdateFactory
						.newMapStatus(ms);
				mBaiduMap.animateMapStatus(update1, 1000);
			}
			break;
		case MODE_EDIT:
			mHotelNameDispContent.setVisibility(View.GONE);
			mHotelAddrDispContent.setVisibility(View.GONE);
			mHotelPhoneDispContent.setVisibility(View.GONE);
			mHotelCellPhoneDispContent.setVisibility(View.GONE);
			mHotelNameEditContent.setVisibility(View.VISIBLE);
			mHotelAddrEditContent.setVisibility(View.VISIBLE);
			mHotelPhoneEditContent.setVisibility(View.VISIBLE);
			mHotelCellPhoneEditContent.setVisibility(View.VISIBLE);
			// Raises the button above its siblings, then redraws the parent layout.
			mHotelLocationButton.bringToFront();
			findViewById(R.id.main_layout).invalidate();
			boolean isShown = mHotelLocationButton.isShown();
			mHotelLocationButton.setVisibility(View.VISIBLE);
			mHotelLocationButton.setOnClickListener(mOnClickListener);
			mHotelLocationLabel.setText(R.string.hotel_lati_longti_label1);
			mHotelLocationLabel.setTextColor(getResources().getColor(
					R.color.bms_light_blue));
			mHotelNameEdit.setText(mTempHotelInfo.getHotelName());
			mHotelAddrEdit.setText(mTempHotelInfo.getHotelAddress());
			mHotelPhoneEdit.setText(mTempHotelInfo.getTelephone());
			mHotelCellPhoneEdit.setText(mTempHotelInfo.getMobile());
			// The coordinate text shows a hint until the listener receives a fix.
			mHotelLocation.setText(R.string.hotel_location_hint);
			mHotelLocation.setTextColor(getResources().getColor(
					R.color.bms_text_hint_color1));
			baseSetButtonRightText(R.string.bms_save);
			break;
		default:
			break;
		}
	}

	/**
	 * Resets the per-run flags, turns on the map's location layer and replaces any earlier client
	 * and listener. The old client is stopped and unregistered first, so a repeat press does not
	 * leave two listeners running. Fixes are requested in bd09ll coordinates with an address every
	 * 1000 ms, using GPS only when flag is true.
	 */
	private void locateProcess(boolean flag) {
		haslocated = false;
		isFirstLoc = true;

		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		if (mLocClient != null) {
			mLocClient.unRegisterLocationListener(mLocationListener);
			mLocClient.stop();
		}
		mLocClient = new LocationClient(this);
		mLocationListener = new BDLocationListenerImpl();
		mLocClient.registerLocationListener(mLocationListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		if (flag == true) {
			option.setOpenGps(true); // 打开GPS
		} else {
			option.setOpenGps(false); // 不打开GPS
		}
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		if (!mLocClient.isStarted()) {
			mLocClient.requestLocation();
			mLocClient.start();
		}
	}

	public class BDLocationListenerImpl implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// Fixes are dropped outside edit mode, for example after cancel, and after onDestroy
			// sets mMapView to null.
			if (location == null || mMapView == null || Mode != MODE_EDIT) {
				return;
			}
			// Only the result codes listed below count as a successful fix.
			int ResultCode = location.getLocType();
			
			// Only the first fix of a locate run decides success or failure; haslocated is reset
			// to false in locateProcess, so each press of the location button shows one toast.
			// Once a fix has succeeded, later fixes with a failing result code are ignored silently.
			boolean located = ResultCode == 161 || ResultCode == 61 || ResultCode == 65
					|| ResultCode == 66 || ResultCode == 68;
			if (haslocated == false) {
				if (located) {
					baseShowToast(R.string.hotel_location_success);
				} else {
					baseShowToast(R.string.hotel_location_failure);
					return;
				}
			} else if (!located) {
				return;
			}
			haslocated = true;
			// Passes the fix to the location layer, using the fix radius as accuracy and a fixed
			// direction of 100.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
					mCurrentMode, true, mCurrentMarker));
			DecimalFormat df = new DecimalFormat("0.000000");
			mHotelLocation.setText(new StringBuilder()
					.append(df.format(location.getLatitude())).append(",")
					.append(df.format(location.getLongitude())).toString());
			// Kept for modifyHotelInfoProcess and for the delayed marker below.
			mTempLatitude = location.getLatitude();
			mTempLongtitude = location.getLongitude();
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
			// 2s后关闭定位图层并添加标注
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// Scanning every 1000 ms makes each successful fix post another runnable. The
					// first one to run turns the location layer off, so later ones find it
					// disabled and do nothing until locateProcess turns it on again.
					if (mBaiduMap.isMyLocationEnabled() && mBaiduMap != null
							&& Mode == MODE_EDIT) {
						mBaiduMap.setMyLocationEnabled(false);
						mBaiduMap.clear();
						
						// The marker reads mTempLatitude when the runnable runs, so it shows the
						// newest fix, which may not be the fix that posted it.
						LatLng point = new LatLng(mTempLatitude,
								mTempLongtitude);
						BitmapDescriptor bitmap = BitmapDescriptorFactory
								.fromResource(R.drawable.coordinate);
						OverlayOptions option = new MarkerOptions()
								.position(point).icon(bitmap).draggable(false);
						mBaiduMap.addOverlay(option);
					}
				}
			}, 2000);
		}

		public void onReceivePoi(BDLocation poiLocation) {}
	}

	/**
	 * Checks run in order: name, address, then at least one of phone or mobile. A non-empty mobile
	 * must be 1 followed by ten digits, so 13812345678 passes and 2381234567 fails. Only input
	 * that passes reaches modifyHotelInfoProcess, and the method returns false in every case.
	 */
	@Override
	public boolean buttonRightOnClick() {
		switch (Mode) {
		case MODE_DISP:
			if (canLocate) {
				Mode = MODE_EDIT;
				setButtonLeftText();
				initModeView(null);
			}
			break;
		case MODE_EDIT:
			if (mHotelNameEdit.getText().toString().trim().equals("")) {
				baseShowToast(R.string.hotel_no_name);
			} else if (mHotelAddrEdit.getText().toString().trim().equals("")) {
				baseShowToast(R.string.hotel_no_addr);
			} else if (mHotelPhoneEdit.getText().toString().trim().equals("")
					&& mHotelCellPhoneEdit.getText().toString().trim()
							.equals("")) {
				baseShowToast(R.string.hotel_no_contact);
			} else if (!mHotelCellPhoneEdit.getText().toString().trim()
					.equals("")) {
				String regExp = "^1\\d{10}$";
				Pattern p = Pattern.compile(regExp);
				// The pattern is applied to the untrimmed text, so leading or trailing spaces make
				// it fail even though the empty check trimmed them.
				Matcher m = p.matcher(mHotelCellPhoneEdit.getText().toString());
				if (!m.matches()) {
					baseShowToast(R.string.bms_exchange_longcoin_wrong_cellphone);
					mHotelCellPhoneEdit.setText("");
					mHotelCellPhoneEdit.requestFocus();
				} else {
					modifyHotelInfoProcess();
				}
			} else {
				modifyHotelInfoProcess();
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Copies the trimmed inputs into mBasicHotelInfo and sends the same values and the coordinates
	 * to the server. The reply arrives in onConnectFinish as MODIFYHOTELINFO.
	 */
	void modifyHotelInfoProcess() {
		mBasicHotelInfo.setHotelName(mHotelNameEdit.getText().toString().trim());
		mBasicHotelInfo.setHotelAddress(mHotelAddrEdit.getText().toString()
				.trim());
		mBasicHotelInfo.setTelephone(mHotelPhoneEdit.getText().toString()
				.trim());
		mBasicHotelInfo.setMobile(mHotelCellPhoneEdit.getText().toString()
				.trim());
		// With no fix, mTempLatitude is -1 and the stored latitude is kept. A fix of 31.2 replaces
		// it.
		mBasicHotelInfo
				.setLatitude(mTempLatitude > 0 ? mTempLatitude : mBasicHotelInfo
						.getLatitude());
		mBasicHotelInfo
				.setLongitude(mTempLongtitude > 0 ? mTempLongtitude
						: mBasicHotelInfo.getLongitude());

		ConnectFactory.modifyHotelInfo(mHotelAddrEdit.getText().toString()
				.trim(), BMSUtils.getBasicHotelInfo().getMhotelID(),
				mHotelNameEdit.getText().toString().trim(),
				mHotelCellPhoneEdit.getText().toString().trim(),
				mHotelPhoneEdit.getText().toString().trim(),
				mBasicHotelInfo.getLatitude(), mBasicHotelInfo.getLongitude(),
				this);
	}

	@Override
	public void initConnect() {
		// With no hotel id nothing can load, so the screen closes. Otherwise the map section is
		// shown again, which undoes the hiding done by showErrorLayout when onNetworkRetry calls
		// here, and the fetch is delayed by 1000 ms.
		if (BMSUtils.getBasicHotelInfo().getMhotelID() == null) {
			baseShowToast(R.string.hotel_get_basic_hotel_info_error);
			finish();
		} else {
			findViewById(R.id.layout_map).setVisibility(View.VISIBLE);
			// 延时加载数据
			mMapView.postDelayed(new Runnable() {
				@Override
				public void run() {
					ConnectFactory.getHotelInfo(BMSUtils.getBasicHotelInfo()
							.getMhotelID(), BMSHotelBasicInfoActivity.this);
				}
			}, 1000);
		}
	}

	@Override
	protected void onPause() {
		// The MapView must get the activity's pause and resume calls to manage its own rendering.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onStop() {
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// Location updates stop whenever the activity stops. Nothing restarts them except pressing
		// the location button again.
		if (mLocClient != null)
			mLocClient.stop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in initReceivers.
		unregisterReceiver(mReceiver);

		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		if (mLocClient != null)
			mLocClient.stop();
		mMapView.onDestroy();
		// Setting mMapView to null makes any late location fix return at the listener's first
		// check.
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
	 */
	public class SDKReceiver extends BroadcastReceiver {
		/**
		 * Either action shows a toast and clears the right title button's text.
		 */
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			if (s.equals("permission check error")) {
				baseShowToast(R.string.bms_baidumap_error);
				baseSetButtonRightText("");
			} else if (s.equals("network error")) {
				baseShowToast(R.string.bms_net_error);
				baseSetButtonRightText("");
			}
		}
	}

	@Override
	public boolean buttonLeftOnClick() {
		// In display mode the base class handles the back press. In edit mode it returns to
		// display mode, stops listening for fixes without stopping the client, redraws from
		// mTempHotelInfo and reports the click as handled.
		boolean result = false;

		if (Mode == MODE_DISP) {
			result = super.buttonLeftOnClick();
		} else if (Mode == MODE_EDIT) {
			Mode = MODE_DISP;
			setButtonLeftText();
			if (mLocClient != null) {
				mLocClient.unRegisterLocationListener(mLocationListener);
			}
			initModeView(mTempHotelInfo);
			mBasicHotelInfo = mTempHotelInfo;
			result = true;
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The returned resultCode is not used; GPS is checked directly. If GPS is still off, a
		// toast shows and the dialog reopens after 500 ms. If it is on, locating starts with GPS.
		switch (requestCode) {
		case REQUESTCODE_SETTING:
			LocationManager alm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			boolean GPSenabled = alm
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (GPSenabled == false) {
				baseShowToast(R.string.hotel_gps_not_open);
				// 延时后再次弹出GPS设置对话框
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						initGPS();
					}
				}, 500);
			} else {
				baseShowToast(R.string.hotel_gps_open);
				locateProcess(true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * isDestroyed below needs a newer API level, which is why the lint warning is suppressed.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onConnectFinish(UIData uiData) {
		// A zero response code is treated as success. A fetch shows the data and copies the name
		// into the shared hotel item. A save copies the edited name there and closes the screen.
		if (uiData.getResponseCode() == 0) {
			switch (uiData.getCommandType()) {
			case GETHOTELINFO:
				mBasicHotelInfo = (BasicHotelInfo) uiData.getResponseObj();
				initModeView(mBasicHotelInfo);
				// From here both fields refer to one object, so setters called later in
				// modifyHotelInfoProcess also change what mTempHotelInfo holds.
				mTempHotelInfo = mBasicHotelInfo;
				// 更新酒店名称
				GroupHotelListItemInfo mItem = BMSUtils.getBasicHotelInfo();
				mItem.setHotelName(mBasicHotelInfo.getHotelName());
				BMSUtils.setBasicHotelInfo(mItem);
				break;
			case MODIFYHOTELINFO:
				baseShowToast(R.string.hotel_modify_basic_hotel_info_success);
				if (mLocClient != null) {
					mLocClient
							.unRegisterLocationListener(mLocationListener);
				}
				// 更新酒店名称
				GroupHotelListItemInfo mItem1 = BMSUtils.getBasicHotelInfo();
				mItem1.setHotelName(mHotelNameEdit.getText().toString().trim());
				BMSUtils.setBasicHotelInfo(mItem1);
				finish();
				break;
			default:
				break;
			}
		} else {
			// 页面加载错误消息提示
			String ErrorMsg = uiData.getReponseMessage();
			baseShowToast(ErrorMsg);
			switch (uiData.getCommandType()) {
			case GETHOTELINFO:
				if(!isDestroyed()) {//activity被销毁，更新activity的UI提示报错
					initModeView(null);
				}
				// 显示网络错误页面
				showFailLayout();
				break;
			case MODIFYHOTELINFO:
				baseShowToast(R.string.hotel_modify_basic_hotel_info_error);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onConnectError(UIData uiData) {
		// After the base handling, the retry layout replaces the map section.
		super.onConnectError(uiData);
		// 显示网络错误页面
		showConnectErrorLayout();
	}

	/**
	 * Starts loading again, then removes the error view if one was created.
	 */
	public void onNetworkRetry(View view) {
		initConnect();
		// 去除错误页面
		if (view_networkError != null) {
			ViewGroup parent = (ViewGroup) view_networkError.getParent();
			parent.removeView(view_networkError);
		}
	}

	/**
	 * 显示网络错误页面，加载失败，重试
	 */
	private void showConnectErrorLayout() {
		// The connect-error variant keeps the error layout's default tip text.
		Log.e("KK", "showConnectErrorLayout");
		showErrorLayout(false);
	}

	/**
	 * 显示网络错误页面，无数据
	 */
	private void showFailLayout() {
		Log.e("KK", "showFailLayout");
		showErrorLayout(true);
	}

	/**
	 * 显示网络错误页面
	 * 
	 * @param isFail是否提示用户页面加载错误，重试
	 */
	private void showErrorLayout(boolean isFail) {
		// Hides the map section and attaches one reused error view to mMainLayout. The view is
		// first detached from any earlier parent, because addView throws when a child already has
		// a parent. Only the fail variant changes the tip text.
		findViewById(R.id.layout_map).setVisibility(View.GONE);
		if (view_networkError == null) {
			view_networkError = View
					.inflate(this, R.layout.bms_layout_network_error, null);
		} else if (view_networkError.getParent() != null) {
			((ViewGroup) view_networkError.getParent()).removeView(view_networkError);
		}
		mMainLayout.addView(view_networkError, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// 错误页面
		if (isFail) {
			((TextView) view_networkError
					.findViewById(R.id.bms_layout_network_error_tip))
					.setText(getString(R.string.bms_network_error_tip));
		}
	}
}
