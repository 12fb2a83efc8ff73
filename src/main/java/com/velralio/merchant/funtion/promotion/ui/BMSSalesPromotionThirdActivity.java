/*
 * Shows the third step of a sales-promotion flow: it displays the chosen date range, fetches
 * promoted prices for the products picked earlier, and submits the promotion. The initial price
 * request is sent from the intent extras, and its response comes back to onConnectFinish. From
 * there checkData strikes any product that is missing from the response or fails the price rules
 * out of two shared lists, the save list and the inventory list. Next sends the pruned save
 * request after the user confirms. A successful save then triggers a room-inventory query on the
 * pruned room list, and the final dialog names closed room types and returns to the first step.
 */
package com.velralio.merchant.funtion.promotion.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.promotion.adapter.BMSRPDetailExpListViewAdapter;
import com.velralio.merchant.funtion.promotion.api.PromotionApiManager;
import com.velralio.merchant.funtion.promotion.api.PromotionApiParams;
import com.velralio.merchant.funtion.promotion.model.GetTailPriceListRequest;
import com.velralio.merchant.funtion.promotion.model.GetTailPriceListResponse;
import com.velralio.merchant.funtion.promotion.model.GetTailRoomInventoryRequest;
import com.velralio.merchant.funtion.promotion.model.GetTailRoomInventoryResponse;
import com.velralio.merchant.funtion.promotion.model.ProductInfoModel;
import com.velralio.merchant.funtion.promotion.model.SaveTailRoomPromotionRequest;
import com.velralio.merchant.library.PullToRefreshBase;
import com.velralio.merchant.library.PullToRefreshExpandableListView;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.CalendarUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 第三步
 */
public class BMSSalesPromotionThirdActivity extends BaseVolleyActivity
{
    /**
     * Filled once by calculateDate from the beginDate and endDate extras; the two Prop views show
     * either the today label or a weekday name.
     */
    private TextView mStartDateTV;
    private TextView mStartDatePropTV;
    private TextView mEndDateTV;
    private TextView mEndDatePropTV;
    private TextView mBetweenDateTV;
    private Button btn_next;

    /**
     * One layer is shared by the error and empty states; showErrorLayer and showEmptyLayer only
     * swap its icon and text, and notifyUI hides it again.
     */
    private LinearLayout bms_layout_network_error;
    private ImageView bms_layout_network_error_icon;
    private TextView bms_layout_network_error_tip;

    private PullToRefreshExpandableListView mPullToFreshListView;
    private ExpandableListView mListView;
    private BMSRPDetailExpListViewAdapter mListViewAdapter;

    /**
     * Compared in checkData with what the price response actually returned, to find products the
     * server dropped.
     */
    private ArrayList<ProductInfoModel.ProductInfoListBean> selectedRPs;//之前页面选择的产品
    /**
     * Reassigned on every price response, including pull-to-refresh; checkData and notifyUI both
     * read it.
     */
    private ArrayList<GetTailPriceListResponse> productInfoList;
    private GetTailPriceListRequest mGetTailPriceListRequest;
    private SaveTailRoomPromotionRequest mSaveTailRoomPromotionRequest;
    private GetTailRoomInventoryRequest mGetTailRoomInventoryRequest;
    /**
     * The same list object is attached to mSaveTailRoomPromotionRequest, so removals done by
     * deleteRp change what Next later submits.
     */
    private List<SaveTailRoomPromotionRequest.ProductInfoListBean> saveProductInfoList;
    /**
     * Attached to mGetTailRoomInventoryRequest; deleteRoom prunes it before the post-save
     * inventory query.
     */
    private List<GetTailRoomInventoryRequest.RoomTypeInfoListBean> roomTypeInfoList;
    private int promotionType; //0为折扣,1为减价
    /**
     * Set only for promotion type 1, the reduction amount. In discount mode it stays 0, so the
     * reduction test in checkData then rejects only a day whose new price is above its old price.
     */
    private double agio = 0;
    /**
     * Nothing in this class sets it back to true. Once every product fails a check, btn_next stays
     * disabled for the life of the activity.
     */
    private boolean canCommit = true;//默认可点击(依据产品的数量决定是否可点击)
    /**
     * Rebuilt on each inventory response, so it only reflects the latest save.
     */
    private ArrayList<String> closedRooms;//房态关闭的房型名称
    private PullToRefreshBase.OnRefreshListener2<ExpandableListView> mOnRefreshListener;

