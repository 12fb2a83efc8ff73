/*
 * Runs three flows from the logged-in home against the AppRun server. A QR code holding a uuid is
 * drawn to a picture file with ZXing and fed to the capture screen as an album pick, then the
 * login confirmation is submitted or cancelled while the server's scan record is checked. The me
 * tab's share popup hands the share text to the QQ, Weibo and WeChat SDK classes, whose recorded
 * sends the tests read back. An update record added to the server state is offered on the about
 * screen, downloaded by UpdateService and handed to a package-install intent; freshStorage resets
 * file provider roots before every test.
 */
package com.velralio.merchant.funtion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.velralio.merchant.AppRun;
import com.velralio.merchant.R;
import com.velralio.merchant.funtion.home.ui.BMSAboutActivity;
import com.velralio.merchant.funtion.home.ui.FourthFragment;
import com.velralio.merchant.funtion.home.ui.HomeActivity;
import com.velralio.merchant.funtion.home.upgrade.UpdateService;
import com.velralio.merchant.funtion.login.ui.BMSScanCodeLoginActivity;
import com.velralio.merchant.funtion.qrcode.CaptureActivity;
import com.velralio.merchant.funtion.share.ui.BMSWeiboActivity;
import com.velralio.merchant.funtion.share.utils.BMSShareFactory;
import com.velralio.merchant.utils.BMSUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipFile;

