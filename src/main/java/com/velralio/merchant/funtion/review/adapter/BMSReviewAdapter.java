/*
 * Binds a list of OrderAudit records to expandable review rows in two modes chosen by listType: 2
 * shows a read-only history panel, and any other value shows an editable audit panel. getView
 * reuses each row through a ViewHolder stored as the view tag. It fills text and icons from the
 * order and wires listeners that write edits straight back into that same OrderAudit object. The
 * adapter does not submit a save or handle a liuyan tap itself; it posts a Message to the Handler
 * it was given, with arg1 as the position and obj as the order. An empty list yields one
 * placeholder row, and setData and addOrderAudit both refresh the list.
 */
package com.velralio.merchant.funtion.review.adapter;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.velralio.merchant.R;
import com.velralio.merchant.funtion.review.model.OrderAudit;
import com.velralio.merchant.utils.DateTimeUtils;
import com.velralio.merchant.utils.LogUtils;
import com.velralio.merchant.utils.TrackAgentUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class BMSReviewAdapter extends BaseAdapter
{
    /**
     * Backing rows. It is created empty in the constructor, but setData may replace it with the
     * caller's own list, so it must never be set to null: getCount calls size() on it.
     */
    private ArrayList<OrderAudit> orderAuditList;
    private Context context;
    /**
     * The shown code only tests whether this equals 2 (history mode). Every other value takes the
     * editable audit path.
     */
    private int listType = 0;
    private int expand = -1;

    /**
     * Receives the row actions: what=1 when a save passes validation, and what=2 when the liuyan
     * view is tapped. In both, arg1 is the row position and obj is the OrderAudit.
     */
    private Handler handler;

    /**
     * Caches a row's child views so a recycled row skips the findViewById calls. checkBox also
     * serves as the row's expanded or collapsed flag, which the arrow click toggles.
     */
    public class ViewHolder
    {
        public LinearLayout review_item_hotel_layout;
        public LinearLayout review_item_arrow_layout;
        public LinearLayout review_action_layout;
        public LinearLayout review_action_history_layout;
        public LinearLayout review_action_guest_layout;
        public LinearLayout review_action_queren_layout;
        public LinearLayout review_action_roomnumber_layout;
        public LinearLayout review_action_leavedate_layout;

        public LinearLayout review_action_history_queren_layout;
        public LinearLayout review_action_history_roomnumber_layout;
        public LinearLayout review_action_history_leavedate_layout;
        public LinearLayout review_action_history_opdate_layout;
        public LinearLayout review_action_history_operator_layout;

        public EditText review_guest;
        public EditText review_queren;
        public EditText review_roomnumber;

        public TextView review_info_name_text;
        public TextView review_item_hotel;
        public TextView bms_review_ordernumber;
        public TextView review_info_time;
        public TextView review_info_room;
        public TextView review_action_leavedate_text;

        public TextView review_history_queren;
        public TextView review_history_roomnumber;
        public TextView review_history_leavedate;
        public TextView review_history_opdate;
        public TextView review_history_operator;

        public ImageView review_info_type;
        public ImageView review_info_shouwan;
        public TextView review_info_liuyan;

        public ImageView review_guest_clean;
        public ImageView review_queren_clean;
        public ImageView review_roomnumber_clean;
        public ImageView review_leavedate_icon;

        public RadioButton yiruzhu;
        public RadioButton yilidian;
        public RadioButton weidao;

        public RadioButton forlayout;

        public Button save;

        public CheckBox checkBox;
    }

    // listType 0:待审核
    // listType 1:待离店
    // listType 2:历史记录
    public BMSReviewAdapter(Context context, int listType, Handler handler)
    {
        // The list starts empty, so until data arrives getCount returns 1 and the placeholder row
        // is shown.
        this.context = context;
        this.listType = listType;
        orderAuditList = new ArrayList<OrderAudit>();
        this.handler = handler;
    }

    
    /**
     * Appends to the current rows and keeps what is already there, which suits paging. A null
     * backing list is recreated first, but addList itself must not be null, because
     * ArrayList.addAll throws on null.
     */
    public void addOrderAudit(ArrayList<OrderAudit> addList)
    {
        if (this.orderAuditList == null)
        {
            orderAuditList = new ArrayList<OrderAudit>();
        }
        this.orderAuditList.addAll(addList);
        this.notifyDataSetChanged();
    }
    
    /**
     * Keeps the caller's list reference rather than a copy, so the caller's later changes show up
     * at the next refresh. The argument must not be null.
     */
    public void setData(ArrayList<OrderAudit> orderAuditList)
    {
        this.orderAuditList = orderAuditList;
        this.notifyDataSetChanged();
    }


    /**
     * Does not call notifyDataSetChanged. Rows already on screen keep the mode they were bound
     * with until the adapter is refreshed.
     */
    public void setListType(int listType)
    {
        this.listType = listType;

        LogUtils.e("KK", "listType=" + listType);

    }

    @Override
    public int getCount()
    {

        // Reports one row when there is no data so getView can draw the "no data" placeholder. For
        // example, 0 orders gives a count of 1, while 3 orders gives 3.
        return orderAuditList.size() == 0 ? 1 : orderAuditList.size();
    }

    @Override
    public Object getItem(int position)
    {

        return orderAuditList.get(position);
    }

    @Override
    public long getItemId(int position)
    {

        // The position doubles as the id, so ids are only stable while the list order stays the
        // same.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // The placeholder is inflated fresh each time and never tagged. If it is later recycled,
        // it fails the tag test below, and a real item row is inflated in its place.
        if (orderAuditList.size() == 0)
        {
            convertView = View.inflate(context, R.layout.bms_empty_layout, null);
            ((TextView) convertView.findViewById(R.id.bms_empty_text)).setText(R.string.bms_no_data);
            return convertView;
        }
        final ViewHolder viewHolder;
        // Reuses the holder only when the recycled view carries one. Otherwise a new
        // bms_review_item row is inflated and its views are looked up once.
        if (convertView != null && convertView.getTag() != null)
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        else
        {
            viewHolder = new ViewHolder();

            convertView = View.inflate(context, R.layout.bms_review_item, null);

            viewHolder.review_item_hotel_layout =
                (LinearLayout) convertView.findViewById(R.id.review_item_hotel_layout);
            viewHolder.review_item_arrow_layout =
                (LinearLayout) convertView.findViewById(R.id.review_item_arrow_layout);
            viewHolder.review_action_layout = (LinearLayout) convertView.findViewById(R.id.review_action_layout);
            viewHolder.review_action_history_layout =
                (LinearLayout) convertView.findViewById(R.id.review_action_history_layout);
            viewHolder.review_action_guest_layout =
                (LinearLayout) convertView.findViewById(R.id.review_action_guest_layout);
            viewHolder.review_action_queren_layout =
                (LinearLayout) convertView.findViewById(R.id.review_action_queren_layout);
            viewHolder.review_action_roomnumber_layout =
                (LinearLayout) convertView.findViewById(R.id.review_action_roomnumber_layout);
            viewHolder.review_action_leavedate_layout =
                (LinearLayout) convertView.findViewById(R.id.review_action_leavedate_layout);

            viewHolder.review_action_history_queren_layout =
                (LinearLayout) convertView.findViewById(R.id.review_action_history_queren_layout);
            viewHolder.review_action_history_roomnumber_layout =
                (LinearLayout) convertView.findViewById(R.id.review_action_history_roomnumber_layout);
            viewHolder.review_action_history_leavedate_layout =
                (LinearLayout) convertView.findViewById(R.id.review_action_history_leavedate_layout);
            viewHolder.review_action_history_opdate_layout =
                (LinearLayout) convertView.findViewById(R.id.review_action_history_opdate_layout);
            viewHolder.review_action_history_operator_layout =
                (LinearLayout) convertView.findViewById(R.id.review_action_history_operator_layout);

            viewHolder.review_guest = (EditText) convertView.findViewById(R.id.review_guest);
            viewHolder.review_queren = (EditText) convertView.findViewById(R.id.review_queren);
            viewHolder.review_roomnumber = (EditText) convertView.findViewById(R.id.review_roomnumber);

            viewHolder.review_info_name_text = (TextView) convertView.findViewById(R.id.review_info_name_text);
            viewHolder.review_item_hotel = (TextView) convertView.findViewById(R.id.review_item_hotel);
            viewHolder.bms_review_ordernumber = (TextView) convertView.findViewById(R.id.bms_review_ordernumber);
            viewHolder.review_info_time = (TextView) convertView.findViewById(R.id.review_info_time);
            viewHolder.review_info_room = (TextView) convertView.findViewById(R.id.review_info_room);
            viewHolder.review_action_leavedate_text =
                (TextView) convertView.findViewById(R.id.review_action_leavedate_text);

            viewHolder.review_history_queren = (TextView) convertView.findViewById(R.id.review_history_queren);
            viewHolder.review_history_roomnumber = (TextView) convertView.findViewById(R.id.review_history_roomnumber);
            viewHolder.review_history_leavedate = (TextView) convertView.findViewById(R.id.review_history_leavedate);
            viewHolder.review_history_opdate = (TextView) convertView.findViewById(R.id.review_history_opdate);
            viewHolder.review_history_operator = (TextView) convertView.findViewById(R.id.review_history_operator);

            viewHolder.review_info_type = (ImageView) convertView.findViewById(R.id.review_info_type);
            viewHolder.review_info_shouwan = (ImageView) convertView.findViewById(R.id.review_info_shouwan);
            viewHolder.review_info_liuyan = (TextView) convertView.findViewById(R.id.review_info_liuyan);

            viewHolder.review_guest_clean = (ImageView) convertView.findViewById(R.id.review_guest_clean);
            viewHolder.review_queren_clean = (ImageView) convertView.findViewById(R.id.review_queren_clean);
            viewHolder.review_roomnumber_clean = (ImageView) convertView.findViewById(R.id.review_roomnumber_clean);
            viewHolder.review_leavedate_icon = (ImageView) convertView.findViewById(R.id.review_leavedate_icon);

            viewHolder.yiruzhu = (RadioButton) convertView.findViewById(R.id.yiruzhu);
            viewHolder.yilidian = (RadioButton) convertView.findViewById(R.id.yilidian);
            viewHolder.weidao = (RadioButton) convertView.findViewById(R.id.weidao);

            viewHolder.forlayout = (RadioButton) convertView.findViewById(R.id.forlayout);

            viewHolder.save = (Button) convertView.findViewById(R.id.save);

            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);

            convertView.setTag(viewHolder);
        }
        // Everything below overwrites the state the recycled row had for its previous order. Any
        // view a branch leaves untouched keeps that earlier state.
        final OrderAudit order = orderAuditList.get(position);
        viewHolder.review_info_name_text.setText(order.guestName);
        viewHolder.review_item_hotel.setText(order.hotelName);
        // 复用的视图上仍挂着上一条订单的监听器，先移除以免改写上一条订单
        if (viewHolder.review_guest.getTag() instanceof TextWatcher)
        {
            viewHolder.review_guest.removeTextChangedListener((TextWatcher) viewHolder.review_guest.getTag());
        }
        // This runs after the old guest watcher is detached and before initEditText attaches a new
        // one, so filling the field does not fire any watcher.
        viewHolder.review_guest.setText(order.guestName);
        viewHolder.bms_review_ordernumber.setText(context.getString(R.string.bms_review_ordernumber, order.reserNo));
        viewHolder.review_info_time.setText(getFormatDate(order.arriveDate));
        viewHolder.review_info_room.setText(order.roomTypeName);
        // The shouwan icon shows only outside history mode and only when guaranteeQuotaType is 2.
        // In every other case it is hidden, so a recycled row never keeps it.
        if (listType != 2)
        {
            if (order.guaranteeQuotaType == 2)
            {
                viewHolder.review_info_shouwan.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.review_info_shouwan.setVisibility(View.GONE);
            }
        }
        else
        {
            viewHolder.review_info_shouwan.setVisibility(View.GONE);
        }

        // Expansion lives only in the view, not in the order. Each bind therefore starts the row
        // collapsed, and an expanded order collapses again after scrolling off and back.
        if (listType != 2) // 待审核，待离店
        {
            // A reused row may still be expanded from the order it showed before.
            viewHolder.checkBox.setChecked(false);
            viewHolder.review_action_layout.setVisibility(View.GONE);
            viewHolder.review_action_history_layout.setVisibility(View.GONE);

            // An auditStatus other than 1 or 2 sets neither the icon nor the radio and layout
            // visibility, so those keep whatever this view held before.
            if (order.auditStatus == 1)// 待审核
            {
                viewHolder.review_info_type.setImageResource(R.drawable.auditing_icon_noaudit);
                viewHolder.review_action_queren_layout.setVisibility(View.VISIBLE);
                viewHolder.review_action_roomnumber_layout.setVisibility(View.VISIBLE);
                viewHolder.review_action_leavedate_layout.setVisibility(View.GONE);
                viewHolder.yiruzhu.setVisibility(View.VISIBLE);
                viewHolder.yilidian.setVisibility(View.VISIBLE);
                viewHolder.weidao.setVisibility(View.VISIBLE);
                viewHolder.forlayout.setVisibility(View.GONE);
                // This fires before the listeners below are replaced. Any listener left from an
                // earlier bind closes over this same holder, so it only sets the visibilities
                // already set above.
                viewHolder.yiruzhu.setChecked(true);
                viewHolder.review_action_queren_layout.setClickable(false);
            }
            else if (order.auditStatus == 2)// 待离店
            {
                viewHolder.review_info_type.setImageResource(R.drawable.auditing_icon_dwell);
                viewHolder.yiruzhu.setVisibility(View.GONE);
                viewHolder.yilidian.setVisibility(View.VISIBLE);
                viewHolder.weidao.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps forlayout's slot in the layout while yiruzhu is
                // removed.
                viewHolder.forlayout.setVisibility(View.INVISIBLE);
                viewHolder.yilidian.setChecked(true);
                viewHolder.review_action_queren_layout.setVisibility(View.VISIBLE);
                viewHolder.review_action_roomnumber_layout.setVisibility(View.VISIBLE);
                viewHolder.review_action_leavedate_layout.setVisibility(View.VISIBLE);
            }
            // Attaches fresh text watchers and click listeners for this position. The leave-date
            // and clear-button listeners it sets are replaced by the ones set later in getView.
            initEditText(viewHolder, position);
            // A leaveDateForChange of 0 means no leave date has been picked yet, so the field is
            // left blank. The save check for yilidian relies on the same 0 value.
            if (order.leaveDateForChange == 0L)
            {
                viewHolder.review_action_leavedate_text.setText("");
            }
            else
            {
                viewHolder.review_action_leavedate_text.setText(getFormatDate(order.leaveDateForChange));
            }

            // The three radio listeners only switch which input sections show. yiruzhu needs the
            // queren and room number fields, yilidian also needs the leave date, and weidao hides
            // all three.
            viewHolder.yiruzhu.setOnCheckedChangeListener(new OnCheckedChangeListener()
            {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if (isChecked)
                    {
                        viewHolder.review_action_queren_layout.setVisibility(View.VISIBLE);
                        viewHolder.review_action_roomnumber_layout.setVisibility(View.VISIBLE);
                        viewHolder.review_action_leavedate_layout.setVisibility(View.GONE);

                    }
                }
            });
            viewHolder.yilidian.setOnCheckedChangeListener(new OnCheckedChangeListener()
            {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if (isChecked)
                    {
                        viewHolder.review_action_queren_layout.setVisibility(View.VISIBLE);
                        viewHolder.review_action_roomnumber_layout.setVisibility(View.VISIBLE);
                        viewHolder.review_action_leavedate_layout.setVisibility(View.VISIBLE);
                    }
                }
            });

            viewHolder.weidao.setOnCheckedChangeListener(new OnCheckedChangeListener()
            {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if (isChecked)
                    {
                        viewHolder.review_action_queren_layout.setVisibility(View.GONE);
                        viewHolder.review_action_roomnumber_layout.setVisibility(View.GONE);
                        viewHolder.review_action_leavedate_layout.setVisibility(View.GONE);
                    }
                }
            });

            // Validates the panel and posts a what=1 message. The order object is changed in place
            // before posting, so the Handler receives the edited instance.
            viewHolder.save.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    NBSActionInstrumentation.onClickEventEnter(v, this);

                    //保存数据
                    order.guestName = viewHolder.review_guest.getText().toString();
                    // The text is read untrimmed here and replaces the trimmed copy the watcher
                    // stored, so a room number of spaces alone passes the length check below.
                    order.roomNo = viewHolder.review_roomnumber.getText().toString();
                    order.confirmNo = viewHolder.review_queren.getText().toString();

                    // The guest name is checked before any radio state, so an empty name blocks
                    // every kind of save.
                    if (order.guestName.length() == 0)
                    {
                        Toast.makeText(context, "客户姓名不能为空", Toast.LENGTH_SHORT).show();
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                    // This default covers yiruzhu and also the case where no radio is checked.
                    // weidao changes it to 4, while yilidian posts on its own path with auditType
                    // 3.
                    int auditType = 2;

                    // These are tested in the order yiruzhu, yilidian, weidao, and only the first
                    // checked one counts.
                    if (viewHolder.yiruzhu.isChecked())// 已入住
                    {
                        if (order.roomNo.length() == 0)
                        {
                            Toast.makeText(context, "房号不能为空", Toast.LENGTH_SHORT).show();
                            NBSActionInstrumentation.onClickEventExit();
                            return ;
                        }
                    	TrackAgentUtils.recordClickEvent(context, "YiRuZhu_DDSH");
                    }
                    else if (viewHolder.yilidian.isChecked())// 已离店
                    {
                        if (order.roomNo.length() == 0)
                        {
                            Toast.makeText(context, "房号不能为空", Toast.LENGTH_SHORT).show();
                            NBSActionInstrumentation.onClickEventExit();
                            return ;
                        }
                    	TrackAgentUtils.recordClickEvent(context, "YiLiDian_DDSH");
                        // The yilidian path also needs a picked leave date, and the room number is
                        // checked before it. An empty room number therefore reports the room error
                        // even when the date is missing too.
                        if (order.leaveDateForChange == 0L)
                        {
                            Toast.makeText(context, "请设置离店日期", Toast.LENGTH_SHORT).show();
                            NBSActionInstrumentation.onClickEventExit();
                            return ;
                        }

                        // This early post sets auditType to 3 and returns before the generic
                        // "BaoCun_DDSH" event is passed to recordClickEvent, so that event is
                        // recorded only for the other choices.
                        Message message = new Message();
                        //做标志使用

                        message.what = 1;
                        message.arg1 = position;
                        order.auditType = 3;
                        message.obj = order;
                        handler.sendMessage(message);
                        NBSActionInstrumentation.onClickEventExit();
                        return ;

                    }
                    else if (viewHolder.weidao.isChecked())// 未到
                    {
                        auditType = 4;
                    	TrackAgentUtils.recordClickEvent(context, "WeiDao_DDSH");
                    }

                    TrackAgentUtils.recordClickEvent(context, "BaoCun_DDSH");
                    // Reached for yiruzhu (auditType 2), for weidao (auditType 4), or when no
                    // radio is checked (auditType stays 2).
                    Message message = new Message();
                    //做标志使用

                    message.what = 1;
                    message.arg1 = position;
                    order.auditType = auditType;
                    message.obj = order;
                    handler.sendMessage(message);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }
        else//历史记录
        {
            // A reused pending row may still be expanded with its audit panel and save listener.
            viewHolder.checkBox.setChecked(false);
            viewHolder.review_action_layout.setVisibility(View.GONE);
            viewHolder.review_action_history_layout.setVisibility(View.GONE);
            // History rows have no save action. Clearing the listener stops a recycled audit row
            // from posting saves for this history order.
            viewHolder.save.setOnClickListener(null);
            viewHolder.review_info_name_text.setText(order.guestName);
            viewHolder.review_history_queren.setText(order.hotelConfirmNo);
            viewHolder.review_history_roomnumber.setText(order.roomNo);
            viewHolder.review_history_leavedate.setText(getFormatDate(order.leaveDate));
            viewHolder.review_history_opdate.setText(getFormatTime(order.ebookingOpDate));
            viewHolder.review_history_operator.setText(order.ebookingOperator);

            // History rows are grouped by roomStatus: 1, then 4 or 7, then 2, 3, 5 or 6. Any other
            // value leaves the icon and panel visibility from the view's previous bind.
            if (order.roomStatus == 1)//待入住
            {
                viewHolder.review_info_type.setImageResource(R.drawable.auditing_icon_dwell);
                viewHolder.review_action_history_queren_layout.setVisibility(View.VISIBLE);
                viewHolder.review_action_history_roomnumber_layout.setVisibility(View.VISIBLE);
                viewHolder.review_action_history_leavedate_layout.setVisibility(View.GONE);
                viewHolder.review_action_history_opdate_layout.setVisibility(View.VISIBLE);
                viewHolder.review_action_history_operator_layout.setVisibility(View.VISIBLE);
            }
            else if (order.roomStatus == 7 || order.roomStatus == 4)//已离店
            {
                viewHolder.review_info_type.setImageResource(R.drawable.auditing_icon_leave);
                viewHolder.review_action_history_queren_layout.setVisibility(View.VISIBLE);
                viewHolder.review_action_history_roomnumber_layout.setVisibility(View.VISIBLE);
                viewHolder.review_action_history_leavedate_layout.setVisibility(View.VISIBLE);
                viewHolder.review_action_history_opdate_layout.setVisibility(View.VISIBLE);
                viewHolder.review_action_history_operator_layout.setVisibility(View.VISIBLE);
            }
            else if (order.roomStatus == 2 || order.roomStatus == 3 || order.roomStatus == 5
                    || order.roomStatus == 6)//未住店
            {
                viewHolder.review_info_type.setImageResource(R.drawable.auditing_icon_notlive);
                viewHolder.review_action_history_queren_layout.setVisibility(View.GONE);
                viewHolder.review_action_history_roomnumber_layout.setVisibility(View.GONE);
                viewHolder.review_action_history_leavedate_layout.setVisibility(View.GONE);
                viewHolder.review_action_history_opdate_layout.setVisibility(View.VISIBLE);
                viewHolder.review_action_history_operator_layout.setVisibility(View.VISIBLE);
            }

        }

        // Shared by both modes. Each tap posts what=2 with the row's position and order and
        // changes nothing locally.
        viewHolder.review_info_liuyan.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                Message message = new Message();
                //做标志使用

                message.what = 2;
                message.arg1 = position;
                message.obj = order;
                handler.sendMessage(message);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Toggles the row open or closed using checkBox as the state. When opening, listType picks
        // the panel: the audit panel in pending modes, the history panel in mode 2. Closing hides
        // both panels.
        viewHolder.review_item_arrow_layout.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                if (viewHolder.checkBox.isChecked() == false)
                {
                    viewHolder.checkBox.setChecked(true);
                    if (listType != 2)
                    {
                        viewHolder.review_action_layout.setVisibility(View.VISIBLE);
                        viewHolder.review_action_history_layout.setVisibility(View.GONE);
                    }

                    else
                    {
                        viewHolder.review_action_layout.setVisibility(View.GONE);
                        viewHolder.review_action_history_layout.setVisibility(View.VISIBLE);
                    }

                }
                else
                {
                    viewHolder.checkBox.setChecked(false);
                    viewHolder.review_action_history_layout.setVisibility(View.GONE);
                    viewHolder.review_action_layout.setVisibility(View.GONE);

                }

                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Opens a date picker that starts on today. The picked date is stored in
        // order.leaveDateForChange and selects yilidian. This listener replaces the one
        // initEditText set on the same layout.
        viewHolder.review_action_leavedate_layout.setOnClickListener(new OnClickListener()
        {
            @SuppressLint("InlinedApi")
            @Override
            public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Today's fields only seed the dialog's starting date; the picker's limit is set
                // separately below.
                Calendar c = Calendar.getInstance();

                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dpd =
                    new DatePickerDialog(context, android.R.style.Theme_DeviceDefault_Dialog,
                        new DatePickerDialog.OnDateSetListener()
                        {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                            {
                                Calendar now = Calendar.getInstance();
                                // set() changes only the date fields, so the stored millis keep
                                // the current time of day. monthOfYear is zero-based: picking 5
                                // March gives 2.
                                now.set(year, monthOfYear, dayOfMonth);

                                // 离店日期
                                order.leaveDateForChange = now.getTimeInMillis();

                                // Runs only below API 11, where the picker gets no max date.
                                if (Build.VERSION.SDK_INT < 11)
                                {
                                    if (now.getTimeInMillis() > Calendar.getInstance().getTimeInMillis())
                                    {
                                        viewHolder.review_action_leavedate_text.setText("");
                                    }
                                    Toast.makeText(context, R.string.bms_review_time_wrong, Toast.LENGTH_SHORT).show();
                                }

                                // This formats in the device's default zone. When the row is bound
                                // again, the value is shown through getFormatDate in GMT+8
                                // instead.
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                                Date date = new Date(order.leaveDateForChange);

                                viewHolder.review_action_leavedate_text.setText(format.format(date));

                                viewHolder.yilidian.setChecked(true);
                            }
                        }, year, month, day);

                // From API 11 the picker caps selection at the current instant, so a future leave
                // date cannot be chosen.
                if (Build.VERSION.SDK_INT >= 11)
                {
                    DatePicker datePicker = dpd.getDatePicker();
                    // 设置最大日期为今天
                    datePicker.setMaxDate(new Date().getTime());
                }

                dpd.setTitle("离店日期");
                dpd.show();
                NBSActionInstrumentation.onClickEventExit();

            }
        });
        // Each clear button only empties its field. The field's watcher, when attached, then
        // copies the empty text into the order and hides the button.
        viewHolder.review_queren_clean.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                viewHolder.review_queren.setText("");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        viewHolder.review_guest_clean.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                viewHolder.review_guest.setText("");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        viewHolder.review_roomnumber_clean.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                viewHolder.review_roomnumber.setText("");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Returns either the recycled view or the newly inflated one; the tag set above stays
        // valid for later reuse.
        return convertView;
    }

    /**
     * Rebinds the three text fields to the order at this position. Old watchers are detached and
     * fields are filled before new watchers are attached, so filling a recycled row never writes
     * into any order.
     */
    private void initEditText(final ViewHolder viewHolder, final int position)
    {
        viewHolder.review_guest_clean.setVisibility(View.VISIBLE);
        // The watchers below capture this order object, not the position, so later edits go to the
        // order the row was bound to.
        final OrderAudit ordrer = orderAuditList.get(position);

        // Each field's tag holds its current watcher. Removing that watcher first stops a recycled
        // row from writing into both the old order and the new one.
        if(viewHolder.review_guest.getTag()!=null)
        {
        	TextWatcher watcher =  (TextWatcher) viewHolder.review_guest.getTag();
        	if(watcher!=null)
        	{
        		viewHolder.review_guest.removeTextChangedListener(watcher);
        	}
        }
        
        if(viewHolder.review_queren.getTag()!=null)
        {
        	TextWatcher watcher =  (TextWatcher) viewHolder.review_queren.getTag();
        	if(watcher!=null)
        	{
        		viewHolder.review_queren.removeTextChangedListener(watcher);
        	}
        }
        
        if(viewHolder.review_roomnumber.getTag()!=null)
        {
        	TextWatcher watcher =  (TextWatcher) viewHolder.review_roomnumber.getTag();
        	if(watcher!=null)
        	{
        		viewHolder.review_roomnumber.removeTextChangedListener(watcher);
        	}
        }
        
        // Copies every edit of the guest field into the order untrimmed, and shows the clear
        // button only while the field has text.
        TextWatcher guestTextWatcher = new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                int length = s.length();

                ordrer.guestName = s.toString();

                if (length > 0)
                {
                    viewHolder.review_guest_clean.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewHolder.review_guest_clean.setVisibility(View.INVISIBLE);
                }

            }
        };
        TextWatcher querenTextWatcher = new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

                // The confirmation and room number values are stored trimmed. Their clear buttons
                // still follow the raw length, so a field of spaces keeps its button visible.
                ordrer.confirmNo = s.toString().trim();

                if (s.length() > 0)
                {
                    viewHolder.review_queren_clean.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewHolder.review_queren_clean.setVisibility(View.INVISIBLE);
                }
            }
        };
        TextWatcher roomNumberTextWatcher = new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

                ordrer.roomNo = s.toString().trim();

                if (s.length() > 0)
                {
                    viewHolder.review_roomnumber_clean.setVisibility(View.VISIBLE);
                }
                else
                {
                    viewHolder.review_roomnumber_clean.setVisibility(View.INVISIBLE);
                }
            }
        };

        // This fills the fields from the order's current values, so edits made before the row
        // scrolled away come back when it is bound again.
        viewHolder.review_info_name_text.setText(ordrer.guestName);
        viewHolder.review_queren.setText(ordrer.confirmNo);
        viewHolder.review_roomnumber.setText(ordrer.roomNo);
        // Storing each watcher as its field's tag is what lets the next bind, and getView's guest
        // check, find and remove it.
        viewHolder.review_guest.addTextChangedListener(guestTextWatcher);
        viewHolder.review_guest.setTag(guestTextWatcher);
        viewHolder.review_queren.addTextChangedListener(querenTextWatcher);
        viewHolder.review_queren.setTag(querenTextWatcher);
        viewHolder.review_roomnumber.addTextChangedListener(roomNumberTextWatcher);
        viewHolder.review_roomnumber.setTag(roomNumberTextWatcher);

        // Opens the leave-date picker in the same way as getView's listener: today is the start,
        // the selection is capped at today from API 11, and the result goes into
        // leaveDateForChange with yilidian selected.
        viewHolder.review_action_leavedate_layout.setOnClickListener(new OnClickListener()
        {

            @SuppressLint("InlinedApi")
            @Override
            public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Calendar c = Calendar.getInstance();

                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dpd =
                    new DatePickerDialog(context, android.R.style.Theme_DeviceDefault_Dialog,
                        new DatePickerDialog.OnDateSetListener()
                        {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                            {
                                Calendar now = Calendar.getInstance();
                                // As in getView, only the date fields change, so the stored value
                                // keeps the current time of day in the device zone.
                                now.set(year, monthOfYear, dayOfMonth);

                                // 离店日期
                                ordrer.leaveDateForChange = now.getTimeInMillis();

                                if (Build.VERSION.SDK_INT < 11)
                                {
                                    if (now.getTimeInMillis() > Calendar.getInstance().getTimeInMillis())
                                    {
                                        viewHolder.review_action_leavedate_text.setText("");
                                    }
                                    Toast.makeText(context, R.string.bms_review_time_wrong, Toast.LENGTH_SHORT).show();
                                }

                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                                Date date = new Date(ordrer.leaveDateForChange);

                                viewHolder.review_action_leavedate_text.setText(format.format(date));

                                viewHolder.yilidian.setChecked(true);
                            }
                        }, year, month, day);

                if (Build.VERSION.SDK_INT >= 11)
                {
                    DatePicker datePicker = dpd.getDatePicker();
                    // 设置最大日期为今天
                    datePicker.setMaxDate(new Date().getTime());

                }

                dpd.setTitle("离店日期");

                dpd.show();
                NBSActionInstrumentation.onClickEventExit();

            }
        });

        // These clear buttons only empty their field; the attached watcher then updates the order
        // and the button's visibility.
        viewHolder.review_queren_clean.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                viewHolder.review_queren.setText("");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        viewHolder.review_guest_clean.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                viewHolder.review_guest.setText("");
                NBSActionInstrumentation.onClickEventExit();

            }
        });
        viewHolder.review_roomnumber_clean.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                viewHolder.review_roomnumber.setText("");
                NBSActionInstrumentation.onClickEventExit();

            }
        });
    }

    /**
     * Turns off both plain focus and touch focus for the three inputs, the three radios and the
     * save button of one row.
     */
    private void setEditTextFoucsableFalse(ViewHolder viewHolder)
    {
        viewHolder.review_guest.setFocusable(false);
        viewHolder.review_guest.setFocusableInTouchMode(false);

        viewHolder.review_queren.setFocusable(false);
        viewHolder.review_queren.setFocusableInTouchMode(false);

        viewHolder.review_roomnumber.setFocusable(false);
        viewHolder.review_roomnumber.setFocusableInTouchMode(false);

        viewHolder.yiruzhu.setFocusable(false);
        viewHolder.yiruzhu.setFocusableInTouchMode(false);

        viewHolder.yilidian.setFocusable(false);
        viewHolder.yilidian.setFocusableInTouchMode(false);

        viewHolder.weidao.setFocusable(false);
        viewHolder.weidao.setFocusableInTouchMode(false);

        viewHolder.save.setFocusable(false);
        viewHolder.save.setFocusableInTouchMode(false);

    }

    /**
     * Reads the millis as a Calendar and passes it with a fixed GMT+8 zone to DateTimeUtils. The
     * result is meant to be the same whatever the device zone.
     */
    private String getFormatDate(long time)
    {
        Calendar c = Calendar.getInstance();

        // Setting the millis fixes the instant; only the zone given to the formatter decides which
        // calendar date is shown.
        c.setTimeInMillis(time);

        return DateTimeUtils.formatCalendarToDateStringForTimeZone(c, TimeZone.getTimeZone("GMT+8"));
    }

    /**
     * Used for the history operation time; this one formats through DateTimeUtils' date-time form
     * rather than the date-only form.
     */
    private String getFormatTime(long time)
    {
        Calendar c = Calendar.getInstance();

        c.setTimeInMillis(time);
        
        // setTimeZone keeps the instant and recomputes the fields in GMT+8. For example, 0 ms is
        // read as 08:00 on 1 January 1970.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8"));

        return DateTimeUtils.formatCalendarToDateTimeString(c);
    }

}
