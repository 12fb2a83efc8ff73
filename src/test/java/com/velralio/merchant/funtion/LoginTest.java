/*
 * Robolectric tests of BMSLoginActivity: a good and a bad password, repeated failures, and the
 * forgot-password flow that ends in a login with the new password. AppRun opens and submits the
 * login screen, and the tests then check the toasts, the screen that starts next, and the server's
 * sessions, users and password-reset records. Requests the server received stay in a list for the
 * whole run, so a check on one request takes the last match on its path. The forgot-password flow
 * runs through three screens in order (validate, proof, reset), each reached only after the one
 * before it succeeds.
 */
package com.velralio.merchant.funtion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.AppRun;
import com.velralio.merchant.R;
import com.velralio.merchant.funtion.home.ui.FirstFragment;
import com.velralio.merchant.funtion.home.ui.HomeActivity;
import com.velralio.merchant.funtion.login.ui.BMSForgotPasswdValidateActivity;
import com.velralio.merchant.funtion.login.ui.IdentityProofActivity;
import com.velralio.merchant.funtion.login.ui.PasswordResetActivity;
import com.velralio.merchant.utils.BMSUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import standin.server.StandinServer;
import standin.server.State;

/** Login with a right and a wrong password, and the forgot-password flow, on BMSLoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Starts the shared server once before the class's tests.
     */
    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @Test
    public void rightPasswordOpensHomeWithSession() {
        HomeActivity home = AppRun.login("hotel01", "Hotel@123");

        assertNotNull(home);
        // The server's session is looked up by the session id the app stored after login.
        State.Session session = AppRun.server().getState().session(BMSUtils.getSessionID());
        assertEquals("hotel01", session.userName);
        assertEquals("40101001", BMSUtils.getCurrentHotelID());
        assertEquals("北京王府井花园酒店", BMSUtils.getCurrentHotelName());
        // the request went through BaseVolleyActivity.requestHttp with the req field encrypted
        List<StandinServer.Received> received = AppRun.server().getReceived();
        // The received list keeps every request of the run; reduce((a, b) -> b) keeps the last
        // login request, which is this test's.
        StandinServer.Received request = received.stream()
                .filter(r -> r.path.equals("ebk-authentication-api/login4Client")).reduce((a, b) -> b).get();
        // The server flags the request as encrypted, and its json is the body after decryption,
        // where the user name and header are read.
        assertTrue(request.encrypted);
        assertEquals("hotel01", request.json.getString("userName"));
        assertTrue(request.json.containsKey("header"));
    }

    @Test
    public void wrongPasswordStaysOnLoginWithServerMessage() {
        Activity login = AppRun.openLogin();
        AppRun.submitLogin(login, "hotel01", "Hotel@999");
        // The error arrives as a toast after the server answers, so the test waits for one to
        // appear.
        AppRun.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A null startNext shows that no other screen was opened.
        assertNull(AppRun.startNext());
    }

    /** From the third failure on, the server asks for a code and the screen shows the code row with it. */
    @Test
    public void repeatedFailuresShowCaptchaRow() {
        Activity login = AppRun.openLogin();
        for (int i = 0; i < 3; i++) {
            // Clearing the toast makes the wait below catch this attempt's toast, not the previous
            // one.
            ShadowToast.reset();
            AppRun.submitLogin(login, "supplier01", "wrong");
            AppRun.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        }
        // After three failed attempts in a row the code row is visible.
        assertEquals(View.VISIBLE, login.findViewById(R.id.verify_code_rlin).getVisibility());
    }

    @Test
    public void forgotPasswordResetsPasswordForNextLogin() throws Exception {
        Activity login = AppRun.openLogin();
        ((EditText) login.findViewById(R.id.login_user)).setText("reset01");
        login.findViewById(R.id.login_forgot_password).performClick();

        Activity validate = AppRun.startNext();
        assertTrue(validate instanceof BMSForgotPasswdValidateActivity);
        ((EditText) validate.findViewById(R.id.verify_code_edit)).setText(captchaShown(validate));
        validate.findViewById(R.id.validate_validate).performClick();

        Activity proof = AppRun.awaitNext();
        assertTrue(proof instanceof IdentityProofActivity);
        // Asks for an SMS code; the server writes it into the reset record, which is polled until
        // it is set.
        proof.findViewById(R.id.recive_code_tv).performClick();
        JSONObject reset = AppRun.server().getState().find("passwordResets", "userName", "reset01");
        AppRun.waitUntil(() -> reset.getString("smsCode") != null);
        ((EditText) proof.findViewById(R.id.code_edit)).setText(reset.getString("smsCode"));
        proof.findViewById(R.id.certain_tv).performClick();

        Activity resetScreen = AppRun.awaitNext();
        assertTrue(resetScreen instanceof PasswordResetActivity);
        ((EditText) resetScreen.findViewById(R.id.reset_new_passwd)).setText("Reset@456");
        ((EditText) resetScreen.findViewById(R.id.confirm_new_passwd)).setText("Reset@456");
        resetScreen.findViewById(R.id.reset_reset).performClick();
        AppRun.waitUntil(resetScreen::isFinishing);
        // The server's user record holds the new password once the reset screen has finished.
        assertEquals("Reset@456", AppRun.server().getState().user("reset01").getString("password"));

        // The original login screen is still open and is reused for the login with the new
        // password.
        AppRun.submitLogin(login, "reset01", "Reset@456");
        Activity home = AppRun.awaitNext();
        assertTrue(home instanceof HomeActivity);
        assertTrue(login.isFinishing());
        // the home has its rights answer: the hotel's order figure instead of "-"
        TextView orders = AppRun.homeTab((HomeActivity) home, 0, FirstFragment.class).findViewById(R.id.tv_orders);
        AppRun.waitUntil(() -> !"-".contentEquals(orders.getText()));
    }

    /** The captcha that the forgot-password screen draws as a picture (what the user reads off it). */
    private static String captchaShown(Activity validate) throws ReflectiveOperationException {
        // Reflection reaches the private field by its declared name; a rename in the activity
        // breaks this lookup.
        Field code = BMSForgotPasswdValidateActivity.class.getDeclaredField("vertifyCode");
        // Needed because the field is private.
        code.setAccessible(true);
        return (String) code.get(validate);
    }
}