/** The home's QR scan login, the "me" tab's share popup, and about with its update. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanShareUpdateTest {

    /**
     * Tab position passed to AppRun.homeTab together with FourthFragment to reach the me tab's
     * view.
     */
    private static final int ME_TAB = 3;

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @Before
    public void freshStorage() {
        // Runs before every test, so none sees file provider roots an earlier test registered.
        AppRun.forgetFileProviderRoots();
    }

    @Test
    public void scanLoginConfirmsOneCodeAndCancelsAnother() throws Exception {
        HomeActivity home = AppRun.login("hotel01", "Hotel@123");
        // A fixed uuid lets the test look up the server's scan record by the value encoded in the
        // picture.
        String confirmed = "3f6c2a9e-5b1d-4c7a-9e20-7d41b8a0c001";
        Activity login = scan(home, confirmed);
        // Status 1 means the scan was taken; after submit it turns 2, with the user name and a
        // session bound to hotel 40101001.
        AppRun.waitUntil(() -> scanAccepted(login));
        JSONObject code = AppRun.server().getState().find("scanLogins", "uuid", confirmed);
        assertEquals(1, code.getIntValue("status"));
        // No looper idle here, so the test waits for the screen to finish, which follows the
        // server's answer.
        login.findViewById(R.id.btn_submit).performClick();
        AppRun.waitUntil(login::isFinishing);
        assertEquals(2, code.getIntValue("status"));
        assertEquals("hotel01", code.getString("userName"));
        assertEquals("40101001", AppRun.server().getState().session(code.getString("sessionId")).hotelId);

        String cancelled = "3f6c2a9e-5b1d-4c7a-9e20-7d41b8a0c002";
        Activity other = scan(home, cancelled);
        AppRun.waitUntil(() -> scanAccepted(other));
        // Cancel finishes the screen at once, while the server's status 3 arrives later and is
        // polled; no session is attached.
        other.findViewById(R.id.btn_cancel).performClick();
        assertTrue(other.isFinishing());
        JSONObject otherCode = AppRun.server().getState().find("scanLogins", "uuid", cancelled);
        AppRun.waitUntil(() -> otherCode.getIntValue("status") == 3);
        assertEquals(null, otherCode.get("sessionId"));
    }

    @Test
    public void shareHandsTheTextToQqAndWeibo() {
        View me = AppRun.homeTab(AppRun.login("hotel01", "Hotel@123"), ME_TAB, FourthFragment.class);
        me.findViewById(R.id.share).performClick();
        popup().getContentView().findViewById(R.id.qqhaoyou).performClick();
        // The newest recorded QQ share bundle must carry the share text as its title.
        Bundle toQq = Tencent.shares().get(Tencent.shares().size() - 1);
        assertEquals(BMSShareFactory.getShareText(), toQq.getString(QQShare.SHARE_TO_QQ_TITLE));

        // The Weibo app setting applies only inside the try and is reset to 0 in finally, so other
        // tests see the default.
        WeiboShareSDK.setWeiboApp(10352);
        try {
            me.findViewById(R.id.share).performClick();
            popup().getContentView().findViewById(R.id.xinlangweibo).performClick();
            // Weibo sharing runs through its own activity and closes the popup.
            assertTrue(AppRun.startNext() instanceof BMSWeiboActivity);
            assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            WeiboMultiMessage sent = ((SendMultiMessageToWeiboRequest) WeiboShareSDK.sent().get(WeiboShareSDK.sent().size() - 1)).multiMessage;
            // The Weibo text only has to start with the share text, so anything appended after it
            // is allowed.
            assertTrue(sent.textObject.text.startsWith(BMSShareFactory.getShareText()));
        } finally {
            WeiboShareSDK.setWeiboApp(0);
        }
    }

    @Test
    public void weChatButtonHandsTheTextToWeChat() {
        View me = AppRun.homeTab(AppRun.login("hotel01", "Hotel@123"), ME_TAB, FourthFragment.class);
        // The WeChat setting is likewise restored to 0 in finally.
        WXAPIFactory.setWeChat(570425345);
        try {
            me.findViewById(R.id.share).performClick();
            popup().getContentView().findViewById(R.id.weixin).performClick();
            List<BaseReq> sent = WXAPIFactory.sentRequests();
            SendMessageToWX.Req toWeChat = (SendMessageToWX.Req) sent.get(sent.size() - 1);
            // The request goes to a chat session, not the moments feed.
            assertEquals(SendMessageToWX.Req.WXSceneSession, toWeChat.scene);
            assertTrue(((WXTextObject) toWeChat.message.mediaObject).text.startsWith(BMSShareFactory.getShareText()));
        } finally {
            WXAPIFactory.setWeChat(0);
        }
    }

    @Test
    public void offeredUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
        View me = AppRun.homeTab(AppRun.login("hotel01", "Hotel@123"), ME_TAB, FourthFragment.class);
        JSONObject version = new JSONObject();
        version.put("platform", 1);
        version.put("editionNumber", 2);
        version.put("editionName", "1.1.0");
        version.put("status", 1);
        version.put("updateType", 1);
        version.put("key", "merchant-1.1.0");
        // The package URL points at this server's port, so the download comes from the local
        // server.
        version.put("packageUrl", "http://127.0.0.1:" + AppRun.server().getPort() + "/download/merchant-1.1.0.apk");
        // Adds under the state object's lock and removes the same way in finally, so the offered
        // version does not stay for later tests.
        synchronized (AppRun.server().getState()) {
            AppRun.server().getState().list("appVersions").add(version);
        }
        try {
            // Mounted external storage is where the download is written.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            me.findViewById(R.id.aboutus).performClick();
            Activity about = AppRun.startNext();
            assertTrue(about instanceof BMSAboutActivity);
            about.findViewById(R.id.reveal_new_version).performClick();
            AppRun.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            // a second check offers it again; the download is still installed once
            AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
            about.findViewById(R.id.reveal_new_version).performClick();
            // Waits until a dialog other than the first one is the latest, then accepts it.
            AppRun.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // the system starts the service the dialog asked for
            Intent[] start = new Intent[1];
            AppRun.waitUntil(() -> (start[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
            assertEquals(UpdateService.class.getName(), start[0].getComponent().getClassName());
            // Robolectric only records the service intent, so the test builds the service and
            // sends one start command itself, with flags 0 and start id 1.
            Robolectric.buildService(UpdateService.class, start[0]).create().startCommand(0, 1);
            Intent[] install = new Intent[1];
            AppRun.waitUntil(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);

            // The expected file sits in a BMS folder under external storage, named after the app.
            File apk = new File(new File(Environment.getExternalStorageDirectory(), "/sdcard/BMS"),
                    about.getString(R.string.app_name) + ".apk");
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            assertEquals(apk.getName(), install[0].getData().getLastPathSegment());
            // No second install intent follows, even though the update was offered twice.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            // The downloaded file is a zip whose version.txt names 1.1.0, showing the served
            // package was saved.
            try (ZipFile zip = new ZipFile(apk)) {
                String text = new String(zip.getInputStream(zip.getEntry("version.txt")).readAllBytes(), StandardCharsets.UTF_8);
                assertTrue(text.contains("editionName=1.1.0"));
            }
        } finally {
            synchronized (AppRun.server().getState()) {
                AppRun.server().getState().list("appVersions").remove(version);
            }
        }
    }

    /**
     * Opens the scanner from the home's scan icon and hands it a picture of a QR code holding the
     * uuid, as the album picker would; returns the login confirmation screen it opens.
     */
    private static Activity scan(HomeActivity home, String uuid) throws Exception {
        // The scan icon appears only after the home has built its header, so the test waits for
        // it.
        AppRun.waitUntil(() -> home.findViewById(R.id.bms_swap_action_entrance) != null);
        home.findViewById(R.id.bms_swap_action_entrance).performClick();
        Activity capture = AppRun.startNext();
        assertTrue(capture instanceof CaptureActivity);
        // The capture screen's right button asks for a picture, which shows as a GET_CONTENT
        // intent.
        capture.findViewById(R.id.btn_right).performClick();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // Each set module of the 300 by 300 matrix becomes a black pixel and each clear one a
        // white pixel.
        BitMatrix matrix = new QRCodeWriter().encode(uuid, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                picture.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        File file = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the PNG's file URI as the picker's OK result, which makes the capture screen
        // decode it and open the login confirmation.
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Activity login = AppRun.awaitNext();
        assertTrue(login instanceof BMSScanCodeLoginActivity);
        assertEquals(uuid, login.getIntent().getStringExtra("uuid"));
        return login;
    }

    /** The confirmation screen shows that the server took the scan. */
    private static boolean scanAccepted(Activity login) {
        // Compares the result view with the success string from the app's resources.
        return login.getString(R.string.bms_scancode_login_result_success)
                .contentEquals(((TextView) login.findViewById(R.id.tv_result)).getText());
    }

    private static PopupWindow popup() {
        // The latest popup must exist and still be showing before its buttons are used.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        return popup;
    }
}
