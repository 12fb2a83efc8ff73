/*
 * Drives the room price screens under Robolectric against the server AppRun starts once for the
 * class. Each test logs in, opens the manager screen by route and taps a rate plan to reach the
 * calendar. It then picks days, edits prices on the detail screen and checks both the calendar's
 * loaded beans and the price records in the server state. The helpers find a day's bean from its
 * month page and grid position, build its cell through that page's adapter, and wait by idling the
 * main looper in 100 ms steps until a condition holds. Each screen is taken with AppRun.startNext
 * right after the click that launches it.
 */
package com.velralio.merchant.funtion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.AppRun;
import com.velralio.merchant.PageRouter;
import com.velralio.merchant.R;
import com.velralio.merchant.funtion.home.ui.HomeActivity;
import com.velralio.merchant.funtion.price.model.RoomPriceDetailInfo;
import com.velralio.merchant.funtion.price.ui.BMSPriceCalendarActivity;
import com.velralio.merchant.funtion.price.ui.BMSRoomPriceDetailActivity;
import com.velralio.merchant.funtion.price.ui.BMSRoomPriceManagerActivity;
import com.velralio.merchant.funtion.price.widget.CalendarLayout;
import com.velralio.merchant.funtion.price.widget.GridViewAdater;
import com.velralio.merchant.funtion.price.widget.GridViewBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

/** The room price jobs (route "roomPrice"): rate plans, the price calendar, saving prices, valid and invalid dates. */
@RunWith(RobolectricTestRunner.class)
public class PriceTest {

    /**
     * Hotel key under which every test reads price records from the server state through priceOn,
     * together with a rate plan id.
     */
    private static final String HOTEL = "40101001";

    @BeforeClass
    public static void server() {
        // Runs once before any test; the tests then reach the same server through AppRun.server()
        // to read or change its state.
        AppRun.server();
    }

