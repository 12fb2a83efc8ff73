/*
 * Shows a hotel's images in a pull-to-refresh grid, loaded 20 at a time through
 * ConnectFactory.getPhotoInforList, with results arriving in onConnectFinish or onConnectError.
 * Each reply is merged into mResponseList and rebuilt into mImageDataList, whose index 0 is always
 * a placeholder tile that opens the upload panel; other tiles open BMSNetworkImageActivity. A
 * filter panel slides in from the top and an upload panel from the bottom, and mFilterShown and
 * mUploadShown keep the title buttons, back key and tap-to-close cover in step with them. Camera
 * or gallery picks are passed on to BMSImageUploadActivity.
 */
package com.velralio.merchant.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.baseframe.pulllib.library.PullToRefreshBase;
import com.velralio.baseframe.pulllib.library.PullToRefreshBase.OnRefreshListener2;
import com.velralio.baseframe.pulllib.library.PullToRefreshGridView;
import com.velralio.merchant.R;
import com.velralio.merchant.adapter.BMSImageDataGridViewAdapter;
import com.velralio.merchant.adapter.BMSImageFilterGridViewAdapter;
import com.velralio.merchant.config.BMSImageSizeType;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.ImageBriefInfo;
import com.velralio.merchant.model.ImageRoomInfor;
import com.velralio.merchant.model.ImagesInfor;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.BitmapPathUtils;
import com.velralio.merchant.widget.NoScrollGridView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@SuppressLint("ClickableViewAccessibility")
public class BMSImageManagerActivity extends BMSActivity {
	/**
	 * Both mContext and mCallback are aliases of this activity, used inside anonymous classes
	 * where this would mean the inner object.
	 */
	private Context mContext = this;
	private static final String TAG = "BMSImageManagerActivity";
	private UICallback mCallback = this;
	private PullToRefreshGridView mRefreshGridView;
	private GridView mGridView;
	private View mFilterView,mUploadView;

	private BMSImageDataGridViewAdapter mImageGridViewAdapter;
	private BMSImageFilterGridViewAdapter mFilterGridViewAdapter;
	private ArrayList<String> mHotelList =new ArrayList<String>();
	private NoScrollGridView mFilterGridView;
	private ArrayList<ImagesInfor> mResponseList;
	private ArrayList<ImageBriefInfo> mImageDataList;
	public ArrayList<ImageTypeInfo> mFilterDataList;
	private View mBackCover;
	private Animation mFromTopAnimation, mToTopAnimation;
	private Animation mFromBottomAnimation, mToBottomAnimation;
	private boolean mFilterShown = false;
	private boolean mUploadShown = false;
	/**
	 * Gallery position reported back by the detail screen; only read inside onActivityResult.
	 */
	private int detailCurrentImageIndex = 0;
	/**
	 * 筛选显示类型的数量
	 */
	private static final int FILTER_SELECTION_NUM = 10;
	/**
	 * 每次请求的图片数量
	 */
	private static final int QUEST_IMAGE_COUNT = 20;
	/**
	 * 当前网络请求的分页索引
	 */
	private int pageIndex = 0;
	/**
	 * 当前页面请求下标
	 */
	private static int currPageIndex =0;
	/**
	 * 当前请求的图片类型
	 */
	private int mCurrentImageTypeId = 0;
	/**
	 * Static, like currPageIndex, so the page and type recorded before opening the detail screen
	 * are shared by every instance of this activity.
	 */
	private static int currImageType =0;
	
	/**
	 * Target file for the camera, built by getPhotoPath and read back in onActivityResult once the
	 * capture returns.
	 */
	private String takePhotoPath = "";

	private String photoPath = "";
	/**
	 * CAMERA, GALLARY and IMAGE_DETAIL are the request codes that onActivityResult tells apart.
	 */
	public static final int CAMERA = 0;
	public static final int GALLARY = 1;

	public static final int IMAGE_DETAIL = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		baseSetTitleText(R.string.bms_image_manager);
		baseSetButtonRightText(R.string.bms_image_filter);
		baseSetButtonLeftText(R.string.bms_back);
		
		setContentView(R.layout.bms_image_manager_layout);
		
