/*
 * Shows the current hotel's images in a pull-to-refresh grid, fetched from the server in pages of
 * 20 and filtered by image type. The first grid tile is always an upload placeholder: tapping it
 * opens a bottom panel that launches the camera or a gallery picker, and the chosen file path is
 * handed to BMSImageUploadActivity. Tapping any other tile opens BMSNetworkImageActivity with
 * full-size URLs and captions. On return, the list is reloaded up to the page the viewer reached.
 * A top filter panel and the bottom panel slide in and out over a shared touch cover, tracked by
 * the mFilterShown and mUploadShown flags.
 */
package com.velralio.merchant.funtion.image.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.config.BMSImageSizeType;
import com.velralio.merchant.funtion.image.adapter.BMSImageDataGridViewAdapter;
import com.velralio.merchant.funtion.image.adapter.BMSImageFilterGridViewAdapter;
import com.velralio.merchant.funtion.image.api.ImageApiManager;
import com.velralio.merchant.funtion.image.api.ImageApiParams;
import com.velralio.merchant.funtion.image.model.ImageBriefInfo;
import com.velralio.merchant.funtion.image.model.ImageRoomInfor;
import com.velralio.merchant.funtion.image.model.ImagesInfor;
import com.velralio.merchant.funtion.image.model.NoScrollGridView;
import com.velralio.merchant.funtion.image.utils.BitmapPathUtils;
import com.velralio.merchant.funtion.image.widget.PullToRefreshJazzyGridView;
import com.velralio.merchant.funtion.price.model.ImagesInforList;
import com.velralio.merchant.library.PullToRefreshBase;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.ToastUtils;
import com.twotoasters.jazzylistview.JazzyGridView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Each network reply arrives through onConnectFinish or onConnectError, which the base class calls
 * for requests sent with requestHttp and this activity as listener.
 */
public class BMSImageManagerActivity extends BaseVolleyActivity {
	public final static int CAMERA = 0;
	public final static int GALLARY = 1;
	public final static int IMAGE_DETAIL = 2;

	private static final String TAG = "BMSImageManagerActivity";

	/**
	 * Page size for every list request. It is also used to turn a grid position or a viewer index
	 * into a page number.
	 */
	private static final int QUEST_IMAGE_COUNT = 20;
	/**
	 * Number of filter entries the selection loops walk. It must match the ten entries added in
	 * initData, or get(i) will go out of range.
	 */
	private static final int FILTER_SELECTION_NUM = 10;
	private Context mContext = this;
	private JazzyGridView mGridView;
	private NoScrollGridView mFilterGridView;
	private ArrayList<ImageBriefInfo> mImageDataList;
	/**
	 * Filter choices shown in the top panel. Exactly one entry has isCurrentItem set after a
	 * filter click or a return from the viewer.
	 */
	public ArrayList<ImageTypeInfo> mFilterDataList;

	// 刷新控件
	private PullToRefreshJazzyGridView mRefreshGridView;

	/**
	 * All images merged from every page received so far, in arrival order. It stays null until the
	 * first reply, success or error, goes through mergeData.
	 */
	private ArrayList<ImagesInfor> mResponseList;

	/**
	 * Hotel ids sent with each list request. initConnect appends the current id, and the
	 * viewer-return path clears the list before re-adding it.
	 */
	private ArrayList<String> mHotelList = new ArrayList<String>();

	private BMSImageDataGridViewAdapter mImageGridViewAdapter;
	private BMSImageFilterGridViewAdapter mFilterGridViewAdapter;

	private View mFilterView, mUploadView, mBackCover;
	/**
	 * Only one panel is expected open at a time. buttonRightOnClick ignores the filter button
	 * while the upload panel is shown.
	 */
	private boolean mFilterShown = false, mUploadShown = false;
	private int detailCurrentImageIndex = 0;
	private int pageIndex = 0;
	/**
	 * Static so that the page and type recorded when the viewer is opened can be read back in
	 * onActivityResult for requestCode IMAGE_DETAIL.
	 */
	private static int currPageIndex;
	private static int currImageType;
	/**
	 * Type id sent with list requests. 0 matches the first filter entry, which initData marks as
	 * current.
	 */
	private int mCurrentImageTypeId = 0;
	/**
	 * Absolute path of the file the camera app is asked to write into. It is saved and restored
	 * with the instance state, so onActivityResult can still find it if the activity is recreated.
	 */
	private String takePhotoPath = "";
	private String photoPath ="";

