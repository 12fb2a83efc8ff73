/*
 * Runs the merchant home screen: a paged grid of function shortcuts in a list header, above an
 * expandable list of hotel comment counts and product statistics. onCreate builds the grid items,
 * the click listener and the views in that order, then starts network requests through
 * ConnectFactory. Every reply comes back to onConnectFinish, which dispatches on the command type
 * to fill the list, badge grid icons, toggle the coin panel, offer an update or open another
 * screen. Privilege checks read the shared eBooking user from BMSUtils, and the account-extra
 * query is re-sent on each resume once initConnect has run. Static fields expose the latest
 * instance, its resume state and the coin info to other code.
 */
package com.velralio.merchant.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.baseui.BaseActivityManager;
import com.velralio.baseframe.config.BMSSharedPreferences;
import com.velralio.baseframe.log.Manx;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.BMSApplication;
import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.funtion.review.ui.BMSReviewManagerActivity;
import com.velralio.merchant.adapter.BMSHeaderViewPagerAdapter;
import com.velralio.merchant.adapter.BMSIndexListAdapter;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.db.HotelCacheDao;
import com.velralio.merchant.model.CompetingHotelConnectInfo;
import com.velralio.merchant.model.DetailHotelUser;
import com.velralio.merchant.model.GroupHotelListItemInfo;
import com.velralio.merchant.model.HotelComment;
import com.velralio.merchant.model.IndexHeaderGridItem;
import com.velralio.merchant.model.LongCoinInfo;
import com.velralio.merchant.model.StatisticProduct;
import com.velralio.merchant.model.StoreInfo;
import com.velralio.merchant.notification.NotificationCallback;
import com.velralio.merchant.payment.PaymentHelper;
import com.velralio.merchant.update.AppUpdateInfoSurroundModel;
import com.velralio.merchant.funtion.home.upgrade.UpdateReceiver;
import com.velralio.merchant.funtion.home.upgrade.UpdateService;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.CountlyUitls;
import com.velralio.merchant.widget.CustomerViewPager;
import com.google.zxing.client.android.CaptureActivity;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import com.velralio.merchant.funtion.login.ui.BMSLoginActivity;
import com.velralio.merchant.funtion.comment.ui.BMSCommentDetailActivity;
import com.velralio.merchant.funtion.home.ui.BMSGroupHotelSelectActivity;
import com.velralio.merchant.funtion.image.ui.BMSImageManagerActivity;
import com.velralio.merchant.funtion.settlement.ui.BMSSettlementManagerActivity;
import com.velralio.merchant.funtion.hotel.ui.BMSHotelBasicInfoActivity;
import com.velralio.merchant.funtion.order.ui.BMSOrderManagerActivity;

/**
 * 主页.
 *
 *
 */