    /**
     * Views must be bound before initData runs, because initData fills the date views and can
     * trigger notifyUI; listeners are attached last.
     */
    @Override protected void initContentView() {
        setContentView(R.layout.activity_bmssales_promotion_3);
        baseSetTitleText(BMSUtils.getCurrentHotelName());
        initViews();
        initData();
        initListners();
    }

    private void initData() {
        // The earlier step passes the selected products as a Serializable ArrayList under the
        // ratePlan key.
        selectedRPs = (ArrayList<ProductInfoModel.ProductInfoListBean>) getIntent()
                .getSerializableExtra("ratePlan");
        // With nothing selected the user is told to pick a product and the activity is finished.
        if (selectedRPs == null || selectedRPs.size() < 1) {
            baseShowToast("请先选择产品");
            finish();
        }

        String beginDate = getIntent().getStringExtra("beginDate");
        String endDate = getIntent().getStringExtra("endDate");
        initDateZone(beginDate, endDate);

        String startSaleTime = getIntent().getStringExtra("startSaleTime");
        // The mode defaults to 0, discount, when the extra is absent.
        promotionType = getIntent().getIntExtra("promotionType", 0);//0为打折, 1为减免
        String promotionValue = getIntent().getStringExtra("value");
        if (promotionType == 1) {
            // Double.valueOf throws if the value extra is missing or not numeric, so a reduction
            // promotion needs a numeric string here.
            agio = Double.valueOf(promotionValue);
        }

        String hotelId = BMSUtils.getCurrentHotelID();
        // The price request carries the raw value string in both modes; the server computes the
        // new prices that checkData later compares.
        mGetTailPriceListRequest = new GetTailPriceListRequest();
        mGetTailPriceListRequest.setBeginDate(beginDate);
        mGetTailPriceListRequest.setEndDate(endDate);
        mGetTailPriceListRequest.setPromotionType(promotionType);
        mGetTailPriceListRequest.setValue(promotionValue);
        mGetTailPriceListRequest.setHotelId(hotelId);
        List<GetTailPriceListRequest.ProductListBean> productList = new ArrayList<>();

        // The save request also carries the hotel's city, province and country from BMSUtils, plus
        // the sale start time passed from the earlier step.
        mSaveTailRoomPromotionRequest = new SaveTailRoomPromotionRequest();
        mSaveTailRoomPromotionRequest.setPromotionType(promotionType);
        mSaveTailRoomPromotionRequest.setPromotionValue(promotionValue);
        mSaveTailRoomPromotionRequest.setStartDate(beginDate);
        mSaveTailRoomPromotionRequest.setEndDate(endDate);
        mSaveTailRoomPromotionRequest.setStartSaleTime(startSaleTime);
        mSaveTailRoomPromotionRequest.setHotelId(hotelId);
        mSaveTailRoomPromotionRequest.setHotelName(BMSUtils.getCurrentHotelName());
        mSaveTailRoomPromotionRequest.setCity(BMSUtils.getCity());
        mSaveTailRoomPromotionRequest.setCityId(BMSUtils.getCurrentHotelCityID());
        mSaveTailRoomPromotionRequest.setProvince(BMSUtils.getProvince());
        mSaveTailRoomPromotionRequest.setCountry(BMSUtils.getCountry());
        saveProductInfoList = new ArrayList<>();

        // Inventory is checked over the same date range, but only for the room types that survive
        // checkData.
        mGetTailRoomInventoryRequest = new GetTailRoomInventoryRequest();
        mGetTailRoomInventoryRequest.setStartDate(beginDate);
        mGetTailRoomInventoryRequest.setEndDate(endDate);
        mGetTailRoomInventoryRequest.setHotelId(hotelId);
        roomTypeInfoList = new ArrayList<>();

        // Each selected product adds one entry to each of the three lists. Integer rate plan and
        // settlement values become strings through + "".
        for (ProductInfoModel.ProductInfoListBean selectedRP : selectedRPs) {
            GetTailPriceListRequest.ProductListBean productListBean = new GetTailPriceListRequest.ProductListBean();
            productListBean.setHotelId(selectedRP.getHotelID());
            productListBean.setRatePlanID(selectedRP.getRatePlanID() + "");
            productListBean.setRoomTypeID(selectedRP.getRoomTypeID());
            productList.add(productListBean);

            SaveTailRoomPromotionRequest.ProductInfoListBean saveProductInfoListBean = new SaveTailRoomPromotionRequest.ProductInfoListBean();
            saveProductInfoListBean.setRoomTypeID(selectedRP.getRoomTypeID());
            saveProductInfoListBean.setRatePlanID(selectedRP.getRatePlanID() + "");
            saveProductInfoListBean.setRoomTypeName(selectedRP.getRoomTypeName());
            saveProductInfoListBean.setRatePlanName(selectedRP.getRatePlanName());
            saveProductInfoListBean.setSettlementType(selectedRP.getSettlementType() + "");
            saveProductInfoList.add(saveProductInfoListBean);

            GetTailRoomInventoryRequest.RoomTypeInfoListBean roomTypeInfoListBean = new GetTailRoomInventoryRequest.RoomTypeInfoListBean();
            roomTypeInfoListBean.setSroomId(selectedRP.getRoomTypeID());
            roomTypeInfoListBean.setSroomName(selectedRP.getRoomTypeName());
            roomTypeInfoList.add(roomTypeInfoListBean);
        }
        mGetTailPriceListRequest.setProductList(productList);
        mSaveTailRoomPromotionRequest.setProductInfoList(saveProductInfoList);
        mGetTailRoomInventoryRequest.setRoomTypeInfoList(roomTypeInfoList);
        // The response arrives asynchronously in onConnectFinish or onConnectError, tagged with
        // the getTailPriceList command type.
        requestHttp(PromotionApiParams.getTailPriceList(mGetTailPriceListRequest), PromotionApiManager.getTailPriceList,
                StringResponse.class, this, true);
    }