	private android.view.animation.Animation mFromTopAnimation,
			mToTopAnimation, mFromBottomAnimation, mToBottomAnimation;

	private PullToRefreshBase.OnRefreshListener2<JazzyGridView> mOnRefreshListener;
	private View.OnTouchListener mOnTouchListener1;
	private View.OnTouchListener mOnTouchListener2;
	private Animation.AnimationListener mOutListener;
	private Animation.AnimationListener mInListener;
	private AdapterView.OnItemClickListener mOnFilterItemClickListener;
	private AdapterView.OnItemClickListener mOnImageItemClickListener;
	private View.OnClickListener mOnClickListener;
	
	/**
	 * Requested together by both processCamera and processGallary. Only the request code, 10002 or
	 * 10005, tells onRequestPermissionsResult which action to resume.
	 */
	String[] perms= {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};

	/**
	 * Listeners must exist before initAnimations attaches mOutListener and mInListener and before
	 * initViews installs the refresh and item listeners. That is why initListeners runs ahead of
	 * both.
	 */
	@Override
	protected void initContentView() {
		baseSetTitleText(R.string.bms_image_manager);
		baseSetButtonRightText(R.string.bms_image_filter);
		setContentView(R.layout.bms_image_manager_layout);
		initData();
		initConnect();
		initListeners();
		initAnimations();
		initViews();
	}
	
	/**
	 * Sends the first page request, page 0 with type 0, for the current hotel. The reply is
	 * handled in onConnectFinish.
	 */
	public void initConnect(){
		mHotelList.add(BMSUtils.getCurrentMHotelID());
		requestHttp(ImageApiParams.getPhotoInforList(pageIndex,
				QUEST_IMAGE_COUNT, 0, mHotelList),
				ImageApiManager.getPhotoInforList, StringResponse.class, this,
				true);
	}

	/**
	 * The from-top and from-bottom animations share mOutListener, which raises the cover. The
	 * to-top and to-bottom animations share mInListener, which hides the panel and then the cover.
	 */
	private void initAnimations() {
		mFromTopAnimation = AnimationUtils.loadAnimation(this,
				R.anim.translate_from_top2);
		mToTopAnimation = AnimationUtils.loadAnimation(this,
				R.anim.translate_to_top2);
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
		mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2<JazzyGridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<JazzyGridView> refreshView) {
				// A pull down restarts from page 0 and clears the grid.
				getListData(true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<JazzyGridView> refreshView) {
				// A pull up asks for pageIndex, which onConnectFinish has already advanced past
				// the last page received.
				getListData(false);
			}
		};

