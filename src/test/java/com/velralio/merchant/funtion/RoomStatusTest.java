/*
 * Exercises the room-status screens against the server's inventory. Each test logs in through
 * @Before, opens the room-status day screen by route and waits for a room type row. It then acts
 * on that row either on the room-type screen or through the batch manager. Assertions read
 * inventory records from the server state by hotel, room type code and ISO date; some are live
 * objects, polled until the app's request changes them. The terminate test copies the inventory
 * list first and restores it afterwards.
 */
package com.velralio.merchant.funtion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.AppRun;
import com.velralio.merchant.PageRouter;
import com.velralio.merchant.R;
import com.velralio.merchant.funtion.room.ui.BMSBatchManagerActivity;
import com.velralio.merchant.funtion.room.ui.BMSRoomDayActivity;
import com.velralio.merchant.funtion.room.ui.BMSRoomTypeActivity;
import com.velralio.merchant.view.calendar.BMSCalendarActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import standin.server.State;

/** Room status (route roomStatus): close a room type on a date; change room counts over a date range. */
@RunWith(RobolectricTestRunner.class)
public class RoomStatusTest {

    /**
     * The hotel id of the logged-in account, used as the first key of every inventory lookup.
     */
    private static final String HOTEL = "40101001";

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @Before
    public void login() {
        AppRun.login("hotel01", "Hotel@123");
    }

    @Test
    public void closedRoomTypeReadsSoldOut() {
        Activity day = openRoomStatus();
        ListView types = day.findViewById(R.id.room_type_list);
        View row = awaitRow(types, "标准双床房");
        // Before the close, the row reads as having none sold.
        assertEquals("已售0间", ((TextView) row.findViewById(R.id.room_sold_status)).getText().toString());
        // The position is taken from the view itself, so a header row cannot shift which type is
        // opened.
        types.performItemClick(row, types.getPositionForView(row), row.getId());

        Activity roomType = AppRun.startNext();
        assertTrue(roomType instanceof BMSRoomTypeActivity);
        // The sign button becoming visible marks the type's data as loaded; quick close is clicked
        // only after that.
        AppRun.waitUntil(() -> roomType.findViewById(R.id.btn_sign_room).getVisibility() == View.VISIBLE);
        assertEquals("快速关房", ((TextView) roomType.findViewById(R.id.tv_title_quick)).getText().toString());
        roomType.findViewById(R.id.btn_quick).performClick();
        // This is the server's live record for type 1002 today, polled until the close request
        // changes its status; contractRoomStatus must then read 2.
        JSONObject record = state().inventoryOn(HOTEL, "1002", LocalDate.now().toString());
        AppRun.waitUntil(() -> "closed".equals(record.getString("status")));
        assertEquals(2, record.getIntValue("contractRoomStatus"));
        roomType.finish();

        // The day screen is opened again by route rather than returned to, so the sold status
        // below comes from a fresh load.
        ListView again = openRoomStatus().findViewById(R.id.room_type_list);
        View closed = awaitRow(again, "标准双床房");
        // The sold-out text is polled because the new screen's list arrives asynchronously.
        AppRun.waitUntil(() -> "售罄".contentEquals(((TextView) closed.findViewById(R.id.room_sold_status)).getText()));
    }