    /**
     * Each request type is told apart by its command type, so one callback drives the whole price,
     * save and inventory chain.
     */
    @Override public void onConnectFinish(UIData result) {
        if (result.getCommandType().equals(PromotionApiManager.getTailPriceList)) {
            // The response body is parsed as a JSON array of price results, one per returned
            // product.
            productInfoList = (ArrayList<GetTailPriceListResponse>) JSONArray
                    .parseArray(result.getResponseObj().toString(), GetTailPriceListResponse.class);
            // A null or empty result shows the empty layer and skips checkData, so the button
            // state is left as it was.
            if (productInfoList == null || productInfoList.size() <= 0) {
                showEmptyLayer();
            } else {
                notifyUI();
            }
        } else if (result.getCommandType().equals(PromotionApiManager.saveTailRoomPromotion)) {
            // The save succeeded, so room status is checked next, but only for room types still in
            // roomTypeInfoList after checkData pruned it.
            requestHttp(PromotionApiParams.getTailRoomInventory(mGetTailRoomInventoryRequest),
                    PromotionApiManager.getTailRoomInventory, StringResponse.class, this, true);

        } else if (result.getCommandType().equals(PromotionApiManager.getTailRoomInventory)) {
            List<GetTailRoomInventoryResponse> closedRoomList = JSONArray
                    .parseArray(result.getResponseObj().toString(),
                            GetTailRoomInventoryResponse.class);
            closedRooms = new ArrayList<>();
            for (GetTailRoomInventoryResponse closedRoom : closedRoomList) {
                // An inventory status of 0 means the room is open; any other status counts the
                // room as closed and puts its name in the dialog.
                if (closedRoom.getInventoryStatus() != 0) {//'0'，开启 其他闭关原因
                    closedRooms.add(closedRoom.getRoomTypeName());
                }
            }
            String content = "";
            // With at least one closed room, the message lists their names separated by spaces and
            // advises fixing room status; otherwise a plain success message is shown.
            if (closedRooms != null && closedRooms.size() > 0) {
                String closedRoomNames = "";
                for (String closedRoomName : closedRooms) {
                    closedRoomNames += closedRoomName + " ";
                }
                content = "促销信息已提交成功!\n" + closedRoomNames + "无库存，\n建议先维护房态，以免影响销售";
            } else {
                content = "促销产品已提交成功,您可继续添加其它产品的促销!";
            }
            // Pressing OK on this dialog starts the first step of the promotion flow again.
            showDefaultDialog(content, "好的", true);
        }
    }