		// Installed on the cover while the filter panel is showing. A touch on the cover closes
		// the panel, detaches the filter item listener, and removes itself so later touches pass
		// through.
		mOnTouchListener1 = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (v.getId() == R.id.trans_cover) {
						mFilterGridView.setOnItemClickListener(null);
						mFilterView.startAnimation(mToTopAnimation);
						mFilterShown = false;
						mBackCover.setOnTouchListener(null);
						result = true;
					}
				default:
					break;
				}
				return result;
			}

		};

		// Upload-panel counterpart of mOnTouchListener1. It slides the panel down and removes
		// itself from the cover.
		mOnTouchListener2 = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (v.getId() == R.id.trans_cover) {
						mUploadView.startAnimation(mToBottomAnimation);
						mUploadShown = false;
						mBackCover.setOnTouchListener(null);
						result = true;
					}
				default:
					break;
				}
				return result;
			}

		};

		// At the start of an opening animation, the cover is shown and given the touch listener of
		// whichever panel is visible.
		mOutListener = new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {
				showImageBack();
			}

		};

		// At the start of a closing animation, the matching panel is hidden. When it ends, the
		// cover is hidden.
		mInListener = new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				hideImageBack();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {
				// Both closing animations share this listener, so the animation instance decides
				// which panel to hide.
				if (animation.equals(mToTopAnimation)) {
					mFilterView.setVisibility(View.GONE);
				} else if (animation.equals(mToBottomAnimation)) {
					mUploadView.setVisibility(View.GONE);
				}
			}

		};

		// Marks only the tapped entry as current, closes the panel, and after a 300 ms delay
		// clears the grid and requests page 0 for the chosen type.
		mOnFilterItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				for (int i = 0; i < FILTER_SELECTION_NUM; i++) {
					if (i == position) {
						mFilterDataList.get(i).isCurrentItem = true;
					} else {
						mFilterDataList.get(i).isCurrentItem = false;
					}
				}

				mFilterGridViewAdapter.notifyDataSetChanged();

				// Visibility is set to GONE right after the animation starts. The panel disappears
				// at once, while mInListener still hides the cover when the animation ends.
				mFilterView.startAnimation(mToTopAnimation);
				mFilterView.setVisibility(View.GONE);
				mFilterShown = false;

				if (mFilterDataList.get(position).isCurrentItem) {
					mCurrentImageTypeId = mFilterDataList.get(position).mImageTypeId;
					// The delayed Runnable clears and reloads after the closing animation has
					// begun.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (mResponseList != null) {
								clearData();
							}
							notifyUI();

							pageIndex = 0;
							requestHttp(
									ImageApiParams.getPhotoInforList(pageIndex,
											QUEST_IMAGE_COUNT,
											mFilterDataList.get(position).mImageTypeId,
											mHotelList),
									ImageApiManager.getPhotoInforList,
									StringResponse.class,
									BMSImageManagerActivity.this, true);
						}
					}, 300);

				}
			}
		};

		// Index 0 holds the upload placeholder with a null image id, so a tap there toggles the
		// upload panel. Any other tap opens the image viewer.
		mOnImageItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// While the upload panel is shown, its three buttons route to mOnClickListener.
				// When closed from here, their listeners are removed.
				if (mImageDataList.get(position).getImageId() == null) {
					if (!mUploadShown) {
						mUploadView.setVisibility(View.VISIBLE);
						mUploadView.findViewById(R.id.pic_button)
								.setOnClickListener(mOnClickListener);
						mUploadView.findViewById(R.id.gallary_button)
								.setOnClickListener(mOnClickListener);
						mUploadView.findViewById(R.id.cancel_button)
								.setOnClickListener(mOnClickListener);
						mUploadView.startAnimation(mFromBottomAnimation);
						mUploadShown = true;
					} else {
						mUploadView.findViewById(R.id.pic_button)
								.setOnClickListener(null);
						mUploadView.findViewById(R.id.gallary_button)
								.setOnClickListener(null);
						mUploadView.findViewById(R.id.cancel_button)
								.setOnClickListener(null);
						mUploadView.startAnimation(mToBottomAnimation);
						mUploadShown = false;
					}
				} else {
					// The viewer lists skip the placeholder, so grid position p maps to viewer
					// index p - 1. For example, tapping position 1 opens the first image.
					Bundle bundle = new Bundle();
					bundle.putInt("image_current_position", position - 1);
					// Page of the tapped tile, for example position 45 gives page 45 / 20 = 2. It
					// is read back when the viewer returns.
					currPageIndex = position / QUEST_IMAGE_COUNT;
					bundle.putInt("image_current_type", mCurrentImageTypeId);
					currImageType = mCurrentImageTypeId;
					
					// Works on copies, so the grid's thumbnail URLs stay unchanged while the
					// viewer gets original-size URLs.
					ArrayList<ImageBriefInfo> mConfigedList = configImageDataListURL(mImageDataList, BMSImageSizeType.ORI.getEnumValue());
					ArrayList<String> mImageURLList = new ArrayList<String>();
					
					// Starts at 1 to drop the placeholder, keeping URLs aligned with index p - 1.
					for (int i = 1; i < mConfigedList.size(); i++) {
						mImageURLList.add(mConfigedList.get(i).getURL());
					}
					bundle.putStringArrayList("image_ori_url_list",
							mImageURLList);

					ArrayList<String> mDiscriptionList = new ArrayList<String>();
					// Builds one caption per image from its type name. When rooms are attached, a
					// colon, a line break and the room type names joined by 、 are appended. Three
					// rooms A, B and C give ":\nA、B、C".
					for (int i = 1; i < mImageDataList.size(); i++) {
						String description = mImageDataList.get(i)
								.getImageTypeNameCN();
						if (mImageDataList.get(i).getImageRooms().size() > 0) {
							String addition = ":\n";
							int roomNumbers = mImageDataList.get(i)
									.getImageRooms().size();
							// All rooms but the last get a trailing separator, and the last room
							// is added after the loop without one.
							if (roomNumbers > 1) {
								for (int j = 0; j < roomNumbers - 1; j++) {
									addition += mImageDataList.get(i)
											.getImageRooms().get(j)
											.getRoomTypeName()
											+ "、";
								}
							}
							addition += mImageDataList.get(i).getImageRooms()
									.get(roomNumbers - 1).getRoomTypeName();
							description += addition;
						}
						mDiscriptionList.add(description);
					}
					bundle.putStringArrayList("image_discription_list",
							mDiscriptionList);
					baseStartActivityForResult(BMSNetworkImageActivity.class,
							bundle, IMAGE_DETAIL);
				}

			}
		};

		// Each of the three upload-panel buttons closes the panel first. The camera and gallery
		// buttons then start their flows.
		mOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.pic_button:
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
				default:
					break;
				}
			}
		};
	}

	/**
	 * Builds the fixed filter list. Its size must equal FILTER_SELECTION_NUM, and the first entry
	 * is current to match the initial mCurrentImageTypeId of 0.
	 */
	private void initData() {
		mImageDataList = new ArrayList<>();
		mFilterDataList = new ArrayList<>();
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
	}

	/**
	 * Both panels start hidden. Their visibility is only changed by the click handlers and the
	 * animation listeners.
	 */
	private void initViews() {
		mRefreshGridView = (PullToRefreshJazzyGridView) findViewById(R.id.image_gridview_content);
		mRefreshGridView.setOnRefreshListener(mOnRefreshListener);
		mGridView = mRefreshGridView.getRefreshableView();
		mGridView.setOnItemClickListener(mOnImageItemClickListener);
		mFilterView = findViewById(R.id.image_filter);
		mFilterGridView = (NoScrollGridView) mFilterView
				.findViewById(R.id.gridview);
		mFilterGridViewAdapter = new BMSImageFilterGridViewAdapter(this,
				mFilterDataList);
		mFilterGridView.setAdapter(mFilterGridViewAdapter);
		mBackCover = findViewById(R.id.trans_cover);
		mFilterView.setVisibility(View.GONE);
		mUploadView = findViewById(R.id.image_upload);
		mUploadView.setVisibility(View.GONE);
	}

	/**
	 * One filter choice. mImageTypeId is sent to the server, and isCurrentItem is what the filter
	 * adapter shows as selected.
	 */
	public class ImageTypeInfo {

		public int mImageTypeId;
		public String mImageTypeString;
		public boolean isCurrentItem;

		public ImageTypeInfo(int id, String string, boolean currentItem) {
			mImageTypeId = id;
			mImageTypeString = string;
			isCurrentItem = currentItem;
		}

	}

	/**
	 * The right title button toggles the filter panel, but only while the upload panel is closed.
	 * Its item listener is attached only while the panel is open.
	 */
	@Override
	public boolean buttonRightOnClick() {
		if (!mUploadShown) {
			if (!mFilterShown) {
				mFilterView.setVisibility(View.VISIBLE);
				mFilterGridView
						.setOnItemClickListener(mOnFilterItemClickListener);
				mFilterView.startAnimation(mFromTopAnimation);
				mFilterShown = true;
			} else {
				mFilterGridView.setOnItemClickListener(null);
				mFilterView.startAnimation(mToTopAnimation);
				mFilterShown = false;
			}
		}

		// Returns false in both cases.
		return false;
	}

	/**
	 * The left title button first closes whichever panel is open and reports the click as handled.
	 * It falls back to the base behaviour only when neither panel is open.
	 */
	@Override
	public boolean buttonLeftOnClick() {
		if (mFilterShown) {
			mFilterGridView.setOnItemClickListener(null);
			mFilterView.startAnimation(mToTopAnimation);
			mFilterShown = false;
			return true;
		}

		if (mUploadShown) {
			mUploadView.startAnimation(mToBottomAnimation);
			mUploadShown = false;
			return true;
		}

		return super.buttonLeftOnClick();
	}

	/**
	 * Back-key handling mirrors buttonLeftOnClick: an open panel is closed instead of leaving.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is the value of KeyEvent.KEYCODE_BACK.
		if (keyCode == 4) {
			if (mFilterShown) {
				mFilterGridView.setOnItemClickListener(null);
				mFilterView.startAnimation(mToTopAnimation);
				mFilterShown = false;
				return false;
			}

			if (mUploadShown) {
				mUploadView.startAnimation(mToBottomAnimation);
				mUploadShown = false;
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Called when an opening animation starts, after the panel has been made visible. isShown()
	 * therefore picks the panel being opened. If both panels were visible, the upload listener
	 * would win because it is set last.
	 */
	private void showImageBack() {
		mBackCover.setVisibility(View.VISIBLE);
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

	/**
	 * Ends the refresh indicator after 100 ms, posted on the grid view so it runs on the UI thread
	 * after the current reply is handled.
	 */
	private void completePullWidget() {
		mGridView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mRefreshGridView.onRefreshComplete();
			}
		}, 100);
	}

	/**
	 * The null check lets a pull down before any reply skip the clearing step.
	 */
	protected void getListData(boolean isPullDown) {
		if (isPullDown) {
			pageIndex = 0;
			if (mResponseList != null) {
				clearData();
				notifyUI();
			}

			requestHttp(ImageApiParams.getPhotoInforList(pageIndex,
					QUEST_IMAGE_COUNT, mCurrentImageTypeId, mHotelList),
					ImageApiManager.getPhotoInforList, StringResponse.class,
					BMSImageManagerActivity.this, true);
		} else {
			// Pull up requests the next page with the current type and hotel list. New items are
			// appended through mergeData.
			requestHttp(ImageApiParams.getPhotoInforList(pageIndex,
					QUEST_IMAGE_COUNT, mCurrentImageTypeId, mHotelList),
					ImageApiManager.getPhotoInforList, StringResponse.class,
					BMSImageManagerActivity.this, true);
		}
	}

	/**
	 * The first call copies the reply as is. Later calls append only items that contains() does
	 * not already find. The adapter list is then rebuilt from the whole merged list with
	 * thumbnail-size URLs.
	 */
	private void mergeData(ArrayList<ImagesInfor> responseList) {
		if (mResponseList == null) {
			mResponseList = new ArrayList<ImagesInfor>();
			mResponseList.addAll(responseList);
		} else {
			for (ImagesInfor tempInfor : responseList) {
				// Equality here depends on ImagesInfor's equals, so a page overlapping earlier
				// data does not duplicate tiles that compare equal.
				if (!mResponseList.contains(tempInfor)) {
					mResponseList.add(tempInfor);
				}
			}
		}

		setImageDataList(mResponseList,
				BMSImageSizeType.HOTEL180_135.getEnumValue());

	}

	/**
	 * 转换成适配器可用的图片列表
	 * 
	 * @param mResponseList
	 *            服务器返回的图片列表
	 */
	private void setImageDataList(ArrayList<ImagesInfor> mResponseList,
			String imageSizeTag) {
		// Rebuilt from scratch on every merge. The adapter's list is the same object, so notifyUI
		// only needs to signal a change.
		mImageDataList.clear();
		// 第一个元素为上传占位项
		mImageDataList.add(new ImageBriefInfo(null, null, null, -1, null,
				false, null, null));
		// Null entries in the reply are skipped, so the adapter list can be shorter than the reply
		// plus one.
		for (int i = 0; i < mResponseList.size(); i++) {
			ImageBriefInfo tempImageBriefInfo = new ImageBriefInfo();
			if (mResponseList.get(i) != null) {
				tempImageBriefInfo.setImageId(mResponseList.get(i).getImageId());
				tempImageBriefInfo.setImageTypeId(mResponseList.get(i)
						.getImageTypeId());
				tempImageBriefInfo.setImageTypeNameCN(mResponseList.get(i)
						.getImageTypeNameCn());
				tempImageBriefInfo.setImageTypeNameEN(mResponseList.get(i)
						.getImageTypeNameEn());
				tempImageBriefInfo.setCover(mResponseList.get(i)
						.isIsCoverImage());
				// The cast assumes getImageRooms returns an ArrayList at runtime.
				tempImageBriefInfo.setImageRooms((ArrayList<ImageRoomInfor>) (mResponseList
						.get(i).getImageRooms()));
				tempImageBriefInfo.setTagName(imageSizeTag);
				tempImageBriefInfo.setTagImageId(mResponseList.get(i)
						.getTagImageId());
				// Builds the entry's URL from its fields and the size tag set just above.
				tempImageBriefInfo.formatURL();
				mImageDataList.add(tempImageBriefInfo);
			}
		}
	}

	/**
	 * 复制图片列表并按指定尺寸重新生成图片地址
	 * 
	 * @param mList
	 *            适配器使用的图片列表
	 * @return 复制后的图片列表
	 */
	private ArrayList<ImageBriefInfo> configImageDataListURL(
			ArrayList<ImageBriefInfo> mList, String imageSizeTag) {
		// Copies every entry through the copy constructor. Only entries with an image id, which
		// excludes the placeholder, get the new size tag and a rebuilt URL.
		ArrayList<ImageBriefInfo> tempArrayList = new ArrayList<>();
		for (int i = 0; i < mList.size(); i++) {
			tempArrayList.add(new ImageBriefInfo(mList.get(i)));
			if (tempArrayList.get(i).getImageId() != null) {
				tempArrayList.get(i).setTagName(imageSizeTag);
				tempArrayList.get(i).formatURL();
			}
		}
		return tempArrayList;
	}

	/**
	 * Creates the adapter on first use and afterwards reuses it. Pointing mArray at mImageDataList
	 * keeps the adapter on the current list before the refresh.
	 */
	private void notifyUI() {
		if (mImageGridViewAdapter == null) {
			mImageGridViewAdapter = new BMSImageDataGridViewAdapter(this,
					mImageDataList, mGridView);
			mGridView.setAdapter(mImageGridViewAdapter);
		} else {
			mImageGridViewAdapter.mArray = mImageDataList;
			mImageGridViewAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Must only be called once mResponseList is non-null. Both callers check this first.
	 */
	private void clearData() {
		mRefreshGridView.setVisibility(View.VISIBLE);
		mResponseList.clear();
		mImageDataList.clear();
	}

	/**
	 * On a failed list request, an empty merge still rebuilds the adapter list, so the grid shows
	 * at least the upload placeholder. The first error also creates mResponseList.
	 */
	public void onConnectError(UIData params) {
		completePullWidget();
		if (params.getCommandType().equals(ImageApiManager.getPhotoInforList)) {
			mergeData(new ArrayList<>());
			notifyUI();
		}
	}

	/**
	 * Sets takePhotoPath to a new empty .jpg file. Callers reset the field to an empty string
	 * first, because this method builds the path by appending to it.
	 */
	public void getPhotoPath()    
	{                             
	  File photoFile;    
	  //判斷是否存在SD CARD    
	  if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
	  {    
		   // With external storage mounted, files go to a folder named after the package on
		   // external storage. Otherwise they go to the app's internal files directory.
		   takePhotoPath = Environment.getExternalStorageDirectory().toString()+ File.separator +mContext.getPackageName();
	  }else{       
	    takePhotoPath = mContext.getApplicationContext().getFilesDir().getAbsolutePath();    
	  }    
	          
	  File fileRootFolder = new File(takePhotoPath);      
	  if (!fileRootFolder.exists()) {    
		  fileRootFolder.mkdirs();   
	  }    
	  // The 14-digit second-resolution timestamp keeps file names apart between shots taken in
	  // different seconds.
	  SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());     
	  String filename = sdf.format(new Date(System.currentTimeMillis()));    
	          
	  // The resulting name looks like <hotel name>_photo_<yyyyMMddHHmmss>.jpg inside the folder
	  // chosen above.
	  takePhotoPath += File.separator+BMSUtils.getCurrentHotelName()+"_photo_"+filename+ ".jpg";    
	  photoFile = new File(takePhotoPath);    
	  if (!photoFile.exists()) {    
	    try {    
	    	photoFile.createNewFile();    
	    } catch (IOException e) {    
	      e.printStackTrace();   
	    }   
	  }          
	}
	/**
	 * Launches the camera with EXTRA_OUTPUT pointing at a fresh file when all three permissions
	 * are held. Otherwise it asks for them with request code 10002, and onRequestPermissionsResult
	 * resumes from there.
	 */
	protected void processCamera() {
		
		// Runtime checks only exist from API 23 on. Earlier versions go straight to the camera.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED 
					&&
					ContextCompat.checkSelfPermission(this ,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED 
					&&            
					ContextCompat.checkSelfPermission(this ,Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					) {  
				takePhotoPath = "";
				getPhotoPath();
				
				Intent sdCardIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);    
				// Up to API 23 a file Uri is passed. Later versions need a content Uri from
				// FileProvider, whose authority is built by getFileProviderName.
				sdCardIntent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT <= 23
						? Uri.fromFile(new File(takePhotoPath))
								: FileProvider.getUriForFile(BMSImageManagerActivity.this,  getFileProviderName(BMSImageManagerActivity.this), new File(takePhotoPath)));
				((Activity) mContext).startActivityForResult(sdCardIntent, CAMERA); 
			} else {  
				if (ActivityCompat.shouldShowRequestPermissionRationale(this ,Manifest.permission.CAMERA)) {  
					ToastUtils.show(this, "请求相册权限");  
				}  
				if (ActivityCompat.shouldShowRequestPermissionRationale(this ,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {  
					ToastUtils.show(this, "请求存储权限");  
				}  
				if (ActivityCompat.shouldShowRequestPermissionRationale(this ,Manifest.permission.READ_EXTERNAL_STORAGE)) {  
					ToastUtils.show(this, "请求读取权限");  
				}
				// A rationale toast is shown for each permission the system says needs one. All
				// three are then requested together.
				ActivityCompat.requestPermissions(this, perms, 10002);
			}  
		}else{  
			takePhotoPath = "";
			getPhotoPath();
			
			Intent sdCardIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);    
			sdCardIntent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT <= 23
					? Uri.fromFile(new File(takePhotoPath))
							: FileProvider.getUriForFile(BMSImageManagerActivity.this,  getFileProviderName(BMSImageManagerActivity.this), new File(takePhotoPath)));
			((Activity) mContext).startActivityForResult(sdCardIntent, CAMERA);  
		}  
	}
	
	@Override  
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {  
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		// The camera is launched only when every requested permission was granted. The gallery
		// is launched for its request code without checking grantResults.
		switch (requestCode) {
		case 10002:
			// An empty result array ends the flow without launching the camera.
			if (grantResults.length == 0) {
				return;
			}
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					return;
				}
			}
			takePhotoPath = "";
			getPhotoPath();
			
			Intent sdCardIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);    
			sdCardIntent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT <= 23
					? Uri.fromFile(new File(takePhotoPath))
							: FileProvider.getUriForFile(BMSImageManagerActivity.this,  getFileProviderName(BMSImageManagerActivity.this), new File(takePhotoPath)));
			((Activity) mContext).startActivityForResult(sdCardIntent, CAMERA);
			break;
		case 10005:
			// Gallery flow resumed after the permission prompt. It tries ACTION_GET_CONTENT first
			// and falls back to ACTION_PICK on the media store if that throws.
			try {
				Intent innerIntent = new Intent();
				innerIntent.setType("image/*");
				innerIntent.setAction(Intent.ACTION_GET_CONTENT);
				((Activity) mContext).startActivityForResult(innerIntent, GALLARY);
			} catch (Exception e) {
				try {
					Intent wrapperIntent = new Intent(Intent.ACTION_PICK, null);
					wrapperIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					((Activity) mContext).startActivityForResult(wrapperIntent, GALLARY);
				} catch (Exception e2) {
				}
			}
			break;

		default:
			break;
		} 
	}  
	
   /**
    * Authority string for FileProvider: the package name plus ".fileProvider". It must match the
    * provider authority declared for the app.
    */
   public static String getFileProviderName(Context context){
       return context.getPackageName()+".fileProvider";
   }
	
	
	
	

	protected void processGallary() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED 
					&&
					ContextCompat.checkSelfPermission(this ,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED 
					&&            
					ContextCompat.checkSelfPermission(this ,Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
					) {  
				try {
					Intent innerIntent = new Intent();
					innerIntent.setType("image/*");
					innerIntent.setAction(Intent.ACTION_GET_CONTENT);
					((Activity) mContext).startActivityForResult(innerIntent, GALLARY);
				} catch (Exception e) {
					
					try {
						Intent wrapperIntent = new Intent(Intent.ACTION_PICK, null);
						wrapperIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						((Activity) mContext).startActivityForResult(wrapperIntent, GALLARY);
					} catch (Exception e2) {
					}
					
				}  
			} else {  
				if (ActivityCompat.shouldShowRequestPermissionRationale(this ,Manifest.permission.CAMERA)) {  
					ToastUtils.show(this, "请求相册权限");  
				}  
				if (ActivityCompat.shouldShowRequestPermissionRationale(this ,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {  
					ToastUtils.show(this, "请求存储权限");  
				}  
				if (ActivityCompat.shouldShowRequestPermissionRationale(this ,Manifest.permission.READ_EXTERNAL_STORAGE)) {  
					ToastUtils.show(this, "请求读取权限");  
				}
				ActivityCompat.requestPermissions(this, perms, 10005);
			}  
		}else{  
			try {
				Intent innerIntent = new Intent();
				innerIntent.setType("image/*");
				innerIntent.setAction(Intent.ACTION_GET_CONTENT);
				((Activity) mContext).startActivityForResult(innerIntent, GALLARY);
			} catch (Exception e) {
				
				try {
					Intent wrapperIntent = new Intent(Intent.ACTION_PICK, null);
					wrapperIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					((Activity) mContext).startActivityForResult(wrapperIntent, GALLARY);
				} catch (Exception e2) {
				}
				
			}  
		}  
		
	}

	/**
	 * Keeps the camera target path across recreation. The camera result carries no path of its own
	 * here.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("take_photo_path", takePhotoPath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		takePhotoPath = savedInstanceState.getString("take_photo_path", "");
	}

	/**
	 * The outer switch is on resultCode, so only RESULT_OK does any work. The inner branches match
	 * request codes 0, 1 and 2, the values of CAMERA, GALLARY and IMAGE_DETAIL.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			// For the camera, the image is already in takePhotoPath, which was passed as
			// EXTRA_OUTPUT.
			if (requestCode == 0) {
				photoPath = takePhotoPath;
				Bundle bundle = new Bundle();
				bundle.putString("image_ori_url", photoPath);
				baseStartActivity(BMSImageUploadActivity.class, bundle);
			} else if (requestCode == 1) {
				// For the gallery, the returned Uri is resolved to a file path before being handed
				// to the upload screen.
				Uri uri = data.getData();
				photoPath = BitmapPathUtils.getBitMapPath(mContext, data, uri);
				Bundle bundle = new Bundle();
				bundle.putString("image_ori_url", photoPath);
				baseStartActivity(BMSImageUploadActivity.class, bundle);
			}else if (requestCode == 2) {
				// The viewer returns the index it ended on. The reload below must cover enough
				// pages to include it.
				detailCurrentImageIndex = data.getIntExtra("gallary_current_position", 0);
				// Takes the later of the page tapped and the page reached in the viewer. For
				// example, tapped page 1 and returned index 45 give max(1, 45 / 20) = 2.
				pageIndex = Math.max(currPageIndex, detailCurrentImageIndex/QUEST_IMAGE_COUNT);
				mCurrentImageTypeId = currImageType;
				for (int i = 0; i < FILTER_SELECTION_NUM; i++) {
					if (mFilterDataList.get(i).mImageTypeId == mCurrentImageTypeId) {
						mFilterDataList.get(i).isCurrentItem = true;
					} else {
						mFilterDataList.get(i).isCurrentItem = false;
					}
				}

				mFilterGridViewAdapter.notifyDataSetChanged();
				// Resets the hotel list to the single current id before the reload request.
				mHotelList.clear();
				mHotelList.add(BMSUtils.getCurrentMHotelID());
				// Reloads pages 0 through pageIndex in one request of (pageIndex + 1) * 20 items,
				// for example 60 items when pageIndex is 2. A non-empty reply then advances
				// pageIndex by one in onConnectFinish.
				requestHttp(ImageApiParams.getPhotoInforList(0,
						(pageIndex+1)*QUEST_IMAGE_COUNT, mCurrentImageTypeId, mHotelList),
						ImageApiManager.getPhotoInforList, StringResponse.class,
						BMSImageManagerActivity.this, true);
			}
			break;
		// A cancelled result only clears photoPath.
		case RESULT_CANCELED:
			photoPath = null;
		default:
			break;
		}
	}

	/**
	 * Parses a list reply and always ends the refresh indicator first.
	 */
	@Override
	public void onConnectFinish(UIData params) {
		completePullWidget();
		if (params.getCommandType().equals(ImageApiManager.getPhotoInforList)) {
			// Only the images of the first result entry are used. An empty or null result leaves
			// mTempList null.
			ImagesInforList mResult = JSONObject.parseObject(params.getResponseObj().toString(),
					ImagesInforList.class);
			ArrayList<ImagesInfor> mTempList = null;
			if (mResult.getResult() != null )
			{
				if( mResult.getResult().size() != 0 )
					mTempList = mResult.getResult().get(0).getImages();
			}
			
			
			// The reply's URL template is passed to BMSUtils.configImageURL on every list reply,
			// whether or not it holds images.
			BMSUtils.configImageURL(mResult.getImageUrlTemplate(), null, null);
			// A non-empty page advances pageIndex, so the next pull up asks for the following
			// page. An empty page leaves pageIndex alone and shows the end-of-results toast.
			if (mTempList != null && mTempList.size() > 0) {
				pageIndex++;
				mergeData(mTempList);
				notifyUI();
			} else {
				baseShowToast(R.string.bms_image_result_over);
				if (mResponseList != null && mResponseList.size() > 0) {
					mResponseList.size();
				}
			}
		}
	}

}
