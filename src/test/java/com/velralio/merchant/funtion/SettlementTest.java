/*
 * Tests the settlement screen through its own ActivityController, so tests can pause and resume
 * it. The local await runs the main looper with its clock advancing while requests answer on
 * worker threads. openSettlement logs in, waits for both pay-at-hotel and prepaid privileges, and
 * builds the screen from the intent its route starts. payBill and the pay-method helpers then lead
 * into the payment counter, whose result is handed back with AppRun.returnResult. Bills are found
 * on screen by their yyyy-MM month and in the server's settlement list by monthsAgo, so the same
 * number finds the same bill in both places.
 */
package com.velralio.merchant.funtion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.AppRun;
import com.velralio.merchant.PageRouter;
import com.velralio.merchant.R;
import com.velralio.merchant.funtion.home.ui.HomeActivity;
import com.velralio.merchant.funtion.pay.MerchantPaymentCounterImpl;
import com.velralio.merchant.funtion.pay.WXPayEntryActivity;
import com.velralio.merchant.funtion.settlement.ui.BMSSettlementManagerActivity;
import com.velralio.merchant.funtion.settlement.ui.BMSWithdrawDetailActivity;
import com.velralio.merchant.funtion.settlement.model.VPaymentResult;
import com.velralio.merchant.funtion.settlement.ui.BMSWithdrawalBankCardActivity;
import com.velralio.merchant.library.PullToRefreshListView;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.payment.PaymentConfig;
import com.velralio.payment.paymethod.alipay.AlipayActivity;
import com.velralio.payment.paymethod.newbankcard.AddNewBankCardActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * Settlement (route "settlement"): the pay-at-hotel bills of each tab, paying a bill through the
 * payment counter, the prepaid balance and its withdrawal, and the WeChat pay callback.
 */
@RunWith(RobolectricTestRunner.class)
public class SettlementTest {

