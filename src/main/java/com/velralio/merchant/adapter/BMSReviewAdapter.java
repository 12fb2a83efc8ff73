/*
 * Binds a list of OrderAudit records to list rows, showing either an editable audit form or, when
 * listType is 2, a read-only history layout. getView reuses rows through ViewHolder tags, hides
 * repeated hotel and order-number headers, and expands only the row whose position equals expand.
 * In the form, initEditText ties each EditText to its order through TextWatchers, so the save
 * button reads guest name, confirmation number, room number and leave date from the OrderAudit
 * itself and sends them through ConnectFactory.auditOrder with uiCallback. onTouch switches
 * focusability so a touch on the row background takes focus away from the row's fields.
 */
package com.velralio.merchant.adapter;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velralio.baseframe.net.UICallback;
import com.velralio.merchant.R;
import com.velralio.merchant.activity.review.LiuyanCallback;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.OrderAudit;
import com.velralio.merchant.utils.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The adapter registers itself as the touch listener for each recycled row and for its fields and
 * buttons, so onTouch must handle every view type registered in getView.
 */
public class BMSReviewAdapter extends BaseAdapter implements View.OnTouchListener{

    /**
     * Used to inflate rows, read string resources, show toasts and create the date picker dialog.
     */
    private Context context;
    /**
     * Fixed for the adapter's life; 2 selects the history layout and any other value the editable
     * form, and the header and badge rules in getView branch on the same test.
     */
    private int listType;
    private ArrayList<OrderAudit> orderAuditList;
    /**
     * Receives the OrderAudit of a row when its review_info_liuyan icon is tapped while that row
     * is expanded.
     */
    private LiuyanCallback mLiuyanCallback;
    /**
     * Passed unchanged into every ConnectFactory.auditOrder call made by a save button, so the
     * outcome of a save comes back through it.
     */
    private UICallback uiCallback;

    /**
     * Position of the single expanded row; -1 matches no position, so every row starts collapsed.
     */
    private int expand = -1;


    /**
     * Starts with an empty list, so getCount and getView work before any data arrives and show the
     * empty placeholder row.
     */
    public BMSReviewAdapter(Context _context,int _listType,LiuyanCallback _liuyanCallback,UICallback _uiCallback) {
        this.context = _context;
        this.listType = _listType;
        this.mLiuyanCallback = _liuyanCallback;
        this.uiCallback = _uiCallback;
        orderAuditList = new ArrayList<OrderAudit>();
    }