    /**
     * A failed save gets a dialog that also leads back to the first step. A failed price or
     * inventory request shows a toast and the network error layer.
     */
    @Override public void onConnectError(UIData result) {
        if (result.getCommandType().equals(PromotionApiManager.saveTailRoomPromotion)) {
            showDefaultDialog(result.getReponseMessage(), "好的", true);
        } else {
            baseShowToast(result.getReponseMessage());
            showErrorLayer();
        }
    }

    private void showErrorLayer() {
        bms_layout_network_error.setVisibility(View.VISIBLE);
        bms_layout_network_error_icon.setImageResource(R.drawable.icon_wifi);
        bms_layout_network_error_tip.setText("网络连接出错,请点击页面重试");
    }

    private void showEmptyLayer() {
        bms_layout_network_error.setVisibility(View.VISIBLE);
        bms_layout_network_error_icon.setImageResource(R.drawable.bms_nodata_tip_bg);
        bms_layout_network_error_tip.setText("产品价格都为空，不能提交哦");
    }

    public void onNetworkRetry(View view) {

    }

    /**
     * Wired from the layout. Only after the user confirms does it send
     * mSaveTailRoomPromotionRequest, which already lacks any products removed by checkData.
     */
    public void Next(View view) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog);
        builder.setMessage("提交后,此产品会直接展示在同程酒店网\n"
                + "是否确认提交?").setPositiveButton("确认提交",
                new DialogInterface.OnClickListener() {

                    @Override public void onClick(DialogInterface dialog, int which) {
                        requestHttp(
                                PromotionApiParams.saveTailRoomPromotion(mSaveTailRoomPromotionRequest),
                                PromotionApiManager.saveTailRoomPromotion, StringResponse.class,
                                BMSSalesPromotionThirdActivity.this, true);
                    }
                }).setNegativeButton("取消", null).create().show();
    }

    /**
     * The button label is used for the positive button. When the flag is true, pressing it opens
     * BMSSalesPromotionFirstActivity.
     */
    private void showDefaultDialog(String message, String neutralButton,
            final boolean backToBMSSalesPromotionFirstActivity) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog);
        builder.setMessage(message)
                .setPositiveButton(neutralButton, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        if (backToBMSSalesPromotionFirstActivity) {
                            baseStartActivity(BMSSalesPromotionFirstActivity.class);
                        }
                    }
                }).create().show();
    }

    private void initListners() {
        mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {

            // Pull-down resends the same price request built in initData. The widget is closed 100
            // ms later without waiting for the response.
            @Override public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                completePullWidget();
                requestHttp(PromotionApiParams.getTailPriceList(mGetTailPriceListRequest),
                        PromotionApiManager.getTailPriceList, StringResponse.class,
                        BMSSalesPromotionThirdActivity.this, true);
            }

            // Pull-up never loads more data; it only shows a short toast saying there is nothing
            // more.
            @Override public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                Toast.makeText(BMSSalesPromotionThirdActivity.this, "没有啦", Toast.LENGTH_SHORT).show();
                completePullWidget();

            }
        };
        // initViews 先于此方法执行，此时监听器才创建，需要重新设置
        mPullToFreshListView.setOnRefreshListener(mOnRefreshListener);
    }

    /**
     * Closing is posted with a delay, so onRefreshComplete runs after the pull gesture has been
     * handled rather than inside it.
     */
    private void completePullWidget() {
        mListView.postDelayed(new Runnable() {
            @Override public void run() {
                mPullToFreshListView.onRefreshComplete();
            }
        }, 100L);
    }

    /**
     * The error layer starts hidden. mListView is the expandable list wrapped by the
     * pull-to-refresh widget.
     */
    private void initViews() {
        mStartDateTV = (TextView) findViewById(R.id.start_date);
        mStartDatePropTV = (TextView) findViewById(R.id.start_date_prop);
        mEndDateTV = (TextView) findViewById(R.id.end_date);
        mEndDatePropTV = (TextView) findViewById(R.id.end_date_prop);
        mBetweenDateTV = (TextView) findViewById(R.id.between_date);
        bms_layout_network_error = (LinearLayout) findViewById(R.id.bms_layout_network_error);
        bms_layout_network_error.setVisibility(View.GONE);
        bms_layout_network_error_icon = (ImageView) findViewById(R.id.bms_layout_network_error_icon);
        bms_layout_network_error_tip = (TextView) findViewById(R.id.bms_layout_network_error_tip);
        btn_next = (Button) findViewById(R.id.btn_next);

        mPullToFreshListView = (PullToRefreshExpandableListView) findViewById(R.id.listview);
        mPullToFreshListView.setOnRefreshListener(mOnRefreshListener);
        mListView = mPullToFreshListView.getRefreshableView();

    }

    /**
     * Data is checked before the adapter sees it. The adapter is built once with the list, mode
     * and reduction; later responses only call notifyDataSetChanged.
     */
    private void notifyUI() {
        bms_layout_network_error.setVisibility(View.GONE);
        checkData();
        if (mListViewAdapter == null) {
            mListViewAdapter = new BMSRPDetailExpListViewAdapter(this, productInfoList,
                    promotionType, agio);
            mListView.setAdapter(mListViewAdapter);
        } else {
            mListViewAdapter.notifyDataSetChanged();
        }

        // Every group is expanded so all price calendars are visible at once, and the view scrolls
        // to the first group.
        final int groupCount = mListViewAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            mListView.expandGroup(i);
        }
        mListView.setSelectedGroup(0);
    }

    /**
     * 校验数据异常
     */
    private void checkData() {
        StringBuilder warns1 = new StringBuilder();//如果产品全部不满足价格则提示产品价格为空,不能提交
        StringBuilder warns2 = new StringBuilder();//如果产品全部不满足折扣则提示: 价格不满足促销条件,不能提交哦

        // The number of products returned by the server is used below as the size of every
        // per-product array.
        int retTotalRpNum = productInfoList.size();
        // This block runs only when the server returned fewer products than were selected. For
        // example, if A~R1, B~R1 and C~R2 were selected and only A~R1 came back, B is removed from
        // the save list. C is removed from both lists, while room R1 is kept because A still uses
        // it.
        if (selectedRPs.size() > retTotalRpNum) {//选择的产品数量大于接口返回的产品数量
            Log.e("KK", selectedRPs.size() + ">" + retTotalRpNum);
            for (int i = 0; i < selectedRPs.size(); i++) {
                int wantToDelRpId = selectedRPs.get(i).getRatePlanID();
                String rpName = selectedRPs.get(i).getRatePlanName();
                String wantTodelRoomId = selectedRPs.get(i).getRoomTypeID();

                boolean b1 = true;
                boolean b2 = true;
                for (int j = 0; j < retTotalRpNum; j++) {
                    // A product is matched on rate plan ID plus room type ID joined by a tilde and
                    // compared ignoring case. A room type is matched on its ID alone.
                    if ((wantToDelRpId + "~" + wantTodelRoomId).equalsIgnoreCase(
                            productInfoList.get(j).getRatePlanId() + "~" + productInfoList.get(j)
                                    .getRoomTypeId())) {
                        b1 = false;
                    }
                    if (wantTodelRoomId.equalsIgnoreCase(productInfoList.get(j).getRoomTypeId())) {
                        b2 = false;
                    }
                }

                if (b1) {
                    deleteRp(wantToDelRpId + "", wantTodelRoomId);
                    Log.e("KK", "wantToDelRpId=" + wantToDelRpId + rpName);
                    warns1.append(rpName + " ");
                }
                if (b2) {
                    deleteRoom(wantTodelRoomId);
                    Log.e("KK", "wantTodelRoomId=" + wantTodelRoomId);
                }
            }
            if (!TextUtils.isEmpty(warns1.toString())) {
                warns1.append("产品价格为空，不能提交哦");
                Log.e("KK", "接口少返回的产品=" + warns1.toString());
            }
        }

        List<String[]> list = new ArrayList<String[]>();
        // Holds one entry per returned product: the rate plan name followed by a space if the
        // first-day promotion rule failed, or an empty string.
        String[] warns = new String[retTotalRpNum];
        for (int i = 0; i < retTotalRpNum; i++) {
            GetTailPriceListResponse productInfoListResponse = productInfoList.get(i);
            String wantTodelRoomId = productInfoListResponse.getRoomTypeId();
            String rpName = productInfoListResponse.getRatePlanName();
            String wantToDelRpId = productInfoListResponse.getRatePlanId() + "";

            warns[i] = "";//初始化
            // The size of a product's price calendar sets how many day flags that product gets.
            int priceCalendarListSize = productInfoListResponse.getPriceCalendarList().size();
            String[] warns4 = new String[priceCalendarListSize];//记录价格为空的日期
            for (int k = 0; k < priceCalendarListSize; k++) {//遍历某个产品(酒店ID + 房型ID + 价格计划ID)的日历
                double newPrice =
                        productInfoListResponse.getPriceCalendarList().get(k).getNewPrice();
                double oldPrice =
                        productInfoListResponse.getPriceCalendarList().get(k).getOldPrice();

                warns4[k] = "";
                // A day whose new or old price is zero or negative is flagged with the rate plan
                // name.
                if (0d >= newPrice || 0d >= oldPrice) {
                    warns4[k] = rpName + " ";
                }

                // Only the first day is tested. A day passes when the reduction is at least agio
                // and the ratio is at most 0.8. For example, old 200 and new 150 with agio 30
                // gives a 50 reduction and a ratio of 0.75, so it passes; a new price of 170 gives
                // a ratio of 0.85 and is removed.
                if ((oldPrice - newPrice < agio || newPrice / oldPrice > 0.8)
                        && k == 0) {//减价不少于设定金额且折扣在8折以内才能提交, 只校验第一天
                    warns[i] = rpName + " ";
                    deleteRp(wantToDelRpId, wantTodelRoomId);
                    deleteRoom(wantTodelRoomId);
                }
            }
            list.add(warns4);
        }

        // m counts products whose every calendar day was flagged. A product with an empty calendar
        // also counts, because 0 flagged days equals its length of 0.
        int m = 0;
        for (int s = 0; s < retTotalRpNum; s++) {
            String[] strs = list.get(s);
            String rpNames3 = "";
            int pLen = 0;
            for (int y = 0; y < strs.length; y++) {
                if (!strs[y].isEmpty()) {
                    rpNames3 = strs[y];
                    pLen += 1;
                }
            }
            if (pLen == strs.length) {
                m++;
                // Such a product is removed only from the save list, not from the inventory room
                // list.
                deleteRp(productInfoList.get(s).getRatePlanId() + "",
                        productInfoList.get(s).getRoomTypeId());
                warns1.append(rpNames3);//全不满足,则提示产品价格为空，不能提交哦
            }
        }

        // If every returned product has no valid price, the collected names are replaced by a
        // single message and submission is blocked.
        if (m != 0) {
            if (m == retTotalRpNum) {
                warns1.delete(0, warns1.length());
                warns1.append("产品价格都为空，不能提交哦");
                canCommit = false;
            } else {
                warns1.append("产品价格为空，不能提交哦");
            }
        }

        // k counts products that failed the first-day rule. If all of them failed, the message
        // likewise becomes general and submission is blocked.
        int k = 0;
        for (int i = 0; i < retTotalRpNum; i++) {
            if (!warns[i].isEmpty()) {
                warns2.append(warns[i]);
                k++;
            }
        }
        if (k != 0) {
            if (k == retTotalRpNum) {
                warns2.delete(0, warns2.length());
                warns2.append("价格不满足促销条件，不能提交哦");
                canCommit = false;
            } else {
                warns2.append("不满足促销价格条件，不能提交哦");
            }
        }

        // The price warnings come first and the promotion-rule warnings second, shown together in
        // one long toast.
        if (!warns2.toString().isEmpty() || !warns1.toString().isEmpty()) {
            String toast = warns1.toString() + warns2.toString();
            showTips(toast);
        }

        if (!canCommit) {
            btn_next.setEnabled(false);
        }
    }

    private void showTips(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_LONG).show();
    }

    /**
     * Removes every save-list entry whose rate plan and room type pair matches, ignoring case,
     * then reattaches the list. Calling it again for an already removed pair changes nothing.
     */
    private void deleteRp(String wantToDelRpId, String wantTodelRoomId) {
        Log.e("KK--before", mSaveTailRoomPromotionRequest.toString());
        Iterator<SaveTailRoomPromotionRequest.ProductInfoListBean> iterator2 =
                saveProductInfoList.iterator();
        while (iterator2.hasNext()) {
            SaveTailRoomPromotionRequest.ProductInfoListBean productInfoListBean2 =
                    iterator2.next();
            if ((wantToDelRpId + "~" + wantTodelRoomId).equalsIgnoreCase(
                    productInfoListBean2.getRatePlanID() + "~" + productInfoListBean2
                            .getRoomTypeID())) {
                iterator2.remove();
            }
        }
        mSaveTailRoomPromotionRequest.setProductInfoList(saveProductInfoList);
        Log.e("KK--after", mSaveTailRoomPromotionRequest.toString());
    }

    /**
     * Removes every inventory entry for the room type, whichever rate plan led to the call, so one
     * failing product drops its room type from the closed-room check.
     */
    private void deleteRoom(String wantTodelRoomId) {
        Log.e("KK--before", mGetTailRoomInventoryRequest.toString());
        Iterator<GetTailRoomInventoryRequest.RoomTypeInfoListBean> iterator3 =
                roomTypeInfoList.iterator();
        while (iterator3.hasNext()) {

            GetTailRoomInventoryRequest.RoomTypeInfoListBean roomTypeInfoListBean = iterator3.next();
            if (wantTodelRoomId.equalsIgnoreCase(roomTypeInfoListBean.getSroomId())) {
                iterator3.remove();
            }
        }
        mGetTailRoomInventoryRequest.setRoomTypeInfoList(roomTypeInfoList);
        Log.e("KK--after", mGetTailRoomInventoryRequest.toString());
    }

    /**
     * Both extras are expected in yyyy-MM-dd form. If parsing fails, the exception is logged and
     * calculateDate still runs, receiving whatever dates could not be set as null.
     */
    private void initDateZone(String beginDate, String endDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date from = null;
        Date to = null;
        try {
            from = sdf.parse(beginDate);
            to = sdf.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
            Log.e("KK", e.getMessage().toString());
        }

        calculateDate(from, to);
    }

    /**
     * 计算时间，并能在页面上显示时间
     *
     * @param from 从什么时间开始
     * @param to 到什么时间
     */
    private void calculateDate(Date from, Date to) {
        // Dates are shown as month and day only, so the year is never displayed.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日", Locale.getDefault());
        String start = sdf.format(from);//开始时间
        mStartDateTV.setText(start);
        String end = sdf.format(to);//结束时间
        mEndDateTV.setText(end);

        //获得日期的日历实例
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(from);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(to);

        //获取中间相差几天
        int dates = CalendarUtils.getDaysBetween(startCalendar, endCalendar) + 1;//还要加上开始日期那一天
        mBetweenDateTV.setText(String.format(Locale.getDefault(),
                getString(R.string.bms_sales_promotion_between_date), dates));

        //如果是今天，则显示今天 : 否则显示具体的日期属性
        if (CalendarUtils.isToday(from)) {
            mStartDatePropTV.setText(R.string.bms_is_today);
        } else {
            setDayofweek(mStartDatePropTV, startCalendar);
        }
        if (CalendarUtils.isToday(to)) {
            mEndDatePropTV.setText(R.string.bms_is_today);
        } else {
            setDayofweek(mEndDatePropTV, endCalendar);
        }
    }

    /**
     * The switch expects CalendarUtils to number Monday as 1 through Sunday as 7; any other value
     * leaves the view blank.
     */
    private void setDayofweek(TextView tv, Calendar calendar) {
        String dayofWeek = "";
        // 1为周一，7为周日
        switch (CalendarUtils.getDayOfWeek(calendar)) {
            case 1:
                dayofWeek = getString(R.string.bms_monday);
                break;
            case 2:
                dayofWeek = getString(R.string.bms_tuesday);
                break;
            case 3:
                dayofWeek = getString(R.string.bms_wednesday);
                break;
            case 4:
                dayofWeek = getString(R.string.bms_thursday);
                break;
            case 5:
                dayofWeek = getString(R.string.bms_friday);
                break;
            case 6:
                dayofWeek = getString(R.string.bms_saturday);
                break;
            case 7:
                dayofWeek = getString(R.string.bms_sunday);
                break;
            default:
                break;
        }
        tv.setText(dayofWeek);
    }
}
