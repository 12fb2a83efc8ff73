/*
 * Robolectric tests of order handling for hotel01: the order list's tabs and searches, the
 * virtual-number dial, confirming and refusing from the detail screen, and confirming from the
 * lock screen. The order manager is built with an ActivityController from the intent the home grid
 * fires, so the tests can pause it while the detail is open and resume it to reload. Lists are
 * read through their drawn children's order numbers, which is why the class asks for a tall
 * screen. Confirming and refusing change shared order records, so each test uses its own order
 * number and the tab test only relies on the one that stays waiting.
 */
package com.velralio.merchant.funtion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.AppRun;
import com.velralio.merchant.R;
import com.velralio.merchant.funtion.guide.StartUpActivity;
import com.velralio.merchant.funtion.home.ui.HomeActivity;
import com.velralio.merchant.funtion.order.ui.BMSOderDidPhoneDialog;
import com.velralio.merchant.funtion.order.ui.BMSOrderDetailActivity;
import com.velralio.merchant.funtion.order.ui.BMSOrderDetailRefushActivity;
import com.velralio.merchant.funtion.order.ui.BMSOrderLockscreenConfirmActivity;
import com.velralio.merchant.funtion.order.ui.BMSOrderManagerActivity;
import com.velralio.merchant.funtion.order.ui.BMSOrderSearchActivity;
import com.velralio.merchant.funtion.order.ui.BMSOrderSearchResultActivity;
import com.velralio.merchant.library.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The order jobs against the stand-in server's seeded orders of hotel01 (hotel 40101001): the list's
 * tabs and searches, confirming and refusing from the detail, confirming from the lock screen. A
 * tall screen lets a list show all its rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrderTest {

    /**
     * Starts the shared server once before the class's tests.
     */
    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @Test
    public void tabsShowTheirOrdersAndSearchesNarrowThem() {
        ActivityController<BMSOrderManagerActivity> manager = openOrders();
        BMSOrderManagerActivity orders = manager.get();
        ListView list = list(orders);
        // other tests confirm or refuse some of the seeded waiting orders; 880010007 stays waiting
        AppRun.waitUntil(() -> shown(list).contains("880010007"));
        // Every order shown on the default tab must be in status 0 or 1 on the server; confirmed
        // (2) or refused (3) orders may not appear.
        for (String reserveNo : shown(list)) {
            int status = AppRun.server().getState().find("orders", "reserveNo", reserveNo).getIntValue("reserveStatusInteger");
            assertTrue(reserveNo + " is handled", status == 0 || status == 1);
        }
        // The count badge matches the rows shown, which holds only if all rows are drawn, hence
        // the tall screen.
        assertEquals(String.valueOf(shown(list).size()), ((TextView) orders.findViewById(R.id.message_count)).getText().toString());

        // The today tab and then the cancelled tab each show exactly the listed orders in that
        // order.
        orders.findViewById(R.id.today_group).performClick();
        awaitOrders(list, "880010001", "880010004");
        orders.findViewById(R.id.cancel_group).performClick();
        awaitOrders(list, "880010006");

        // the search box: digits search the order number
        EditText box = orders.findViewById(R.id.et_search);
        // A digits-only text searches order numbers; this prefix matches all seven seeded numbers.
        box.setText("8800100");
        // Focus is set on the box, as in HomeTest, because Robolectric reports the current focus
        // only when told.
        shadowOf(orders).setCurrentFocus(box);
        // The keyboard's search action starts the search from the box.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity found = AppRun.startNext();
        assertTrue(found instanceof BMSOrderSearchResultActivity);
        awaitOrders(list(found), "880010002", "880010003", "880010001", "880010007", "880010006", "880010004", "880010005");

        // the search form: a confirmation number
        orders.findViewById(R.id.btn_right).performClick();
        Activity form = AppRun.startNext();
        assertTrue(form instanceof BMSOrderSearchActivity);
        ((EditText) form.findViewById(R.id.order_search_confirm_no)).setText("A1024");
        form.findViewById(R.id.search).performClick();
        Activity narrowed = AppRun.startNext();
        awaitOrders(list(narrowed), "880010004");
        // The result header reports the single match.
        assertEquals("搜索结果：共1单", ((TextView) narrowed.findViewById(R.id.search_result_text)).getText().toString());
    }

    @Test
    public void confirmingFromDetailMovesOrderOutOfUntreatedTab() {
        ActivityController<BMSOrderManagerActivity> manager = openOrders();
        // The list is read before the detail opens so it can be checked after the manager resumes.
        ListView list = list(manager.get());
        Activity detail = openDetail(manager, "880010001");
        assertEquals("张伟", ((TextView) detail.findViewById(R.id.customer_name)).getText().toString());
        ((EditText) detail.findViewById(R.id.bms_order_confirm_number)).setText("H-0077");
        detail.findViewById(R.id.confirm).performClick();
        AppRun.waitUntil(detail::isFinishing);

        JSONObject order = AppRun.server().getState().find("orders", "reserveNo", "880010001");
        // Status 2 is the confirmed state, stored with the confirmation number and the confirming
        // user.
        assertEquals(2, order.getIntValue("reserveStatusInteger"));
        assertEquals("H-0077", order.getString("confirmNo"));
        assertEquals("hotel01", order.getString("confirmer"));
        // Resuming the paused manager makes it reload the list.
        manager.resume();
        // Waiting for 880010007 as well makes sure the list has been refilled, not just emptied.
        AppRun.waitUntil(() -> shown(list).contains("880010007") && !shown(list).contains("880010001"));
    }

    @Test
    public void virtualNumberDialsGuestThroughPlatformLine() {
        Activity detail = openDetail(openOrders(), "880010007");
        // Tapping the virtual-number row opens the dial dialog, which is shown once its code is
        // loaded.
        detail.findViewById(R.id.ll_did).performClick();
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BMSOderDidPhoneDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The code comes from the server's didCodes record for this order.
        String code = AppRun.server().getState().find("didCodes", "orderId", "880010007").getString("verificationCode");
        assertEquals("听到提示音,请输入验证码" + code, ((TextView) dialog.findViewById(R.id.tv_phone_code)).getText().toString());

        dialog.findViewById(R.id.btn_dialog_call).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial string is the platform line, two commas as pauses, then the code and "#".
        assertEquals("4009333301,," + code + "#", dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void refusalNeedsReasonAndIsStoredWithIt() {
        ActivityController<BMSOrderManagerActivity> manager = openOrders();
        Activity detail = openDetail(manager, "880010002");
        detail.findViewById(R.id.refush).performClick();
        Activity refuse = AppRun.startNext();
        assertTrue(refuse instanceof BMSOrderDetailRefushActivity);

        // With no reason chosen the screen stays open and only shows a toast.
        refuse.findViewById(R.id.refush).performClick();
        assertEquals("请选择拒单原因", ShadowToast.getTextOfLatestToast());
        // Choosing reason 2 also needs the text reason; an empty text still blocks the refusal.
        refuse.findViewById(R.id.radio_2).performClick();
        refuse.findViewById(R.id.refush).performClick();
        assertEquals("拒单原因不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(refuse.isFinishing());
        // The server order is still waiting (0), so nothing was sent.
        assertEquals(0, AppRun.server().getState().find("orders", "reserveNo", "880010002").getIntValue("reserveStatusInteger"));

        ((EditText) refuse.findViewById(R.id.reason)).setText("当日会议包房");
        refuse.findViewById(R.id.refush).performClick();
        AppRun.waitUntil(refuse::isFinishing);
        // A finished refusal closes the detail screen as well.
        assertTrue(detail.isFinishing());
        JSONObject order = AppRun.server().getState().find("orders", "reserveNo", "880010002");
        // Status 3 is the refused state; refuseConfirmType 2 matches the chosen reason.
        assertEquals(3, order.getIntValue("reserveStatusInteger"));
        assertEquals(2, order.getIntValue("refuseConfirmType"));
        assertEquals("当日会议包房", order.getString("refuseNotes"));
    }

    @Test
    public void lockScreenConfirmsItsOrder() {
        // Logs in first so the lock screen's confirm request has a session.
        AppRun.login("hotel01", "Hotel@123");
        // Drops the screens started during login from the queue, so the later startNext is the
        // lock screen's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The same data a push would carry for this order.
        JSONObject data = new JSONObject();
        data.put("reserveNo", "880010003");
        data.put("reserveStatus", "V");
        data.put("reserTypeInteger", 1);
        data.put("guestName", "王芳");
        data.put("hotelName", "北京王府井花园酒店");
        data.put("roomCount", 1);
        data.put("payment", 1);
        data.put("sumPrice", 3864);
        Intent push = new Intent(RuntimeEnvironment.getApplication(), BMSOrderLockscreenConfirmActivity.class)
                .putExtra("data", data.toJSONString()).putExtra("isForeground", false);
        // setup runs create, start and resume, as when the push opens the lock screen.
        Activity lock = Robolectric.buildActivity(BMSOrderLockscreenConfirmActivity.class, push).setup().get();
        assertEquals("王芳", ((TextView) lock.findViewById(R.id.customer_name)).getText().toString());

        lock.findViewById(R.id.lockscreen_confirm).performClick();
        TextView result = lock.findViewById(R.id.result_text);
        AppRun.waitUntil(() -> result.getText().length() > 0);
        assertEquals("订单已确认", result.getText().toString());
        assertEquals(2, AppRun.server().getState().find("orders", "reserveNo", "880010003").getIntValue("reserveStatusInteger"));
        // the result stays on screen a moment before the app is brought up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        Activity next = AppRun.startNext();
        assertTrue(next instanceof StartUpActivity);
        // The start-up screen is told, by className, to go on to the order manager.
        assertEquals(BMSOrderManagerActivity.class.getName(), next.getIntent().getStringExtra("className"));
        assertTrue(lock.isFinishing());
    }

    /** Logs hotel01 in and opens the order management cell of the home grid. */
    private static ActivityController<BMSOrderManagerActivity> openOrders() {
        HomeActivity home = AppRun.login("hotel01", "Hotel@123");
        // The grid is filled after login answers, so it is awaited before the tap.
        AppRun.waitUntil(() -> {
            GridView grid = home.findViewById(R.id.grid_view);
            return grid != null && grid.getChildCount() > 0;
        });
        GridView grid = home.findViewById(R.id.grid_view);
        // Cell 0 is order management; the assertion below fails if the grid order changes.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BMSOrderManagerActivity.class.getName(), intent.getComponent().getClassName());
        // The captured intent is launched through a controller so tests can pause and resume the
        // manager.
        return Robolectric.buildActivity(BMSOrderManagerActivity.class, intent).setup();
    }

    /** Taps the order's row in the list and returns the detail screen once it shows the order. */
    private static Activity openDetail(ActivityController<BMSOrderManagerActivity> manager, String reserveNo) {
        ListView list = list(manager.get());
        AppRun.waitUntil(() -> shown(list).contains(reserveNo));
        View row = row(list, reserveNo);
        list.performItemClick(row, list.getPositionForView(row), row.getId());
        // Paused, as it would be when the detail covers it; the confirm test resumes it
        // afterwards.
        manager.pause();
        Activity detail = AppRun.startNext();
        assertTrue(detail instanceof BMSOrderDetailActivity);
        // The detail fills from the server; its number shows as "NO." followed by the order
        // number.
        AppRun.waitUntil(() -> ((TextView) detail.findViewById(R.id.order_no)).getText().toString().equals("NO." + reserveNo));
        return detail;
    }

    /**
     * The manager and both search result screens use the same list id, so one helper serves them
     * all.
     */
    private static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.list)).getRefreshableView();
    }

    /** Waits until the list shows exactly these orders, in this order. */
    private static void awaitOrders(ListView list, String... reserveNos) {
        // Uses equals on lists, so extra, missing or reordered rows all keep it waiting.
        AppRun.waitUntil(() -> shown(list).equals(Arrays.asList(reserveNos)));
    }

    private static List<String> shown(ListView list) {
        List<String> numbers = new ArrayList<>();
        // Only drawn rows are children; rows without an order_no view, such as the header, are
        // skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView number = list.getChildAt(i).findViewById(R.id.order_no);
            if (number != null) {
                numbers.add(number.getText().toString());
            }
        }
        return numbers;
    }

    private static View row(ListView list, String reserveNo) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView number = list.getChildAt(i).findViewById(R.id.order_no);
            if (number != null && reserveNo.contentEquals(number.getText())) {
                return list.getChildAt(i);
            }
        }
        // reserveNo is non-null here, so this assertion fails the test with the message when no
        // row matches.
        assertNull("no row for " + reserveNo, reserveNo);
        return null;
    }
}