    /**
     * Appends to whatever list the adapter holds; after setData that is the caller's own list
     * object, so the caller's list grows too.
     */
    public void addOrderAudit(ArrayList<OrderAudit> _addAuditList) {
        if(orderAuditList == null) {
            orderAuditList = new ArrayList<OrderAudit>();
        }
        orderAuditList.addAll(_addAuditList);
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list by reference rather than copying it, so later changes to it by the
     * caller show up on the next redraw.
     */
    public void setData(ArrayList<OrderAudit> _orderAuditList) {
        orderAuditList = _orderAuditList;
        notifyDataSetChanged();
    }

    /**
     * Only stores the position and does not call notifyDataSetChanged, so the caller must refresh
     * the list before the new expanded row is drawn.
     */
    public void setExpand(int position) {
        expand = position;
    }

    /**
     * Reports one row for an empty list so that getView can draw the no-data placeholder in its
     * place.
     */
    @Override
    public int getCount() {
        return orderAuditList.size() == 0 ? 1 : orderAuditList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderAuditList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The placeholder is inflated fresh on every call and is given no tag, so the getTag() ==
        // null test below never reuses it as an order row.
        if(orderAuditList.size() == 0) {
            convertView = View.inflate(context, R.layout.bms_empty_layout, null);
            TextView emptyText = (TextView) convertView.findViewById(R.id.bms_empty_text);
            emptyText.setText(R.string.bms_no_data);
        } else {
            final ViewHolder viewHolder;

            // A recycled view without a ViewHolder tag, such as the empty placeholder, is treated
            // like no view at all and a full row is inflated.
            if(convertView == null || convertView.getTag() == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.bms_review_item, null);
                viewHolder.review_item_hotel_layout = (LinearLayout) convertView.findViewById(R.id.review_item_hotel_layout);
                viewHolder.review_item_orderinfo_layout = (LinearLayout) convertView.findViewById(R.id.review_item_orderinfo_layout);
                viewHolder.review_item_ordernumber_layout = (LinearLayout) convertView.findViewById(R.id.review_item_ordernumber_layout);
                viewHolder.review_action_layout = (LinearLayout) convertView.findViewById(R.id.review_action_layout);
                viewHolder.review_action_history_layout = (LinearLayout) convertView.findViewById(R.id.review_action_history_layout);
                viewHolder.review_info_name_layout = (LinearLayout) convertView.findViewById(R.id.review_info_name_layout);
                viewHolder.review_action_queren_layout = (LinearLayout) convertView.findViewById(R.id.review_action_queren_layout);
                viewHolder.review_action_roomnumber_layout = (LinearLayout) convertView.findViewById(R.id.review_action_roomnumber_layout);
                viewHolder.review_action_leavedate_layout = (LinearLayout) convertView.findViewById(R.id.review_action_leavedate_layout);
                viewHolder.review_action_history_queren_layout = (LinearLayout) convertView.findViewById(R.id.review_action_history_queren_layout);
		        viewHolder.review_action_history_roomnumber_layout = (LinearLayout) convertView.findViewById(R.id.review_action_history_roomnumber_layout);
                viewHolder.review_action_history_leavedate_layout = (LinearLayout) convertView.findViewById(R.id.review_action_history_leavedate_layout);
                viewHolder.review_action_history_opdate_layout = (LinearLayout) convertView.findViewById(R.id.review_action_history_opdate_layout);
                viewHolder.review_action_history_operator_layout = (LinearLayout) convertView.findViewById(R.id.review_action_history_operator_layout);
                viewHolder.review_info_name = (EditText) convertView.findViewById(R.id.review_info_name);
                viewHolder.review_queren = (EditText) convertView.findViewById(R.id.review_queren);
                viewHolder.review_roomnumber = (EditText) convertView.findViewById(R.id.review_roomnumber);
                viewHolder.review_info_name_text = (TextView) convertView.findViewById(R.id.review_info_name_text);
                viewHolder.review_item_hotel = (TextView) convertView.findViewById(R.id.review_item_hotel);
                viewHolder.bms_review_ordernumber = (TextView) convertView.findViewById(R.id.bms_review_ordernumber);
                viewHolder.review_info_time = (TextView) convertView.findViewById(R.id.review_info_time);
                viewHolder.review_info_room = (TextView) convertView.findViewById(R.id.review_info_room);
                viewHolder.review_action_leavedate_text = (TextView) convertView.findViewById(R.id.review_action_leavedate_text);
                viewHolder.review_info_hotelname = (TextView) convertView.findViewById(R.id.review_info_hotelname);
                viewHolder.review_history_queren = (TextView) convertView.findViewById(R.id.review_history_queren);
                viewHolder.review_history_roomnumber = (TextView) convertView.findViewById(R.id.review_history_roomnumber);
                viewHolder.review_history_leavedate = (TextView) convertView.findViewById(R.id.review_history_leavedate);
                viewHolder.review_history_opdate = (TextView) convertView.findViewById(R.id.review_history_opdate);
                viewHolder.review_history_operator = (TextView) convertView.findViewById(R.id.review_history_operator);
                viewHolder.review_info_type = (ImageView) convertView.findViewById(R.id.review_info_type);
                viewHolder.review_info_shouwan = (ImageView) convertView.findViewById(R.id.review_info_shouwan);
                viewHolder.review_info_liuyan = (ImageView) convertView.findViewById(R.id.review_info_liuyan);
                viewHolder.review_info_name_clean = (ImageView) convertView.findViewById(R.id.review_info_name_clean);
                viewHolder.review_queren_clean = (ImageView) convertView.findViewById(R.id.review_queren_clean);
                viewHolder.review_roomnumber_clean = (ImageView) convertView.findViewById(R.id.review_roomnumber_clean);
                viewHolder.review_leavedate_icon = (ImageView) convertView.findViewById(R.id.review_leavedate_icon);
                viewHolder.yiruzhu = (RadioButton) convertView.findViewById(R.id.yiruzhu);
                viewHolder.yilidian = (RadioButton) convertView.findViewById(R.id.yilidian);
                viewHolder.weidao = (RadioButton) convertView.findViewById(R.id.weidao);
                viewHolder.forlayout = (RadioButton) convertView.findViewById(R.id.forlayout);
                viewHolder.save = (Button) convertView.findViewById(R.id.save);
                // Touches on the row root reach the last branch of onTouch, which reads this
                // view's ViewHolder tag; setTag below must therefore stay on the same view.
                convertView.setOnTouchListener(BMSReviewAdapter.this);
                viewHolder.review_info_name.setOnTouchListener(this);
                viewHolder.review_queren.setOnTouchListener(this);
                viewHolder.review_roomnumber.setOnTouchListener(this);
                viewHolder.yiruzhu.setOnTouchListener(this);
                viewHolder.yilidian.setOnTouchListener(this);
                viewHolder.weidao.setOnTouchListener(this);
                viewHolder.save.setOnTouchListener(this);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Rewritten on every bind because a recycled view may have shown another position
            // before.
            viewHolder.review_item_orderinfo_layout.setTag(position);
            // The same OrderAudit object is captured by the listeners below, so edits and saves
            // act on this position's record.
            final OrderAudit ordrer = orderAuditList.get(position);

            // Both branches set every layout they depend on, because a recycled row may come from
            // an expanded or collapsed state of another position.
            if(expand == position) {//展开的详情
                // In the editable list an expanded row shows the editable name field and hides the
                // plain name text; in history it shows the history block and the plain name text
                // instead.
                if(listType != 2) {//未审核的状态
                    viewHolder.review_action_layout.setVisibility(View.VISIBLE);
                    viewHolder.review_info_name_layout.setVisibility(View.VISIBLE);
                    viewHolder.review_info_name_text.setVisibility(View.GONE);
                } else {//详情
                    viewHolder.review_action_history_layout.setVisibility(View.VISIBLE);
                    viewHolder.review_info_name_layout.setVisibility(View.GONE);
                    viewHolder.review_info_name_text.setVisibility(View.VISIBLE);
                }
            } else {//合起的详情
                viewHolder.review_action_history_layout.setVisibility(View.GONE);
                viewHolder.review_action_layout.setVisibility(View.GONE);
                viewHolder.review_info_name_layout.setVisibility(View.GONE);
                viewHolder.review_info_name_text.setVisibility(View.VISIBLE);
            }

            // Headers run on the list order: a row hides the hotel header when its hotelID equals
            // the previous row's, and then hides the order-number header too if reserNo also
            // matches. With rows hotel A/order 1, A/1, B/2, row 1 hides both headers and row 2
            // shows both.
            if(position == 0) {
                viewHolder.review_item_hotel_layout.setVisibility(View.VISIBLE);
                viewHolder.review_item_ordernumber_layout.setVisibility(View.VISIBLE);
            } else {
                final OrderAudit preOrdrer = orderAuditList.get(position -1);
                if(listType != 2) {
                    if(ordrer.hotelID.equals(preOrdrer.hotelID)) {
                        viewHolder.review_item_hotel_layout.setVisibility(View.GONE);
                        if(ordrer.reserNo.equals(preOrdrer.reserNo)) {
                            viewHolder.review_item_ordernumber_layout.setVisibility(View.GONE);
                        } else {
                            viewHolder.review_item_ordernumber_layout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewHolder.review_item_hotel_layout.setVisibility(View.VISIBLE);
                        viewHolder.review_item_ordernumber_layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // In history mode every row keeps both headers, though the hotel header is
                    // hidden again in the history branch further down.
                    viewHolder.review_item_hotel_layout.setVisibility(View.VISIBLE);
                    viewHolder.review_item_ordernumber_layout.setVisibility(View.VISIBLE);
                }
            }

            //详情
            viewHolder.review_item_hotel.setText(ordrer.hotelName);
            viewHolder.bms_review_ordernumber.setText(context.getString(R.string.bms_review_ordernumber, ordrer.reserNo));
            viewHolder.review_info_time.setText(getFormatDate(ordrer.arriveDate));
            viewHolder.review_info_room.setText(ordrer.roomTypeName);
            // Reset on every bind so a recycled row always carries the same order-number
            // background.
            viewHolder.bms_review_ordernumber.setBackgroundResource(R.drawable.auditing_bg_order1);

            if(listType != 2) {//审核未审核的
                // Shown only in the editable list and only for guaranteeQuotaType 2; both other
                // paths hide it explicitly, so a recycled row never keeps it.
                if(ordrer.guaranteeQuotaType==2){
                    viewHolder.review_info_shouwan.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.review_info_shouwan.setVisibility(View.GONE);
                }
            } else {
                viewHolder.review_info_shouwan.setVisibility(View.GONE);
            }

            if (listType != 2) {//审核未审核的
                viewHolder.review_info_hotelname.setVisibility(View.GONE);
                // Status 1 starts with yiruzhu checked, showing the confirm and room fields and
                // hiding the leave date; status 2 starts with yilidian checked and all three
                // fields shown. weidao and forlayout become INVISIBLE in status 2 and keep their
                // space in the row.
                if (ordrer.auditStatus == 1) {//未审核
                    viewHolder.review_info_type.setImageResource(R.drawable.auditing_icon_noaudit);
                    viewHolder.review_action_queren_layout.setVisibility(View.VISIBLE);
                    viewHolder.review_action_roomnumber_layout.setVisibility(View.VISIBLE);
                    viewHolder.review_action_leavedate_layout.setVisibility(View.GONE);
                    viewHolder.yiruzhu.setVisibility(View.VISIBLE);
                    viewHolder.yilidian.setVisibility(View.VISIBLE);
                    viewHolder.weidao.setVisibility(View.VISIBLE);
                    viewHolder.forlayout.setVisibility(View.GONE);

                    viewHolder.yiruzhu.setChecked(true);
                    viewHolder.review_action_queren_layout.setClickable(false);
                } else if (ordrer.auditStatus == 2) {//已审核
                    viewHolder.review_info_type.setImageResource(R.drawable.auditing_icon_dwell);
                    viewHolder.yiruzhu.setVisibility(View.GONE);
                    viewHolder.yilidian.setVisibility(View.VISIBLE);
                    viewHolder.weidao.setVisibility(View.INVISIBLE);
                    viewHolder.forlayout.setVisibility(View.INVISIBLE);
                    viewHolder.yilidian.setChecked(true);
                    viewHolder.review_action_queren_layout.setVisibility(View.VISIBLE);
                    viewHolder.review_action_roomnumber_layout.setVisibility(View.VISIBLE);
                    viewHolder.review_action_leavedate_layout.setVisibility(View.VISIBLE);
                }

                // Must run on every bind, before the listeners below, so the recycled fields show
                // this order's values and no longer write into the previous order.
                initEditText(viewHolder,position);

                // A leaveDateForChange of 0 stands for no picked date and shows empty text;
                // otherwise the millis are formatted in the device zone as yyyy-MM-dd.
                if (ordrer.leaveDateForChange == 0 )
                    viewHolder.review_action_leavedate_text.setText("");
                else {
                    viewHolder.review_action_leavedate_text.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(ordrer.leaveDateForChange)));
                }

                // The three listeners only react when their button becomes checked; each one sets
                // all three field layouts, so the last checked button decides what is shown.
                viewHolder.yiruzhu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked) {
                            viewHolder.review_action_queren_layout.setVisibility(View.VISIBLE);
                            viewHolder.review_action_roomnumber_layout.setVisibility(View.VISIBLE);
                            viewHolder.review_action_leavedate_layout.setVisibility(View.GONE);
                        }
                    }
                });

