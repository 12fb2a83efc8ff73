/*
 * Robolectric tests of the home screen's hotel switch, feedback form and logout, each starting
 * from a fresh login through AppRun against the server that AppRun.server() starts. Each test
 * drives taps on real views, catches the screen that opens with AppRun.startNext or
 * AppRun.awaitNext, and polls with AppRun.waitUntil until the asynchronous answers have drawn.
 * Results are checked on three sides: the views, the values kept by BMSUtils, and the records held
 * in the server's state. The server and its state are shared by every test in the class, so a test
 * only reads the records it changes itself.
 */
package com.velralio.merchant.funtion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.AppRun;
import com.velralio.merchant.R;
import com.velralio.merchant.funtion.home.ui.BMSFeedbackActivity;
import com.velralio.merchant.funtion.home.ui.BMSGroupHotelSelectActivity;
import com.velralio.merchant.funtion.home.ui.FourthFragment;
import com.velralio.merchant.funtion.home.ui.HomeActivity;
import com.velralio.merchant.funtion.login.ui.BMSLoginActivity;
import com.velralio.merchant.library.PullToRefreshListView;
import com.velralio.merchant.utils.BMSUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen's jobs: switch hotel (group account), send feedback, log out. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Tab index handed to AppRun.homeTab; that tab is FourthFragment, which holds the feedback and
     * exit buttons.
     */
    private static final int ME_TAB = 3;

    /**
     * Runs once before the class's tests, so the server and its state are shared by all of them.
     */
    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @Test
    public void groupAccountSwitchesHotel() {
        HomeActivity home = AppRun.login("group01", "Group@123");
        // The title is polled because the home content is drawn only after login answers arrive.
        AppRun.waitUntil(() -> home.findViewById(R.id.index_title) != null);
        home.findViewById(R.id.index_title).performClick();

        Activity select = AppRun.startNext();
        assertTrue(select instanceof BMSGroupHotelSelectActivity);
        // PullToRefreshListView wraps a plain ListView; the rows and item clicks belong to the
        // inner view from getRefreshableView.
        ListView hotels = ((PullToRefreshListView) select.findViewById(R.id.all_hotel_listview)).getRefreshableView();
        // The hotel list fills from a server answer, so the row is awaited before it is looked up
        // and tapped.
        AppRun.waitUntil(() -> row(hotels, "上海虹桥商务酒店") != null);
        View row = row(hotels, "上海虹桥商务酒店");
        hotels.performItemClick(row, hotels.getPositionForView(row), row.getId());
        // A chosen hotel finishes the select screen; its result is only handed back to home after
        // this.
        AppRun.waitUntil(select::isFinishing);
        // Requests received so far are counted first, so awaitReceived matches only requests sent
        // after the switch.
        int sent = AppRun.server().getReceived().size();
        // Hands the select screen's result to the home activity, which starts the switch to the
        // chosen hotel.
        AppRun.returnResult(home, select);
        AppRun.waitUntil(() -> "40201003".equals(BMSUtils.getCurrentHotelID()));
        // the recount for the new hotel redraws the figures and badges
        AppRun.awaitReceived(sent, "queryUserRights4Client", 1);
        AppRun.awaitReceived(sent, "queryIndexCount", 1);
        // Draining the main looper runs the UI updates posted by those answers before the title is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("上海虹桥商务酒店", BMSUtils.getCurrentHotelName());
        assertEquals("50201003", BMSUtils.getCurrentMHotelID());
        // The server's session for this login must move to the new hotel as well, not only the
        // app's stored value.
        assertEquals("40201003", AppRun.server().getState().session(BMSUtils.getSessionID()).hotelId);
        assertEquals("上海虹桥商务酒店", ((TextView) home.findViewById(R.id.bms_title_left_text)).getText().toString());
    }

    @Test
    public void feedbackIsStoredOnServer() {
        HomeActivity home = AppRun.login("hotel01", "Hotel@123");
        // Opens the me tab and returns its view once FourthFragment is showing.
        View me = AppRun.homeTab(home, ME_TAB, FourthFragment.class);
        me.findViewById(R.id.feedback).performClick();

        Activity feedback = AppRun.startNext();
        assertTrue(feedback instanceof BMSFeedbackActivity);
        EditText body = feedback.findViewById(R.id.body);
        body.setText("早餐时段的房态同步偶尔延迟");
        ((EditText) feedback.findViewById(R.id.contact)).setText("13800000001");
        // Opens the feedback type menu; its rows are drawn later, hence the wait on the child
        // count.
        feedback.findViewById(R.id.select).performClick();
        ListView types = feedback.findViewById(R.id.menu_item);
        AppRun.waitUntil(() -> types.getChildCount() > 0);
        // Picks the row at position 1, which the server stores as type 1 (see the last assertion).
        types.performItemClick(types.getChildAt(1), 1, 1);
        feedback.findViewById(R.id.menu_confirmop).performClick();
        // the text field being typed in keeps the focus (Robolectric's activity reports it only when told)
        shadowOf(feedback).setCurrentFocus(body);
        // Submits; finishing the screen is the sign that the server accepted it.
        feedback.findViewById(R.id.btn_right).performClick();
        AppRun.waitUntil(feedback::isFinishing);

        // Looks the feedback up by its text in the server's feedbacks collection.
        JSONObject stored = AppRun.server().getState().find("feedbacks", "content", "早餐时段的房态同步偶尔延迟");
        assertNotNull(stored);
        assertEquals("hotel01", stored.getString("userName"));
        // The stored hotel is hotel01's current hotel, the same id LoginTest checks after login.
        assertEquals("40101001", stored.getString("shotelId"));
        assertEquals("13800000001", stored.getString("contactInfo"));
        assertEquals(1, stored.getIntValue("type"));
    }

    @Test
    public void logoutReachesLoginScreen() {
        HomeActivity home = AppRun.login("hotel01", "Hotel@123");
        // Kept before exit because logout empties the local session id, as the last assertion
        // checks.
        String session = BMSUtils.getSessionID();
        View me = AppRun.homeTab(home, ME_TAB, FourthFragment.class);
        me.findViewById(R.id.exit).performClick();

        Activity next = AppRun.awaitNext();
        assertTrue(next instanceof BMSLoginActivity);
        assertTrue(home.isFinishing());
        // Logout removes the session on the server as well as locally.
        assertNull(AppRun.server().getState().session(session));
        assertEquals("", BMSUtils.getSessionID());
    }

    /** A hotel search that finds nothing leaves the next search's results shown. */
    @Test
    public void searchAfterAnEmptySearchShowsItsHotels() {
        HomeActivity home = AppRun.login("group01", "Group@123");
        AppRun.waitUntil(() -> home.findViewById(R.id.index_title) != null);
        home.findViewById(R.id.index_title).performClick();
        Activity select = AppRun.startNext();
        ListView hotels = ((PullToRefreshListView) select.findViewById(R.id.all_hotel_listview)).getRefreshableView();
        AppRun.waitUntil(() -> row(hotels, "上海虹桥商务酒店") != null);

        ((EditText) select.findViewById(R.id.search)).setText("不存在的酒店");
        select.findViewById(R.id.search_button).performClick();
        AppRun.waitUntil(() -> select.findViewById(R.id.error_page).getVisibility() == View.VISIBLE);
        ((EditText) select.findViewById(R.id.search)).setText("虹桥");
        select.findViewById(R.id.search_button).performClick();
        // Search results use their own list, separate from the all-hotels list.
        ListView found = ((PullToRefreshListView) select.findViewById(R.id.search_result_listview)).getRefreshableView();
        AppRun.waitUntil(() -> row(found, "上海虹桥商务酒店") != null);
        // Guards against the results list staying hidden after the empty search showed the error
        // page.
        assertEquals(View.VISIBLE, found.getVisibility());
    }

    /** The visible row of a list that shows the text, or null. */
    private static View row(ListView list, String text) {
        // Only rows currently drawn are children, so a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Rows without a hotel_name view, such as the pull-to-refresh header, give null and
            // are skipped.
            TextView name = child.findViewById(R.id.hotel_name);
            if (name != null && text.contentEquals(name.getText())) {
                return child;
            }
        }
        return null;
    }
}
