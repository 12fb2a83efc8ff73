/*
 * Drives payment collection end to end against the test server. Each test logs in, opens the grid
 * cell and waits until both opening list loads are in, then works through the manager's list and
 * the pay dialogs. Server state is read and changed directly to play the guest's side of a
 * payment. The real result service is bound, so its polling sees those changes. Helpers find the
 * latest showing pay dialog that holds a given view, and the visible list row for a guest name.
 */
package com.velralio.merchant.funtion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.AppRun;
import com.velralio.merchant.R;
import com.velralio.merchant.funtion.home.ui.HomeActivity;
import com.velralio.merchant.funtion.qrcode.CaptureActivity;
import com.velralio.merchant.funtion.weixin_pay.ui.BMSWeiXinPayDialog;
import com.velralio.merchant.funtion.weixin_pay.ui.BMSWeixinPayCreateOrderActivity;
import com.velralio.merchant.funtion.weixin_pay.model.WeixinOrderListResponse;
import com.velralio.merchant.funtion.weixin_pay.ui.BMSWeixinPayManagerActivity;
import com.velralio.merchant.library.PullToRefreshListView;
import com.velralio.merchant.utils.BMSUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Guest payment collection (home grid cell 6): a new pay order and its QR code, a checkout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeixinPayTest {

    /**
     * Position and id passed to performItemClick on the home grid; the test asserts it opens
     * BMSWeixinPayManagerActivity.
     */
    private static final int PAY_CELL = 6;

    @BeforeClass
    public static void server() {
        // Called first so the server is running before any activity sends a request.
        AppRun.server();
        // bindService reaches the real BMSWeixinPayResultService, as on a device
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @AfterClass
    public static void unbindReal() {
        // Cleared so later test classes in the same JVM do not bind real services.
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void newOrderShowsItsQrCodeAndTheGuestsPaymentIsReported() {
        BMSWeixinPayManagerActivity manager = openPayCollection();
        manager.findViewById(R.id.new_order_button_bg).performClick();
        // The click starts the create screen by intent; startNext brings up that started activity
        // so its fields can be filled.
        Activity create = AppRun.startNext();
        assertTrue(create instanceof BMSWeixinPayCreateOrderActivity);
        ((EditText) create.findViewById(R.id.guest_name)).setText("周杰");
        ((EditText) create.findViewById(R.id.pay_amount)).setText("128.5");
        ((EditText) create.findViewById(R.id.cellphone)).setText("13900006666");
        create.findViewById(R.id.create_button).performClick();
        // The order is created asynchronously, so the test waits for a showing pay dialog with a
        // QR image rather than checking right after the click.
        AppRun.waitUntil(() -> shownPayDialog(R.id.iv_qr) != null);

        JSONObject order = AppRun.server().getState().find("weixinPayOrders", "guestName", "周杰");
        assertNotNull(order);
        // The order's first payment carries the id that the QR code must encode.
        JSONObject payment = order.getJSONArray("payments").getJSONObject(0);
        Dialog qr = shownPayDialog(R.id.iv_qr);
        assertEquals("No." + order.getLongValue("orderId"), text(qr, R.id.tv_chectout_title));
        // The 128.5 typed above is shown with two decimals.
        assertEquals("128.50", text(qr, R.id.tv_chectout_amount_prepaid));
        ImageView code = qr.findViewById(R.id.iv_qr);
        // The QR bitmap is decoded back to text and must be the pay URL with the payment id as its
        // pr parameter.
        assertEquals("weixin://wxpay/bizpayurl?pr=" + payment.getLongValue("paymentId"),
                CaptureActivity.decodeBitmap(((BitmapDrawable) code.getDrawable()).getBitmap()));
        // Status 1 is the payment's state right after creation; 2 is set below to mark it paid.
        assertEquals(1, payment.getIntValue("status"));
        // Switching to the unpaid tab reloads the list; the guest's row appearing shows the new
        // order is in it.
        manager.findViewById(R.id.nopay_order).performClick();
        AppRun.waitUntil(() -> row(manager, "周杰") != null);

        // the guest pays with WeChat; the bound service's next poll reports it
        synchronized (AppRun.server().getState()) {
            payment.put("status", 2);
        }
        // waitAdvancing rather than waitUntil, because the notice only comes after the poll
        // interval has passed on the looper clock.
        waitAdvancing(() -> shownPayDialog(R.id.tv_notice_guestName) != null);
        Dialog notice = shownPayDialog(R.id.tv_notice_guestName);
        assertEquals("周杰", text(notice, R.id.tv_notice_guestName));
        assertEquals("No." + order.getLongValue("orderId"), text(notice, R.id.tv_notice_orderId));

        manager.findViewById(R.id.arrived_order).performClick();
        // payed_amount is checked too, so a row still left from the unpaid tab does not end the
        // wait before the arrived tab has loaded.
        AppRun.waitUntil(() -> row(manager, "周杰") != null && row(manager, "周杰").findViewById(R.id.payed_amount) != null);
        assertEquals("¥ 128.50", ((TextView) row(manager, "周杰").findViewById(R.id.payed_amount)).getText().toString());
    }

    @Test
    public void checkoutWithNothingLeftToPayMovesTheGuestToDeparted() {
        BMSWeixinPayManagerActivity manager = openPayCollection();
        // This guest is an order already in server state (orderId 80002, checked at the end).
        AppRun.waitUntil(() -> row(manager, "韩梅梅") != null);
        row(manager, "韩梅梅").findViewById(R.id.checkout).performClick();
        // The first dialog takes the amount owed; submitting it opens a confirmation dialog.
        Dialog total = shownPayDialog(R.id.et_chectout_amount_arrear);
        ((EditText) total.findViewById(R.id.et_chectout_amount_arrear)).setText("300");
        total.findViewById(R.id.btn_dialog_submit).performClick();
        Dialog confirm = shownPayDialog(R.id.tv_chectout_amount);
        // The 300 typed is confirmed as "300.00".
        assertEquals("300.00", text(confirm, R.id.tv_chectout_amount));
        confirm.findViewById(R.id.btn_dialog_submit).performClick();

        AppRun.waitUntil(() -> row(manager, "韩梅梅") != null
                && row(manager, "韩梅梅").findViewById(R.id.all_amount) != null);
        assertEquals("¥ 300.00", ((TextView) row(manager, "韩梅梅").findViewById(R.id.all_amount)).getText().toString());
        // The server side must have recorded the checkout on the order, not only the list.
        assertTrue(AppRun.server().getState().find("weixinPayOrders", "orderId", 80002).getBooleanValue("checkedOut"));
    }

    @Test
    public void eachGuestShowsOnceAfterBothOpeningLoads() {
        BMSWeixinPayManagerActivity manager = openPayCollection();
        // The adapter is counted, not the visible children, so rows scrolled out of view count
        // too.
        ListView list = ((PullToRefreshListView) manager.findViewById(R.id.listview)).getRefreshableView();
        int shown = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object guest = list.getAdapter().getItem(i);
            // The instanceof skips adapter items that are not order beans.
            shown += guest instanceof WeixinOrderListResponse.WeixinPayOrdersBean
                    && "李雷".equals(((WeixinOrderListResponse.WeixinPayOrdersBean) guest).getGuestName()) ? 1 : 0;
        }
        // Exactly one: the two opening loads must not add the same guest twice.
        assertEquals(1, shown);
    }

    /**
     * Logs in as the hotel account and opens the home grid's payment cell, as the user does. Returns once
     * the account checks of creating and of resuming and the two list loads they start have answered.
     */
    private static BMSWeixinPayManagerActivity openPayCollection() {
        // Request log size before login, so awaitReceived counts only the requests this open
        // sends.
        int sent = AppRun.server().getReceived().size();
        HomeActivity home = AppRun.login("hotel01", "Hotel@123");
        // The click waits until the grid exists and the pay privilege flag is set.
        AppRun.waitUntil(() -> home.findViewById(R.id.grid_view) != null && BMSUtils.isWeixinPayPrivilege());
        android.widget.GridView grid = home.findViewById(R.id.grid_view);
        grid.performItemClick(null, PAY_CELL, PAY_CELL);
        Activity next = AppRun.startNext();
        assertTrue(next instanceof BMSWeixinPayManagerActivity);
        BMSWeixinPayManagerActivity manager = (BMSWeixinPayManagerActivity) next;
        // Two of each request are awaited, one each for creating and for resuming; idling the main
        // looper after each lets answers posted to the main thread be handled before the next
        // wait.
        AppRun.awaitReceived(sent, "getWeixinPayQuanAuditInfo", 2);
        shadowOf(Looper.getMainLooper()).idle();
        AppRun.awaitReceived(sent, "getWeixinPayOrderList", 2);
        shadowOf(Looper.getMainLooper()).idle();
        // A known guest's row shows the list has been drawn from the loads.
        AppRun.waitUntil(() -> row(manager, "李雷") != null);
        return manager;
    }

    /** The payment dialog on screen that holds the view, or null. */
    private static Dialog shownPayDialog(int viewId) {
        // Only the most recently created dialog is checked, so an older dialog still showing gives
        // null, as does a dismissed latest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof BMSWeiXinPayDialog && dialog.isShowing() && dialog.findViewById(viewId) != null ? dialog : null;
    }

    /** Lets time pass a second at a time (the result service polls every 10 s) until the condition holds. */
    private static void waitAdvancing(BooleanSupplier condition) {
        AppRun.waitUntil(() -> {
            // Each round moves the main looper clock one second, so reaching the 10 s poll takes
            // about ten rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return condition.getAsBoolean();
        });
    }

    private static String text(Dialog dialog, int id) {
        // Throws if the dialog has no view with that id or it is not a TextView.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The visible row of the manager's list for the guest, or null. */
    private static View row(BMSWeixinPayManagerActivity manager, String guest) {
        // Only children currently laid out are searched, so a guest scrolled out of view gives
        // null.
        ListView list = ((PullToRefreshListView) manager.findViewById(R.id.listview)).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.guest_name);
            // contentEquals because getText returns a CharSequence, not a String.
            if (name != null && guest.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
