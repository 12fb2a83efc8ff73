/*
 * Drives the order-audit screen against the server that AppRun runs. Each test logs in and opens
 * the audit page by its route. It then waits for a guest's row in the pull-to-refresh list, works
 * that row's controls, and checks both the screen and the server's recorded state. The fields
 * review and list are set by openAudits and read by row and awaitRow, so any test that looks up
 * rows must call openAudits first. The location test changes a server privilege and the location
 * fix, and its finally block puts both back so later tests start from the seeded data.
 */
package com.velralio.merchant.funtion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.velralio.merchant.AppRun;
import com.velralio.merchant.PageRouter;
import com.velralio.merchant.R;
import com.velralio.merchant.funtion.home.ui.HomeActivity;
import com.velralio.merchant.funtion.review.ui.BMSReviewManagerActivity;
import com.velralio.merchant.funtion.review.ui.BMSReviewManagerTipActivity;
import com.velralio.merchant.library.PullToRefreshListView;
import com.velralio.merchant.utils.BDLocationManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandinServer;

/**
 * Order audit (route orderCheck): audit a stay, the checks before an audit is sent, leave a message;
 * the location gate of the home grid's audit cell.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    /**
     * Set by openAudits; row() reads list, so list is null and row lookups fail until openAudits
     * has run.
     */
    private Activity review;
    private ListView list;

    @BeforeClass
    public static void server() {
        // Starts the server once for the class; the tests later call AppRun.server() again to read
        // and change its state.
        AppRun.server();
    }

    private void openAudits() {
        AppRun.login("hotel01", "Hotel@123");
        // The page is started through the application with no parameters, so AppRun.startNext is
        // what hands the new activity back.
        PageRouter.openPageByUrl(RuntimeEnvironment.getApplication(), PageRouter.ORDER_CHECK_PAGE_URL, null);
        review = AppRun.startNext();
        assertTrue(review instanceof BMSReviewManagerActivity);
        // Rows are searched in the inner refreshable ListView, because the pull-to-refresh wrapper
        // is not the view that holds the row children.
        list = ((PullToRefreshListView) review.findViewById(R.id.list)).getRefreshableView();
    }

    @Test
    public void checkInAuditMovesStayFromTodayToHistory() {
        openAudits();
        View row = awaitRow("张伟");
        // The badge is read before saving so it can be compared afterwards: for example, "3"
        // before must read "2" once this stay leaves today's list.
        String badge = ((TextView) review.findViewById(R.id.message_count)).getText().toString();
        row.findViewById(R.id.review_item_arrow_layout).performClick();
        // Opening the row must already select the checked-in choice for this stay; the test relies
        // on that and does not click it.
        assertTrue(((RadioButton) row.findViewById(R.id.yiruzhu)).isChecked());
        ((EditText) row.findViewById(R.id.review_roomnumber)).setText("0801");
        ((EditText) row.findViewById(R.id.review_queren)).setText("HC0801");
        row.findViewById(R.id.save).performClick();

        // The row leaving the list shows that the audit answer has come back; without this wait
        // the server assertions below would race the request.
        AppRun.waitUntil(() -> row("张伟") == null);
        assertEquals(String.valueOf(Integer.parseInt(badge) - 1),
                ((TextView) review.findViewById(R.id.message_count)).getText().toString());
        // The audit is found by reservation number, and its status, type, room and confirmation
        // number must be the values this save sent.
        JSONObject audit = AppRun.server().getState().find("audits", "reserNo", "R260001");
        assertEquals(0, audit.getIntValue("auditStatus"));
        assertEquals(2, audit.getIntValue("auditType"));
        assertEquals("0801", audit.getString("roomNo"));
        assertEquals("HC0801", audit.getString("hotelConfirmNo"));

        // Switching to the history tab reloads the list, so the same guest is awaited again, this
        // time as a history row carrying the room number and operator.
        review.findViewById(R.id.history).performClick();
        View history = awaitRow("张伟");
        assertEquals("0801", ((TextView) history.findViewById(R.id.review_history_roomnumber)).getText().toString());
        assertEquals("王丽", ((TextView) history.findViewById(R.id.review_history_operator)).getText().toString());
    }

    @Test
    public void departureWithoutLeaveDateIsNotSent() {
        openAudits();
        View row = awaitRow("李娜");
        row.findViewById(R.id.review_item_arrow_layout).performClick();
        assertTrue(((RadioButton) row.findViewById(R.id.yilidian)).isChecked());
        // The count of requests received before the save, so that only requests sent after it are
        // scanned below.
        int sent = AppRun.server().getReceived().size();
        row.findViewById(R.id.save).performClick();

        assertEquals("请设置离店日期", ShadowToast.getTextOfLatestToast());
        // No request after the save may be the auditOrder call; subList skips the earlier ones,
        // such as the list load.
        for (StandinServer.Received received : AppRun.server().getReceived().subList(sent, AppRun.server().getReceived().size())) {
            assertTrue(!received.path.endsWith("auditOrder"));
        }
        // The audit still has status 2 on the server and the row stays on screen, so the save was
        // refused on the device and never sent.
        assertEquals(2, AppRun.server().getState().find("audits", "reserNo", "R260002").getIntValue("auditStatus"));
        assertNotNull(row("李娜"));
    }

    @Test
    public void historyRowShowsNoAuditPanelOfAnotherStay() {
        openAudits();
        // each tab's list answer lands on whichever tab is checked, so one tab's list at a time
        awaitRow("李娜");
        review.findViewById(R.id.not_today).performClick();
        // Working on the other tab only after the first list has landed keeps that first answer
        // from filling this tab.
        View worked = awaitRow("赵敏");
        worked.findViewById(R.id.review_item_arrow_layout).performClick();
        ((RadioButton) worked.findViewById(R.id.yilidian)).setChecked(true);
        // Choosing departed opens the action panel on this row's view, and the next steps check
        // that the panel does not travel with the view.
        assertEquals(View.VISIBLE, worked.findViewById(R.id.review_action_layout).getVisibility());

        review.findViewById(R.id.history).performClick();
        awaitRow("刘洋");
        // the list hands the worked-on row's view to the first history row, as on scrolling
        View history = list.getAdapter().getView(list.getHeaderViewsCount(), worked, list);
        assertEquals("刘洋", ((TextView) history.findViewById(R.id.review_info_name_text)).getText().toString());
        // The reused view must not carry the action panel it showed for the other stay.
        assertTrue(history.findViewById(R.id.review_action_layout).getVisibility() != View.VISIBLE);
    }

    @Test
    public void messageIsLeftForPlatform() {
        openAudits();
        View row = awaitRow("李娜");
        row.findViewById(R.id.review_info_liuyan).performClick();
        // The message box is a PopupWindow, reached through the application shadow once it has
        // been shown.
        AppRun.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.liuyan_edittext)).setText("客人要求延迟退房至14点");
        popup.getContentView().findViewById(R.id.commit).performClick();

        // The popup closing marks the end of the commit request, after which the toast and server
        // record can be checked.
        AppRun.waitUntil(() -> !popup.isShowing());
        assertEquals(review.getString(R.string.bms_liuyan_success), ShadowToast.getTextOfLatestToast());
        // The message is found by its text; its reservation number must be that of the row it was
        // opened from, and its hotel id that of the logged-in hotel.
        JSONObject message = AppRun.server().getState().find("auditMessages", "content", "客人要求延迟退房至14点");
        assertEquals("R260002", message.getString("reserNO"));
        assertEquals("40101001", message.getString("hotelID"));
    }

    @Test
    public void auditNeedsDeviceAtHotelWithoutOffsitePrivilege() {
        // This is the server's record for the user, so changing it affects the next login; the
        // finally block puts the privilege back.
        JSONObject privileges = AppRun.server().getState().user("hotel01").getJSONObject("privileges");
        privileges.put("offsiteReviewPrivilege", false);
        try {
            // Location permissions are granted so that the app's request for a fix is allowed.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            HomeActivity home = AppRun.login("hotel01", "Hotel@123");
            // The grid fills after login, and the audit cell at position 1 must exist before it is
            // tapped.
            AppRun.waitUntil(() -> home.findViewById(R.id.grid_view) != null
                    && ((GridView) home.findViewById(R.id.grid_view)).getChildCount() > 2);
            GridView grid = home.findViewById(R.id.grid_view);

            // A fix that the app rejects sends the same tap to the tip screen with the
            // illegal-location message instead of the audit list.
            locateAt(31.2397, 121.4905);
            grid.performItemClick(grid.getChildAt(1), 1, 1);
            Activity tip = AppRun.startNext();
            assertTrue(tip instanceof BMSReviewManagerTipActivity);
            assertEquals(tip.getString(R.string.bms_review_illegal_loc),
                    ((TextView) tip.findViewById(R.id.message)).getText().toString());

            // A fix that the app accepts opens the audit list from the same cell.
            locateAt(39.9150, 116.4120);
            grid.performItemClick(grid.getChildAt(1), 1, 1);
            assertTrue(AppRun.startNext() instanceof BMSReviewManagerActivity);
        } finally {
            privileges.put("offsiteReviewPrivilege", true);
            // The fix is cleared so later tests do not inherit a location.
            LocationClient.setFix(null);
        }
    }

    /** Gives the Baidu location service a fix and waits until the app's location manager has it. */
    private static void locateAt(double latitude, double longitude) {
        BDLocation fix = new BDLocation();
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        LocationClient.setFix(fix);
        // This checks identity against this very BDLocation, so a fix left over from an earlier
        // call cannot end the wait.
        AppRun.waitUntil(() -> BDLocationManager.getInstance().getLastLocation() == fix);
    }

    /** Waits for the audit list to show the guest's row and returns it. */
    private View awaitRow(String guest) {
        // The lookup runs twice: the wait only proves the row has appeared, and the second call
        // returns its view.
        AppRun.waitUntil(() -> row(guest) != null);
        return row(guest);
    }

    private View row(String guest) {
        // Only the children currently laid out are searched, so a guest scrolled out of view
        // counts as absent.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.review_info_name_text);
            // Children without a name view, such as header rows, are skipped by the null check;
            // contentEquals compares the text without converting it to a String.
            if (name != null && guest.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
