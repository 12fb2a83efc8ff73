package com.velralio.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.config.BMSSharedPreferences;
import com.velralio.baseframe.net.api.BaseConfig;
import com.velralio.merchant.activity.BMSCompetingHotelManagerActivity;
import com.velralio.merchant.activity.BMSContactElongActivity;
import com.velralio.merchant.activity.BMSIndexActivity;
import com.velralio.merchant.activity.BMSLauncherActivity;
import com.velralio.merchant.activity.BMSMessageActivity;
import com.velralio.merchant.activity.BMSMainTabActivity;
import com.velralio.merchant.activity.BMSOrderDetailConfirmActivity;
import com.velralio.merchant.activity.BMSResetPasswdActivity;
import com.velralio.merchant.activity.BMSRoomManagerActivity;
import com.velralio.merchant.activity.BMSSettingsActivity;
import com.velralio.merchant.activity.BMSWithdrawalActivity;
import com.velralio.merchant.activity.review.BMSReviewMessageActivity;
import com.velralio.merchant.connect.LoginConnect;
import com.velralio.merchant.funtion.order.modle.OrderDetail;
import com.velralio.merchant.library.PullToRefreshExpandableListView;
import com.velralio.merchant.library.PullToRefreshListView;
import com.velralio.merchant.model.StoreInfo;
import com.velralio.merchant.notification.BMSNotificationManager;
import com.velralio.merchant.funtion.room.adapter.BMSRoomDateListAdapter;
import com.velralio.merchant.model.IndexHeaderGridItem;
import com.velralio.merchant.notification.BMSNotificationReceiver;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.SPUtils;
import com.velralio.merchant.view.wheel.WheelView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.LocalDate;

import standin.server.State;

