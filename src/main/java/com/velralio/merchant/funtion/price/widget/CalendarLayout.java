/*
 * Shows a paged calendar of three consecutive months starting from the current month, with a title
 * and left and right arrows. initView builds one GridView, data list and GridViewAdater per month
 * into the parallel lists views, datasMap, AdapterMap and gridMap, all indexed by page position. A
 * page change, from a swipe or an arrow, posts its position with a 500 ms delay to handler.
 * handler then refreshes every adapter, resizes the pager to that month's grid, updates the title,
 * arrows, currentYear, currentMonth and currentPos, and tells the NetRequestListener. As the
 * adapters' ClearAllSelectedListener, clearAll resets every cell's selection and setInterval marks
 * a range from the first two dates held by CalendarPool.
 */
package com.velralio.merchant.funtion.price.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velralio.merchant.R;
import com.velralio.merchant.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 描述：日历控件，按月分页展示
 */
@SuppressWarnings("deprecation")
public class CalendarLayout extends LinearLayout implements GridViewAdater.ClearAllSelectedListener, View.OnClickListener {

    private RelativeLayout imgCalLeftArraw, imgCalRightArraw;    // 左、右箭头
    private TextView txtCalTitle;                                // 日历标题

    private int year;                          // 默认展示日历的起始年份
    private int month;                         // 默认展示日历的起始月份
    /**
     * Number of month pages built; it also bounds the right arrow and the last-page check in
     * handler.
     */
    private int setMaxMonth;                 // 设置最大跨度月份，即最大能显示多少个月的日历
    /**
     * Set by handler after the delayed page change and read by the arrow clicks.
     */
    private int currentPos;                 // 当前选中的月份所在的容器中的位置--主要用于日历翻页效果
    private int currentYear;                // 当前选中的月份所在的年份
    private int currentMonth;               // 当前选中的月份

    private ViewPager view_pager;            // 容纳多个月份日历的“容器”

    private ViewPagerAdater adapter;         // 装载多个日历月份的ViewPger的adapter
    private ArrayList<View> views;          // 装载多个月份日历的容器
    /**
     * Index i in each of these lists belongs to page i of the pager.
     */
    private List<List<GridViewBean>> datasMap;  // 装载多个月份日历的数据源
    private List<GridViewAdater> AdapterMap; // 装载多个月份日历的，每个月分日历对应一个GridViewAdater
    private List<GridView> gridMap;         // 装载多个月份日历的容器

    private Context mContext;

    private GestureDetector mGesture;

    private View mMainLayout;

    private int screenWidth;

    int startX = 0;
    int startY = 0;
    int endX = 0;
    int endY = 0;
    int smallMove = 20;

