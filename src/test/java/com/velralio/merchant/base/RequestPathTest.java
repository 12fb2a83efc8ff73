/*
 * Checks the two failure paths of requests made from screens. A server answer that flags an
 * expired session must finish the current screen and open the login screen. An unreachable server
 * must show the network-error toast and start no further screen. Both tests run against the server
 * AppRun starts once per class.
 */
package com.velralio.merchant.base;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.velralio.merchant.AppRun;
import com.velralio.merchant.R;
import com.velralio.merchant.funtion.home.ui.HomeActivity;
import com.velralio.merchant.funtion.login.ui.BMSLoginActivity;
import com.velralio.merchant.net.NetConstants;
import com.velralio.merchant.utils.BMSUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;


/**
 * The error paths that every request through BaseVolleyActivity/BaseVolleyFragment rests on (the
 * request path itself, encrypted req included, is checked by LoginTest).
 */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    /** {"IsError":true,"ErrorCode":"-100"} for an expired session closes the screens and opens the login page. */
    @Test
    public void expiredSessionClosesScreensAndOpensLogin() {
        // The number of requests already received, so that the later waits count only the requests
        // this test causes.
        int sent = AppRun.server().getReceived().size();
        // This session id is what makes the home's requests come back with the expired-session
        // error.
        BMSUtils.setSessionID("expired-session");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        Activity next = AppRun.awaitNext();
        assertTrue(next instanceof BMSLoginActivity);
        assertTrue(home.isFinishing());
        // the home's other requests answer with the expired session too: they land in this test
        // (the day's update check, when the home sends it, goes out before these two)
        AppRun.awaitReceived(sent, "queryUserRights4Client", 1);
        AppRun.awaitReceived(sent, "queryIndexCount", 1);
        // Idling the looper here runs the callbacks of the late responses, so that they do not run
        // during a later test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A server that can't be reached reaches the screen's error path: the network error toast, no next screen. */
    @Test
    public void unreachableServerShowsNetworkError() throws Exception {
        String serverUrl = NetConstants.SERVER_URL;
        int closedPort;
        // Binding to port 0 gets a free loopback port, and closing the socket at the end of the
        // try leaves a port that refuses connections.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        Activity login = AppRun.openLogin();
        // Set after the login screen opens, so only the submitted login request goes to the closed
        // port.
        NetConstants.SERVER_URL = "http://127.0.0.1:" + closedPort + "/mapi/";
        try {
            AppRun.submitLogin(login, "hotel01", "Hotel@123");
            String networkError = login.getString(R.string.network_error);
            AppRun.waitUntil(() -> networkError.equals(ShadowToast.getTextOfLatestToast()));
            // Null from startNext means that the failed login started no screen.
            assertNull(AppRun.startNext());
        } finally {
            // Restored in finally because SERVER_URL is a shared static field; otherwise later
            // tests would send their requests to the closed port.
            NetConstants.SERVER_URL = serverUrl;
        }
    }
}