    @Test
    public void routeListsRoomTypesAndRatePlans() {
        Activity manager = openManager();
        LinearLayout content = manager.findViewById(R.id.content_lin);
        // content_lin has one row per room type: three here, the first with two rate plans.
        assertEquals(3, content.getChildCount());
        assertEquals("豪华大床房", ((TextView) content.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
        ViewGroup plans = content.getChildAt(0).findViewById(R.id.product_content_lin);
        assertEquals(2, plans.getChildCount());
        assertEquals("豪华大床房-含双早", ((TextView) plans.getChildAt(1).findViewById(R.id.product_tv)).getText().toString());
        // findViewById on the third room type's row returns the first product_tv under it, so this
        // checks that room type's first rate plan.
        assertEquals("行政套房-含双早", ((TextView) content.getChildAt(2).findViewById(R.id.product_tv)).getText().toString());
    }

    @Test
    public void priceSavedOverDateRangeShowsInCalendar() {
        // Second room type, first plan, whose records are stored under rate plan "100201".
        BMSPriceCalendarActivity calendar = openCalendar(1, 0);
        // A three-day range starting two days ahead; it may cross a month boundary, which bean()
        // handles through the page index.
        LocalDate from = LocalDate.now().plusDays(2);
        LocalDate to = from.plusDays(2);
        Activity detail = pickRange(calendar, from, to);
        enterSellAndFloor(detail, "520", "430");
        confirm(detail);
        // The detail screen finishes only once the save has gone through.
        await(detail::isFinishing);
        // Hands the detail's result back so the calendar reloads, then waits for fresh beans
        // before the asserts read them.
        reloading(calendar, () -> AppRun.returnResult(calendar, detail));

        assertEquals(520.0, info(calendar, to).getGenSalePrice(), 0);
        assertEquals(430.0, info(calendar, from).getGenSaleCost(), 0);
        // The cell's area_2 shows the sell price as a double, so "520" typed comes back as
        // "520.0".
        assertEquals("520.0", ((TextView) cell(calendar, from).findViewById(R.id.area_2)).getText().toString());
        // The day after the range keeps its earlier 458, which shows the save stayed inside the
        // picked dates.
        assertEquals(458.0, info(calendar, to.plusDays(1)).getGenSalePrice(), 0);
        JSONObject stored = AppRun.server().getState().priceOn(HOTEL, "100201", from.plusDays(1).toString());
        // The floor price typed on the detail screen is stored as "cost" for every day in the
        // range, the middle day included.
        assertEquals(430.0, stored.getDoubleValue("cost"), 0);
    }

    @Test
    public void dateSwitchedOffAndOnAgain() {
        // First room type, second plan, stored under "100102".
        BMSPriceCalendarActivity calendar = openCalendar(0, 1);
        LocalDate day = LocalDate.now().plusDays(3);
        // cancel_price is pressed before and after tapping the day; only the second press, with a
        // day picked, brings up notice_rlin.
        calendar.findViewById(R.id.cancel_price).performClick();
        click(calendar, day);
        calendar.findViewById(R.id.cancel_price).performClick();
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.notice_rlin).getVisibility());
        // Confirming the notice saves the switch-off and reloads the calendar.
        reloading(calendar, () -> calendar.findViewById(R.id.notice_certain).performClick());
        assertEquals(0, info(calendar, day).getIsEffective());
        assertEquals("无效", ((TextView) cell(calendar, day).findViewById(R.id.no_effect_tv)).getText().toString());
        // The next day stays effective, so only the tapped day was switched off.
        assertEquals(1, info(calendar, day.plusDays(1)).getIsEffective());
        assertEquals(0, AppRun.server().getState().priceOn(HOTEL, "100102", day.toString()).getIntValue("isEffective"));

        // Tapping a day that is already invalid opens the effect_notice_rlin panel instead of the
        // detail screen.
        click(calendar, day);
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.effect_notice_rlin).getVisibility());
        reloading(calendar, () -> calendar.findViewById(R.id.effect_notice_certain).performClick());
        assertEquals(1, info(calendar, day).getIsEffective());
        assertEquals(View.GONE, cell(calendar, day).findViewById(R.id.no_effect_tv).getVisibility());
        assertEquals(1, AppRun.server().getState().priceOn(HOTEL, "100102", day.toString()).getIntValue("isEffective"));
    }

    @Test
    public void saveRefusedForInvalidDatesNamesThem() {
        LocalDate from = LocalDate.now().plusDays(4);
        LocalDate invalid = from.plusDays(1);
        // The middle day is marked invalid on the server before the calendar opens, so the
        // calendar loads it as invalid.
        AppRun.server().getState().priceOn(HOTEL, "100101", invalid.toString()).put("isEffective", 0);
        BMSPriceCalendarActivity calendar = openCalendar(0, 0);
        Activity detail = pickRange(calendar, from, from.plusDays(2));
        enterSellAndFloor(detail, "610", "520");
        // Clears earlier toasts so the wait below cannot match a stale one.
        ShadowToast.reset();
        confirm(detail);
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(invalid.toString()));

        // The expected text is the fixed prefix, then the invalid date, a space and the same date
        // again.
        assertEquals("修改价格失败" + invalid + " " + invalid, ShadowToast.getTextOfLatestToast());
        // The refused save leaves the detail screen open.
        assertFalse(detail.isFinishing());
        // The valid first day was still written with 610, while the invalid day keeps its earlier
        // 588.
        assertEquals(610.0, AppRun.server().getState().priceOn(HOTEL, "100101", from.toString()).getDoubleValue("price"), 0);
        assertEquals(588.0, AppRun.server().getState().priceOn(HOTEL, "100101", invalid.toString()).getDoubleValue("price"), 0);
    }

    @Test
    public void singleDaySaveFollowsCommissionRule() {
        // Third room type, first plan, stored under "100301".
        BMSPriceCalendarActivity calendar = openCalendar(2, 0);
        LocalDate day = LocalDate.now().plusDays(1);
        click(calendar, day);
        // Outside batch mode, tapping a day opens the detail screen directly.
        Activity detail = AppRun.startNext();
        assertTrue(detail instanceof BMSRoomPriceDetailActivity);
        // addition_rate showing the rule's 12.0 marks that the detail screen has finished loading.
        await(() -> "12.0".equals(((EditText) detail.findViewById(R.id.addition_rate)).getText().toString()));
        EditText sell = detail.findViewById(R.id.sell_price);
        sell.requestFocus();
        sell.setText("2000");
        confirm(detail);
        await(detail::isFinishing);

        // 12% of 2000 is 240, above the rule's highest commission of 200
        JSONObject stored = AppRun.server().getState().priceOn(HOTEL, "100301", day.toString());
        assertEquals(2000.0, stored.getDoubleValue("price"), 0);
        // The cost is the sell price minus the capped commission: 2000 - 200 = 1800.
        assertEquals(1800.0, stored.getDoubleValue("cost"), 0);
        // 1 is the method stored by this commission mode; net price mode below stores 2.
        assertEquals(1, stored.getIntValue("computingMethod"));
    }

    @Test
    public void netPriceModeCalculatesOnServer() {
        BMSPriceCalendarActivity calendar = openCalendar(1, 0);
        LocalDate day = LocalDate.now().plusDays(8);
        click(calendar, day);
        Activity detail = AppRun.startNext();
        assertTrue(detail instanceof BMSRoomPriceDetailActivity);
        // sell_price becomes enabled once the detail screen has loaded.
        await(() -> detail.findViewById(R.id.sell_price).isEnabled());
        // Clicks model1 and then model4 to reach the net price mode, which the stored
        // computingMethod 2 confirms.
        detail.findViewById(R.id.commission_model1).performClick();
        detail.findViewById(R.id.commission_model4).performClick();
        EditText net = detail.findViewById(R.id.net_price);
        EditText rate = detail.findViewById(R.id.addition_rate);
        // Each field gets the focus before its text is set; focusing net again takes the focus off
        // rate, after which addition_price shows 10% of 400, that is 40.0.
        net.requestFocus();
        net.setText("400");
        rate.requestFocus();
        rate.setText("10");
        net.requestFocus();
        await(() -> "40.0".equals(((EditText) detail.findViewById(R.id.addition_price)).getText().toString()));
        confirm(detail);
        await(detail::isFinishing);

        JSONObject stored = AppRun.server().getState().priceOn(HOTEL, "100201", day.toString());
        // The stored price is net plus addition, 400 + 40 = 440, and the cost is the net 400.
        assertEquals(440.0, stored.getDoubleValue("price"), 0);
        assertEquals(400.0, stored.getDoubleValue("cost"), 0);
        assertEquals(2, stored.getIntValue("computingMethod"));

        // the day opens again in net price mode with its net price
        reloading(calendar, () -> AppRun.returnResult(calendar, detail));
        click(calendar, day);
        Activity again = AppRun.startNext();
        await(() -> "400.0".equals(((EditText) again.findViewById(R.id.net_price)).getText().toString()));
    }

    /** Logs in as hotel01 and opens the route "roomPrice" as the home's grid and Flutter side do. */
    private static Activity openManager() {
        // login returns the home screen, which is the context the route is opened from.
        HomeActivity home = AppRun.login("hotel01", "Hotel@123");
        PageRouter.openPageByUrl(home, PageRouter.ROOM_PRICE_PAGE_URL, null);
        Activity manager = AppRun.startNext();
        assertTrue(manager instanceof BMSRoomPriceManagerActivity);
        LinearLayout content = manager.findViewById(R.id.content_lin);
        // Waits for the room type rows to be filled in.
        await(() -> content.getChildCount() > 0);
        return manager;
    }

    /** Taps a rate plan of a room type and waits for the calendar's three months of prices. */
    private static BMSPriceCalendarActivity openCalendar(int roomType, int ratePlan) {
        Activity manager = openManager();
        ViewGroup plans = ((LinearLayout) manager.findViewById(R.id.content_lin)).getChildAt(roomType)
                .findViewById(R.id.product_content_lin);
        // The click goes to the product_content_lin inside the rate plan's row, not to the row
        // itself.
        plans.getChildAt(ratePlan).findViewById(R.id.product_content_lin).performClick();
        Activity calendar = AppRun.startNext();
        assertTrue(calendar instanceof BMSPriceCalendarActivity);
        // Waits until the calendar view is attached and page 2, the third month, holds at least
        // one priced bean; pages 0 and 1 are not checked.
        await(() -> calendarView(calendar) != null && loaded(calendar, 2));
        return (BMSPriceCalendarActivity) calendar;
    }

    /** Batch mode: taps the first and last day, then the confirm button, and returns the detail screen. */
    private static Activity pickRange(BMSPriceCalendarActivity calendar, LocalDate from, LocalDate to) {
        // set_price starts batch selection; cancel_price then closes the selection and opens the
        // detail screen for the range.
        calendar.findViewById(R.id.set_price).performClick();
        click(calendar, from);
        click(calendar, to);
        calendar.findViewById(R.id.cancel_price).performClick();
        Activity detail = AppRun.startNext();
        assertTrue(detail instanceof BMSRoomPriceDetailActivity);
        // floor_price becomes enabled once the detail screen has loaded.
        await(() -> detail.findViewById(R.id.floor_price).isEnabled());
        return detail;
    }

    /** Types a sell and a floor price, each field losing the focus as the keyboard's next key does. */
    private static void enterSellAndFloor(Activity detail, String sell, String floor) {
        EditText sellField = detail.findViewById(R.id.sell_price);
        EditText floorField = detail.findViewById(R.id.floor_price);
        sellField.requestFocus();
        sellField.setText(sell);
        floorField.requestFocus();
        floorField.setText(floor);
    }

    /** Taps confirm; the screen saves half a second later. */
    private static void confirm(Activity detail) {
        detail.findViewById(R.id.confirm).performClick();
        // Advances the main looper 500 ms of virtual time so the delayed save runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static CalendarLayout calendarView(Activity calendar) {
        ViewGroup parent = calendar.findViewById(R.id.calendar_layout_parent);
        // Returns null until the calendar view has been added, so the await callers can poll
        // safely.
        return parent.getChildCount() == 0 ? null : (CalendarLayout) parent.getChildAt(0);
    }

    private static boolean loaded(Activity calendar, int page) {
        // getDatasMap holds one list of beans per month page; returns true as soon as any bean on
        // that page carries price info.
        for (GridViewBean bean : calendarView(calendar).getDatasMap().get(page)) {
            if (bean.getRoomPriceDetailInfo() != null) {
                return true;
            }
        }
        return false;
    }

    /** The price the calendar holds for a day. */
    private static RoomPriceDetailInfo info(Activity calendar, LocalDate day) {
        RoomPriceDetailInfo info = bean(calendar, day).getRoomPriceDetailInfo();
        assertNotNull(info);
        return info;
    }

    private static GridViewBean bean(Activity calendar, LocalDate day) {
        LocalDate today = LocalDate.now();
        // Months from the current month, across years: with today in month 11 and the day in month
        // 1 of the next year, (1)*12 + 1 - 11 = 2.
        int page = (day.getYear() - today.getYear()) * 12 + day.getMonthValue() - today.getMonthValue();
        // getDayOfWeek runs Monday=1 to Sunday=7, so % 7 puts Sunday in column 0; a month starting
        // on Wednesday has 3 leading cells, and its day 10 sits at index 3 + 10 - 1 = 12.
        int firstColumn = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        return calendarView(calendar).getDatasMap().get(page).get(firstColumn + day.getDayOfMonth() - 1);
    }

    /** The day's cell as the calendar's page draws it now. */
    private static View cell(Activity calendar, LocalDate day) {
        GridViewBean bean = bean(calendar, day);
        // The ViewPager holds only some pages as children, so each is searched for the page whose
        // adapter holds this bean.
        ViewGroup pager = calendarView(calendar).findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = pager.getChildAt(i).findViewById(R.id.grid_view);
            GridViewAdater adapter = (GridViewAdater) grid.getAdapter();
            int position = adapter.getDays().indexOf(bean);
            if (position >= 0) {
                // Asks the adapter to build the cell with no view to reuse, so the cell reflects
                // the bean's current data and its click listeners.
                return adapter.getView(position, null, grid);
            }
        }
        // Fails when none of the pager's present pages holds the day.
        throw new AssertionError("no page shows " + day);
    }

    private static void click(Activity calendar, LocalDate day) {
        cell(calendar, day).findViewById(R.id.date_item_bg).performClick();
    }

    /** Runs an action that reloads the calendar and waits until its last month is loaded again. */
    private static void reloading(Activity calendar, Runnable action) {
        // The first day of page 2, which must already have price info because info() asserts
        // non-null.
        LocalDate lastMonth = LocalDate.now().plusMonths(2).withDayOfMonth(1);
        RoomPriceDetailInfo before = info(calendar, lastMonth);
        action.run();
        // The reload swaps in new info objects, so a reference other than the saved one means that
        // month has loaded again.
        await(() -> bean(calendar, lastMonth).getRoomPriceDetailInfo() != before);
    }

    /** Like AppRun.waitUntil, letting the screens' delayed steps run too. */
    private static void await(BooleanSupplier condition) {
        AppRun.waitUntil(() -> {
            // Each poll first runs 100 ms of virtual main-looper time so tasks the screens posted
            // with a delay can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }
}