    /**
     * The hotel id the login must select, and the key that bill() matches bills on.
     */
    private static final String HOTEL = "40101001";

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @Test
    public void eachTabShowsItsBills() {
        // The controller is kept so the test can drive the screen's lifecycle; get() is the live
        // activity.
        ActivityController<BMSSettlementManagerActivity> controller = openSettlement();
        BMSSettlementManagerActivity settlement = controller.get();
        // the first tab with bills: those to confirm
        View toConfirm = awaitRow(settlement, month(1));
        // text() reads the row's own views, so the amount and button label belong to last month's
        // bill.
        assertEquals("¥ 1260.50", text(toConfirm, R.id.amount));
        assertEquals("确认", text(toConfirm, R.id.pay_button));

        settlement.findViewById(R.id.in_elong_item).performClick();
        assertEquals("¥ 860.00", text(awaitRow(settlement, month(4)), R.id.amount));
        settlement.findViewById(R.id.have_done_item).performClick();
        View paid = awaitRow(settlement, month(5));
        assertEquals("¥ 1120.00", text(paid, R.id.amount));
        // The paid bill from five months ago has addition text that starts with the month after
        // it, month(4).
        assertTrue(text(paid, R.id.addition_text).startsWith(month(4)));
        settlement.findViewById(R.id.wait_pay_item).performClick();
        View toPay = awaitRow(settlement, month(2));
        assertEquals("¥ 980.00", text(toPay, R.id.amount));

        // confirming the bill of last month makes it one to pay
        settlement.findViewById(R.id.to_confirm_item).performClick();
        // Confirming from the to-confirm tab sends the request; its toast marks the answer.
        awaitRow(settlement, month(1)).findViewById(R.id.pay_button).performClick();
        await(() -> "账单已确认".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The server now holds last month's bill as one to pay.
        assertEquals("toPay", bill(1).getString("state"));
    }

    @Test
    public void tappedTabIsQueriedWhenAnEarlierAnswerComesBetween() {
        ActivityController<BMSSettlementManagerActivity> controller = openSettlement();
        BMSSettlementManagerActivity settlement = controller.get();
        awaitRow(settlement, month(1));
        // back on the screen it asks again for the tab it shows; a tab is tapped before that answer,
        // which comes before the tapped tab's own query goes
        int sent = AppRun.server().getReceived().size();
        // Pausing and resuming makes the screen query its shown tab again.
        controller.pause().resume();
        settlement.findViewById(R.id.in_elong_item).performClick();
        // Counting from the requests received before the resume, this waits until a
        // queryCommissionBill request has reached the server.
        AppRun.awaitReceived(sent, "queryCommissionBill", 1);
        // Idling delivers the pending answers; the list must end up showing the tapped tab's bill
        // from four months ago, not the earlier tab's.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("¥ 860.00", text(awaitRow(settlement, month(4)), R.id.amount));
    }

    @Test
    public void cardPaymentThroughCounterMarksBillPaid() {
        BMSSettlementManagerActivity settlement = openSettlement().get();
        // Opens the counter on the bill from two months ago, which payBill has already moved to
        // paying.
        MerchantPaymentCounterImpl counter = payBill(settlement, 2);

        // The credit card method leads to the add-card screen.
        clickPayMethod(counter, "信用卡支付");
        Activity addCard = AppRun.startNext();
        assertTrue(addCard instanceof AddNewBankCardActivity);
        ((EditText) addCard.findViewById(R.id.payment_add_new_bankcard_edit_number)).setText("4111 1111 1111 1111");
        // Next finishes the add-card screen, and its result is then handed back to the counter.
        addCard.findViewById(R.id.payment_add_new_bankcard_nextBtn).performClick();
        await(addCard::isFinishing);
        AppRun.returnResult(counter, addCard);

        await(() -> counter.findViewById(R.id.payment_newcard_holdername) != null);
        ((EditText) counter.findViewById(R.id.payment_newcard_holdername)).setText("王丽");
        // the counter takes no tap within half a second of the one before
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        counter.findViewById(R.id.payment_counter_next).performClick();
        await(counter::isFinishing);
        // The counter finishing with RESULT_OK is what the settlement screen turns into the
        // success toast.
        assertEquals(Activity.RESULT_OK, shadowOf(counter).getResultCode());
        AppRun.returnResult(settlement, counter);

        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        JSONObject bill = bill(2);
        assertEquals("paid", bill.getString("state"));
        // Both the bill and its payment record, matched through the bill's payOrderId, must read
        // paid.
        assertEquals("paid", AppRun.server().getState().find("payments", "paymentOrderId", bill.getString("payOrderId")).getString("status"));
    }

    @Test
    public void outsidePayServiceLeavesBillUnpaid() {
        ActivityController<BMSSettlementManagerActivity> controller = openSettlement();
        BMSSettlementManagerActivity settlement = controller.get();
        MerchantPaymentCounterImpl counter = payBill(settlement, 3);

        clickPayMethod(counter, "支付宝支付");
        Activity alipay = AppRun.awaitNext();
        assertTrue(alipay instanceof AlipayActivity);
        ((AlipayActivity) alipay).back();
        AppRun.returnResult(counter, alipay);
        // the counter offers its pay methods again; the hotel leaves it
        counter.back();
        // Leaving the counter gives RESULT_CANCELED, which the settlement screen shows as an
        // unfinished payment.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(counter).getResultCode());
        AppRun.returnResult(settlement, counter);

        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        JSONObject bill = bill(3);
        // The bill stays paying and its payment stays created, so the same order is reused below.
        assertEquals("paying", bill.getString("state"));
        assertEquals("created", AppRun.server().getState().find("payments", "paymentOrderId", bill.getString("payOrderId")).getString("status"));

        // back on the list the bill waits to be paid on: "continue" opens the counter on the same order
        controller.pause().resume();
        View[] row = new View[1];
        // Each poll looks the row up again, since the reload replaces the list's views, until its
        // continue button is shown.
        await(() -> (row[0] = awaitRow(settlement, month(3))).findViewById(R.id.continue_button).isShown());
        row[0].findViewById(R.id.continue_button).performClick();
        Activity again = AppRun.awaitNext();
        assertTrue(again instanceof MerchantPaymentCounterImpl);
        // The reopened counter must work on the same payment order, not a new one.
        assertEquals(bill.getString("payOrderId"), again.getIntent().getStringExtra("orderId"));
        awaitPayMethod(again, "支付宝支付"); // the reopened counter offers its pay methods again
    }

    @Test
    public void withdrawalEmptiesBalanceIntoRecords() {
        ActivityController<BMSSettlementManagerActivity> controller = openSettlement();
        BMSSettlementManagerActivity settlement = controller.get();
        View rmb = awaitBalance(settlement, "RMB");
        // The RMB balance starts at 3580.00 and can be withdrawn.
        assertEquals("3580.00", text(rmb, R.id.tv_amount));
        rmb.findViewById(R.id.btn_withdrawal).performClick();

        Activity bankCard = AppRun.startNext();
        assertTrue(bankCard instanceof BMSWithdrawalBankCardActivity);
        // The bank card number appearing marks the screen as loaded.
        await(() -> text(bankCard, R.id.tv_bank_card_num).length() > 0);
        assertEquals("RMB 3580.00", text(bankCard, R.id.tv_owner_amount));
        bankCard.findViewById(R.id.btn_submit).performClick();
        // awaitDialog resets the latest dialog, so the next call waits for a new dialog instead of
        // returning this one.
        AlertDialog success = awaitDialog();
        // signum of 0 means the withdrawable amount is exactly zero after the whole balance was
        // taken.
        assertEquals(0, AppRun.server().getState().find("prepaidAccounts", "currencyCode", "RMB")
                .getBigDecimal("canRemittanceAmount").signum());
        // a second withdrawal from the same screen is more than the balance left: refused
        bankCard.findViewById(R.id.btn_submit).performClick();
        AlertDialog refused = awaitDialog();
        // The refusal must come as a separate dialog rather than the success one shown again.
        assertTrue(refused != success);
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the success dialog's handler finish the bank card screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bankCard.isFinishing());

        // back on the prepaid tab the balance is reloaded, and the records show the withdrawal
        controller.pause().resume();
        // The reloaded balance reads 0.00 and its withdraw button is disabled.
        await(() -> "0.00".equals(text(awaitBalance(settlement, "RMB"), R.id.tv_amount)));
        assertFalse(awaitBalance(settlement, "RMB").findViewById(R.id.btn_withdrawal).isEnabled());
        // Called directly with a null view, in place of a tap.
        settlement.goToWithdrawalDetail(null);
        Activity records = AppRun.startNext();
        assertTrue(records instanceof BMSWithdrawDetailActivity);
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.withdraw_detail_content)).getRefreshableView();
        VPaymentResult[] newest = new VPaymentResult[1];
        await(() -> (newest[0] = firstRecord(list)) != null);
        assertEquals("处理中", newest[0].getStatus());
        assertEquals("3580", newest[0].getPayAmount());
        // The item count, without header and footer rows, is 2: the new withdrawal and one earlier
        // record.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void zeroBalanceCannotBeWithdrawn() {
        BMSSettlementManagerActivity settlement = openSettlement().get();
        View usd = awaitBalance(settlement, "USD");
        // A zero balance shows 0.00 and the withdraw button is disabled from the start.
        assertEquals("0.00", text(usd, R.id.tv_amount));
        assertFalse(usd.findViewById(R.id.btn_withdrawal).isEnabled());
    }

    @Test
    public void weChatCallbackIsTheCounterPayScreen() {
        AppRun.server();
        // The intent names the wxapi class that WeChat calls back; the manifest must resolve it to
        // an alias whose target is WXPayEntryActivity.
        Intent fromWeChat = new Intent().setComponent(new ComponentName("com.velralio.merchant",
                "com.velralio.merchant.wxapi.WXPayEntryActivity"));
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(fromWeChat, 0).activityInfo;
        assertEquals(WXPayEntryActivity.class.getName(), info.targetActivity);
        // The payment library must be set to use the same class.
        assertEquals(WXPayEntryActivity.class, PaymentConfig.getWxPayActivity());

        ActivityController<WXPayEntryActivity> callback = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).setup();
        // Right after setup the callback screen stays open, and only a resume after a pause makes
        // it finish.
        assertFalse(callback.get().isFinishing());
        // back from WeChat's answer, the callback hands over to the screen that paid
        callback.pause().resume();
        assertTrue(callback.get().isFinishing());
    }

    /** Logs in as the pay-at-hotel and prepaid hotel and opens the route "settlement" as the home's grid does. */
    private static ActivityController<BMSSettlementManagerActivity> openSettlement() {
        HomeActivity home = AppRun.login("hotel01", "Hotel@123");
        // Both privileges must be loaded, and the current hotel must be HOTEL, so that bill
        // lookups match the screen.
        await(() -> BMSUtils.isCashPayPrivilege() && BMSUtils.isPerpayPrivilege());
        assertEquals(HOTEL, BMSUtils.getCurrentHotelID());
        assertTrue(PageRouter.openPageByUrl(home, PageRouter.SETTLEMENT_PAGE_URL, null));
        // The route starts the activity through the application; its intent is taken and built
        // with a controller so tests own the lifecycle.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BMSSettlementManagerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BMSSettlementManagerActivity.class, intent).setup();
    }

    /** Taps "pay" on the bill of that month in the to-pay tab and returns the payment counter that opens. */
    private static MerchantPaymentCounterImpl payBill(BMSSettlementManagerActivity settlement, int monthsAgo) {
        settlement.findViewById(R.id.wait_pay_item).performClick();
        View row = awaitRow(settlement, month(monthsAgo));
        // Only a bill with a visible pay button is tapped; a hidden button would mean the bill is
        // not payable.
        assertEquals(View.VISIBLE, row.findViewById(R.id.pay_button).getVisibility());
        row.findViewById(R.id.pay_button).performClick();
        Activity counter = AppRun.awaitNext();
        assertTrue(counter instanceof MerchantPaymentCounterImpl);
        // The tap alone already moves the bill to paying on the server, before any pay method is
        // chosen.
        assertEquals("paying", bill(monthsAgo).getString("state"));
        return (MerchantPaymentCounterImpl) counter;
    }

    private static void clickPayMethod(Activity counter, String name) {
        awaitPayMethod(counter, name).performClick();
    }

    /** The counter's row of that pay method, once the pay methods of its order have come. */
    private static View awaitPayMethod(Activity counter, String name) {
        ListView methods = counter.findViewById(R.id.payment_counter_method_container);
        View[] row = new View[1];
        // Waits until the counter's list has a visible row with that method name.
        await(() -> (row[0] = rowWithText(methods, R.id.pay_method_name, name)) != null);
        return row[0];
    }

    private static VPaymentResult firstRecord(ListView list) {
        // The adapter can be null before the first load; items that are not VPaymentResult, such
        // as header data, are skipped and the first record is returned.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof VPaymentResult) {
                return (VPaymentResult) list.getAdapter().getItem(i);
            }
        }
        return null;
    }

    private static View awaitRow(BMSSettlementManagerActivity settlement, String month) {
        // Rows are searched in the inner refreshable ListView that holds them.
        ListView list = ((PullToRefreshListView) settlement.findViewById(R.id.list)).getRefreshableView();
        View[] row = new View[1];
        await(() -> (row[0] = rowWithText(list, R.id.date, month)) != null);
        return row[0];
    }

    /** The prepaid tab's balance row of a currency. */
    private static View awaitBalance(BMSSettlementManagerActivity settlement, String currency) {
        // Switches to the prepaid page only when it is hidden.
        if (settlement.findViewById(R.id.yufu_page).getVisibility() != View.VISIBLE) {
            settlement.findViewById(R.id.yufu_group).performClick();
        }
        ViewGroup rows = settlement.findViewById(R.id.llyt_withdrawl_content);
        View[] row = new View[1];
        await(() -> (row[0] = rowWithText(rows, R.id.tv_currency, currency)) != null);
        return row[0];
    }

    private static View rowWithText(ViewGroup parent, int id, String value) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            TextView view = child.findViewById(id);
            // Only shown views count, so rows of a hidden page or a view with matching text that
            // is not displayed are passed over.
            if (view != null && view.isShown() && value.contentEquals(view.getText())) {
                return child;
            }
        }
        return null;
    }

    private static AlertDialog awaitDialog() {
        AlertDialog[] dialog = new AlertDialog[1];
        await(() -> (dialog[0] = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog()) != null && dialog[0].isShowing());
        // Resetting clears the latest dialog so the next awaitDialog waits for a newer one.
        ShadowAlertDialog.reset();
        return dialog[0];
    }

    /** Runs the main looper, its clock going on, until the condition holds (requests answer on worker threads, the screens post delayed work). */
    private static void await(BooleanSupplier condition) {
        // The limit is 30 seconds of wall-clock time. Each round advances the looper's clock by 20
        // ms and sleeps 10 ms so worker threads can answer; for example, work posted 500 ms ahead
        // runs after about 25 rounds.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Searches the server's settlement list by hotel and monthsAgo, and throws an AssertionError
     * naming the month offset when no bill matches.
     */
    private static JSONObject bill(int monthsAgo) {
        for (Object item : AppRun.server().getState().list("settlement")) {
            JSONObject bill = (JSONObject) item;
            if (HOTEL.equals(bill.getString("hotelId")) && bill.getIntValue("monthsAgo") == monthsAgo) {
                return bill;
            }
        }
        throw new AssertionError("no bill " + monthsAgo + " months ago");
    }

    private static String month(int monthsAgo) {
        Calendar month = Calendar.getInstance();
        // Calendar.add rolls the year, so in a January a monthsAgo of 1 gives December of the year
        // before; Locale.US keeps the digits ASCII so they match the screen.
        month.add(Calendar.MONTH, -monthsAgo);
        return new SimpleDateFormat("yyyy-MM", Locale.US).format(month.getTime());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads a text view inside a row, so the same id in another row cannot be picked up.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