                viewHolder.yilidian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked) {

                            viewHolder.review_action_queren_layout.setVisibility(View.VISIBLE);
                            viewHolder.review_action_roomnumber_layout.setVisibility(View.VISIBLE);
                            viewHolder.review_action_leavedate_layout.setVisibility(View.VISIBLE);
                        }
                    }
                });

                viewHolder.weidao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked) {
                            viewHolder.review_action_queren_layout.setVisibility(View.GONE);
                            viewHolder.review_action_roomnumber_layout.setVisibility(View.GONE);
                            viewHolder.review_action_leavedate_layout.setVisibility(View.GONE);
                        }
                    }
                });

                // Checks run in order: an empty guestName stops the save, then an empty roomNo
                // stops it when yiruzhu or yilidian is checked. Values come from the OrderAudit
                // fields, which the TextWatchers keep equal to the EditTexts.
                viewHolder.save.setOnClickListener(new android.view.View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (ordrer.guestName.length() == 0) {
                                    Toast.makeText(context, "客户姓名不能为空", Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    if (viewHolder.yiruzhu.isChecked()) {
                                        if (ordrer.roomNo.length() == 0) {
                                            Toast.makeText(context, "房号不能为空", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    } else if (viewHolder.yilidian.isChecked()) {
                                        if (ordrer.roomNo.length() == 0) {
                                            Toast.makeText(context, "房号不能为空", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                }

                            // 2已入住 3已离店 5未到
                            int auditType = 2;
                            // auditType stays 2 unless yilidian or weidao is checked. For
                            // yilidian, with roomNo "301" but leaveDateForChange 0, the toast
                            // fires and nothing is sent; with a picked date the request carries
                            // leaveDateForChange and returns early.
                            if (viewHolder.yiruzhu.isChecked()) {
                                auditType = 2;
                            } else if (viewHolder.yilidian.isChecked()) {
                                auditType = 3;
                                if (ordrer.leaveDateForChange == 0) {
                                    Toast.makeText(context, "请设置离店日期", Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    ConnectFactory.auditOrder(ordrer.guestID, ordrer.ebookingReserRoomID, ordrer.orderItemID,
                                            listType, ordrer.leaveDateForChange, auditType, ordrer.guestName, ordrer.confirmNo, ordrer.hotelID, ordrer.reserNo, ordrer.roomNo,uiCallback);
                                    return;
                                }
                            } else if (viewHolder.weidao.isChecked()) {
                                auditType = 5;
                            }

                            // Used for yiruzhu, weidao and the default type, sending the order's
                            // own leaveDate rather than a picked date.
                            ConnectFactory.auditOrder(ordrer.guestID, ordrer.ebookingReserRoomID, ordrer.orderItemID,
                                    listType, ordrer.leaveDate, auditType, ordrer.guestName,ordrer.confirmNo, ordrer.hotelID, ordrer.reserNo, ordrer.roomNo, uiCallback);
                        }
                });
            } else {//详情
                // The history branch fills every text field from the order and chooses which
                // detail lines to show from roomStatus.
                viewHolder.review_item_hotel_layout.setVisibility(View.GONE);
                viewHolder.review_info_hotelname.setVisibility(View.VISIBLE);
                viewHolder.review_info_hotelname.setText(ordrer.hotelName);
                viewHolder.review_info_name_text.setText(ordrer.guestName);
                viewHolder.review_history_queren.setText(ordrer.hotelConfirmNo);
                viewHolder.review_history_roomnumber.setText(ordrer.roomNo);
                viewHolder.review_history_leavedate.setText(getFormatDate(ordrer.leaveDate));
                viewHolder.review_history_opdate.setText(getFormatTime(ordrer.ebookingOpDate));
                viewHolder.review_history_operator.setText(ordrer.ebookingOperator);

                // roomStatus 1 hides only the leave date; 7 or 4 shows every line; 2, 3, 5 or 6
                // hides confirm, room and leave date. Any other value leaves the icon and line
                // layouts as the recycled row had them.
                if (ordrer.roomStatus == 1) {
                    viewHolder.review_info_type.setImageResource(R.drawable.auditing_icon_dwell);
                    viewHolder.review_action_history_queren_layout.setVisibility(View.VISIBLE);
                    viewHolder.review_action_history_roomnumber_layout.setVisibility(View.VISIBLE);
                    viewHolder.review_action_history_leavedate_layout.setVisibility(View.GONE);
                    viewHolder.review_action_history_opdate_layout.setVisibility(View.VISIBLE);
                    viewHolder.review_action_history_operator_layout.setVisibility(View.VISIBLE);
                } else if ((ordrer.roomStatus == 7) || (ordrer.roomStatus == 4)) {
                    viewHolder.review_info_type.setImageResource(R.drawable.auditing_icon_leave);
                    viewHolder.review_action_history_queren_layout.setVisibility(View.VISIBLE);
                    viewHolder.review_action_history_roomnumber_layout.setVisibility(View.VISIBLE);
                    viewHolder.review_action_history_leavedate_layout.setVisibility(View.VISIBLE);
                    viewHolder.review_action_history_opdate_layout.setVisibility(View.VISIBLE);
                    viewHolder.review_action_history_operator_layout.setVisibility(View.VISIBLE);
                } else if ((ordrer.roomStatus == 2) || (ordrer.roomStatus == 3) || (ordrer.roomStatus == 5) || (ordrer.roomStatus == 6)) {
                    viewHolder.review_info_type.setImageResource(R.drawable.auditing_icon_notlive);
                    viewHolder.review_action_history_queren_layout.setVisibility(View.GONE);
                    viewHolder.review_action_history_roomnumber_layout.setVisibility(View.GONE);
                    viewHolder.review_action_history_leavedate_layout.setVisibility(View.GONE);
                    viewHolder.review_action_history_opdate_layout.setVisibility(View.VISIBLE);
                    viewHolder.review_action_history_operator_layout.setVisibility(View.VISIBLE);
                }
            }

            // Bound for both list types; the expand check means a tap on a collapsed row does
            // nothing.
            viewHolder.review_info_liuyan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(expand == position) {
                        mLiuyanCallback.liuyan(ordrer);
                    }
                }
            });

        }

        return convertView;
    }

    /**
     * Rebinds the three EditTexts of a recycled row to the order at this position and wires the
     * leave-date picker and the clear icons.
     */
    private void initEditText(final ViewHolder viewHolder,int position) {
        // The name clear icon starts hidden and the focus listener below shows it only while the
        // field has focus and text; the other two clear icons stay visible.
        viewHolder.review_info_name_clean.setVisibility(View.GONE);
        viewHolder.review_queren_clean.setVisibility(View.VISIBLE);
        viewHolder.review_roomnumber_clean.setVisibility(View.VISIBLE);

        final OrderAudit ordrer = orderAuditList.get(position);

        // Copies each edit into guestName and mirrors non-empty text into the collapsed name
        // label; clearing the field leaves the label on the old text and only hides the clear
        // icon.
        final TextWatcher nameWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s.length();
                ordrer.guestName = s.toString();
                if(len > 0) {
                    viewHolder.review_info_name_text.setText(s);
                    viewHolder.review_info_name_clean.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.review_info_name_clean.setVisibility(View.INVISIBLE);
                }
            }

        };

        // Keeps confirmNo equal to the field so the save handler sends what was typed.
        final TextWatcher querenWatcher = new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ordrer.confirmNo = s.toString();
            }

        };

        // Keeps roomNo equal to the field, which the save handler checks for emptiness.
        final TextWatcher roomWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ordrer.roomNo = s.toString();
            }

        };

        // Each EditText's tag holds the watcher added on its last bind. It is removed before
        // setText so that filling the field for this order does not write into the order the row
        // showed before, and so watchers do not pile up on reuse.
        if(viewHolder.review_info_name.getTag() != null) {
            TextWatcher oldWatcher = (TextWatcher) viewHolder.review_info_name.getTag();
            if(oldWatcher != null) {
                viewHolder.review_info_name.removeTextChangedListener(oldWatcher);
            }
        }

        if(viewHolder.review_queren.getTag() != null) {
            TextWatcher oldWatcher = (TextWatcher) viewHolder.review_queren.getTag();
            if(oldWatcher != null) {
                viewHolder.review_queren.removeTextChangedListener(oldWatcher);
            }
        }

        if(viewHolder.review_roomnumber.getTag() != null) {
            TextWatcher oldWatcher = (TextWatcher) viewHolder.review_roomnumber.getTag();
            if(oldWatcher != null) {
                viewHolder.review_roomnumber.removeTextChangedListener(oldWatcher);
            }
        }

        // The new watchers are added only after these setText calls, so loading the values does
        // not fire them and does not write back into the order.
        viewHolder.review_info_name.setText(ordrer.guestName);
        viewHolder.review_info_name_text.setText(ordrer.guestName);
        viewHolder.review_queren.setText(ordrer.confirmNo);
        viewHolder.review_roomnumber.setText(ordrer.roomNo);

        viewHolder.review_info_name.addTextChangedListener(nameWatcher);
        viewHolder.review_info_name.setTag(nameWatcher);

        viewHolder.review_queren.addTextChangedListener(querenWatcher);
        viewHolder.review_queren.setTag(querenWatcher);

        viewHolder.review_roomnumber.addTextChangedListener(roomWatcher);
        viewHolder.review_roomnumber.setTag(roomWatcher);

        // The picker opens on today's date. From API 11 on its maximum date is now, so a leave
        // date later than today cannot be picked there.
        viewHolder.review_action_leavedate_layout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View arg0) {
                Calendar cal = Calendar.getInstance();
                int y = cal.get(Calendar.YEAR);
                int m = cal.get(Calendar.MONTH);
                int d = cal.get(Calendar.DATE);
                DatePickerDialog dialog = new DatePickerDialog(context,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // getInstance keeps the current time of day and only the date
                                // fields are replaced, so the stored millis are the picked day at
                                // the moment of picking, and never 0 after a pick.
                                Calendar date = Calendar.getInstance();
                                date.set(year, monthOfYear, dayOfMonth);
                                ordrer.leaveDateForChange = date.getTimeInMillis();

                                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
                                    Calendar cal = Calendar.getInstance();
                                    long dateMillis = date.getTimeInMillis();
                                    long currentMillis = cal.getTimeInMillis();
                                    if(dateMillis > currentMillis) {
                                        viewHolder.review_action_leavedate_text.setText("");
                                    }
                                    Toast.makeText(context, R.string.bms_review_time_wrong, Toast.LENGTH_SHORT).show();
                                }
								SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
								// Shown in the device zone as yyyy-MM-dd, the same way as when
								// the row is rebound.
								viewHolder.review_action_leavedate_text.setText(df.format(new Date(ordrer.leaveDateForChange)));

                                // Checking yilidian fires its listener, which shows the leave-date
                                // layout, so a picked date also selects that audit choice for the
                                // save.
                                viewHolder.yilidian.setChecked(true);
                            }
                        }, y, m, d);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                    dialog.getDatePicker().setMaxDate(new Date().getTime());
                }
                dialog.setTitle("离店日期");
                dialog.show();
            }
        });

        // Shows the name clear icon only while the field is focused and not empty, and hides it
        // whenever focus leaves.
        viewHolder.review_info_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(viewHolder.review_info_name.getText().length() > 0){
                        viewHolder.review_info_name_clean.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.review_info_name_clean.setVisibility(View.GONE);
                    }
                }else{
                    viewHolder.review_info_name_clean.setVisibility(View.GONE);
                }
            }
        });

        // Clearing through setText runs the name watcher, so guestName becomes empty and a save
        // then stops at the name check.
        viewHolder.review_info_name_clean.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewHolder.review_info_name.setText("");
            }
        });

        viewHolder.review_queren_clean.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewHolder.review_queren.setText("");
            }
        });

        viewHolder.review_info_name_clean.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewHolder.review_info_name.setText("");
            }
        });

        // Clearing the field runs roomWatcher, so roomNo becomes empty and a save with yiruzhu or
        // yilidian checked then stops at the room check.
        viewHolder.review_roomnumber_clean.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewHolder.review_roomnumber.setText("");
            }
        });
    }

    /**
     * Always returns false, so the touched view still handles the event normally after its
     * focusability is changed here.
     */
    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // An EditText becomes focusable on touch, undoing setEditTextFoucsableFalse so the field
        // can take focus and input.
        if(view instanceof EditText) {
            EditText editText = (EditText) view;
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
        } else if( (view instanceof Button) || (view instanceof RadioButton)){
            if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                view.setFocusable(false);
                view.setFocusableInTouchMode(false);
            } else {
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
            }
        } else {
            // The only other view registered in getView is the row root, whose tag is the
            // ViewHolder; touching it removes focusability from all its fields and buttons.
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            setEditTextFoucsableFalse(viewHolder);
        }
        return false;
    }

    /**
     * Turning off both focus flags on every input and button lets a touch on the row background
     * take focus away from them; onTouch turns them back on when they are touched.
     */
    private void setEditTextFoucsableFalse(ViewHolder holder) {
        holder.review_info_name.setFocusable(false);
        holder.review_info_name.setFocusableInTouchMode(false);

        holder.review_queren.setFocusable(false);
        holder.review_queren.setFocusableInTouchMode(false);

        holder.review_roomnumber.setFocusable(false);
        holder.review_roomnumber.setFocusableInTouchMode(false);

        holder.yiruzhu.setFocusable(false);
        holder.yiruzhu.setFocusableInTouchMode(false);

        holder.yilidian.setFocusable(false);
        holder.yilidian.setFocusableInTouchMode(false);

        holder.weidao.setFocusable(false);
        holder.weidao.setFocusableInTouchMode(false);

        holder.save.setFocusable(false);
        holder.save.setFocusableInTouchMode(false);
    }


    /**
     * Formats the instant through DateTimeUtils with the GMT+0 zone passed in, used for the
     * arrival date and the history leave date.
     */
    public String getFormatDate(long date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        return DateTimeUtils.formatCalendarToDateStringForTimeZone(calendar, TimeZone.getTimeZone("GMT+0"));
    }

    /**
     * Sets the calendar itself to GMT+0 before formatting, used for the history operation time.
     */
    public String getFormatTime(long date){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return DateTimeUtils.formatCalendarToDateTimeString(calendar);
    }

    /**
     * Holds the views of one inflated row, found once in getView and reused through the row's tag;
     * EditText tags separately hold their current TextWatchers.
     */
    public class ViewHolder {
        public LinearLayout review_item_hotel_layout;
        public LinearLayout review_item_orderinfo_layout;
        public LinearLayout review_item_ordernumber_layout;
        public LinearLayout review_action_layout;
        public LinearLayout review_action_history_layout;
        public LinearLayout review_info_name_layout;

        public LinearLayout review_action_queren_layout;
        public LinearLayout review_action_roomnumber_layout;
        public LinearLayout review_action_leavedate_layout;
        public TextView review_action_leavedate_text;

        public LinearLayout review_action_history_queren_layout;
	    public LinearLayout review_action_history_roomnumber_layout;
        public LinearLayout review_action_history_leavedate_layout;
        public LinearLayout review_action_history_opdate_layout;
        public LinearLayout review_action_history_operator_layout;

        public TextView bms_review_ordernumber;
        public TextView review_info_time;
        public TextView review_info_room;
        public TextView review_item_hotel;
        public TextView review_info_hotelname;
        public TextView review_info_name_text;
        public TextView review_history_queren;
        public TextView review_history_roomnumber;
        public TextView review_history_leavedate;
        public TextView review_history_opdate;
        public TextView review_history_operator;
        public EditText review_info_name;
        public EditText review_queren;
        public EditText review_roomnumber;
        public ImageView review_info_type;
        public ImageView review_info_shouwan;
        public ImageView review_info_liuyan;
        public ImageView review_info_name_clean;
        public ImageView review_queren_clean;
        public ImageView review_roomnumber_clean;
        public ImageView review_leavedate_icon;
        public RadioButton yiruzhu;
        public RadioButton yilidian;
        public RadioButton weidao;
        public RadioButton forlayout;
        public Button save;
    }
}