    @Test
    public void batchCountChangeCoversEachDateOfRange() {
        Activity day = openRoomStatus();
        awaitRow(day.findViewById(R.id.room_type_list), "豪华大床房");
        LocalDate today = LocalDate.now();
        LocalDate end = today.plusDays(2);
        // Four days are read: the three from today through today+2 that the batch covers, and the
        // day after, which must stay unchanged.
        int[] before = new int[4];
        for (int i = 0; i < before.length; i++) {
            before[i] = state().inventoryOn(HOTEL, "1001", today.plusDays(i).toString()).getIntValue("addCount");
        }
        day.findViewById(R.id.btn_right).performClick();

        Activity batch = AppRun.startNext();
        assertTrue(batch instanceof BMSBatchManagerActivity);
        batch.findViewById(R.id.end_date_num).performClick();
        Activity calendar = AppRun.startNext();
        assertTrue(calendar instanceof BMSCalendarActivity);
        // When today+2 falls in the next month, the calendar must be paged forward first; for
        // example, the 30th of a 30-day month gives an end on the 2nd of the next month.
        if (end.getMonthValue() != today.getMonthValue()) {
            calendar.findViewById(R.id.calendar_next_month).performClick();
        }
        dayCell(calendar.getWindow().getDecorView(), end.getDayOfMonth()).performClick();
        // Hands the calendar's result back to the batch screen as the system would when the
        // calendar finishes.
        AppRun.returnResult(batch, calendar);
        // Non-digits are stripped so only the day count is compared; today through today+2, both
        // ends included, is 3 days.
        assertEquals("3", ((TextView) batch.findViewById(R.id.between_date_num)).getText().toString().replaceAll("\\D", ""));

        ListView types = batch.findViewById(R.id.room_num_list);
        View luxury = awaitRow(types, "豪华大床房");
        types.performItemClick(luxury, types.getPositionForView(luxury), luxury.getId());
        // Three taps on plus add 3 to the count, which each of the three days must gain on the
        // server.
        for (int i = 0; i < 3; i++) {
            batch.findViewById(R.id.plus_btn).performClick();
        }
        batch.findViewById(R.id.num_confirm_btn).performClick();

        AppRun.waitUntil(() -> batch.getString(R.string.num_has_been_saved).equals(ShadowToast.getTextOfLatestToast()));
        for (int i = 0; i < 3; i++) {
            assertEquals(before[i] + 3, state().inventoryOn(HOTEL, "1001", today.plusDays(i).toString()).getIntValue("addCount"));
        }
        // The day after the range keeps its count and the other type stays at 0, so the change
        // stays within type 1001 and the chosen dates.
        assertEquals(before[3], state().inventoryOn(HOTEL, "1001", today.plusDays(3).toString()).getIntValue("addCount"));
        assertEquals(0, state().inventoryOn(HOTEL, "1002", today.toString()).getIntValue("addCount"));
    }

    @Test
    public void terminateBoxClosesRoomType() {
        Activity day = openRoomStatus();
        awaitRow(day.findViewById(R.id.room_type_list), "豪华大床房");
        day.findViewById(R.id.btn_right).performClick();
        Activity batch = AppRun.startNext();
        // Switches the batch screen to its status list before a type is picked there.
        batch.findViewById(R.id.status_group).performClick();
        ListView types = batch.findViewById(R.id.room_status_list);
        View luxury = awaitRow(types, "豪华大床房");
        types.performItemClick(luxury, types.getPositionForView(luxury), luxury.getId());
        // Clicked only when unchecked, since clicking a checked box would clear the choice.
        if (!((CheckBox) batch.findViewById(R.id.status_sign_txt)).isChecked()) {
            batch.findViewById(R.id.status_sign_txt).performClick();
        }
        JSONObject record = state().inventoryOn(HOTEL, "1001", LocalDate.now().toString());
        // A copy of each record is taken before the change so the finally block can put back the
        // earlier values.
        List<Object> inventory = state().list("inventory");
        List<Object> before = new ArrayList<>();
        inventory.forEach(item -> before.add(((JSONObject) item).clone()));
        // 终止售卖
        batch.findViewById(R.id.status_btn).performClick();
        batch.findViewById(R.id.status_confirm_btn).performClick();
        try {
            // The live record for type 1001 today is polled until the terminate request sets
            // contractRoomStatus to 2.
            AppRun.waitUntil(() -> record.getIntValue("contractRoomStatus") == 2);
        } finally {
            // other areas' tests sell these rooms
            synchronized (state()) {
                inventory.clear();
                inventory.addAll(before);
            }
        }
    }

    private static State state() {
        return AppRun.server().getState();
    }

    private static BMSRoomDayActivity openRoomStatus() {
        PageRouter.openPageByUrl(RuntimeEnvironment.getApplication(), PageRouter.ROOM_STATUS_PAGE_URL, null);
        Activity day = AppRun.startNext();
        assertTrue(day instanceof BMSRoomDayActivity);
        return (BMSRoomDayActivity) day;
    }

    /** Waits for a room type list to show the room type's row and returns it. */
    private static View awaitRow(ListView list, String roomType) {
        // A one-element array lets the lambda hand out the row it found; when several rows match,
        // the last one wins.
        View[] row = new View[1];
        AppRun.waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Matches against the joined text of the row and all its descendants, so the type
                // name may sit in any child; because this is a contains test, a longer label still
                // matches.
                if (text(list.getChildAt(i)).contains(roomType)) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    private static String text(View view) {
        // Starts with the view's own text when it is a TextView, then appends its descendants
        // depth-first.
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** The calendar's cell of a day of the shown month. */
    private static View dayCell(View view, int day) {
        // The check is false for a null or non-Integer tag, so untagged views are passed over and
        // the first tagged match in depth-first order is returned.
        if (Integer.valueOf(day).equals(view.getTag())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View cell = dayCell(((ViewGroup) view).getChildAt(i), day);
                if (cell != null) {
                    return cell;
                }
            }
        }
        return null;
    }
}
