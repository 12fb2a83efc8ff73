/*
 * Shows the current hotel's room types with their rate plans and opens a price calendar for a
 * chosen plan. initContentView finds the views, hides both the list and the no-data panel, and
 * sends the rate plan list request for the current hotel ID. onConnectFinish then parses the reply
 * and builds one inflated block per room type, each holding one clickable row per rate plan, while
 * onConnectError shows the no-data panel. Each row's click starts BMSPriceCalendarActivity with
 * the hotel and supplier info from the last parsed reply plus that row's room type and rate plan
 * IDs and names.
 */
package com.velralio.merchant.funtion.price.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.price.adapter.RoomPriceListAdapter;
import com.velralio.merchant.funtion.price.api.PriceApiManager;
import com.velralio.merchant.funtion.price.api.PriceApiParams;
import com.velralio.merchant.funtion.price.model.RoomTypeAndRPList;
import com.velralio.merchant.funtion.price.model.RoomTypeHotelInfo;
import com.velralio.merchant.funtion.price.model.RoomTypeProductItem;
import com.velralio.merchant.funtion.price.model.RoomTypeProductRP;
import com.velralio.merchant.funtion.price.model.RoomTypeSupplierInfo;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/***
 * 房型房价
 */
public class BMSRoomPriceManagerActivity extends BaseVolleyActivity {

  private LinearLayout content_lin;
  private RelativeLayout no_data_rlin;
  private ScrollView data_scrollview;

  private RoomPriceListAdapter adapter;

  /**
   * Starts as an empty object so it is never null; each successful reply replaces it and
   * mRoomTypeSupplierInfo, and the click handlers read both fields at click time.
   */
  private RoomTypeHotelInfo mRoomHotelInfo = new RoomTypeHotelInfo();

  private RoomTypeSupplierInfo mRoomTypeSupplierInfo = new RoomTypeSupplierInfo();

  private ArrayList<RoomTypeProductItem> mRoomTypeRpList = new ArrayList<RoomTypeProductItem>();

  /**
   * These four fields are reassigned for every room type block built in onConnectFinish, so after
   * the loop they point at the last block's views.
   */
  TextView title_tv;// 房型名称

  ImageView dc_img;// 是否是当场价

  View divider_view;

  LinearLayout product_content_lin;

