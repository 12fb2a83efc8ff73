/*
 * Drives the old request layer end to end against a local server obtained from AppRun. Each test
 * fires a Connect or DAO call and passes it a Recorder that captures which UICallback method ran.
 * It then blocks in AppRun.waitUntil until that callback or a server-side record appears, and
 * checks the callback data, the server's State and the shared preferences. Preferences and server
 * lists carry over between tests, so server lists are counted before a request and only the new
 * entries are indexed. Application start-up, the uncaught-exception handler and the local message
 * and store databases are covered too.
 */
package com.velralio.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;

import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.config.BMSSharedPreferences;
import com.velralio.baseframe.net.HttpPriority;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.baseframe.net.api.BaseConfig;
import com.velralio.merchant.activity.BMSActivity;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.connect.FeedbackConnect;
import com.velralio.merchant.connect.LoginConnect;
import com.velralio.merchant.db.MessageDao;
import com.velralio.merchant.db.StoreInfoDao;
import com.velralio.merchant.funtion.message.model.MessageModel;
import com.velralio.merchant.funtion.login.ui.BMSLoginActivity;
import com.velralio.merchant.model.StoreInfo;
import com.velralio.merchant.update.AppUpdateInfoSurroundModel;
import com.velralio.merchant.update.VersionUpdateInfoAPI;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.DefaultExceptionHandler;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.State;

