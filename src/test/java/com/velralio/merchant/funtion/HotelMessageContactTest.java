/*
 * Robolectric tests of a hotel's basic-info screen, a message's detail screen and the contact tab,
 * all after logging hotel01 in through AppRun. Screens are reached through the home grid
 * (CommentImageTest.openCell) or the home tabs (AppRun.homeTab), and the tests compare what they
 * show with the live JSON records in the server's state. Those records are the same objects the
 * server answers from, so a test can poll them for a saved change or briefly edit them to shape
 * the next answer. Any edit is put back in a finally block, because the state is shared by every
 * test that runs against the same server.
 */
package com.velralio.merchant.funtion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.AppRun;
import com.velralio.merchant.R;
import com.velralio.merchant.funtion.home.ui.HomeActivity;
import com.velralio.merchant.funtion.home.ui.SecondFragment;
import com.velralio.merchant.funtion.home.ui.ThirdFragment;
import com.velralio.merchant.funtion.hotel.ui.BMSHotelBasicInfoActivity;
import com.velralio.merchant.funtion.message.ui.BMSMessageDetailActivity;
import com.velralio.merchant.funtion.order.ui.BMSOrderManagerActivity;
import com.velralio.merchant.library.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Hotel basic info (view, edit, save), a message's detail and action, and the contact tab's dial buttons. */
@RunWith(RobolectricTestRunner.class)
public class HotelMessageContactTest {

    /**
     * Position of the basic-info cell in the home grid, as counted by CommentImageTest.openCell.
     */
    private static final int CELL_BASIC_INFO = 7;
    /**
     * Home tab indices; the message tab is SecondFragment and the contact tab is ThirdFragment.
     */
    private static final int MESSAGE_TAB = 1;
    private static final int CONTACT_TAB = 2;

    /**
     * Starts the shared server once before the class's tests.
     */
    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @Test
    public void directSignHotelSavesNewPhone() {
        HomeActivity home = AppRun.login("hotel01", "Hotel@123");
        Activity info = CommentImageTest.openCell(home, CELL_BASIC_INFO);
        assertTrue(info instanceof BMSHotelBasicInfoActivity);
        // The server's live hotel record, used both as the expected values and, later, to watch
        // for the saved phone.
        JSONObject hotel = AppRun.server().getState().hotel("40101001");
        TextView address = info.findViewById(R.id.hoteladdr_textview);
        // The address fills from a server answer, so the check waits until it is non-empty.
        AppRun.waitUntil(() -> address.getText().length() > 0);
        assertEquals(hotel.getString("hotelAddress"), address.getText().toString());

        // The first right-button press switches to edit mode, showing the phone input filled with
        // the current number; the second press saves.
        info.findViewById(R.id.btn_right).performClick();
        EditText phone = info.findViewById(R.id.hotelphone_edittext);
        assertEquals(View.VISIBLE, info.findViewById(R.id.hotelphone_input).getVisibility());
        assertEquals(hotel.getString("telephone"), phone.getText().toString());
        phone.setText("010-65129999");
        info.findViewById(R.id.btn_right).performClick();
        // Polls the server record itself, because the save is sent asynchronously.
        AppRun.waitUntil(() -> "010-65129999".equals(hotel.getString("telephone")));

        // Reopening the cell shows that the saved phone comes back from the server and is not just
        // left over in the edited view.
        Activity again = CommentImageTest.openCell(home, CELL_BASIC_INFO);
        TextView shown = again.findViewById(R.id.hotelphone_textview);
        AppRun.waitUntil(() -> "010-65129999".contentEquals(shown.getText()));
        assertEquals(hotel.getString("hotelName"), ((TextView) again.findViewById(R.id.hotelname_disp)).getText().toString());
    }