public class BMSIndexActivity extends BMSTabActivity implements
        View.OnClickListener, NotificationCallback {

    /**
     * Built in initListners and handed to the pager adapter in initViewPager, so it must exist
     * before initView runs.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;

    /**
     * Number of function shortcuts used to work out the page count; with 9 items per page the
     * value 9 gives a single page.
     */
    private int function_mode = 9;
    /**
     * 评论数刷新 .
     */
    public static final int COMMENT_COUNT_REFRESH = 0;

    /**
     * Holds the most recently created instance; the grid click listener starts its activities
     * through this reference rather than through the enclosing instance.
     */
    public static BMSTabActivity mActivity;

    /**
     * 订单数刷新 .
     */
    public static final int ORDER_COUNT_REFRESH = 1;
    /**
     * 当前页面是否处于resume状态 .
     */
    public static boolean flag_is_resume = false;
    /**
     * 新预订单 .
     */
    public static final String NEW_ORDER_COUNT = "new_order_count";

    /**
     * 订单管理请求码.
     */
    public static final int ORDER_REQUEST_CODE = 1000;
    /**
     * 订单管理返回码.
     */
    public static final int ORDER_RESULT_CODE = 1001;

    /**
     * 绑定eBooking用户请求码.
     */
    public static final int BIND_REQUEST_CODE = 1002;

    /**
     * 龙币请求码.
     */
    public static final int COIN_REQUEST_CODE = 1003;

    /**
     * Stays false until initConnect has run; onResume checks it so the account query and coin
     * refresh only repeat after the first full load.
     */
    private boolean isInitConnect = false;


    /**
     * 集团酒店选择请求码.
     */
    public static final int GROUP_HOTEL_REQUEST_CODE = 1004;

    /**
     * 预点评请求码.
     */
    public static final int ORDER_REVIEW_REQUEST_CODE = 1005;

    private ExpandableListView mExpandableListView;

    /**
     * Overwritten with the current detail eBooking user at the start of each privilege check, so
     * it reflects the last check rather than a cached login state.
     */
    private DetailHotelUser user;

    private BMSIndexListAdapter mBMSIndexListAdapter;

    /**
     * Child rows of list group 0; replaced as a whole by each comment reply and indexed by child
     * position when a row is tapped.
     */
    private ArrayList<HotelComment> hotelList;

    /**
     * Child rows of list group 1, holding at most three products after initData trims the reply.
     */
    private ArrayList<StatisticProduct> productList;

    private int currentPageIndex;

    /**
     * 一页显示的功能项目.
     */
    public static final int ITEMSPERPAGE = 9;
    /**
     * Set once in initView and reused by the dot, pager and badge loops, all of which iterate from
     * 0 to this count.
     */
    private int pageCount = 0;

    private BMSHeaderViewPagerAdapter mPagerAdapter;

    /**
     * Shared by the pager adapter and the enable and badge logic; its order is the order the icons
     * appear in the grid.
     */
    private ArrayList<IndexHeaderGridItem> mArray = new ArrayList<IndexHeaderGridItem>();

    private View mHeaderView;

    /**
     * 展示功能项个数.
     */
    public static final int ALL_FUNCTION = 9;

    /**
     * -1代表未设置，0代表订单管理点上去的，1代表房型管理点上去的，2代表预点评点上去的。
     */
    private int state = -1;

    private ViewGroup mHeaderRadioButtonGroup;

    private CustomerViewPager mHeaderViewpager;

    private UpdateReceiver mUpdateReceiver = null;

    /**
     * Static so other screens can read the last coin reply; it stays null until a
     * GETDRAGONCOININFO reply arrives.
     */
    public static LongCoinInfo mLongCoinInfo;

    /**
     * Points at the latest created instance so code outside the activity can deliver count
     * refreshes through messageCount.
     */
    private static NotificationCallback notificationCallback = null;

    /**
     * 是否显示全屏引导页.
     */
    public static boolean isFullGuidePageShow = false;

    /**
     * The order of the init calls matters: initData fills the grid items and initListners builds
     * the click listener before initView passes both to the pager adapter; setContentView must
     * come first because initView looks up the list by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.bms_index_layout);
        setRelativeLayout(R.id.root_layout);

        notificationCallback = this;

        // The push client is initialised with the application context, so it is not tied to this
        // activity's lifetime.
        PushManager.getInstance().initialize(this.getApplicationContext());// igetui

        initData();

        initListners();

        initView();

        // Whitelisted accounts with the long-coin display switched on get the full-screen guide
        // page turned off, so initTitle will not show it for them.
        if (BMSUtils.isInWhiteList() && BMSUtils.isShowLongCoin()) {
            isFullGuidePageShow = false;
        }

        ConnectFactory.login4weixin(this);

        // The GETAPPKEY reply is handled in onConnectFinish, where the returned key initialises
        // the payment helper.
        ConnectFactory.getAppKey(BMSUtils.getAppVersionName(this), this);

        BMSUtils.bindHotelUser(BMSIndexActivity.this);
    }

    /**
     * Each grid cell stores its IndexHeaderGridItem as the tag of its R.id.ll child, and this
     * listener dispatches on that item's function id. Order, room and review taps also record
     * which one was tapped in state, so a successful bind result can resume the same action.
     */
    private void initListners() {
        mOnItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                View ll = view.findViewById(R.id.ll);
                // The tag is read from the inner view, not from the item position, so the mapping
                // still holds when the adapter arranges cells across pages.
                IndexHeaderGridItem data = (IndexHeaderGridItem) ll.getTag();

                switch (data.getFunctionId()) {
                    // State 0 and 1 are read back in onActivityResult after binding; state 2 is
                    // stored but not resumed there.
                    case 100001:// 订单管理
                        state = 0;
                        canGoOrder();
                        break;
                    case 100002:// 房型/房价
                        state = 1;
                        canGoRoom();
                        break;
                    case 100003:// 预点评
                        state = 2;
                        canGoOrderReview();
                        break;
                    case 100010:// 基础信息
                        canGoBasicInfo();
                        break;
                    case 100004:// 住客点评
                        // Accounts that are not eBooking users open the comment list; eBooking
                        // users go straight to the detail page of the current hotel.
                        if (!BMSUtils.isEbookingUser()) {
                            mActivity.baseStartActivity(BMSCommentManageActivity.class,
                                    null);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("hotelId", BMSUtils
                                    .getBasicHotelInfo().getMhotelID());
                            bundle.putString("hotelName", BMSUtils
                                    .getBasicHotelInfo().getHotelName());
                            HotelCacheDao mHotelCacheDao = new HotelCacheDao(
                                    mActivity);
                            long time = mHotelCacheDao.getUpdateTime(BMSUtils
                                    .getBasicHotelInfo().getMhotelID() + "");
                            bundle.putLong("updatetime", time);
                            // The cached comment count for the hotel is reset to 0 before the
                            // detail screen opens, so the unread count clears as soon as the page
                            // is entered.
                            mHotelCacheDao.updateCommentCount(0, BMSUtils
                                    .getBasicHotelInfo().getMhotelID());
                            mActivity.baseStartActivity(BMSCommentDetailActivity.class,
                                    bundle);
                        }
                        break;
                    // Ids 100005 and 100006 open BMSValidateActivity and BMSStatisticsActivity
                    // without a privilege check; neither id is among the nine items built in
                    // initData.
                    case 100005:
                        mActivity.baseStartActivity(BMSValidateActivity.class, null);
                        break;
                    case 100006:
                        mActivity.baseStartActivity(BMSStatisticsActivity.class, null);
                        break;
                    case 100007:// 图片管理
                        canGoImage();
                        break;
                    case 100008:// 竞争酒店
                        canGoHotelCompeting();
                        break;
                    case 100009:// 清算管理
                        canGoSettlement();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 初始化头部数据.
     */
    private void initData() {
        // Builds the nine shortcut items with their label, icon, function id and two flags; the
        // last item uses id -100001, which no case in the click listener matches, so tapping it
        // does nothing.
        IndexHeaderGridItem mOrderManager = new IndexHeaderGridItem(
                R.string.bms_order_manager, R.drawable.bms_icon_order_manager_selector, true,
                100001, false);
        IndexHeaderGridItem mReviewOrder = new IndexHeaderGridItem(
                R.string.bms_review_order,
                R.drawable.bms_icon_order_review_selector,
                false,
                100003,
                false);
        IndexHeaderGridItem mRoomManager = new IndexHeaderGridItem(
                R.string.room_manager, R.drawable.bms_icon_room_manager_selector, false,
                100002, false);
        IndexHeaderGridItem mCommentManager = new IndexHeaderGridItem(
                R.string.bms_comment, R.drawable.bms_icon_comment_manager_selector, true,
                100004, false);
        IndexHeaderGridItem mBasicInfoManager = new IndexHeaderGridItem(
                R.string.bms_basicinfo, R.drawable.bms_icon_basicinfo_manager_selector, false,
                100010, false);
        IndexHeaderGridItem mImageManager = new IndexHeaderGridItem(
                R.string.bms_image_manager, R.drawable.bms_icon_image_manager_selector, false,
                100007, false);
        IndexHeaderGridItem mSettlementManager = new IndexHeaderGridItem(
                R.string.bms_settlement_manager, R.drawable.bms_icon_settlement_manager_selector, false,
                100009, false);
        IndexHeaderGridItem mCompetingManager = new IndexHeaderGridItem(
                R.string.bms_competing_hotel, R.drawable.icon_8, false,
                100008, true);
        IndexHeaderGridItem mMoreItem = new IndexHeaderGridItem(
                R.string.bms_more_item, R.drawable.icon_9, false,
                -100001, true);
        // Insertion order fixes grid position: orders first, the negative-id item last.
        mArray.add(mOrderManager);
        mArray.add(mReviewOrder);
        mArray.add(mRoomManager);
        mArray.add(mCommentManager);
        mArray.add(mBasicInfoManager);
        mArray.add(mImageManager);
        mArray.add(mSettlementManager);
        mArray.add(mCompetingManager);
        mArray.add(mMoreItem);
    }

    @Override
    public void onDestroy() {
        // The receiver exists only after an update reply has registered it, so the null check
        // avoids unregistering something that was never registered.
        if (mUpdateReceiver != null) {
            unregisterReceiver(mUpdateReceiver);
        }
        super.onDestroy();
    }

    /**
     * Sends the installed version name; a newer release arrives as a VERSION_UPDATE reply and
     * triggers the update dialog.
     */
    private void getAppVersion() {
        ConnectFactory.getVersionUpdateInfo(
                BMSIndexActivity.getAppVersionName(this), this);
    }

    /**
     * Inflates the header with the shortcut pager and its dots, adds it to the expandable list,
     * sets up the list adapter and click handling, and opens every group.
     */
    @SuppressLint("InflateParams")
    private void initView() {
        mHeaderView = getLayoutInflater().inflate(
                R.layout.bms_index_header_layout, null);

        mHeaderViewpager = (CustomerViewPager) mHeaderView.findViewById(R.id.vPager);
        mHeaderRadioButtonGroup = (ViewGroup) mHeaderView.findViewById(R.id.radiobutton_group);

        // Ceiling division: 9 items at 9 per page gives 9 % 9 = 0 and so 9 / 9 = 1 page; 10 items
        // would give 10 / 9 + 1 = 2 pages.
        if (function_mode % ITEMSPERPAGE != 0) {
            pageCount = (function_mode / ITEMSPERPAGE) + 1; // 总页数
        } else {
            pageCount = (function_mode / ITEMSPERPAGE);
        }
        // 初始化小圆点
        initRadioButton();
        // 初始化viewpager
        initViewPager();
        // 默认选中第一个小圆点
        mHeaderRadioButtonGroup.getChildAt(0).setEnabled(true);

        // Dots must exist before this listener is set, because it enables the dot at the selected
        // index by looking it up in the group.
        mHeaderViewpager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int scrollState) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        currentPageIndex = position;
                        // Every dot is disabled on each pass, and the selected one is re-enabled
                        // inside the loop, so exactly that dot ends up enabled once the loop
                        // finishes.
                        for (int i = 0; i < pageCount; i++) {
                            mHeaderRadioButtonGroup.getChildAt(i).setEnabled(
                                    false);
                            if (mHeaderRadioButtonGroup
                                    .getChildAt(currentPageIndex) != null) {
                                mHeaderRadioButtonGroup.getChildAt(
                                        currentPageIndex).setEnabled(true);
                            }
                        }
                    }
                });


        // The coin panel is shown or hidden here from the whitelist flag; the account-extra reply
        // and refreshLongCoin change it again later.
        if (BMSUtils.isInWhiteList()) {
            mHeaderView.findViewById(R.id.longcoin_layout).setVisibility(View.VISIBLE);
            mHeaderView.findViewById(R.id.longcoin_layout_bottom).setVisibility(View.VISIBLE);
        } else {
            mHeaderView.findViewById(R.id.longcoin_layout).setVisibility(View.GONE);
            mHeaderView.findViewById(R.id.longcoin_layout_bottom).setVisibility(View.GONE);
        }
        mHeaderView.findViewById(R.id.longcoin_layout).setOnClickListener(this);


        mExpandableListView = (ExpandableListView) findViewById(R.id.list);
        mExpandableListView.addHeaderView(mHeaderView);

        // Returning true consumes group taps, so the groups cannot be collapsed by the user.
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                        long id) {
                return true;
            }
        });

        mBMSIndexListAdapter = new BMSIndexListAdapter(this);
        mExpandableListView.setAdapter(mBMSIndexListAdapter);
        // Group 0 opens the comment detail for the tapped hotel and group 1 opens the product
        // detail; the listener always returns false, so the list still runs its default
        // child-click handling.
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                switch (groupPosition) {
                    case 0:// 评论数
                        // The rows may be tapped before the first reply has filled the list, so an
                        // empty or missing list ends the handler here.
                        if (hotelList == null || hotelList.size() == 0) {
                            return false;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("hotelName",
                                hotelList.get(childPosition).hotelName);
                        bundle.putString("hotelId",
                                hotelList.get(childPosition).hotelId);
                        HotelCacheDao mHotelCacheDao = new HotelCacheDao(
                                BMSIndexActivity.this);
                        long time = mHotelCacheDao.getUpdateTime(hotelList
                                .get(childPosition).hotelId
                                + "");
                        bundle.putLong("updatetime", time);
                        baseStartActivity(BMSCommentDetailActivity.class, bundle);
                        break;
                    case 1:// 产品统计
                        // Same guard for the product rows; each product field is then copied into
                        // its own bundle key for the detail screen.
                        if (productList == null || productList.size() == 0) {
                            return false;
                        }
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("productID",
                                productList.get(childPosition).prodId);
                        bundle2.putString("productName",
                                productList.get(childPosition).prodName);
                        bundle2.putInt("productStatus",
                                productList.get(childPosition).status);
                        bundle2.putString("productSaleNum",
                                productList.get(childPosition).saleNum);
                        bundle2.putString("productUsedNum",
                                productList.get(childPosition).usedNum);
                        bundle2.putInt("productSalePrice",
                                productList.get(childPosition).salePrice);
                        bundle2.putString("productStartDate",
                                productList.get(childPosition).startDate);
                        bundle2.putString("productEndDate",
                                productList.get(childPosition).endDate);
                        baseStartActivity(BMSStatisticsProductDetailActivity.class,
                                bundle2);
                        break;
                }
                return false;
            }
        });

        // 默认所有项都是展开的
        int groupCount = mExpandableListView.getCount();
        // The count comes from the list's getCount and each index up to it is passed to
        // expandGroup, so the groups start expanded.
        for (int i = 0; i < groupCount; i++) {
            mExpandableListView.expandGroup(i);
        }

    }

    /**
     * Runs on every resume, so the title, arrow and scan button always follow the current account
     * type and selected hotel.
     */
    private void initTitle() {
        TextView mLeftText = (TextView) findViewById(R.id.bms_title_left_text);
        ImageView mDownArror = (ImageView) findViewById(R.id.bms_down_arror);
        ImageView mScanEntrance = (ImageView) findViewById(R.id.bms_swap_action_entrance);
        mScanEntrance.setOnClickListener(this);
        final View mGuidePage = findViewById(R.id.guide_page);
        mGuidePage.setVisibility(View.GONE);
        // Caps the title at two thirds of the screen width; on a 1080-pixel-wide display that is
        // 720 pixels.
        mLeftText.setMaxWidth(getWindowManager().getDefaultDisplay().getWidth() * 2 / 3);

        // Accounts that are not eBooking users see the last login name, with no hotel switcher;
        // the scan button stays INVISIBLE and keeps its space.
        if (!BMSUtils.isEbookingUser()) {
            mLeftText.setText(BMSSharedPreferences
                    .getString("lastLoginUserName"));
            mDownArror.setVisibility(View.GONE);
            mScanEntrance.setVisibility(View.INVISIBLE);
        } else {
            mLeftText.setText(BMSUtils.getBasicHotelInfo().getHotelName());
            BMSUtils.restoreLastAccessHotelName(
                    BMSUtils.getBasicHotelInfo());
            // Group accounts can tap the title to pick another hotel, and see the scan button only
            // with the scan-login privilege.
            if (BMSUtils.IsGroupAccount()) {
                findViewById(R.id.index_title).setOnClickListener(this);
                mDownArror.setVisibility(View.VISIBLE);
                if (BMSUtils.isScanLoginPrivilege()) {
                    mScanEntrance.setVisibility(View.VISIBLE);
                } else {
                    mScanEntrance.setVisibility(View.GONE);
                }
            } else {
                mDownArror.setVisibility(View.GONE);
                mScanEntrance.setVisibility(View.VISIBLE);
                // Single-hotel accounts see the guide page once: it is marked as shown immediately
                // and hidden either on tap or after 10000 ms.
                if (!BMSUtils.isShowGuidePage() && isFullGuidePageShow) {
                    mGuidePage.setVisibility(View.VISIBLE);
                    mGuidePage.setOnClickListener(this);
                    BMSUtils.setGuidePageShow();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mGuidePage.setVisibility(View.GONE);
                        }
                    }, 10000);
                }
            }
        }
    }

    /**
     * Inflates one empty page view per page; the adapter receives the full item list and the click
     * listener and places the items on those pages.
     */
    @SuppressLint("InflateParams")
    private void initViewPager() {
        ArrayList<View> listViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();
        for (int i = 0; i < pageCount; i++) {
            listViews.add(mInflater.inflate(
                    R.layout.bms_index_header_viewpager_layout, null));
        }

        mPagerAdapter = new BMSHeaderViewPagerAdapter(this, listViews,
                mArray, mOnItemClickListener);
        mHeaderViewpager.setAdapter(mPagerAdapter);
        mHeaderViewpager.setCurrentItem(0);

    }

    /**
     * Adds one dot per page, each with 5 dp of padding converted using the screen density, and
     * starts them all disabled; initView then enables dot 0.
     */
    private void initRadioButton() {
        for (int i = 0; i < pageCount; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            ImageView mDotImage = new ImageView(this);
            mDotImage.setImageResource(R.drawable.bms_index_dot_selector);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            mDotImage.setLayoutParams(lp);
            mDotImage.setPadding(
                    BMSUtils.dip2px(5, dm.density),
                    BMSUtils.dip2px(5, dm.density),
                    BMSUtils.dip2px(5, dm.density),
                    BMSUtils.dip2px(5, dm.density));
            mHeaderRadioButtonGroup.addView(mDotImage, i);
            mDotImage.setEnabled(false);
            mDotImage.setOnClickListener(this);

        }
        // A single page needs no indicator; INVISIBLE hides the dots while keeping their space in
        // the layout.
        if (pageCount == 1) {
            mHeaderRadioButtonGroup.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Either argument may be null, and a null argument leaves the existing list and adapter data
     * untouched, so comment and product replies can arrive in any order.
     */
    private void initData(ArrayList<HotelComment> hotels,
                          ArrayList<StatisticProduct> products) {

        if (products != null) {
            // Only the first three products are kept: a reply of 5 products shows indices 0, 1 and
            // 2, while a reply of 2 is passed through as the same list.
            if (products.size() > 3) {
                productList = new ArrayList<StatisticProduct>();
                productList.add(products.get(0));
                productList.add(products.get(1));
                productList.add(products.get(2));
            } else {
                productList = products;
            }
            mBMSIndexListAdapter.setChild2(productList);
        }
        // The hotel list is kept as given, with no size cap, unlike the products.
        if (hotels != null) {
            hotelList = hotels;
            mBMSIndexListAdapter.setChild1(hotelList);
        }
    }

    /**
     * A response code of 0 counts as success and is dispatched by command type; any other code
     * shows the server message, and a failed account-extra query may also send the user back to
     * login.
     */
    @Override
    public void onConnectFinish(UIData uiData) {
        if (uiData.getResponseCode() == 0) {
            switch (uiData.getCommandType()) {
                case GET_HOTEL_COMMENTS:
                    // A single eBooking hotel comes back as one JSON object and is wrapped in a
                    // one-item list so the same initData path serves both account types.
                    JSONObject result = (JSONObject) uiData.getResponseObj();
                    HotelComment curHotelComment = JSONObject.toJavaObject(
                            result, HotelComment.class);
                    ArrayList<HotelComment> hotels1 = new ArrayList<HotelComment>();
                    hotels1.add(curHotelComment);
                    initData(hotels1, null);
                    break;

                case GET_LIST_HOTEL_COMMENTS:
                    ArrayList<HotelComment> hotels = (ArrayList<HotelComment>) uiData
                            .getResponseObj();
                    initData(hotels, null);
                    break;
                case STATISTICS_PRODUCT_STATISTICS:
                    ArrayList<StatisticProduct> products = (ArrayList<StatisticProduct>) uiData
                            .getResponseObj();
                    initData(null, products);
                    break;
                // The badge counts are read from shared preferences under "auditCount" and
                // "confirmCount", not from the response object.
                case QUERYINDEXCOUNT:
                    int newReviewCount = BMSSharedPreferences
                            .getInt("auditCount");
                    refreshOrderReviewIcon(newReviewCount);
                    int orderCount = BMSSharedPreferences
                            .getInt("confirmCount");
                    refreshOrderIcon(orderCount);
                    break;
                // Reached through goRoom for group accounts: the hotel list of the group is passed
                // on in mode 1 to the store selection screen.
                case GETALLHOTELSBYGROUPID:
                    CountlyUitls.record("BMS_Room_Manage");

                    ArrayList<StoreInfo> infos = (ArrayList<StoreInfo>) uiData
                            .getResponseObj();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("storesInfoList", infos);
                    bundle.putInt("mode", 1);
                    baseStartActivity(BMSContactStoreActivity.class, bundle);
                    break;

                // Clears the first-query flag so later failures of this query only show a toast,
                // then refreshes coin info, icon enabled states and the badge counts.
                case QUERYEBOOKINGACCOUNTEXTRA:
                    BMSUtils.setIsFirstQueryEbooking(false);
                    if (BMSUtils.isInWhiteList()) {
                        mHeaderView.findViewById(R.id.longcoin_layout).setVisibility(View.VISIBLE);
                        mHeaderView.findViewById(R.id.longcoin_layout_bottom).setVisibility(View.VISIBLE);
                        ConnectFactory.getDragonCoinInfo(this);
                    }

                    updateIcon();
                    getTodoCount();
                    break;

                // An isForce value of 1 makes the update mandatory; the same flag drives both the
                // dialog buttons and the receiver registered for the download.
                case VERSION_UPDATE:
                    if (uiData.getResponseCode() == 0
                            && uiData.getResponseObj() != null) {
                        AppUpdateInfoSurroundModel model = (AppUpdateInfoSurroundModel) uiData
                                .getResponseObj();
                        if (model != null && model.isHasNew()) {
                            showDialogCheckVersion(
                                    model.getAppUpdateInfoModel().getIsForce() == 1,
                                    model.getAppUpdateInfoModel()
                                            .getDownloadUrl());
                            initUpdateReceiver(model
                                            .getAppUpdateInfoModel().getIsForce() == 1,
                                    model.getAppUpdateInfoModel()
                                            .getDescription());
                        } else {
                            Manx.e(TAG, "not true");
                            return;
                        }
                    } else {
                        Manx.e(TAG, "no model");
                        return;
                    }
                    break;

                // The grid header shows the small-available figure from the coin reply as plain
                // text.
                case GETDRAGONCOININFO:
                    mLongCoinInfo = (LongCoinInfo) uiData.getResponseObj();
                    ((TextView) mHeaderView.findViewById(R.id.longcoin_number)).setText(mLongCoinInfo.getSmallAvailable() + "");
                    break;
                // A passing reply opens the competing-hotel manager; otherwise the tip screen
                // receives the two rates with a "%" suffix, so 12 becomes "12%", plus a text
                // chosen by isTop3W.
                case NOTOUCHRATE:
                    CompetingHotelConnectInfo mCompetingHotelConnectInfo = (CompetingHotelConnectInfo) uiData.getResponseObj();
                    if (mCompetingHotelConnectInfo != null) {
                        if (mCompetingHotelConnectInfo.isPass()) {
                            baseStartActivity(BMSCompetingHotelManagerActivity.class, null);
                        } else {
                            final Bundle bundle_tip = new Bundle();
                            bundle_tip.putString("pc", mCompetingHotelConnectInfo.getNotouch_eb() + "%");
                            bundle_tip.putString("app", mCompetingHotelConnectInfo.getNotouch_app() + "%");

                            // Set to one of the two literals below depending on isTop3W, then
                            // passed under the "yesOrNo" key.
                            String yesOrNo = "";
                            if (mCompetingHotelConnectInfo.isTop3W()) {
                                yesOrNo = "在";
                            } else {
                                yesOrNo = "未在";
                            }
                            bundle_tip.putString("yesOrNo", yesOrNo);
                            baseStartActivity(BMSCompetingHotelManagerTipActivity.class, bundle_tip);
                        }
                    } else {
                        baseShowToast(R.string.bms_net_error);
                    }
                    break;

                // The key returned for the app version requested in onCreate is used to initialise
                // the payment helper on the application instance.
                case GETAPPKEY:
                    if (uiData.getResponseCode() == 0) {
                        String netKey = (String) uiData.getResponseObj();
                        PaymentHelper.initPayment(BMSApplication.getInstance(), netKey);
                    }
                    break;

                default:
                    break;
            }
        } else {
            // A failed account-extra query hides the coin panel and shows the server message.
            if (uiData.getCommandType() == CommandType.QUERYEBOOKINGACCOUNTEXTRA) {
                mHeaderView.findViewById(R.id.longcoin_layout).setVisibility(View.GONE);
                baseShowToast(uiData.getReponseMessage());
                boolean isFirstQueryEbooking = BMSUtils
                        .isFirstQueryEbooking();
                // Only when no account-extra query has yet succeeded are all activities finished
                // and the login screen opened; after one success the flag is false and a failure
                // only toasts.
                if (isFirstQueryEbooking) {
                    BaseActivityManager.getInstance().finishAll();
                    baseStartActivity(BMSLoginActivity.class);
                }
            } else {
                baseShowToast(uiData.getReponseMessage());
            }
        }
    }

    /**
     * Registers a receiver for the update action carrying the description and force flag; the
     * reference is kept so onDestroy can unregister it.
     */
    private void initUpdateReceiver(boolean forceUpdate,
                                    String description) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velralio.merchant.update.UpdateReceiver");
        mUpdateReceiver = new UpdateReceiver(description, forceUpdate);
        registerReceiver(mUpdateReceiver, intentFilter);
    }

    /**
     * The dialog cannot be dismissed by back or by an outside tap. The positive button starts
     * UpdateService with the URL under "updatePath"; for a forced update the negative button
     * finishes this activity instead of just closing the dialog.
     */
    private void showDialogCheckVersion(boolean forceUpdate,
                                        final String updateUrl) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(false);
        alert.setTitle(getText(R.string.has_new_version))
                .setMessage(R.string.update_current_or_not)
                .setPositiveButton(R.string.update_now,
                        new DialogInterface.OnClickListener() {

                            public void onClick(
                                    DialogInterface dialog, int which) {
                                Log.print("update_now-->onClick");
                                Intent updateIntent = new Intent(
                                        BMSIndexActivity.this,
                                        UpdateService.class);
                                updateIntent.putExtra("updatePath",
                                        updateUrl);
                                BMSIndexActivity.this.startService(updateIntent);
                            }
                        });
        // A plain cancel with a null listener only dismisses the dialog, leaving the app usable
        // when the update is optional.
        if (!forceUpdate) {
            alert.setNegativeButton(R.string.alert_dialog_cancel, null);
        } else {
            alert.setNegativeButton(R.string.alert_dialog_ok,
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
        }

        alert.create().show();
    }

    /**
     * Opens the eBooking bind screen with BIND_REQUEST_CODE, so a successful result comes back
     * through onActivityResult and resumes the action recorded in state.
     */
    private void toBind() {
        Class<BMSBindEbookingActivity> c = BMSBindEbookingActivity.class;
        Bundle bundle = new Bundle();
        baseStartActivityForResult(c, bundle, BIND_REQUEST_CODE);
        return;
    }

    /**
     * Defers entirely to the base class; replies that arrive with a non-zero code through
     * onConnectFinish are handled there instead.
     */
    @Override
    public void onConnectError(UIData uiData) {
        super.onConnectError(uiData);
    }


    /**
     * Checks for updates, loads comments for the account type and product statistics only for
     * non-eBooking accounts, fetches coin info when whitelisted, then queries the account extra;
     * setting isInitConnect last turns on the onResume refreshes.
     */
    @Override
    public void initConnect() {
        getAppVersion();
        if (!BMSUtils.isEbookingUser()) {
            ConnectFactory.getHotelListComments(this);
        } else {
            ConnectFactory.getHotelComments(BMSUtils
                    .getBasicHotelInfo().getMhotelID(), 0, this);
        }
        if (!BMSUtils.isEbookingUser()) {
            ConnectFactory.statisticsProducts(this);
        }

        if (BMSUtils.isInWhiteList()) {
            ConnectFactory.getDragonCoinInfo(this);
        }

        queryEbooking(this);

        isInitConnect = true;
    }

    /**
     * Returns false without calling the superclass, so the activity's default key handling does
     * not run and every key event is reported as not consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Handles the guide page, the coin panel, the title used as a hotel switcher and the scan
     * entrance; the page dots also register here but fall through to the default case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_page:
                v.setVisibility(View.GONE);
                break;

            case R.id.longcoin_layout:
                Bundle mBundle = new Bundle();
                mBundle.putInt("tab_position", 0);
                baseStartActivityForResult(BMSLongCoinExchangeProductListActivity.class, mBundle, COIN_REQUEST_CODE);
                break;

            case R.id.index_title:
                // The per-hotel "bindHotelUser" preference is reset to false before opening the
                // hotel picker, so the hotel chosen there is bound again through bindHotelUser.
                String hotelId = BMSUtils.getBasicHotelInfo().getMhotelID();
                BMSSharedPreferences.putBoolean(hotelId + "bindHotelUser", false);
                baseStartActivityForResult(BMSGroupHotelSelectActivity.class, null, GROUP_HOTEL_REQUEST_CODE);
                break;

            case R.id.bms_swap_action_entrance:
                CountlyUitls.record("BMS_QR_ENTRY");
                MobclickAgent.onEvent(this, "BMS_QR_ENTRY");
                baseStartActivity(
                        CaptureActivity.class, null);
                break;
            default:
                break;
        }
    }

    /**
     * 房态房量功能可用.
     */
    private void canGoRoom() {
        // Missing extra info means the account details have not loaded yet: the query is re-sent
        // and nothing opens, so the user has to tap again after the reply updates the icons. With
        // the product privilege the room screen opens for the current hotel id; otherwise a
        // privilege toast is shown.
        user = BMSUtils.getDetailEbookingUser();
        if (user.getExtraInfo() == null) {
            queryEbooking(this);
        } else if (user.isProductPrivilege()) {
            Bundle bundle = new Bundle();
            StoreInfo storeInfo = new StoreInfo();
            storeInfo.setHotelId(BMSUtils.getBasicHotelInfo().getHotelID());
            bundle.putSerializable("storeInfo", storeInfo);
            baseStartActivity(BMSRoomManagerActivity.class, bundle);
        } else {
            baseShowToast(R.string.need_room_priority);
        }
    }

    /**
     * 图片管理功能可用与否.
     */
    private void canGoImage() {
        // Same pattern as canGoRoom, checking the picture-upload privilege before opening image
        // management.
        user = BMSUtils.getDetailEbookingUser();
        if (user.getExtraInfo() == null) {
            queryEbooking(this);
        } else if (user.isPicUploadPrivilege()) {
            baseStartActivity(BMSImageManagerActivity.class, null);
        } else {
            baseShowToast(R.string.need_pic_upload_priority);
        }
    }

    /**
     * 竞争对手功能可用与否.
     */
    private void canGoHotelCompeting() {
        // No local check is made; the server decides, and the reply is handled in the NOTOUCHRATE
        // branch of onConnectFinish.
        ConnectFactory.notouchRate(BMSUtils.getDetailEbookingUser().getMhotelId(), this);
    }

    /**
     * 清算资金管理功能可用与否.
     */
    private void canGoSettlement() {
        // Either the prepay or the cash-pay privilege is enough to open settlement management.
        user = BMSUtils.getDetailEbookingUser();
        if (user.getExtraInfo() == null) {
            queryEbooking(this);
        } else if (user.isPerpayPrivilege() || user.isCashpayPrivilege()) {
            baseStartActivity(BMSSettlementManagerActivity.class, null);
        } else {
            baseShowToast(R.string.need_settlement_priority);
        }
    }

    /**
     * 基础信息功能可用与否.
     */
    private void canGoBasicInfo() {
        // Basic info needs only loaded account details, not any privilege.
        user = BMSUtils.getDetailEbookingUser();
        if (user.getExtraInfo() == null) {
            queryEbooking(this);
        } else {
            baseStartActivity(BMSHotelBasicInfoActivity.class, null);
        }
    }

    /**
     * 订单管理功能可用与否.
     */
    private void canGoOrder() {
        // Opened for a result so that the new order count returned under NEW_ORDER_COUNT can
        // update the order badge.
        user = BMSUtils.getDetailEbookingUser();
        if (user.getExtraInfo() == null) {
            queryEbooking(this);
        } else if (user.isOrderPrivilege()) {
            CountlyUitls.record("BMS_Order_Manage");
            baseStartActivityForResult(BMSOrderManagerActivity.class,
                    ORDER_REQUEST_CODE);
        } else {
            baseShowToast(R.string.need_order_priority);
        }
    }

    /**
     * 预点评功能可用与否.
     */
    private void canGoOrderReview() {
        // Gated by the in-shop verify privilege, while updateIcon enables this icon from the order
        // privilege, so an enabled icon can still end in the privilege toast.
        user = BMSUtils.getDetailEbookingUser();
        if (user.getExtraInfo() == null) {
            queryEbooking(this);
        } else if (user.isVerifyInshopPrivilege()) {
            CountlyUitls.record("BMS_Order_Review");

            baseStartActivityForResult(BMSReviewManagerActivity.class,
                    ORDER_REVIEW_REQUEST_CODE);
        } else {
            baseShowToast(R.string.need_order_resume_priority);
        }
    }

    /**
     * Unlike canGoOrder this also handles a null user and does not re-query missing account
     * details.
     */
    private void goOrder() {
        user = BMSUtils.getDetailEbookingUser();
        if (user == null || !user.isOrderPrivilege()) {
            baseShowToast(R.string.need_order_priority);
        } else {
            CountlyUitls.record("BMS_Order_Manage");

            baseStartActivityForResult(BMSOrderManagerActivity.class,
                    ORDER_REQUEST_CODE);
        }

    }

    /**
     * Group accounts first fetch every hotel in the group, and the GETALLHOTELSBYGROUPID reply
     * opens the store picker; single hotels open the room screen directly.
     */
    private void goRoom() {
        user = BMSUtils.getDetailEbookingUser();
        if (user == null || !user.isProductPrivilege()) {
            baseShowToast(R.string.need_room_priority);
        } else {
            if (user.isHotelGroupAccount()) {
                ConnectFactory.getAllHotelsByGroupID(BMSUtils
                        .getDetailEbookingUser().getGroupID(), this);
            } else {
                CountlyUitls.record("BMS_Room_Manage");

                Bundle bundle = new Bundle();
                StoreInfo storeInfo = new StoreInfo();
                storeInfo.setHotelId(BMSUtils.getBasicHotelInfo()
                        .getHotelID());
                bundle.putSerializable("storeInfo", storeInfo);
                baseStartActivity(BMSRoomManagerActivity.class, bundle);
            }

        }

    }

    /**
     * Gated by the order privilege, matching how updateIcon enables the review icon.
     */
    private void goReview() {
        user = BMSUtils.getDetailEbookingUser();
        if (user == null || !user.isOrderPrivilege()) {
            baseShowToast(R.string.need_order_priority);
        } else {
            CountlyUitls.record("BMS_Order_Review");

            baseStartActivityForResult(BMSReviewManagerActivity.class,
                    ORDER_REVIEW_REQUEST_CODE);
        }

    }

    // 检查人员权限，更新主页权限状态与权限
    private void updateIcon() {
        // Sets each grid item's enabled flag from the user's privileges; competing hotels, guest
        // comments and basic info are always enabled, and nothing changes when the user is null.
        user = BMSUtils.getDetailEbookingUser();
        if (user != null) {
            // 图片管理
            if (user.isPicUploadPrivilege()) {
                updateIconStateImpl(
                        100007, true);
            } else {
                updateIconStateImpl(
                        100007, false);
            }
            // 订单管理与预点评
            if (user.isOrderPrivilege()) {
                updateIconStateImpl(
                        100001, true);
                updateIconStateImpl(
                        100003, true);
            } else {
                updateIconStateImpl(
                        100001, false);
                updateIconStateImpl(
                        100003, false);
            }
            // 房型/房价
            if (user.isProductPrivilege()) {
                updateIconStateImpl(
                        100002, true);
            } else {
                updateIconStateImpl(
                        100002, false);
            }
            // 清算管理
            if (user.isPerpayPrivilege() || user.isCashpayPrivilege()) {
                updateIconStateImpl(
                        100009, true);
            } else {
                updateIconStateImpl(
                        100009, false);
            }
            // 竞争酒店
            updateIconStateImpl(
                    100008, true);

            // 住客点评与基础信息始终可用
            updateIconStateImpl(100004, true);
            updateIconStateImpl(100010, true);
        }

    }

    /**
     * Updates only the first item with the given id and then refreshes the grid adapter, if one
     * exists, so the change shows; an unknown id changes no item but still triggers the refresh.
     */
    private void updateIconStateImpl(int FuctionID, boolean enable) {
        for (int i = 0; i < mArray.size(); i++) {
            if (mArray.get(i).getFunctionId() == FuctionID) {
                IndexHeaderGridItem temp = mArray.get(i);
                temp.setEnabled(enable);
                mArray.set(i, temp);
                break;
            }
        }
        if (mPagerAdapter.getGridViewAdapter() != null) {
            mPagerAdapter.getGridViewAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The base class sees every result first; this method then handles only the order, bind and
     * hotel-picker request codes when paired with their expected result codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A missing count extra defaults to 0, which hides the order badge.
        if (requestCode == ORDER_REQUEST_CODE && resultCode == ORDER_RESULT_CODE) {
            int newCount = data.getIntExtra(NEW_ORDER_COUNT, 0);
            refreshOrderIcon(newCount);
        } else if (requestCode == BIND_REQUEST_CODE
                && resultCode == RESULT_OK) {
            // Resumes the action that led to binding: state 0 retries orders and state 1 retries
            // rooms.
            if (state == 0) {
                canGoOrder();
            } else if (state == 1) {
                canGoRoom();
            }
        } else if (requestCode == GROUP_HOTEL_REQUEST_CODE
                && resultCode == RESULT_OK) {
            // The picked hotel arrives as a GroupHotelListItemInfo under the "hotelName" key; it
            // becomes the current hotel before comments and statistics are reloaded for it and it
            // is bound again.
            GroupHotelListItemInfo mItem = (GroupHotelListItemInfo) data.getExtras().getSerializable("hotelName");
            ((TextView) findViewById(R.id.bms_title_left_text))
                    .setText(mItem.getHotelName());
            BMSUtils.setBasicHotelInfo(mItem);
            BMSUtils.restoreLastAccessHotelName(mItem);
            if (!BMSUtils.isEbookingUser()) {
                ConnectFactory.getHotelListComments(this);
            } else {
                ConnectFactory.getHotelComments(BMSUtils
                        .getBasicHotelInfo().getMhotelID(), 0, this);
            }
            if (!BMSUtils.isEbookingUser()) {
                ConnectFactory.statisticsProducts(this);
            }
            BMSUtils.bindHotelUser(this);
        }
    }

    /**
     * Notification entry point: 0 rereads the new-comment flag and sets the comment badge, 1
     * re-queries the index counts, whose reply updates the order and review badges.
     */
    @Override
    public void messageCount(int message) {
        switch (message) {
            case COMMENT_COUNT_REFRESH:
                // 评论数
                refreshCommentIcon();
                break;
            case ORDER_COUNT_REFRESH:
                // 订单数刷新
                ConnectFactory.queryIndexCount(this);
                break;
            default:
                break;
        }
    }

    /**
     * The comment badge has no count, only a flag: true shows it as 1 and false hides it.
     */
    private void refreshCommentIcon() {
        boolean hasNew = BMSSharedPreferences
                .getBoolean("new_comment", false);
        if (hasNew) {
            setTipButton(100004, 1);
        } else {
            setTipButton(100004, 0);
        }
    }

    /**
     * The order badge uses function id 100001.
     */
    private void refreshOrderIcon(int newCount) {
        Log.print("refreshOrderIcon-->" + newCount);
        setTipButton(100001, newCount);
    }

    /**
     * The review badge uses function id 100003.
     */
    private void refreshOrderReviewIcon(int newCount) {
        setTipButton(100003, newCount);
    }

    /**
     * Finds the grid cell whose tag has the given function id on each page and shows, styles or
     * hides its badge. Only the first four child views of each page's grid are examined.
     */
    void setTipButton(int AId, int newCount) {
        for (int page = 0; page < pageCount; page++) {
            GridView mCurrentGridView = (GridView) mPagerAdapter.mListViews
                    .get(page).findViewById(R.id.grid_view);
            if (mCurrentGridView != null) {
                // getChildAt covers only views the grid has currently created, so a cell beyond
                // index 3 or one not yet created is never reached.
                for (int j = 0; j < 4; j++) {
                    View item = mCurrentGridView.getChildAt(j);
                    // A missing child returns from the whole method, so the pages after it are not
                    // examined either.
                    if (item == null) {
                        return;
                    }
                    View ll = item.findViewById(R.id.ll);
                    IndexHeaderGridItem data = (IndexHeaderGridItem) ll.getTag();
                    if (data.getFunctionId() == AId) {
                        // The badge shows only for a positive count on an enabled item; a count of
                        // 0 or a disabled item hides it.
                        if (newCount > 0 && data.isEnabled()) {
                            item.findViewById(R.id.tip_icon).setVisibility(
                                    View.VISIBLE);
                            // Integer division picks the style: counts 1 to 9 give 0 and use the
                            // single-digit background, so 7 shows "7"; 42 gives 4 and uses the
                            // wider background.
                            if ((newCount / 10) == 0) {
                                ((TextView) item.findViewById(R.id.tip_icon))
                                        .setBackgroundResource(R.drawable.icon_notificationbg_single);
                                ((TextView) item.findViewById(R.id.tip_icon))
                                        .setText(newCount
                                                + "");
                            } else {
                                ((TextView) item.findViewById(R.id.tip_icon))
                                        .setBackgroundResource(R.drawable.icon_notificationbg_plus);
                                // Counts above 99 are capped in the text, so 150 shows "99+" while
                                // 99 shows "99".
                                if (newCount > 99) {
                                    ((TextView) item
                                            .findViewById(R.id.tip_icon))
                                            .setText("99+");
                                } else {
                                    ((TextView) item
                                            .findViewById(R.id.tip_icon))
                                            .setText(newCount
                                                    + "");
                                }
                            }
                        } else {
                            item.findViewById(R.id.tip_icon).setVisibility(
                                    View.INVISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * The static resume flag is set here and cleared in onPause, so code outside the activity can
     * tell whether the home screen is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();

        flag_is_resume = true;

        // Before initConnect has run, only the local refreshes below happen; afterwards each
        // resume re-queries the account extra, which updates icons and counts.
        if (isInitConnect) {
            queryEbooking(this);
        }

        refreshCommentIcon();

        initTitle();

        if (isInitConnect) {
            refreshLongCoin();
        }
    }

    /**
     * Clears the resume flag as soon as the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        flag_is_resume = false;

    }

    /**
     * Only eBooking users have index counts to fetch; for others the method returns without a
     * request.
     */
    private void getTodoCount() {
        if (!BMSUtils.isEbookingUser()) {
            return;
        } else {
            ConnectFactory.queryIndexCount(this);
        }
    }

    /**
     * Resume-time coin refresh uses the variant without a loading indicator, unlike the fetches in
     * initConnect and the account-extra reply.
     */
    private void refreshLongCoin() {
        if (BMSUtils.isInWhiteList()) {
            mHeaderView.findViewById(R.id.longcoin_layout).setVisibility(View.VISIBLE);
            mHeaderView.findViewById(R.id.longcoin_layout_bottom).setVisibility(View.VISIBLE);
            ConnectFactory.getDragonCoinInfoWithOutLoading(this);
        } else {
            mHeaderView.findViewById(R.id.longcoin_layout).setVisibility(View.GONE);
            mHeaderView.findViewById(R.id.longcoin_layout_bottom).setVisibility(View.GONE);
        }
    }

    /**
     * Returns the instance stored in onCreate, or null before any instance has been created.
     */
    public static NotificationCallback getNotificationCallback() {
        return notificationCallback;
    }

    /**
     * Every call sends a fresh account-extra query; the result always arrives in the
     * QUERYEBOOKINGACCOUNTEXTRA handling of onConnectFinish.
     */
    private void queryEbooking(UICallback uiCallback) {
        ConnectFactory.queryEbookingAccountExtra(uiCallback);
    }

    /**
     * Requests the hotel user for the stored user name, with this activity as the callback.
     */
    private void getEbookingUserInfo() {
        ConnectFactory.getHotelUserByUsername(BMSUtils.getUserName(), this);
    }

    /**
     * Returns the installed package's version name, or an empty string when the name is null or
     * empty or when the package lookup throws.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            // TextUtils.isEmpty treats null as empty, so a null version name also returns "".
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