		// Order matters: initData must run before initViews because the filter adapter is built on
		// mFilterDataList; initListeners must run before initAnimations and initViews because both
		// attach listener fields that stay null until initListeners assigns them.
		initData();
		initListeners();
		initAnimations();
		initViews();
	}

	/**
	 * 重写刷新连接方法.
	 */
	public void initConnect() {
		// Appends rather than replaces, so each call adds another copy of the hotel id to
		// mHotelList; the IMAGE_DETAIL result path clears the list before re-adding it.
		mHotelList.add(BMSUtils.getBasicHotelInfo().getMhotelID());
		ConnectFactory.getPhotoInforList(pageIndex, QUEST_IMAGE_COUNT, 0, mHotelList, this);
	}

	private void initAnimations() {
		mFromTopAnimation = AnimationUtils.loadAnimation(this,
				R.anim.translate_from_top2);
		mToTopAnimation = AnimationUtils.loadAnimation(this,
				R.anim.translate_to_top2);
		// "From" animations open a panel and use mOutListener to show the cover; "to" animations
		// close it and use mInListener to hide the panel and then the cover.
		mFromTopAnimation.setAnimationListener(mOutListener);
		mToTopAnimation.setAnimationListener(mInListener);
		mFromBottomAnimation = AnimationUtils.loadAnimation(this,
				R.anim.translate_from_bottom);
		mToBottomAnimation = AnimationUtils.loadAnimation(this,
				R.anim.translate_to_bottom);
		mFromBottomAnimation.setAnimationListener(mOutListener);
		mToBottomAnimation.setAnimationListener(mInListener);

	}

	private void initListeners() {
		mOnRefreshListener = new OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// A pull-down reloads from page 0; a pull-up asks for the page that pageIndex
				// currently points at.
				getListData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				getListData(false);
			}
		};

		mOnTouchListener1 = new OnTouchListener() {

			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				boolean retCode = false;
				int action = event.getAction();
				// Acts only on the first touch of a gesture and only on the cover view, so a tap
				// anywhere outside the open filter panel closes it and detaches itself until the
				// panel opens again.
				if (action == MotionEvent.ACTION_DOWN) {
					switch (v.getId()) {
						case R.id.trans_cover:
							// Removing the item listener while the panel slides away stops a late
							// tap on a closing filter from firing a request.
							mFilterGridView.setOnItemClickListener(null);
							mFilterView.startAnimation(mToTopAnimation);
							mFilterShown = false;
							mBackCover.setOnTouchListener(null);
							retCode = true;
							break;
						default:
							break;
					}
				}
				return retCode;
			}
		};

		mOnTouchListener2 = new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean retCode = false;
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					switch (v.getId()) {
						case R.id.trans_cover:
							// Same as the filter cover handler but closes the upload panel;
							// showImageBack decides which of the two handlers is attached.
							mUploadView.startAnimation(mToBottomAnimation);
							mUploadShown = false;
							mBackCover.setOnTouchListener(null);
							retCode = true;
							break;
						default:
							break;
					}
				}
				return retCode;
			}
		};

		mOutListener = new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The cover is shown as soon as a panel starts sliding in, so taps behind the
				// panel are caught at once.
				showImageBack();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		};

		mInListener = new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Panels are set GONE as soon as the closing animation starts, and the cover is
				// hidden only once it ends.
				if (animation.equals(mToTopAnimation)) {
					mFilterView.setVisibility(View.GONE);
				} else if (animation.equals(mToBottomAnimation)) {
					mUploadView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				hideImageBack();
			}
		};

		mOnFilterItemClickListener = new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
									long id) {

				// Only the first 10 entries take part; with 11 entries in mFilterDataList, a tap
				// on position 10 leaves every flag false, so the check below fails and no request
				// is sent.
				for (int i = 0; i < FILTER_SELECTION_NUM; i++) {
					if (i == position) {
						mFilterDataList.get(i).isCurrentItem = true;
					} else {
						mFilterDataList.get(i).isCurrentItem = false;
					}
				}
				mFilterGridViewAdapter.notifyDataSetChanged();

				mFilterView.startAnimation(mToTopAnimation);
				mFilterView.setVisibility(View.GONE);
				mFilterShown = false;

				// True exactly when position is below FILTER_SELECTION_NUM, since the loop above
				// just set that flag.
				if (mFilterDataList.get(position).isCurrentItem) {
					mCurrentImageTypeId = mFilterDataList.get(position).mImageTypeId;
					// Delayed 300 ms, about the time the panel needs to slide away, before the
					// grid is emptied and page 0 of the new type is requested.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (mResponseList != null) {
								// clearData needs a non-null mResponseList, which exists only
								// after the first reply.
								clearData();
							}

							notifyUI();

							pageIndex = 0;
							ConnectFactory.getPhotoInforList(pageIndex, QUEST_IMAGE_COUNT,
									mFilterDataList.get(position).mImageTypeId, mHotelList, mCallback);
						}
					}, 300);
				}
			}
		};

		mOnImageItemClickListener = new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// A null image id marks the placeholder tile at index 0; tapping it toggles the
				// upload panel and attaches or detaches its three button handlers.
				if (mImageDataList.get(position).getImageId() == null) {
					if (!mUploadShown) {
						mUploadView.setVisibility(View.VISIBLE);
						mUploadView.findViewById(R.id.pic_button).setOnClickListener(
								mOnClickListener);
						mUploadView.findViewById(R.id.gallary_button)
								.setOnClickListener(mOnClickListener);
						mUploadView.findViewById(R.id.cancel_button)
								.setOnClickListener(mOnClickListener);
						mUploadView.startAnimation(mFromBottomAnimation);
						mUploadShown = true;
					} else {
						mUploadView.findViewById(R.id.pic_button).setOnClickListener(
								null);
						mUploadView.findViewById(R.id.gallary_button)
								.setOnClickListener(null);
						mUploadView.findViewById(R.id.cancel_button)
								.setOnClickListener(null);
						mUploadView.startAnimation(mToBottomAnimation);
						mUploadShown = false;
					}
				} else {
					Bundle mBundle = new Bundle();
					// The detail screen gets lists that skip the placeholder, so grid position p
					// maps to index p-1 there.
					mBundle.putInt("image_current_position", position-1);
					// Remembers the 20-image page of the tapped tile, e.g. position 45 gives 45/20
					// = 2, so onActivityResult can reload at least that far.
					currPageIndex = position/20;
					mBundle.putInt("image_current_type", mCurrentImageTypeId);

					currImageType = mCurrentImageTypeId;
					// Builds full-size URLs on a separate list so the grid's own entries keep
					// their thumbnail tag.
					ArrayList<ImageBriefInfo> mTempListOri = configImageDataListURL(
							mImageDataList, BMSImageSizeType.ORI.getEnumValue());
					ArrayList<String> mURLList = new ArrayList<String>();
					for (int i = 1; i < mTempListOri.size(); i++) {
						mURLList.add(mTempListOri.get(i).getURL());
					}
					mBundle.putStringArrayList("image_ori_url_list", mURLList);

					ArrayList<String> mImageDescriptionList = new ArrayList<String>();
					for (int i = 1; i < mImageDataList.size(); i++) {
						String mImageDescrpition = mImageDataList.get(i)
								.getImageTypeNameCN();
						// Appends the room names after the type name, e.g. rooms A and B give
						// "Type:\nA、B"; with one room the loop is skipped and only that name is
						// added.
						if (mImageDataList.get(i).getImageRooms().size() > 0) {
							String thirdSuffix = ":\n";
							int size = mImageDataList.get(i).getImageRooms().size();
							if (size > 1) {
								// Adds every room name but the last; the last is added after
								// the loop.
								for (int index = 0; index < size - 1; index++) {
									thirdSuffix = thirdSuffix
											+ mImageDataList.get(i).getImageRooms()
											.get(index).getRoomTypeName() + "、";
								}
							}
							thirdSuffix = thirdSuffix
									+ mImageDataList.get(i).getImageRooms().get(size - 1)
									.getRoomTypeName();
							mImageDescrpition += thirdSuffix;
						}
						mImageDescriptionList.add(mImageDescrpition);
					}
					mBundle.putStringArrayList("image_discription_list", mImageDescriptionList);

					baseStartActivityForResult(
							BMSNetworkImageActivity.class, mBundle,
							IMAGE_DETAIL);
				}
			}
		};

		mOnClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.pic_button:
						// Each button closes the upload panel first; camera and gallery then
						// launch their pickers, whose results come back in onActivityResult.
						mUploadView.startAnimation(mToBottomAnimation);
						mUploadShown = false;
						processCamera();
						break;
					case R.id.gallary_button:
						mUploadView.startAnimation(mToBottomAnimation);
						mUploadShown = false;
						processGallary();
						break;
					case R.id.cancel_button:
						mUploadView.startAnimation(mToBottomAnimation);
						mUploadShown = false;
						break;
				}
			}
		};
	}

	/**
	 * Assigned once in initListeners and shared by the animations, views and cover set up
	 * afterwards.
	 */
	private Animation.AnimationListener mInListener, mOutListener;

	private View.OnTouchListener mOnTouchListener1, mOnTouchListener2;

	private PullToRefreshBase.OnRefreshListener2<GridView> mOnRefreshListener;
	private OnItemClickListener mOnFilterItemClickListener;
	private OnItemClickListener mOnImageItemClickListener;
	private OnClickListener mOnClickListener;

	private void initData() {

		mImageDataList = new ArrayList<ImageBriefInfo>();
		mFilterDataList = new ArrayList<ImageTypeInfo>();

		// This value of i is overwritten by the loop below.
		int i = 4 * 3;
		// The first entry, type id 0, is selected at start and matches the type used by
		// initConnect; the other ids are the type codes sent with each request.
		mFilterDataList.add(new ImageTypeInfo(0, "全部", true));
		mFilterDataList.add(new ImageTypeInfo(8, "客房", false));
		mFilterDataList.add(new ImageTypeInfo(5, "酒店外观", false));
		mFilterDataList.add(new ImageTypeInfo(6, "大堂/接待台", false));
		mFilterDataList.add(new ImageTypeInfo(1, "餐厅", false));
		mFilterDataList.add(new ImageTypeInfo(2, "休闲", false));
		mFilterDataList.add(new ImageTypeInfo(3, "会议室", false));
		mFilterDataList.add(new ImageTypeInfo(11, "公共区域", false));
		mFilterDataList.add(new ImageTypeInfo(12, "周边景点", false));
		mFilterDataList.add(new ImageTypeInfo(10, "其他", false));

		// The bound is recomputed after each add: with 10 entries, i = 0 < 2 adds one (size 11),
		// then i = 1 < 1 ends the loop, so one padding entry with id -1 and no label is added.
		for (i = 0; i < 12 - mFilterDataList.size(); i++) {
			mFilterDataList.add(new ImageTypeInfo(-1, null, false));
		}
	}

	private void initViews() {
		mRefreshGridView = (PullToRefreshGridView) findViewById(R.id.image_gridview_content);
		mRefreshGridView.setOnRefreshListener(mOnRefreshListener);
		// Item clicks and adapter data go to the inner GridView, while refresh callbacks and
		// completion stay on the pull-to-refresh wrapper.
		mGridView = mRefreshGridView.getRefreshableView();
		mGridView.setOnItemClickListener(mOnImageItemClickListener);

		mFilterView = findViewById(R.id.image_filter);
		mFilterGridView = (NoScrollGridView) mFilterView
				.findViewById(R.id.gridview);

		mFilterGridViewAdapter = new BMSImageFilterGridViewAdapter(this,
				mFilterDataList);
		mFilterGridView.setAdapter(mFilterGridViewAdapter);
		mBackCover = findViewById(R.id.trans_cover);
		// Both panels start hidden; they are shown only by buttonRightOnClick or a placeholder
		// tap.
		mFilterView.setVisibility(View.GONE);

		mUploadView = findViewById(R.id.image_upload);
		mUploadView.setVisibility(View.GONE);
	}
	
	@Override
	public boolean buttonRightOnClick() {
		
		// The filter panel toggles only while the upload panel is closed, so the two never share
		// the cover.
		if(!mUploadShown){
			if(!mFilterShown){
				mFilterView.setVisibility(View.VISIBLE);

				mFilterGridView.setOnItemClickListener(mOnFilterItemClickListener);
				mFilterView.startAnimation(mFromTopAnimation);
				mFilterShown = true;
			} else {
				
				mFilterGridView.setOnItemClickListener(null);
				mFilterView.startAnimation(mToTopAnimation);
				mFilterShown = false;
			}
		}
		
		return false;
	}

	@Override
	public boolean buttonLeftOnClick() {
		
		// Back in the title bar closes an open panel first, filter before upload, and only leaves
		// the screen when neither is open.
		if(mFilterShown){
			mFilterGridView.setOnItemClickListener(null);
			mFilterView.startAnimation(mToTopAnimation);
			mFilterShown = false;
		} else if(mUploadShown) {
			mUploadView.startAnimation(mToBottomAnimation);
			mUploadShown = false;
		} else {
			return super.buttonLeftOnClick();
		}
		return true;
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(mFilterShown){
				mFilterGridView.setOnItemClickListener(null);
				mFilterView.startAnimation(mToTopAnimation);
				mFilterShown = false;
				// Returns without calling super.onKeyDown, so the base class's back handling does
				// not run for a press that only closed a panel.
				return false;
			} else if(mUploadShown) {
				mUploadView.startAnimation(mToBottomAnimation);
				mUploadShown = false;
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void showImageBack() {
		mBackCover.setVisibility(View.VISIBLE);
		// Chooses the cover's touch handler by which panel is visible; if both were visible the
		// upload handler, set last, would win.
		if (mFilterView.isShown()) {
			mBackCover.setOnTouchListener(mOnTouchListener1);
		}
		if (mUploadView.isShown()) {
			mBackCover.setOnTouchListener(mOnTouchListener2);
		}
	}

	private void hideImageBack() {
		mBackCover.setVisibility(View.GONE);
	}

	private void completePullWidget() {
		// Posted 100 ms later so the refresh indicator is reset after the current callback has
		// finished.
		mGridView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mRefreshGridView.onRefreshComplete();
			}
		}, 100);
	}

	/**
	 * 根据下拉刷新/上拉加载判断本次网络加载的目的
	 */
	protected void getListData(boolean refresh) {
		// 下拉时，重新加载酒店图片信息
		if (refresh) {
			pageIndex = 0;
			// Data is cleared only once a first reply has created mResponseList.
			if (mResponseList != null) {
				clearData();
				notifyUI();
			}
			ConnectFactory
					.getPhotoInforList(pageIndex, QUEST_IMAGE_COUNT, mCurrentImageTypeId, mHotelList,
							this);
		}
		// 上拉时，加载下一页的图片信息
		else {
			// pageIndex was advanced in onConnectFinish after the last non-empty page, so this
			// asks for the following one.
			ConnectFactory
					.getPhotoInforList(pageIndex, QUEST_IMAGE_COUNT, mCurrentImageTypeId, mHotelList,
							this);
		}

	}

	private void mergeData(ArrayList<ImagesInfor> response) {
		// The first reply is taken whole; later ones add only items that mResponseList.contains
		// does not already match, so overlapping pages do not repeat tiles.
		if (mResponseList == null) {
			mResponseList = new ArrayList<ImagesInfor>();
			mResponseList.addAll(response);
		} else {
			for (ImagesInfor temp : response) {
				if (!mResponseList.contains(temp)) {
					mResponseList.add(temp);
				}
			}
		}
		// Every merge rebuilds the whole grid list with the thumbnail size tag.
		setImageDataList(mResponseList,
				BMSImageSizeType.HOTEL180_135.getEnumValue());
	}

	private void setImageDataList(ArrayList<ImagesInfor> mResponseList,
			String tagName) {
		mImageDataList.clear();
		// Placeholder entry with a null image id; it is always at index 0, so the grid shows the
		// upload tile even when there are no images.
		mImageDataList.add(new ImageBriefInfo(null, null, null, -1, null, false, null, null));
		for (int index = 0; index < mResponseList.size(); index++) {
			ImageBriefInfo mTempInfo = new ImageBriefInfo();
			// Null entries in the reply are skipped, so grid indexes can run lower than
			// mResponseList indexes.
			if(mResponseList.get(index)!=null){
				mTempInfo.setImageId(mResponseList.get(index).getImageId());
				mTempInfo.setImageTypeId(mResponseList.get(index).getImageTypeId());
				mTempInfo.setImageTypeNameCN(mResponseList.get(index).getImageTypeNameCn());
				mTempInfo.setImageTypeNameEN(mResponseList.get(index).getImageTypeNameEn());
				mTempInfo.setCover(mResponseList.get(index).isIsCoverImage());
				mTempInfo.setImageRooms((ArrayList<ImageRoomInfor>) mResponseList.get(index).getImageRooms());
				mTempInfo.setTagName(tagName);
				mTempInfo.setTagImageId(mResponseList.get(index).getTagImageId());
				mTempInfo.formatURL();
				
				mImageDataList.add(mTempInfo);
			}
		}
		
	}

	private ArrayList<ImageBriefInfo> configImageDataListURL(
			ArrayList<ImageBriefInfo> mList, String tagName) {
		// Builds a new list with the ImageBriefInfo(ImageBriefInfo) constructor and retags only
		// entries with an image id, so the placeholder at index 0 keeps its null id and the same
		// positions.
		ArrayList<ImageBriefInfo> mTempList = new ArrayList<ImageBriefInfo>();
		for (int index = 0; index < mList.size(); index++) {
			mTempList.add(new ImageBriefInfo(mList.get(index)));
			if(mTempList.get(index).getImageId()!=null){
				mTempList.get(index).setTagName(tagName);
				mTempList.get(index).formatURL();				
			}
		}

		return mTempList;
	}

	private void notifyUI() {
		// The adapter is created on the first call; later calls point it at mImageDataList again
		// and redraw.
		if (mImageGridViewAdapter == null) {
			mImageGridViewAdapter = new BMSImageDataGridViewAdapter(this,
					mImageDataList, mGridView);
			mGridView.setAdapter(mImageGridViewAdapter);
		} else {
			mImageGridViewAdapter.mArray = mImageDataList;
			mImageGridViewAdapter.notifyDataSetChanged();
		}

	}

	private void clearData() {
		// Re-shows the grid in case a failed reply had hidden it; callers make sure mResponseList
		// is non-null first.
		mRefreshGridView.setVisibility(View.VISIBLE);
		mResponseList.clear();
		mImageDataList.clear();
	}

	@Override
	public void onConnectFinish(UIData uiData) {
		completePullWidget();
		// A response code of 0 means success; any other code hides the grid for photo-list
		// requests and shows the server message.
		if (uiData.getResponseCode() == 0) {
			switch (uiData.getCommandType()) {
				case GETPHOTOINFOLIST:
					ArrayList<ImagesInfor> responseList = (ArrayList<ImagesInfor>) uiData
							.getResponseObj();
					// An empty or null page ends paging and leaves pageIndex where it is; when
					// nothing has loaded yet, an empty merge still draws the placeholder so the
					// upload tile stays reachable.
					if (responseList == null || responseList.size() <= 0) {
						baseShowToast(R.string.bms_image_result_over);
						if (mResponseList == null || mResponseList.size() == 0) {
							mergeData(responseList == null ? new ArrayList<ImagesInfor>() : responseList);
							notifyUI();
						}
						break;
					} else {
						// pageIndex moves forward only on a non-empty page, so the next pull-up
						// asks for the following page.
						pageIndex++;
						mergeData(responseList);
						notifyUI();
					}
					break;
				default:
					break;
			}
		} else {
			//获取图片列表失败时，隐藏列表视图
			if(uiData.getCommandType()==CommandType.GETPHOTOINFOLIST){
				mRefreshGridView.setVisibility(View.GONE);
			}
			baseShowToast(uiData.getReponseMessage());
		}
	}

	@Override
	public void onConnectError(UIData uiData) {
		// Merging an empty list keeps whatever is loaded and ensures at least the placeholder tile
		// is drawn after a network error.
		super.onConnectError(uiData);
		completePullWidget();
		
		if(uiData.getCommandType()==CommandType.GETPHOTOINFOLIST){
			ArrayList<ImagesInfor> nullList = new ArrayList<ImagesInfor>();
			mergeData(nullList);
			notifyUI();
		}
	}
	
	/**
	 * One filter choice: the type id sent with requests, its label and whether it is selected;
	 * padding entries use id -1 and a null label.
	 */
	public class ImageTypeInfo {
		public int mImageTypeId;
		public String mImageTypeString;
		public boolean isCurrentItem;

		public ImageTypeInfo(int mImageTypeId, String mImageTypeString,
				boolean isCurrentItem) {
			super();
			this.mImageTypeId = mImageTypeId;
			this.mImageTypeString = mImageTypeString;
			this.isCurrentItem = isCurrentItem;
		}
	}

	public void getPhotoPath() {
		// Uses a folder named after the package on external storage when it is mounted, otherwise
		// the app's internal files directory.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			takePhotoPath = Environment.getExternalStorageDirectory()
					.toString() + File.separator + mContext.getPackageName();
		} else {
			takePhotoPath = mContext.getApplicationContext().getFilesDir()
					.getAbsolutePath();
		}
		File file = new File(takePhotoPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.getDefault());
		Date date = new Date(System.currentTimeMillis());
		String suffix = format.format(date);
		// The file name is the hotel name, "_photo_" and a 14-digit timestamp from the pattern
		// above, so each capture gets a new file.
		takePhotoPath += File.separator + BMSUtils.getBasicHotelInfo().getHotelName() + "_photo_" + suffix + ".jpg";

		File photo = new File(takePhotoPath);
		if (!photo.exists()) {
			try {
				// An empty file is created ahead of time for the camera to write into; a failure
				// is only printed, and the path is still used.
				photo.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	protected void processCamera() {
		// Cleared before getPhotoPath, which appends to takePhotoPath and would otherwise extend
		// the previous path.
		takePhotoPath = "";
		getPhotoPath();
		Intent intentCamera = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes to takePhotoPath, which is why the CAMERA result
		// reads that field instead of the returned intent.
		intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(takePhotoPath)));
		((Activity) mContext).startActivityForResult(intentCamera, CAMERA);
	}

	protected void processGallary() {
		// Tries ACTION_GET_CONTENT first; if starting it throws, falls back to ACTION_PICK on
		// external images, and a second failure is ignored.
		try {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			((Activity) mContext).startActivityForResult(intent, GALLARY);
		} catch (Exception e0) {
			try {
				Intent innerIntent = new Intent(Intent.ACTION_PICK,
						null);
				innerIntent
						.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
				((Activity) mContext).startActivityForResult(innerIntent,
						GALLARY);
			} catch (Exception e) {
			}
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Branches on the result code first; a cancel from any request clears photoPath.
		switch (resultCode) {
			case Activity.RESULT_OK:
				if(requestCode == CAMERA){
					photoPath = takePhotoPath;
					Bundle mBundle = new Bundle();
					mBundle.putString("image_ori_url", photoPath);

					baseStartActivity(BMSImageUploadActivity.class, mBundle);
				} else if(requestCode == GALLARY){
					Uri uri = data.getData();
					photoPath = BitmapPathUtils.getBitMapPath(mContext, uri);
					Bundle mBundle = new Bundle();
					mBundle.putString("image_ori_url", photoPath);

					baseStartActivity(BMSImageUploadActivity.class, mBundle);
				} else if(requestCode == IMAGE_DETAIL){
					// The detail screen returns the position it last showed, or 0 if the extra is
					// missing.
					detailCurrentImageIndex = data.getIntExtra("gallary_current_position", 0);
					// 重置筛选选择
					pageIndex = Math.max(currPageIndex, detailCurrentImageIndex/QUEST_IMAGE_COUNT);
					// Restores the type stored when the detail screen opened and marks the
					// matching filter entry as selected.
					mCurrentImageTypeId = currImageType;

					for (int i = 0; i < FILTER_SELECTION_NUM; i++) {
						if (mFilterDataList.get(i).mImageTypeId == mCurrentImageTypeId) {
							mFilterDataList.get(i).isCurrentItem = true;
						} else {
							mFilterDataList.get(i).isCurrentItem = false;
						}
					}
					mFilterGridViewAdapter.notifyDataSetChanged();

					mHotelList.clear();
					mHotelList.add(BMSUtils.getBasicHotelInfo().getMhotelID());
					// Reloads from page 0 with a count covering every page up to the one viewed,
					// e.g. currPageIndex 1 and position 57 give pageIndex max(1, 2) = 2 and a
					// count of 60; a non-empty reply then raises pageIndex to 3.
					ConnectFactory
							.getPhotoInforList(0, (pageIndex + 1) * QUEST_IMAGE_COUNT, mCurrentImageTypeId, mHotelList,
							mCallback);
				}
				break;
			case Activity.RESULT_CANCELED:
				photoPath = null;
				break;
		}
	}
}
