package com.velralio.merchant.base;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velralio.merchant.AppRun;
import com.velralio.merchant.funtion.home.ui.HomeActivity;
import com.velralio.merchant.funtion.login.ui.BMSLoginActivity;
import com.velralio.merchant.utils.BMSUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * The session expiry that every request through BaseVolleyActivity/BaseVolleyFragment handles (the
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
        BMSUtils.setSessionID("expired-session");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        Activity next = AppRun.awaitNext();
        assertTrue(next instanceof BMSLoginActivity);
        assertTrue(home.isFinishing());
    }
}