    @Test
    public void messageDetailActionOpensItsScreen() {
        HomeActivity home = AppRun.login("hotel01", "Hotel@123");
        ListView messages = ((PullToRefreshListView) AppRun.homeTab(home, MESSAGE_TAB, SecondFragment.class)
                .findViewById(R.id.list_notification)).getRefreshableView();
        // the pull-to-refresh header is row 0; the newest message comes first
        AppRun.waitUntil(() -> messages.getAdapter() != null && messages.getAdapter().getCount() > 2);
        // The row view is built from the adapter for position 1, so the click does not depend on
        // the list having been laid out.
        messages.performItemClick(messages.getAdapter().getView(1, null, messages), 1, 1);

        Activity detail = AppRun.startNext();
        assertTrue(detail instanceof BMSMessageDetailActivity);
        assertEquals("新订单提醒", ((TextView) detail.findViewById(R.id.bms_message_title)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llyt_action).getVisibility());
        assertEquals("去处理", ((TextView) detail.findViewById(R.id.btn_action)).getText().toString());
        detail.findViewById(R.id.btn_action).performClick();

        // getNextStartedActivity hands back the intent the action fired, without creating that
        // screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BMSOrderManagerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void contactButtonsDialSeededNumbers() {
        HomeActivity home = AppRun.login("hotel01", "Hotel@123");
        View contact = AppRun.homeTab(home, CONTACT_TAB, ThirdFragment.class);
        TextView manager = contact.findViewById(R.id.tv_mm_content);
        // The manager's number arrives from the server, so it is awaited before the buttons are
        // pressed.
        AppRun.waitUntil(() -> "13900000101".contentEquals(manager.getText()));

        contact.findViewById(R.id.btn_mm_call).performClick();
        // Each dialed() call takes one intent off the queue, so the two checks must follow their
        // button presses in this order.
        assertEquals("tel:13900000101", dialed());
        contact.findViewById(R.id.btn_status_call).performClick();
        assertEquals("tel:4009333302", dialed());
    }

    /** A manager row hidden while the hotel had no manager shows again once it has one. */
    @Test
    public void managerRowReturnsWhenTheHotelHasAManagerAgain() {
        HomeActivity home = AppRun.login("hotel01", "Hotel@123");
        // The live contacts record of hotel01's hotel; the removals below change what the server
        // answers next.
        JSONObject own = AppRun.server().getState().find("contacts", "hotelId", "40101001");
        Object name;
        Object phone;
        // Changes are made while holding the server state object's lock.
        synchronized (AppRun.server().getState()) {
            // remove returns the old values, which the finally block puts back.
            name = own.remove("mManger");
            phone = own.remove("mMPhone");
        }
        View contact;
        // The try/finally restores the record even if the wait fails, since later tests read the
        // same contact.
        try {
            contact = AppRun.homeTab(home, CONTACT_TAB, ThirdFragment.class);
            View row = contact.findViewById(R.id.ll_mm);
            // With both fields gone, the contact tab hides the manager row.
            AppRun.waitUntil(() -> row.getVisibility() == View.GONE);
        } finally {
            synchronized (AppRun.server().getState()) {
                own.put("mManger", name);
                own.put("mMPhone", phone);
            }
        }
        // Counts requests first so the wait below matches only the message tab's new request.
        int sent = AppRun.server().getReceived().size();
        // Switching to the message tab and back is how the test gets the contact tab to load
        // again; by then the record has been restored.
        AppRun.homeTab(home, MESSAGE_TAB, SecondFragment.class);
        AppRun.awaitReceived(sent, "listMsgByPushType", 1);
        AppRun.homeTab(home, CONTACT_TAB, ThirdFragment.class);
        // The contact view from the first visit is reused; the test expects the same fragment view
        // to be refilled.
        TextView manager = contact.findViewById(R.id.tv_mm_content);
        AppRun.waitUntil(() -> "13900000101".contentEquals(manager.getText()));
        assertEquals(View.VISIBLE, contact.findViewById(R.id.ll_mm).getVisibility());
    }

    /** The number that the last started activity was asked to dial. */
    private static String dialed() {
        // Robolectric removes the intent it returns, so repeated calls see each dial in turn.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails unless the started intent is a dial, so no other started screen is mistaken for a
        // call.
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        return intent.getData().toString();
    }

}