    public CalendarLayout(Context context) {
        super(context);

        mContext = context;

        init();
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        init();
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    // 返回当前选中容器的位置，主要应用于日历向前或向后翻页效果的实现
    public int getCurrentPos() {
        return currentPos;
    }

    public int getCurrentYear() {
        return currentYear;
    }

    public int getCurrentMonth() {
        return currentMonth;
    }

    /**
     * Returns the live list, so callers can change cells and then call refreshView to redraw.
     */
    public List<List<GridViewBean>> getDatasMap() {
        return datasMap;
    }

    /**
     * Notifies the pager adapter and then every month's grid adapter, so changes made through
     * getDatasMap become visible.
     */
    public void refreshView() {
        adapter.notifyDataSetChanged();
        for (GridViewAdater gridViewAdater : AdapterMap) {
            gridViewAdater.notifyDataSetChanged();
        }
    }


    public interface NetRequestListener {
        /**
         * Called from handler with the year and 1-based month of the page just selected.
         */
        public void netRequestListen(int currentYear, int currentMonth);
    }

    private NetRequestListener listener;

    public void setListener(NetRequestListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化控件
     */
    private void init() {

        screenWidth = getWidth();
        // With this as the root, the layout is attached to this view and the call returns this
        // view, so the lookups in initView search the inflated children.
        mMainLayout = inflate(mContext, R.layout.calendar_view_price, this);


        // Must run before setOnClick, which attaches listeners to the pager and arrows found here.
        initView();

        setOnClick();
    }


    /**
     * 初始化日历视图
     */
    @SuppressWarnings("unused")
    private void initView() {

        view_pager = (ViewPager) mMainLayout.findViewById(R.id.view_pager);
        txtCalTitle = (TextView) mMainLayout.findViewById(R.id.txtCalTitle);
        imgCalLeftArraw = (RelativeLayout) mMainLayout
                .findViewById(R.id.imgCalLeftArraw);
        imgCalRightArraw = (RelativeLayout) mMainLayout
                .findViewById(R.id.imgCalRightArraw);

        // 初始化数据
        views = new ArrayList<View>();
        datasMap = new ArrayList<List<GridViewBean>>();
        AdapterMap = new ArrayList<GridViewAdater>();
        gridMap = new ArrayList<GridView>();

        // 获取日历的初始化日期
        year = DateUtils.getYear();
        // The month is used as 1 to 12, as the title text and the 12 check below show.
        month = DateUtils.getMonth();

        // 这里设置日历的最大跨度为三个月，也可以是其他，可根据实际情况进行设定
        setMaxMonth = 3;

        // 设置日历单选标题的文字
        txtCalTitle.setText(year + "年" + month + "月");

        // 加载日历数据
        for (int i = 0; i < setMaxMonth; i++) {
            // Example with month 11: page 0 is November and page 1 December of the same year (11 +
            // 1 = 12), while page 2 gives 13, so it becomes January (11 + 2 - 12 = 1) of the next
            // year.
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.calendar_grid, null);
            GridView gridView = (GridView) view.findViewById(R.id.grid_view);
            // 月份的最大值为12
            if (month + i <= 12) {

                // The month's day count from DateUtils is passed on to handleDate to build that
                // month's cells.
                int tempMaxDay = DateUtils.getDayOfMonthFormat(year, month + i);
                List<GridViewBean> dataSet = DateUtils.handleDate(year, month
                        + i, tempMaxDay);
                // Passing this registers the layout as the adapter's ClearAllSelectedListener,
                // which receives clearAll and setInterval.
                GridViewAdater adapter = new GridViewAdater(mContext, dataSet,
                        year, month + i, this);
                gridView.setAdapter(adapter);
                datasMap.add(dataSet);
                AdapterMap.add(adapter);
                gridMap.add(gridView);
            } else {
                int tempMaxDay = DateUtils.getDayOfMonthFormat(year + 1, month
                        + i - 12);
                List<GridViewBean> dataSet = DateUtils.handleDate(year + 1,
                        month + i - 12, tempMaxDay);
                GridViewAdater adapter = new GridViewAdater(mContext, dataSet,
                        year + 1, month + i - 12, this);
                gridView.setAdapter(adapter);
                datasMap.add(dataSet);
                AdapterMap.add(adapter);
                gridMap.add(gridView);
            }
            views.add(view);

        }

        adapter = new ViewPagerAdater(mContext, views);
        view_pager.setAdapter(adapter);
        view_pager.setOffscreenPageLimit(1);
        view_pager.setCurrentItem(0);
        // Sizes the pager for the first month before any page change has run the handler.
        setListViewHeightBasedOnItems2(gridMap.get(0));
    }


    /**
     * 事件侦听
     */
    private void setOnClick() {
        // 翻页后延迟刷新标题、箭头和高度
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                NBSActionInstrumentation.onPageSelectedEnter(arg0, this);
                // The page index travels in the message's obj and reaches handler after 500 ms;
                // each selection posts its own message, so with quick swipes the last one handled
                // decides the final state.
                final Message msg = Message.obtain();
                msg.obj = arg0;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendMessage(msg);
                    }
                }, 500);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });

        imgCalLeftArraw.setOnClickListener(this);
        imgCalRightArraw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.imgCalLeftArraw:
                // The arrows only move between 0 and setMaxMonth - 1; the resulting page change
                // goes through onPageSelected like a swipe.
                if (currentPos - 1 >= 0)
                    view_pager.setCurrentItem(currentPos - 1);
                break;
            case R.id.imgCalRightArraw:
                if (currentPos + 1 < setMaxMonth)
                    view_pager.setCurrentItem(currentPos + 1);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    // 动态设置viewpage的高度
    private void setListViewHeightBasedOnItems2(GridView gridview) {

        ListAdapter listAdapter = gridview.getAdapter();
        if (listAdapter == null) {

            return;
        }
        // Sets the pager's height from the grid's content: rows is count / 7 in integer division
        // and each row takes the measured height of cell 0. Example: 42 cells at 60 px give 6 rows
        // and 360 px, while 38 cells give 5 rows because the remainder is dropped.
        int count = listAdapter.getCount();
        int numColumns = 7;
        View listItem = listAdapter.getView(0, null, gridview);
        // measure(0, 0) passes UNSPECIFIED specs in both directions, so the cell reports its
        // natural height.
        listItem.measure(0, 0);

        int itemHeight = listItem.getMeasuredHeight();
        // 获取GridView对应的LayoutParams
        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        int rows = (int) (count / numColumns);
        LogUtils.e("CalendarLayout", "count:" + count + "numColumns:" + numColumns + "----" + rows + "行");
        params.height = itemHeight * rows;
        // The grid's LayoutParams object, carrying the new height, is applied to the pager so the
        // pager takes that height.
        view_pager.setLayoutParams(params);
    }

    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Unboxes the page index that onPageSelected put in obj.
            int position = (Integer) msg.obj;
            adapter.notifyDataSetChanged();

            for (GridViewAdater gridViewAdater : AdapterMap) {
                gridViewAdater.notifyDataSetChanged();
            }
            setListViewHeightBasedOnItems2(gridMap.get(position));
            // Same year rollover as in initView; example with month 11 and position 2: 13 is over
            // 12, so the title shows the next year and month 1.
            if (month + position <= 12) {
                txtCalTitle.setText(year + "年" + (month + position) + "月");
                currentMonth = month + position;
                currentYear = year;
                // Page 0 hides the left arrow since no earlier month exists.
                if (position == 0) {
                    imgCalLeftArraw.setVisibility(View.INVISIBLE);
                    imgCalRightArraw.setVisibility(View.VISIBLE);
                } else {
                    imgCalLeftArraw.setVisibility(View.VISIBLE);
                    imgCalRightArraw.setVisibility(View.VISIBLE);
                }
            } else {
                txtCalTitle.setText(year + 1 + "年" + (month + position - 12)
                        + "月");
                currentMonth = month + position - 12;
                currentYear = year + 1;
                // The last page, when it falls in the next year, hides the right arrow.
                if (position == setMaxMonth - 1) {
                    imgCalLeftArraw.setVisibility(View.VISIBLE);
                    imgCalRightArraw.setVisibility(View.INVISIBLE);
                } else {
                    imgCalLeftArraw.setVisibility(View.VISIBLE);
                    imgCalRightArraw.setVisibility(View.VISIBLE);
                }
            }

            // Updated only here, after the delay, so arrow clicks within those 500 ms still step
            // from the previous position.
            currentPos = position;

            if (listener != null) {
                listener.netRequestListen(currentYear, currentMonth);
            }
            // Returning false lets the Handler's own handleMessage run as well; this Handler does
            // not override it.
            return false;
        }
    });

    @Override
    public void clearAll() {
        // Only the cell data change; the grids redraw when their adapters are next notified, for
        // example through refreshView.
        for (List<GridViewBean> dataSet : datasMap) {
            for (GridViewBean gridViewBean : dataSet) {
                gridViewBean.setSelectType(0);
            }
        }
    }

    @Override
    public void setInterval() {

        // Needs at least two dates in the pool, with the check-in first; addGrid keeps a pair in
        // ascending order when the second date is added.
        DateBean dbIn = CalendarPool.getInstance().getDatestrs().get(0);
        DateBean dbOut = CalendarPool.getInstance().getDatestrs().get(1);
        for (List<GridViewBean> dataSet : datasMap) {
            for (GridViewBean gridViewBean : dataSet) {
                DateBean nowBean = new DateBean(gridViewBean.getYear(),
                        gridViewBean.getMonth(), gridViewBean.getDay());

                // compare gives -1, 0 or 1: cells before check-in get 0, the check-in day 2, days
                // between 3, the check-out day 4 and later days 0. Example: check-in 5 and
                // check-out 8 of one month give day 4 type 0, day 5 type 2, days 6 and 7 type 3,
                // day 8 type 4 and day 9 type 0.
                switch (nowBean.compare(dbIn)) {
                    case -1:
                        gridViewBean.setSelectType(0);
                        break;
                    case 0:
                        gridViewBean.setSelectType(2);
                        break;
                    case 1:

                        switch (nowBean.compare(dbOut)) {
                            case -1:
                                gridViewBean.setSelectType(3);
                                break;
                            case 0:
                                gridViewBean.setSelectType(4);
                                break;
                            case 1: {
                                gridViewBean.setSelectType(0);
                                break;
                            }
                        }
                        break;

                }
            }
        }

    }

    /**
     * dp 转 px
     */
    private int dp2px(int dp) {
        float density = mContext.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; example: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        int px = (int) (dp * density + 0.5f);
        return px;
    }
}