  @Override
  public void onConnectFinish(UIData cacheData) {
    // Only response code 0 with the rate plan list command is handled; anything else leaves the
    // screen as it was.
    if (cacheData.getResponseCode() == 0) {// 请求返回成功
      if (cacheData.getCommandType().equals(
          PriceApiManager.GETROOMTYPERATEPLANLIST)) {
        // A null body returns before the panels are switched, so the previous list or the hidden
        // state stays.
        if (cacheData.getResponseObj() == null) {
          return;
        }

        no_data_rlin.setVisibility(View.GONE);
        data_scrollview.setVisibility(View.VISIBLE);
        // Cleared first so that a retry rebuilds the list instead of appending a second copy.
        content_lin.removeAllViews();

        RoomTypeAndRPList resp = JSONObject.parseObject(cacheData
            .getResponseObj().toString(), RoomTypeAndRPList.class);

        mRoomHotelInfo = resp.getHotelInfo();
        mRoomTypeSupplierInfo = resp.getSupplierInfo();

        mRoomTypeRpList = resp.getProductsList();

        for (int i = 0; i < mRoomTypeRpList.size(); i++) {
          LayoutInflater inflator = LayoutInflater.from(this);
          View view = inflator.inflate(R.layout.room_price_item_layout, null);

          title_tv = (TextView) view.findViewById(R.id.title_tv);
          dc_img = (ImageView) view.findViewById(R.id.dc_img);
          divider_view = (View) view.findViewById(R.id.divider_view);
          product_content_lin = (LinearLayout) view
              .findViewById(R.id.product_content_lin);

          title_tv.setText(mRoomTypeRpList.get(i).getRoomTypeName());

          // isDc 1 shows the marker, 0 hides it, and any other value leaves the layout's default
          // visibility.
          if (mRoomTypeRpList.get(i).getIsDc() == 1) {
            dc_img.setVisibility(View.VISIBLE);
          } else if (mRoomTypeRpList.get(i).getIsDc() == 0) {
            dc_img.setVisibility(View.GONE);
          }

          // The divider is only shown above blocks after the first, so three room types give two
          // dividers.
          if (i == 0) {
            divider_view.setVisibility(View.GONE);
          } else {
            divider_view.setVisibility(View.VISIBLE);
          }

          List<RoomTypeProductRP> lists = mRoomTypeRpList.get(i).getRpList();

          // One row per rate plan is added to this block's container; an empty plan list leaves
          // only the title.
          for (RoomTypeProductRP rp : lists) {
            LayoutInflater inflator2 = LayoutInflater.from(this);
            View view2 = inflator2.inflate(R.layout.room_product_item_layout,
                null);

            TextView product_tv = (TextView) view2.findViewById(R.id.product_tv);
            // This local shadows the field of the same name: it is the row's clickable layout,
            // while this.product_content_lin below is the room type block's container.
            RelativeLayout product_content_lin = (RelativeLayout) view2
                .findViewById(R.id.product_content_lin);
            this.product_content_lin.addView(view2);

            product_tv.setText(rp.getRatePlanName());

            // Copied into final locals so the listener keeps this row's values; the loop index i
            // cannot be used inside it.
            final String roomTypeId = mRoomTypeRpList.get(i).getRoomTypeId();
            final String ratePlanId = rp.getRatePlanId();
            final String ratePlanName = rp.getRatePlanName();
            final String mProductName = mRoomTypeRpList.get(i).getRoomTypeName();
            product_content_lin.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View arg0) {
                NBSActionInstrumentation.onClickEventEnter(arg0, this);
                Intent intent = new Intent(BMSRoomPriceManagerActivity.this,
                    BMSPriceCalendarActivity.class);
                Bundle bundle = new Bundle();
                // Hotel and supplier info are read from the fields when the row is clicked, not
                // captured when the row was built.
                bundle.putSerializable("mRoomHotelInfo", mRoomHotelInfo);
                bundle.putSerializable("mRoomTypeSupplierInfo",
                    mRoomTypeSupplierInfo);
                bundle.putString("ratePlanName", ratePlanName);
                bundle.putString("productName", mProductName);
                bundle.putString("roomTypeId", roomTypeId);
                bundle.putString("ratePlanId", ratePlanId);
                intent.putExtras(bundle);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
              }
            });

          }

          // The block is added only after all its rate plan rows are in place.
          content_lin.addView(view);
        }

      }

    }

  }

  @Override
  public void onConnectError(UIData cacheData) {
    no_data_rlin.setVisibility(View.VISIBLE);
    data_scrollview.setVisibility(View.GONE);
  }

  @Override
  protected void initContentView() {
    baseSetTitleText(R.string.bms_room_price_manager);
    setContentView(R.layout.bms_room_price_manager_layout);
    initViews();
    initDatas();
    setOnClick();
  }

  private void initViews() {
    content_lin = (LinearLayout) findViewById(R.id.content_lin);
    no_data_rlin = (RelativeLayout) findViewById(R.id.no_data_rlin);
    data_scrollview = (ScrollView) findViewById(R.id.data_scrollview);

    // Both panels stay hidden until the request answers, so neither the empty list nor the no-data
    // message shows while loading.
    no_data_rlin.setVisibility(View.GONE);
    data_scrollview.setVisibility(View.GONE);
  }

  private void initDatas() {
    requestHttp(PriceApiParams.getRoomTypeRatePlanList(BMSUtils
            .getCurrentHotelID()), PriceApiManager.GETROOMTYPERATEPLANLIST,
        StringResponse.class, this, true);
  }

  private void setOnClick() {

  }

  /**
   * Sends the same request as initDatas; because onConnectFinish clears content_lin first,
   * repeated retries do not duplicate rows.
   */
  public void retry(View v) {
    requestHttp(PriceApiParams.getRoomTypeRatePlanList(BMSUtils
            .getCurrentHotelID()), PriceApiManager.GETROOMTYPERATEPLANLIST,
        StringResponse.class, this, true);

  }

  @Override
  public void onClick(View v) {
    // Passes the click to the base activity, wrapped by the instrumentation enter and exit calls.
    NBSActionInstrumentation.onClickEventEnter(v, this);
    super.onClick(v);
    NBSActionInstrumentation.onClickEventExit();
  }
}
