/*
 * Drives the promotion screens end to end under Robolectric against the server that AppRun
 * provides, checking both what the screens show and the records the server stored. Each test logs
 * in through openPromotion and moves from step to step by clicking and taking the next started
 * activity from AppRun.startNext. AppRun.waitUntil polls until asynchronous answers have filled a
 * list or shown a dialog. The helpers find and texts search view trees for shown text, footer
 * builds the tail-room rule form, and confirm presses alert buttons. The last helper reads the
 * newest record of a server area, so each saved-promotion check assumes the submit just done was
 * the latest write.
 */
package com.velralio.merchant.funtion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.AppRun;
import com.velralio.merchant.PageRouter;
import com.velralio.merchant.R;
import com.velralio.merchant.funtion.promotion.ui.BMSSalesPromotionFirstActivity;
import com.velralio.merchant.funtion.promotion.ui.BMSSalesPromotionHistoryActivity;
import com.velralio.merchant.funtion.promotion.ui.BMSSalesPromotionHistorySearchActivity;
import com.velralio.merchant.funtion.promotion.ui.BMSSalesPromotionHourRoomSecondActivity;
import com.velralio.merchant.funtion.promotion.ui.BMSSalesPromotionHourRoomThirdActivity;
import com.velralio.merchant.funtion.promotion.ui.BMSSalesPromotionSecondActivity;
import com.velralio.merchant.funtion.promotion.ui.BMSSalesPromotionThirdActivity;
import com.velralio.merchant.library.PullToRefreshExpandableListView;
import com.velralio.merchant.library.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Promotions (route "promotion"): a tail-room and an hour-room promotion, the history and its search. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    /**
     * Runs once before any test, so the server the app talks to exists before the first login.
     */
    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @Test
    public void tailRoomPromotionShowsInHistory() {
        Activity first = openPromotion();
        // Choosing the tail-room tab first makes the next step the discount-rule screen; without
        // it the hour-room price screen opens, as the next test shows.
        click(first.findViewById(R.id.tab_tail_room));
        pickProduct(first, "豪华大床房-无早");
        click(first.findViewById(R.id.btn_next));

        Activity second = AppRun.startNext();
        assertTrue(second instanceof BMSSalesPromotionSecondActivity);
        // The rule form is the product list's footer, built through the adapter so it can be
        // edited whether or not it is laid out.
        View rule = footer(second.findViewById(R.id.product_list));
        // Next stays disabled until a rule value is entered; typing 7 into the discount field
        // enables it.
        assertFalse(second.findViewById(R.id.next_step).isEnabled());
        ((EditText) rule.findViewById(R.id.discount_value)).setText("7");
        assertTrue(second.findViewById(R.id.next_step).isEnabled());
        click(second.findViewById(R.id.next_step));

        Activity third = AppRun.startNext();
        assertTrue(third instanceof BMSSalesPromotionThirdActivity);
        ExpandableListView prices = ((PullToRefreshExpandableListView) third.findViewById(R.id.listview)).getRefreshableView();
        // The expected price is today's base price of rate plan 100101 at hotel 40101001 times
        // 0.7, rounded half-up to two places; a base of 199 gives 139.3, shown as "139.30".
        String today = AppRun.server().getState().priceOn("40101001", "100101", LocalDate.now().toString())
                .getBigDecimal("price").multiply(new BigDecimal("0.7")).setScale(2, RoundingMode.HALF_UP).toPlainString();
        // The price list loads asynchronously, so the test polls until today's discounted price
        // appears.
        AppRun.waitUntil(() -> texts(prices).contains(today));
        click(third.findViewById(R.id.btn_next));
        // Submitting shows two dialogs in turn: a confirmation, then the success message that the
        // second confirm returns.
        confirm("确认提交");
        assertEquals("促销产品已提交成功,您可继续添加其它产品的促销!", confirm("好的"));
        // After the success dialog the app starts the first step again.
        Activity again = AppRun.awaitNext();
        assertTrue(again instanceof BMSSalesPromotionFirstActivity);
        awaitProduct(again, "标准双床房-无早"); // the reopened first step lists the products again

        // Tail-room promotions save promotionType 1 and hour-room ones 0; the default range runs
        // seven days, from today through today plus six.
        JSONObject saved = last("promotions");
        assertEquals("100101", saved.getString("ratePlanId"));
        assertEquals(1, saved.getIntValue("promotionType"));
        assertEquals(0, saved.getIntValue("promotionRule"));
        assertEquals(LocalDate.now().toString(), saved.getString("beginDate"));
        assertEquals(LocalDate.now().plusDays(6).toString(), saved.getString("endDate"));
        assertEquals("16:00", saved.getString("startSaleTime"));

        // History is opened from the original first step, not the reopened one, and must list the
        // room-and-plan name and the 7.00 discount.
        List<String> history = texts(historyList(openHistory(first)));
        assertTrue(history.toString(), history.contains("豪华大床房-豪华大床房-无早"));
        assertTrue(history.toString(), history.contains("7.00折"));
    }

    @Test
    public void hourRoomPromotionShowsInHistory() {
        // Without a tab click the picked product takes the hour-room path.
        Activity first = openPromotion();
        pickProduct(first, "标准双床房-无早");
        click(first.findViewById(R.id.btn_next));

        Activity second = AppRun.startNext();
        assertTrue(second instanceof BMSSalesPromotionHourRoomSecondActivity);
        ViewGroup rows = second.findViewById(R.id.content_product);
        // Rows arrive asynchronously; before they do, the default range already reads 14 days.
        AppRun.waitUntil(() -> rows.getChildCount() > 0);
        assertEquals("共14天", ((TextView) second.findViewById(R.id.between_date)).getText().toString());

        click(second.findViewById(R.id.date_select));
        Activity dates = AppRun.startNext();
        // The first child of the calendar list is the current month, whose grid holds the day
        // cells.
        GridView month = ((ListView) dates.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.gridview);
        View today = find(month, "今天");
        for (int i = 0; i < 3; i++) { // the first tap clears the range it opened with, then start and end
            month.performItemClick(today, month.getPositionForView(today), 0);
        }
        click(dates.findViewById(R.id.btn_right));
        // Hands the calendar's result back to the second step as onActivityResult would.
        AppRun.returnResult(second, dates);
        // A range from today to today counts as one day, and the product rows shrink to the single
        // picked plan.
        AppRun.waitUntil(() -> "共1天".contentEquals(((TextView) second.findViewById(R.id.between_date)).getText()));
        AppRun.waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("标准双床房-标准双床房-无早", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_rp_name)).getText().toString());
        // Every row gets the price 168, so no row is left empty whatever the row count.
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((EditText) rows.getChildAt(i).findViewById(R.id.et_price)).setText("168");
        }
        click(second.findViewById(R.id.next_step));

        Activity third = AppRun.startNext();
        assertTrue(third instanceof BMSSalesPromotionHourRoomThirdActivity);
        click(third.findViewById(R.id.next_step));
        confirm("确认提交");
        assertEquals("促销产品已提交成功,您可继续添加其它产品的促销!", confirm("好的"));

        JSONObject saved = last("promotions");
        assertEquals("100201", saved.getString("ratePlanId"));
        assertEquals(0, saved.getIntValue("promotionType"));
        // continueTime 3 is what history later shows as a 3-hour stay at price 168.
        assertEquals("3", saved.getString("continueTime"));
        assertEquals(LocalDate.now().toString(), saved.getString("beginDate"));
        assertEquals(LocalDate.now().toString(), saved.getString("endDate"));
        assertEquals(168, saved.getJSONArray("prices").getJSONObject(0).getIntValue("price"));

        List<String> history = texts(historyList(openHistory(first)));
        // The spacing inside the expected history text must match exactly, as contains compares
        // whole strings.
        assertTrue(history.toString(), history.contains("3小时        卖价168元"));
    }

    @Test
    public void historySearchFiltersBySaleDate() {
        // Opens history straight from the first step without creating a promotion first.
        Activity history = openHistory(openPromotion());
        ListView list = historyList(history);
        assertTrue(texts(list).contains("豪华大床房-豪华大床房-无早"));

        // a reversed range is refused, and going back then returns the filters as they were
        click(history.findViewById(R.id.btn_right));
        Activity refused = AppRun.startNext();
        // The end, 20 days ago, lies before the begin, 15 days ago, so the range is reversed.
        String reversedEnd = LocalDate.now().minusDays(20).toString();
        ((EditText) refused.findViewById(R.id.et_history_search_sale_time_begin)).setText(LocalDate.now().minusDays(15).toString());
        ((EditText) refused.findViewById(R.id.et_history_search_sale_time_end)).setText(reversedEnd);
        click(refused.findViewById(R.id.search));
        // A refused search keeps the screen open instead of finishing it.
        assertFalse(refused.isFinishing());
        // Pressing back must return the filters the screen opened with, so its end date differs
        // from the rejected one.
        refused.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotEquals(reversedEnd, shadowOf(refused).getResultIntent().getStringExtra("endDate"));

        click(history.findViewById(R.id.btn_right));
        Activity search = AppRun.startNext();
        assertTrue(search instanceof BMSSalesPromotionHistorySearchActivity);
        ((EditText) search.findViewById(R.id.et_history_search_sale_time_begin)).setText(LocalDate.now().minusDays(20).toString());
        ((EditText) search.findViewById(R.id.et_history_search_sale_time_end)).setText(LocalDate.now().minusDays(15).toString());
        click(search.findViewById(R.id.search));
        assertTrue(search.isFinishing());
        AppRun.returnResult(history, search);

        // Polls until the refreshed list has dropped the tail-room row and shows the standard-twin
        // row instead.
        AppRun.waitUntil(() -> !texts(list).contains("豪华大床房-豪华大床房-无早")
                && texts(list).contains("标准双床房-标准双床房-无早"));
        List<String> found = texts(list);
        assertTrue(found.toString(), found.contains("7.50折"));
        // Subtracting headers and footers from the adapter count leaves the data rows, and exactly
        // one record falls in the range.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void hourRoomWithoutPriceIsRefused() {
        // Counts stored promotions first, so the end can prove nothing was saved.
        int before = AppRun.server().getState().list("promotions").size();
        Activity first = openPromotion();
        pickProduct(first, "豪华大床房-含双早");
        click(first.findViewById(R.id.btn_next));
        Activity second = AppRun.startNext();
        ViewGroup rows = second.findViewById(R.id.content_product);
        AppRun.waitUntil(() -> rows.getChildCount() > 0);

        // Clears earlier toasts so the latest toast is the one this click raised.
        ShadowToast.reset();
        click(second.findViewById(R.id.next_step));
        assertEquals("请填写正确的产品价格", ShadowToast.getTextOfLatestToast());
        // No next activity starts while a price is missing.
        assertNull(AppRun.startNext());
        assertEquals(before, AppRun.server().getState().list("promotions").size());
    }

    @Test
    public void tailRoomCutTooSmallIsRefused() {
        Activity first = openPromotion();
        click(first.findViewById(R.id.tab_tail_room));
        pickProduct(first, "标准双床房-无早");
        click(first.findViewById(R.id.btn_next));
        Activity second = AppRun.startNext();
        View rule = footer(second.findViewById(R.id.product_list));
        // Switches the rule form from a discount rate to a price cut before the amount is entered.
        click(rule.findViewById(R.id.dispreciate_style));
        ((EditText) rule.findViewById(R.id.dispreciate_value)).setText("50");
        click(second.findViewById(R.id.next_step));

        Activity third = AppRun.startNext();
        ExpandableListView prices = ((PullToRefreshExpandableListView) third.findViewById(R.id.listview)).getRefreshableView();
        // The third step still opens, but marks the prices whose cut fails the rule, raises a
        // toast and disables submit.
        AppRun.waitUntil(() -> texts(prices).contains("降价不满足"));
        assertEquals("价格不满足促销条件，不能提交哦", ShadowToast.getTextOfLatestToast());
        assertFalse(third.findViewById(R.id.btn_next).isEnabled());
    }

    /** Logs in as the hotel account and opens the route "promotion" as the home's page channel does. */
    private static Activity openPromotion() {
        // Login must come first, as the route opens a page that needs a session.
        AppRun.login("hotel01", "Hotel@123");
        PageRouter.openPageByUrl(RuntimeEnvironment.getApplication(), PageRouter.PROMOTION_PAGE_URL, null);
        Activity first = AppRun.startNext();
        assertTrue(first instanceof BMSSalesPromotionFirstActivity);
        return first;
    }

    /** Taps the rate plan of that name in the first step's product list once it has loaded. */
    private static void pickProduct(Activity first, String ratePlanName) {
        // The header shown after the click marks the product as picked; waiting for it keeps the
        // following Next click from racing the selection.
        awaitProduct(first, ratePlanName).performClick();
        AppRun.waitUntil(() -> first.findViewById(R.id.bms_btn_promotion_header_1).getVisibility() == View.VISIBLE);
    }

    /** The row of that rate plan in the first step's product list, once the room-type and product answers have filled it. */
    private static View awaitProduct(Activity first, String ratePlanName) {
        ExpandableListView products = ((PullToRefreshExpandableListView) first.findViewById(R.id.listview)).getRefreshableView();
        // A one-element array lets the lambda store the row it found, since a lambda cannot assign
        // a local; waitUntil reruns find until it is non-null.
        View[] row = new View[1];
        AppRun.waitUntil(() -> (row[0] = find(products, ratePlanName)) != null);
        return row[0];
    }

    /** The first step's history button, and the history screen it opens once its list has rows. */
    private static Activity openHistory(Activity first) {
        // On the first step the right title button opens history.
        click(first.findViewById(R.id.btn_right));
        Activity history = AppRun.startNext();
        assertTrue(history instanceof BMSSalesPromotionHistoryActivity);
        ListView list = historyList(history);
        // More children than header views means at least one data row has been laid out.
        AppRun.waitUntil(() -> list.getChildCount() > list.getHeaderViewsCount());
        return history;
    }

    /** Clicks a view and runs what the click posts (dialog buttons answer, ButterKnife clicks allow the next). */
    private static void click(View view) {
        view.performClick();
        // Idling the main looper runs whatever the click posted, such as dialog handlers and the
        // next activity start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView historyList(Activity history) {
        return ((PullToRefreshListView) history.findViewById(R.id.listview)).getRefreshableView();
    }

    /** The footer of a list (the tail-room rule form), made by its adapter whether it is on screen or not. */
    private static View footer(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // With a footer added the adapter's last position is the footer; passing null as the
        // convert view makes the adapter build a fresh view.
        return adapter.getView(adapter.getCount() - 1, null, list);
    }

    /** Clicks the button of that text in the alert dialog that shows it and returns its message. */
    private static String confirm(String button) {
        AlertDialog[] dialog = new AlertDialog[1];
        // Polls the shown dialogs, as the alert may appear only after a server answer.
        AppRun.waitUntil(() -> (dialog[0] = alertWith(button)) != null);
        String message = ((TextView) dialog[0].findViewById(android.R.id.message)).getText().toString();
        // The click idles the looper, so the button's handler has run before the message is
        // returned.
        click(dialog[0].getButton(DialogInterface.BUTTON_POSITIVE));
        return message;
    }

    private static AlertDialog alertWith(String button) {
        // Dialogs shown earlier remain in the shadow's list after dismissal, so isShowing keeps an
        // old alert with the same button text from being matched.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && button.contentEquals(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getText())) {
                return (AlertDialog) dialog;
            }
        }
        // Returning null lets waitUntil keep polling.
        return null;
    }

    private static JSONObject last(String area) {
        List<Object> records = AppRun.server().getState().list(area);
        // An empty area makes index -1, and get then throws IndexOutOfBoundsException.
        return (JSONObject) records.get(records.size() - 1);
    }

    /** The first view under a group that shows the text, or null. */
    private static View find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Only group children can match, so the view returned is the row holding the text, not
            // the text view itself.
            if (!(child instanceof ViewGroup)) {
                continue;
            }
            for (String shown : texts((ViewGroup) child)) {
                // The match is on the whole text, so a row showing "7.00折" does not match "7.00".
                if (shown.equals(text)) {
                    return child;
                }
            }
        }
        return null;
    }

    /** Every text shown under a view group. */
    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // EditText is a TextView, so typed values are collected too, in depth-first order.
            if (child instanceof TextView) {
                texts.add(((TextView) child).getText().toString());
            } else if (child instanceof ViewGroup) {
                texts.addAll(texts((ViewGroup) child));
            }
        }
        return texts;
    }
}