/**
 * The old version's daily work: its launcher and main tab with the index, the settings, the old
 * order confirm and the new-order poller, against the stand-in server's old protocol.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyDailyTest {

    private static final String HOTEL = "40101001";

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @After
    public void forgetAccount() {
        BMSUtils.clearCache();
        BMSSharedPreferences.putString("ticket", "");
        BMSSharedPreferences.putBoolean("ebookingUser", false);
    }

    @Test
    public void launcherLogsInAndMainTabShowsTabsAndIndexFigures() {
        State state = AppRun.server().getState();
        synchronized (state) {
            state.list("comments").add(comment(true));
            state.list("comments").add(comment(true));
            state.list("comments").add(comment(false));
        }
        Robolectric.buildActivity(BMSLauncherActivity.class).setup();
        AppRun.waitUntil(() -> "登录成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("demo.user", state.session(BMSSharedPreferences.getString("ticket")).userName);

        BMSMainTabActivity mainTab = Robolectric.buildActivity(BMSMainTabActivity.class).setup().get();
        AppRun.waitUntil(() -> "tab_index".equals(mainTab.getTabHost().getCurrentTabTag()));
        ((RadioButton) mainTab.findViewById(R.id.main_radio_settings)).setChecked(true);
        assertEquals("tab_settings", mainTab.getTabHost().getCurrentTabTag());
        assertTrue(((RadioButton) mainTab.findViewById(R.id.main_radio_settings)).isChecked());
        assertFalse(((RadioButton) mainTab.findViewById(R.id.main_radio_index)).isChecked());

        // The tab's own screen, started as the host starts any activity.
        BMSIndexActivity index = Robolectric.buildActivity(BMSIndexActivity.class).setup().get();
        ExpandableListView list = index.findViewById(R.id.list);
        // its answers: the comment figures, the product statistics, the account (it clears the first-query flag)
        AppRun.waitUntil(() -> list.getExpandableListAdapter().getChild(0, 0) != null
                && list.getExpandableListAdapter().getChild(1, 0) != null && !BMSUtils.isFirstQueryEbooking());

        View hotel = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals("北京王府井花园酒店", ((TextView) hotel.findViewById(R.id.title)).getText().toString());
        // the seeded comments (two good, one bad) and the three added
        assertEquals("4", ((TextView) hotel.findViewById(R.id.good)).getText().toString());
        assertEquals("2", ((TextView) hotel.findViewById(R.id.bad)).getText().toString());
    }

    /** Message times confirmed in the picker reach the server and show again on a new settings screen. */
    @Test
    public void settingsMessageTimesHold() {
        login("hotel01", "Hotel@123");
        BMSUtils.setRecvMessageOpen(false);
        State state = AppRun.server().getState();
        synchronized (state) {
            state.list("receiveTimes").removeIf(record -> "hotel01".equals(((JSONObject) record).getString("userName")));
        }
        BMSSettingsActivity settings = Robolectric.buildActivity(BMSSettingsActivity.class).setup().get();
        AppRun.waitUntil(() -> receiveTime(state, "hotel01") != null);
        // opening the screen keeps the stored choice: messages stay off
        assertEquals(0, receiveTime(state, "hotel01").getIntValue("isOpen"));

        ((CheckBox) settings.findViewById(R.id.notify)).setChecked(true);
        ((WheelView) settings.findViewById(R.id.begin_time)).setCurrentItem(8);
        ((WheelView) settings.findViewById(R.id.end_time)).setCurrentItem(20);
        settings.findViewById(R.id.confirmop).performClick();
        AppRun.waitUntil(() -> "8:00".equals(BMSUtils.getSettingRecvMessageBeginTime()));

        JSONObject stored = receiveTime(state, "hotel01");
        assertEquals(8.0, stored.getDoubleValue("startHour"), 0);
        assertEquals(20.0, stored.getDoubleValue("endHour"), 0);
        assertEquals(1, stored.getIntValue("isOpen"));
        BMSSettingsActivity again = Robolectric.buildActivity(BMSSettingsActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.notify)).isChecked());
        assertEquals("接收时段 8:00 - 20:00", ((TextView) again.findViewById(R.id.recv_time)).getText().toString());
    }

    /** The message tab: the bulletins to the session's hotel and to every hotel, newest first. */
    @Test
    public void messageTabShowsHotelBulletins() {
        login("hotel01", "Hotel@123");
        BMSReviewMessageActivity messages = Robolectric.buildActivity(BMSReviewMessageActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.list_bulletin)).getRefreshableView();
        AppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());

        int first = list.getHeaderViewsCount();
        assertEquals(2, list.getAdapter().getCount() - first - list.getFooterViewsCount());
        assertEquals("新订单提醒", title(list, first));
        assertEquals("系统维护通知", title(list, first + 1));
    }

    private static String title(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_title)).getText().toString();
    }

    /** The contact tab: the platform's lines and the store's managers, from the server's contacts. */
    @Test
    public void contactTabShowsPlatformAndHotelContacts() {
        login("hotel01", "Hotel@123");
        BMSContactElongActivity contact = Robolectric.buildActivity(BMSContactElongActivity.class).setup().get();
        ListView list = contact.findViewById(R.id.contact_listview);
        AppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 4);

        // The store row, the platform's four lines, the hotel's manager and assistant.
        assertEquals(7, list.getAdapter().getCount());
        View manager = list.getAdapter().getView(5, null, list);
        assertEquals("周明", ((TextView) manager.findViewById(R.id.name)).getText().toString());
        assertEquals("13900000101", ((TextView) manager.findViewById(R.id.phone)).getText().toString());
    }

    /** A group's contact tab: its store name opens the store picker, and the picked store's name shows. */
    @Test
    public void contactTabStorePickerOpens() {
        login("group01", "Group@123");
        BMSContactElongActivity contact = Robolectric.buildActivity(BMSContactElongActivity.class).setup().get();
        TextView store = contact.findViewById(R.id.store_name);
        // the store list has answered: the first store is named, and the icon says there are more
        AppRun.waitUntil(() -> store.length() > 0 && contact.findViewById(R.id.more_ic).getVisibility() == View.VISIBLE);
        store.performClick();

        Activity stores = AppRun.startNext();
        ListView list = stores.findViewById(R.id.store_list);
        list.performItemClick(null, 1, 0);
        AppRun.returnResult(contact, stores);
        assertEquals(((StoreInfo) list.getAdapter().getItem(1)).getHotelName(),
                ((TextView) contact.findViewById(R.id.store_name)).getText().toString());
        // the contacts asked for meanwhile answer here, not into the next test
        AppRun.waitUntil(() -> !shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void oldOrderConfirmReachesServer() {
        login("hotel01", "Hotel@123");
        JSONObject order = order("L18001", System.currentTimeMillis());
        OrderDetail detail = new OrderDetail();
        detail.reserveNo = "L18001";
        detail.orderStatus = "0";
        detail.guestName = "张三";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMSOrderDetailConfirmActivity.class)
                .putExtra("orderDetail", detail);
        BMSOrderDetailConfirmActivity confirm = Robolectric.buildActivity(BMSOrderDetailConfirmActivity.class, intent)
                .setup().get();
        ((EditText) confirm.findViewById(R.id.bms_order_confirm_number)).setText("C-7788");
        confirm.findViewById(R.id.confirm).performClick();
        AppRun.waitUntil(confirm::isFinishing);

        assertEquals(2, order.getIntValue("reserveStatusInteger"));
        assertEquals("C-7788", order.getString("confirmNo"));
        assertEquals("hotel01", order.getString("confirmer"));
    }

    /** An order that no longer waits is not confirmed again: the server's message shows, the screen stays. */
    @Test
    public void confirmOfHandledOrderShowsServerMessage() {
        login("hotel01", "Hotel@123");
        JSONObject order = order("L18004", System.currentTimeMillis());
        order.put("reserveStatusInteger", 2);
        order.put("confirmNo", "FIRST");
        OrderDetail detail = new OrderDetail();
        detail.reserveNo = "L18004";
        detail.orderStatus = "0";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMSOrderDetailConfirmActivity.class)
                .putExtra("orderDetail", detail);
        BMSOrderDetailConfirmActivity confirm = Robolectric.buildActivity(BMSOrderDetailConfirmActivity.class, intent)
                .setup().get();
        confirm.findViewById(R.id.confirm).performClick();
        AppRun.waitUntil(() -> "订单已处理".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        assertFalse(confirm.isFinishing());
        assertEquals("FIRST", order.getString("confirmNo"));
    }

    /** The poller in the background: a new order raises the order notice, which opens the lock-screen confirm. */
    @Test
    public void pushedOrderRaisesOrderNotification() {
        login("hotel01", "Hotel@123");
        order("L18002", System.currentTimeMillis() - 1000);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        new BMSNotificationReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        AppRun.waitUntil(() -> shadowOf(manager).getNotification(BMSUtils.ORDER_NOTIFICATION_ID) != null);

        Notification notice = shadowOf(manager).getNotification(BMSUtils.ORDER_NOTIFICATION_ID);
        Intent opens = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(BMSMainTabActivity.class.getName(), opens.getComponent().getClassName());

        // The next poll searches from the answered one: the same order raises no notice again.
        manager.cancelAll();
        new BMSNotificationReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        long end = System.currentTimeMillis() + 1500;
        AppRun.waitUntil(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(manager).getNotification(BMSUtils.ORDER_NOTIFICATION_ID));
    }

    /** The main tab starts the poller as the session begins; the messages a poll stored show in the message centre. */
    @Test
    public void mainTabStartsPollerAndMessageCentreShowsPolledMessages() throws ReflectiveOperationException {
        login("hotel01", "Hotel@123");
        renewPollerManager();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Robolectric.buildActivity(BMSMainTabActivity.class).setup();
        // the tabs are built (after the account query, when none is stored) and the minute's alarm
        // goes off, as the system would fire it
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        AppRun.waitUntil(() -> alarms.peekNextScheduledAlarm() != null);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        AppRun.waitUntil(() -> shadowOf(manager).getNotification(BMSUtils.MESSAGE_NOTIFICATION_ID) != null);

        BMSMessageActivity centre = Robolectric.buildActivity(BMSMessageActivity.class).setup().get();
        ExpandableListView list = ((PullToRefreshExpandableListView) centre.findViewById(R.id.bms_message_list)).getRefreshableView();
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        View first = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertEquals("新订单提醒", ((TextView) first.findViewById(R.id.bms_message_title)).getText().toString());
    }

    /** Without a new order since the last search the poller raises nothing. */
    @Test
    public void noNewOrderRaisesNoNotification() {
        login("hotel01", "Hotel@123");
        order("L18003", System.currentTimeMillis() - 60_000);
        BMSSharedPreferences.putString("newOrderLastSearchTime", String.valueOf(System.currentTimeMillis()));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        new BMSNotificationReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        long end = System.currentTimeMillis() + 1500;
        AppRun.waitUntil(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(manager).getNotification(BMSUtils.ORDER_NOTIFICATION_ID));
    }

    /**
     * Builds the poller's singleton again for this test's application: it keeps the application
     * it was first built with, while each Robolectric test has its own.
     */
    private static void renewPollerManager() throws ReflectiveOperationException {
        Constructor<BMSNotificationManager> create = BMSNotificationManager.class.getDeclaredConstructor();
        create.setAccessible(true);
        Field instance = BMSNotificationManager.class.getDeclaredField("mBMSNotificationManager");
        instance.setAccessible(true);
        instance.set(null, create.newInstance());
    }

    /** After the kept login the old main tab asks for the account; the index's 竞争酒店 cell then opens the competing hotels. */
    @Test
    public void competingHotelCellOpensItsScreenAfterKeptLogin() {
        keptLoginMainTab();
        // the index tab's screen, started as the host starts any activity
        BMSIndexActivity index = Robolectric.buildActivity(BMSIndexActivity.class).setup().get();
        assertEquals("50101001", BMSUtils.getDetailEbookingUser().getMhotelId());
        GridView cells = index.findViewById(R.id.grid_view);
        for (int i = 0; i < cells.getAdapter().getCount(); i++) {
            if (((IndexHeaderGridItem) cells.getAdapter().getItem(i)).getFunctionId() == 100008) {
                cells.performItemClick(cells.getAdapter().getView(i, null, cells), i, i);
            }
        }
        assertTrue(AppRun.awaitNext() instanceof BMSCompetingHotelManagerActivity);
    }

    /** After the kept login the old index is an eBooking one: the hotel's name as its title, a new order counted on 订单管理. */
    @Test
    public void keptLoginIndexNamesHotelAndCountsNewOrder() {
        keptLoginMainTab();
        ActivityController<BMSIndexActivity> controller = Robolectric.buildActivity(BMSIndexActivity.class).setup();
        GridView cells = controller.get().findViewById(R.id.grid_view);
        AppRun.waitUntil(() -> orderCount(cells) > 0);
        int before = orderCount(cells);
        assertEquals("北京王府井花园酒店", ((TextView) controller.get().findViewById(R.id.bms_title_left_text)).getText().toString());

        JSONObject order = order("L18005", System.currentTimeMillis());
        try {
            controller.pause().resume();
            AppRun.waitUntil(() -> orderCount(cells) == before + 1);
        } finally {
            State state = AppRun.server().getState();
            synchronized (state) {
                state.list("orders").remove(order);
            }
        }
    }

    /** The index binds the device for the hotel's pushes; a binding that failed is asked for again. */
    @Test
    public void failedPushBindingIsAskedForAgain() throws Exception {
        keptLoginMainTab();
        SPUtils.putString("deviceToken", "device-token-1");
        String root = BaseConfig.URL_ROOT;
        try (ServerSocket socket = new ServerSocket(0)) {
            BaseConfig.URL_ROOT = "http://127.0.0.1:" + socket.getLocalPort() + "/bms/";
        }
        LegacyStackTest.Recorder failed = new LegacyStackTest.Recorder();
        try {
            BMSUtils.bindHotelUser(failed);
            AppRun.waitUntil(() -> failed.outcome != null);
        } finally {
            BaseConfig.URL_ROOT = root;
        }
        assertEquals("netError", failed.outcome);

        LegacyStackTest.Recorder again = new LegacyStackTest.Recorder();
        BMSUtils.bindHotelUser(again);
        AppRun.waitUntil(() -> again.outcome != null);
        State state = AppRun.server().getState();
        synchronized (state) {
            assertTrue(state.list("hotelBindings").removeIf(item -> "device-token-1".equals(((JSONObject) item).getString("deviceToken"))));
        }
    }

    /** The count on the index's 订单管理 cell; 0 while it shows none. */
    private static int orderCount(GridView cells) {
        TextView tip = cells.getChildAt(0) == null ? null : cells.getChildAt(0).findViewById(R.id.tip_icon);
        return tip == null || tip.getVisibility() != View.VISIBLE || tip.length() == 0 ? 0 : Integer.parseInt(tip.getText().toString());
    }

    /** A later day tapped in room management opens the day screen on that day: its room types open for that date. */
    @Test
    public void tappedDayOpensOnThatDay() {
        ListView days = ((PullToRefreshListView) roomManager().findViewById(R.id.date_list)).getRefreshableView();
        // the list's first position is its header: position 3 is the day after tomorrow
        days.performItemClick(null, 3, 3);

        Activity day = AppRun.startNext();
        ListView types = day.findViewById(R.id.room_type_list);
        AppRun.waitUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() > 0);
        // the strip shows the highlighted day: yesterday is its first tab
        View strip = day.findViewById(R.id.hsv);
        View tapped = ((ViewGroup) day.findViewById(R.id.hsv_content)).getChildAt(3);
        assertTrue(strip.getScrollX() <= tapped.getLeft() && tapped.getRight() <= strip.getScrollX() + strip.getWidth());
        types.performItemClick(null, 0, 0);
        Intent roomType = shadowOf(day).getNextStartedActivity();
        assertEquals(LocalDate.now().plusDays(2).toString(), roomType.getStringExtra("dateTime"));
    }

    /** Room management reads each day's rooms; a count changed on the batch screen is read back. */
    @Test
    public void roomManagementReadsAndChangesACount() {
        BMSRoomManagerActivity rooms = roomManager();
        ListView days = ((PullToRefreshListView) rooms.findViewById(R.id.date_list)).getRefreshableView();
        assertEquals(14, ((HeaderViewListAdapter) days.getAdapter()).getWrappedAdapter().getCount());
        int before = addCount(rooms);

        rooms.findViewById(R.id.btn_right).performClick();
        Activity batch = AppRun.startNext();
        ListView types = batch.findViewById(R.id.room_num_list);
        AppRun.waitUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() > 0);
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
        batch.findViewById(R.id.plus_btn).performClick();
        batch.findViewById(R.id.num_confirm_btn).performClick();
        AppRun.waitUntil(() -> batch.getString(R.string.num_has_been_saved).equals(ShadowToast.getTextOfLatestToast()));
        AppRun.returnResult(rooms, batch);
        AppRun.waitUntil(() -> addCount(rooms) == before + 1);
    }

    /** The old withdrawal shows the prepaid balance; withdrawn on the bank card screen, it reads 0.00. */
    @Test
    public void withdrawalTakesTheBalance() {
        keptLoginMainTab();
        State state = AppRun.server().getState();
        JSONObject rmb = state.find("prepaidAccounts", "currencyCode", "RMB");
        Object before = rmb.get("canRemittanceAmount");
        synchronized (state) {
            rmb.put("canRemittanceAmount", 1200);
        }
        try {
            ActivityController<BMSWithdrawalActivity> controller = Robolectric.buildActivity(BMSWithdrawalActivity.class).setup();
            LinearLayout rows = controller.get().findViewById(R.id.llyt_withdrawl_content);
            AppRun.waitUntil(() -> rows.getChildCount() > 0);
            assertEquals("1200.00", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_amount)).getText().toString());
            rows.getChildAt(0).findViewById(R.id.btn_withdrawal).performClick();

            Activity bankCard = AppRun.startNext();
            AppRun.waitUntil(() -> ((TextView) bankCard.findViewById(R.id.tv_bank_card_num)).length() > 0);
            bankCard.findViewById(R.id.btn_submit).performClick();
            AppRun.waitUntil(() -> rmb.getBigDecimal("canRemittanceAmount").signum() == 0);
            controller.pause().resume();
            AppRun.waitUntil(() -> rows.getChildCount() > 0
                    && "0.00".equals(((TextView) rows.getChildAt(0).findViewById(R.id.tv_amount)).getText().toString()));
        } finally {
            synchronized (state) {
                rmb.put("canRemittanceAmount", before);
            }
        }
    }

    /** A password changed on the old screen is the server's password from then on. */
    @Test
    public void passwordChangeReachesServer() {
        login("hotel01", "Hotel@123");
        State state = AppRun.server().getState();
        try {
            BMSResetPasswdActivity reset = Robolectric.buildActivity(BMSResetPasswdActivity.class).setup().get();
            ((EditText) reset.findViewById(R.id.resetpasswd_oldpasswd)).setText("Hotel@123");
            ((EditText) reset.findViewById(R.id.resetpasswd_newpasswd)).setText("Hotel2026");
            ((EditText) reset.findViewById(R.id.resetpasswd_confirmpasswd)).setText("Hotel2026");
            reset.findViewById(R.id.resetpasswd_confirm_button).performClick();
            AppRun.waitUntil(() -> "Hotel2026".equals(state.user("hotel01").getString("password")));
        } finally {
            synchronized (state) {
                state.user("hotel01").put("password", "Hotel@123");
            }
        }
    }

    /** Room management of the hotel after the kept login, once its days have loaded. */
    private static BMSRoomManagerActivity roomManager() {
        keptLoginMainTab();
        StoreInfo store = new StoreInfo();
        store.setHotelId(HOTEL);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BMSRoomManagerActivity.class).putExtra("storeInfo", store);
        BMSRoomManagerActivity rooms = Robolectric.buildActivity(BMSRoomManagerActivity.class, intent).setup().get();
        ListView days = ((PullToRefreshListView) rooms.findViewById(R.id.date_list)).getRefreshableView();
        AppRun.waitUntil(() -> days.getAdapter() != null && days.getAdapter().getCount() > 3);
        return rooms;
    }

    /** The kept login, then the old main tab as the host starts it, until it has built its tabs. */
    private static void keptLoginMainTab() {
        AppRun.login("hotel01", "Hotel@123");
        BMSMainTabActivity mainTab = Robolectric.buildActivity(BMSMainTabActivity.class).setup().get();
        AppRun.waitUntil(() -> mainTab.getTabHost().getCurrentTabTag() != null);
    }

    /** Added rooms of the hotel's first room type today, as the room management list read them. */
    private static int addCount(BMSRoomManagerActivity rooms) {
        ListView days = ((PullToRefreshListView) rooms.findViewById(R.id.date_list)).getRefreshableView();
        ListAdapter adapter = ((HeaderViewListAdapter) days.getAdapter()).getWrappedAdapter();
        if (((BMSRoomDateListAdapter) adapter).storeInfos == null || ((BMSRoomDateListAdapter) adapter).storeInfos.isEmpty()) {
            return -1;
        }
        return ((BMSRoomDateListAdapter) adapter).storeInfos.get(0).getRoomTypeDetail()[0].getAddCount();
    }

    private static void login(String userName, String password) {
        LegacyStackTest.Recorder login = new LegacyStackTest.Recorder();
        new LoginConnect().login(userName, password, "", "device-1", login);
        AppRun.waitUntil(() -> login.outcome != null);
        assertEquals("success", login.outcome);
        assertNotNull(BMSSharedPreferences.getString("ticket"));
    }

    private static JSONObject comment(boolean good) {
        JSONObject comment = new JSONObject();
        comment.put("mHotelId", "50101001");
        comment.put("good", good);
        return comment;
    }

    /** A new order of the hotel, as the booking side pushes it into the server's state. */
    private static JSONObject order(String reserveNo, long createTime) {
        JSONObject order = new JSONObject();
        order.put("reserveNo", reserveNo);
        order.put("hotelId", HOTEL);
        order.put("reserveStatusInteger", 0);
        order.put("roomCount", "1");
        order.put("sumPrice", "588");
        order.put("createTime", createTime);
        State state = AppRun.server().getState();
        synchronized (state) {
            state.list("orders").add(order);
        }
        return order;
    }

    private static JSONObject receiveTime(State state, String userName) {
        synchronized (state) {
            return state.find("receiveTimes", "userName", userName);
        }
    }
}