/**
 * The old version's network stack (baseframe, the connects) against the stand-in server's old
 * protocol, its application start-up and its crash reporting.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyStackTest {

    @BeforeClass
    public static void server() {
        // Runs once before any test so every request below has a server to reach; the same call is
        // used later to read the server's State.
        AppRun.server();
    }

    /** The preference store outlives a test: leave no account behind for the next one. */
    @After
    public void forgetAccount() {
        BMSUtils.clearCache();
    }

    /** Records which UICallback method the old stack called, and with what. */
    static class Recorder implements UICallback {
        String outcome;
        UIData data;
        /**
         * Set by onUIStart to the priority the request was queued with: the login expects
         * UIPriority and the message poll expects ServicePriority.
         */
        HttpPriority started;

        @Override
        public void onSucess(UIData uiData) {
            outcome = "success";
            data = uiData;
        }

        @Override
        public void onFail(UIData uiData) {
            outcome = "fail";
            data = uiData;
        }

        @Override
        public void onNetError(UIData uiData) {
            outcome = "netError";
            data = uiData;
        }

        @Override
        public void onNetCancel() {
            outcome = "cancel";
        }

        @Override
        public void onUIStart(HttpPriority priority) {
            started = priority;
        }
    }

    /** The smallest old screen: BMSActivity, whose first request goes out with a ticket the server doesn't know. */
    public static class OldScreen extends BMSActivity {
        @Override
        public void initConnect() {
            // Passes the activity itself as the callback, so BMSActivity's own result handling
            // sees the server's answer to the planted ticket in the kick-out test below.
            new FeedbackConnect().feedback("x", "y", this);
        }
    }

    @Test
    public void oneApplicationServesBothVersions() {
        // Both accessors must return one object, so code of either version that reaches the
        // application gets the same instance.
        assertSame(CEQApplication.getInstance(), BMSApplication.getInstance());
        // Checks that application start-up has replaced the JVM-wide default handler, which the
        // crash test below depends on.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof DefaultExceptionHandler);
    }

    /** LoginConnect: RSA request, AES answer, the ticket reaches the callback and the preferences. */
    @Test
    public void oldLoginReachesServerAndCallback() {
        Recorder recorder = new Recorder();
        new LoginConnect().login("hotel01", "Hotel@123", "", "device-1", recorder);
        AppRun.waitUntil(() -> recorder.outcome != null);

        assertEquals("success", recorder.outcome);
        assertEquals(HttpPriority.UIPriority, recorder.started);
        // On success the login's response object is the ticket string. Looking it up in the
        // server's sessions proves that the server issued it, not just that some string came back.
        String ticket = (String) recorder.data.getResponseObj();
        State.Session session = AppRun.server().getState().session(ticket);
        assertEquals("hotel01", session.userName);
        assertEquals(ticket, BMSSharedPreferences.getString("ticket"));
        assertEquals("hotel01", BMSSharedPreferences.getString("userName"));
    }

    @Test
    public void oldLoginWithWrongPasswordFailsWithServerMessage() {
        Recorder recorder = new Recorder();
        new LoginConnect().login("hotel01", "nope", "", "device-1", recorder);
        AppRun.waitUntil(() -> recorder.outcome != null);

        assertEquals("fail", recorder.outcome);
        // A refused login goes to onFail rather than onNetError, with response code 1 and the
        // server's message passed through unchanged.
        assertEquals(1, recorder.data.getResponseCode());
        assertEquals("用户名或密码错误", recorder.data.getReponseMessage());
    }

    /** A request with the logged-in ticket is kept by the server under that user. */
    @Test
    public void feedbackWithLiveTicketIsStored() {
        login("group01", "Group@123");
        // The feedback list outlives the test, so its size is taken first and the new entry is
        // read at that index. For example, with 3 earlier entries it lands at index 3.
        int before = AppRun.server().getState().list("feedbacks").size();

        Recorder recorder = new Recorder();
        new FeedbackConnect().feedback("房态显示慢", "13800000000", recorder);
        AppRun.waitUntil(() -> recorder.outcome != null);

        assertEquals("success", recorder.outcome);
        JSONObject stored = AppRun.server().getState().list("feedbacks").getJSONObject(before);
        assertEquals("group01", stored.getString("userName"));
        assertEquals("房态显示慢", stored.getString("content"));
    }

    /** The old update check: an older version hears of the newest one, the newest hears nothing. */
    @Test
    public void oldUpdateCheckComparesVersions() {
        Recorder older = new Recorder();
        new VersionUpdateInfoAPI().getVersionUpdateInfo("0.9.5", older);
        Recorder newest = new Recorder();
        new VersionUpdateInfoAPI().getVersionUpdateInfo("1.0.0", newest);
        // Both checks are in flight at once, so the wait covers both outcomes before either is
        // read.
        AppRun.waitUntil(() -> older.outcome != null && newest.outcome != null);

        AppUpdateInfoSurroundModel update = (AppUpdateInfoSurroundModel) older.data.getResponseObj();
        assertEquals("1.0.0", update.getAppUpdateInfoModel().getVersionName());
        assertEquals(0, update.getAppUpdateInfoModel().getIsForce());
        assertEquals("success", newest.outcome);
        // A success with a null response object is how the newest version is told that no update
        // exists.
        assertEquals(null, newest.data.getResponseObj());
    }

    /** No server at the root URL: the transport's error reaches onNetError with its message. */
    @Test
    public void unreachableServerReachesNetError() throws Exception {
        String root = BaseConfig.URL_ROOT;
        int closedPort;
        // Binding port 0 yields a free port, and closing the socket right away leaves that port
        // with no listener, so the login's connection is refused.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // URL_ROOT is a static field that every later request reads, which is why the finally
        // block restores it even when an assertion fails.
        BaseConfig.URL_ROOT = "http://127.0.0.1:" + closedPort + "/bms/";
        try {
            Recorder recorder = new Recorder();
            new LoginConnect().login("hotel01", "Hotel@123", "", "device-1", recorder);
            AppRun.waitUntil(() -> recorder.outcome != null);

            assertEquals("netError", recorder.outcome);
            // A transport failure reports response code 2 and a fixed message instead of the
            // server's text.
            assertEquals(2, recorder.data.getResponseCode());
            assertEquals("网络异常", recorder.data.getReponseMessage());
        } finally {
            BaseConfig.URL_ROOT = root;
        }
    }

    /** B006: the old screen clears the account, finishes and opens the login screen with a toast. */
    @Test
    public void kickOutFinishesOldScreensAndOpensLogin() {
        // Plants a ticket the server has no session for, so the screen's first request gets the
        // kick-out answer.
        BMSSharedPreferences.putString("ticket", "no-such-session");
        // setup() runs the activity through its start-up lifecycle, which is what triggers
        // initConnect.
        OldScreen screen = Robolectric.buildActivity(OldScreen.class).setup().get();
        AppRun.waitUntil(screen::isFinishing);

        // After the kick-out the session id reads back as empty, so the account has been cleared
        // before login opens.
        assertEquals("", BMSUtils.getSessionID());
        Activity next = AppRun.startNext();
        assertTrue(next instanceof BMSLoginActivity);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ticket_over_time),
                ShadowToast.getTextOfLatestToast());
    }

    /** An uncaught exception: the report reaches the server and the crash file. */
    @Test
    public void uncaughtExceptionIsReportedAndWritten() throws Exception {
        File crashFile = new File("/sdcard/BMS/crush.txt");
        // The parent directory is created and any earlier file removed, so the text read
        // afterwards comes only from this crash.
        new File("/sdcard").mkdirs();
        crashFile.delete();
        State state = AppRun.server().getState();
        int before = state.list("crashReports").size();

        Thread thread = new Thread(() -> {
            throw new IllegalStateException("legacy crash test");
        });
        thread.start();
        // join only ends the crashing thread. The report is posted to the server afterwards, so
        // the test polls until the server's list grows past its earlier size.
        thread.join();
        AppRun.waitUntil(() -> state.list("crashReports").size() > before);

        JSONObject report = state.list("crashReports").getJSONObject(before);
        // ExceptionName carries the Throwable's string form, class name then message. The stack
        // detail contains this class because the throwing lambda is defined here.
        assertEquals("java.lang.IllegalStateException: legacy crash test", report.getString("ExceptionName"));
        assertTrue(report.getString("ExceptionsStackDetail").contains("LegacyStackTest"));
        assertNotNull(report.getString("AppVersion"));
        String written = new String(Files.readAllBytes(crashFile.toPath()), StandardCharsets.UTF_8);
        assertTrue(written.contains("legacy crash test"));
        crashFile.delete();
    }

    /** The local store: messages keep their read state across a re-delivery, counts follow it. */
    @Test
    public void messageStoreWritesAndReadsBack() {
        MessageDao dao = new MessageDao(RuntimeEnvironment.getApplication());
        // The message table persists, so unread counts are compared relative to this baseline.
        int unreadBefore = dao.getUnReadMessageCount(0);
        dao.addMesageList(Arrays.asList(message(901, 7, "公告一"), message(902, 8, "审核二"), message(903, 8, "审核三")));
        dao.setRead(902);
        // Trace: adding 901, 902 and 903 gives three unread, and marking 902 read leaves two.
        // Re-adding 902 with a new title keeps its read state, so the total stays at the baseline
        // plus 2, and type 8 has one unread (903) and one read (902).
        dao.addMesageList(Arrays.asList(message(902, 8, "审核二（更新）")));

        assertEquals(unreadBefore + 2, dao.getUnReadMessageCount(0));
        assertEquals(1, dao.getUnReadMessageCount(8));
        assertEquals(1, dao.getReadMessageCount(8));
        try (Cursor type8 = dao.getMessageListByType(8)) {
            assertEquals(2, type8.getCount());
            type8.moveToFirst();
            // In these rows, column 7 holds the title and column 8 the read flag. The cursor
            // yields 903 before 902, and 902 carries its updated title and flag 1.
            assertEquals("审核三", type8.getString(7));
            type8.moveToNext();
            assertEquals("审核二（更新）", type8.getString(7));
            assertEquals(1, type8.getInt(8));
        }
    }

    /** ConnectFactory's message poll: the hotel's and everyone's messages land in the local store. */
    @Test
    public void pollStoresTheHotelsMessages() {
        login("hotel01", "Hotel@123");
        Recorder recorder = new Recorder();
        // Polls with argument 0, queued at ServicePriority. The stored rows are then read back
        // from the database, not from the callback.
        ConnectFactory.pollHotelMessage(0, recorder);
        AppRun.waitUntil(() -> recorder.outcome != null);

        assertEquals("success", recorder.outcome);
        assertEquals(HttpPriority.ServicePriority, recorder.started);
        List<String> titles = new ArrayList<>();
        try (Cursor bulletins = new MessageDao(RuntimeEnvironment.getApplication()).getMessageListByType(1)) {
            while (bulletins.moveToNext()) {
                titles.add(bulletins.getString(7));
            }
        }
        assertTrue(titles.contains("新订单提醒"));
        assertTrue(titles.contains("系统维护通知"));
        // Type-1 rows must include both the hotel's own message and the message for all hotels,
        // but not a message addressed elsewhere.
        assertTrue(!titles.contains("点评提醒"));
    }

    /** ConnectFactory's store list: a group account's hotels, parsed into StoreInfo. */
    @Test
    public void storeListOfGroupAccount() {
        login("group01", "Group@123");
        Recorder recorder = new Recorder();
        ConnectFactory.getStoreList(recorder);
        AppRun.waitUntil(() -> recorder.outcome != null);

        @SuppressWarnings("unchecked")
        List<StoreInfo> stores = (List<StoreInfo>) recorder.data.getResponseObj();
        // The group's hotels arrive parsed in server order, and each keeps its separate miss-hotel
        // id.
        assertEquals(Arrays.asList("40201002", "40201003", "41201004"),
                stores.stream().map(StoreInfo::getHotelId).collect(java.util.stream.Collectors.toList()));
        assertEquals("50201002", stores.get(0).getMissHotelId());
    }

    /** The old ebooking query fills the one account store that both versions read. */
    @Test
    public void ebookingAccountFillsTheAccountStore() {
        login("group01", "Group@123");
        Recorder recorder = new Recorder();
        ConnectFactory.queryEbookingAccount(recorder);
        AppRun.waitUntil(() -> recorder.outcome != null);

        assertEquals("success", recorder.outcome);
        // One query fills group id, staff id, the group flag, the current hotel and its detail
        // user, all read back through BMSUtils.
        assertEquals(8001, BMSUtils.getGroupID());
        assertEquals(2001, BMSUtils.getStaffID());
        assertTrue(BMSUtils.IsGroupAccount());
        assertEquals("40201002", BMSUtils.getCurrentHotelID());
        assertEquals("50201002", BMSUtils.getDetailEbookingUser().getMhotelId());
        assertEquals("上海外滩江景酒店", BMSUtils.getCurrentHotelName());
    }

    /**
     * Asserts success straight away, so a failed login stops the test here instead of surfacing as
     * a later unrelated failure.
     */
    private static void login(String userName, String password) {
        Recorder login = new Recorder();
        new LoginConnect().login(userName, password, "", "device-1", login);
        AppRun.waitUntil(() -> login.outcome != null);
        assertEquals("success", login.outcome);
    }

    /** Commonly used stores of a product: most used first. */
    @Test
    public void storeUsesAreCountedPerProduct() {
        StoreInfoDao dao = new StoreInfoDao(RuntimeEnvironment.getApplication());
        // Adding the same store again counts as another use: B ends with two uses and A with one.
        // C belongs to product 8 and is left out of the product 7 list.
        dao.addStoreInfo(store("A", 7));
        dao.addStoreInfo(store("B", 7));
        dao.addStoreInfo(store("B", 7));
        dao.addStoreInfo(store("C", 8));

        assertEquals(Arrays.asList("B", "A"), dao.getUsuallayStore(7).stream().map(StoreInfo::getHotelId)
                .collect(java.util.stream.Collectors.toList()));
    }

    private static MessageModel message(int id, int type, String title) {
        MessageModel message = new MessageModel();
        message.setMsgId(id);
        message.setMsgType(type);
        message.setTitle(title);
        // Appends the id to a fixed prefix, so each message gets its own create date string.
        message.setCreateDate("2026-01-0" + id);
        return message;
    }

    private static StoreInfo store(String hotelId, int prodId) {
        StoreInfo store = new StoreInfo();
        store.setHotelId(hotelId);
        // Derives the name from the id, so "A" becomes "店A".
        store.setHotelName("店" + hotelId);
        store.setProdId(prodId);
        return store;
    }
}
