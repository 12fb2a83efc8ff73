/*
 * Robolectric tests that drive the push plugin and the flutter_tingyun_plugin channel through a
 * real FlutterHomeActivity's DartExecutor, with the test acting as the Dart side. Before each
 * test, flutterHome sets the manufacturer, builds the activity and installs a listener that
 * records every call the plugins send to Dart in toDart. Calls from Dart go through
 * invokeFromDart, and the replies are captured into one-element arrays by answer. Because the
 * plugins' callbacks arrive later, tests wait with awaitCall and awaitOnMain, which step the main
 * looper until the expected call or state appears. AppRun.server() is called once before any test,
 * and its state later supplies the push reports that the first test checks.
 */
package com.velralio.tcel_push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.hihonor.push.sdk.HonorPushClient;
import com.hihonor.push.sdk.HonorPushDataMsg;
import com.networkbench.agent.impl.NBSAppAgent;
import com.velralio.merchant.AppRun;
import com.velralio.merchant.funtion.home.ui.FlutterHomeActivity;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.push.core.TEPushManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Push (job 35) and the Tingyun channel, driven as a vendor and the Dart side would: the Flutter home
 * attaches the plugins, the Dart side calls lazyInitPush and token, an Honor phone's push SDK
 * hands over a token and a message.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Wrapped so that adds from the listener cannot interleave with awaitCall, which also locks
     * the list while iterating, as synchronized lists require.
     */
    private final List<MethodCall> toDart = Collections.synchronizedList(new ArrayList<>());
    private DartExecutor dart;
    /**
     * Replaced by reopenedFlutterHomeReceivesMessages, so listenAsDart must be called again
     * whenever this changes.
     */
    private ActivityController<FlutterHomeActivity> home;

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @Before
    public void flutterHome() {
        // Set before the activity is built so anything that reads the manufacturer during setup
        // already sees it.
        ShadowBuild.setManufacturer("HONOR");
        home = Robolectric.buildActivity(FlutterHomeActivity.class).setup();
        listenAsDart();
    }

    private void listenAsDart() {
        // Taken from the current home's engine, so it goes stale once that activity is destroyed.
        dart = home.get().getFlutterEngine().getDartExecutor();
        dart.setDartListener(new DartExecutor.DartListener() {
            @Override
            public void onMethodCall(String channel, MethodCall call, MethodChannel.Result result) {
                toDart.add(call);
                // Answering success completes whatever reply the plugin is waiting on for each
                // call it sends to Dart.
                result.success(null);
            }
        });
    }

    @Test
    public void honorTokenReachesDartAndUnreadBoxReachesServer() {
        // Queued before lazyInitPush so that the report reaching the server carries this message,
        // whose skip_url is checked at the end.
        HonorPushClient.addUnreadMessage(new HonorPushDataMsg(0,
                "{\"title\":\"新订单提醒\",\"content\":\"您有一笔新订单待确认\",\"skip_url\":\"order\"}"));
        // asked before registration, the token call is answered with no token
        PushConstants.PUSH_TOKEN = "";
        Object[] early = new Object[1];
        dart.invokeFromDart("tcel_push", "token", null, answer(early));
        // Before registration the answer is an empty map, not null.
        assertEquals(Collections.emptyMap(), early[0]);

        Object[] initAnswer = new Object[1];
        dart.invokeFromDart("tcel_push", "lazyInitPush", Collections.singletonList("honor"), answer(initAnswer));
        assertEquals(true, initAnswer[0]);

        // The token arrives through the pushRegister call to Dart, not in the lazyInitPush answer.
        MethodCall register = awaitCall("pushRegister");
        assertEquals("honor", register.argument("channel"));
        String token = register.argument("token");
        assertNotNull(token);

        Object[] tokenAnswer = new Object[1];
        dart.invokeFromDart("tcel_push", "token", null, answer(tokenAnswer));
        Map<?, ?> answered = (Map<?, ?>) tokenAnswer[0];
        assertEquals(token, answered.get("deviceToken"));
        assertEquals("honor", answered.get("channel"));

        List<Object> reports = AppRun.server().getState().list("pushReports");
        // The report is sent asynchronously, and the server state lives for the whole class, so
        // the newest entry is the one checked.
        awaitOnMain(() -> !reports.isEmpty());
        JSONObject report = (JSONObject) reports.get(reports.size() - 1);
        assertEquals(BMSUtils.getDeviceId(RuntimeEnvironment.getApplication()), report.getString("deviceId"));
        assertEquals("order", report.getJSONObject("message").getString("skip_url"));
    }

    @Test
    public void deliveredMessageUrlReachesDart() {
        // A null Result means the answer to this call is ignored.
        dart.invokeFromDart("tcel_push", "lazyInitPush", Collections.singletonList("honor"), null);
        // Waiting for registration first means the message is delivered to a client that is
        // already registered.
        awaitCall("pushRegister");

        HonorPushClient.deliverMessage(new HonorPushDataMsg(0, "{\"url\":\"order?orderId=8001\"}"));
        assertEquals("order?orderId=8001", awaitCall("onReceiveNotification").argument("url"));
        // A message without a url is not handed on.
        toDart.clear();
        HonorPushClient.deliverMessage(new HonorPushDataMsg(0, "{\"title\":\"无链接\"}"));
        // An absence cannot be awaited, so one second of looper time is allowed to pass before
        // checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(toDart.isEmpty());
    }

    @Test
    public void reopenedFlutterHomeReceivesMessages() {
        // the first engine's Dart side is gone with it
        dart.setDartListener(null);
        // The new activity gets a new engine, and listenAsDart rebinds dart to it; no wait for
        // pushRegister happens before delivery here.
        home.destroy();
        home = Robolectric.buildActivity(FlutterHomeActivity.class).setup();
        listenAsDart();
        dart.invokeFromDart("tcel_push", "lazyInitPush", Collections.singletonList("honor"), null);
        HonorPushClient.deliverMessage(new HonorPushDataMsg(0, "{\"url\":\"order?orderId=8002\"}"));
        assertEquals("order?orderId=8002", awaitCall("onReceiveNotification").argument("url"));
    }

    @Test
    public void pushSwitchHolds() {
        TEPushManager push = TEPushManager.getPushManager();
        // Push starts open, and the close/open pair leaves it open again.
        assertTrue(push.isPushOpen(RuntimeEnvironment.getApplication()));
        push.closePush(RuntimeEnvironment.getApplication());
        assertFalse(push.isPushOpen(RuntimeEnvironment.getApplication()));
        push.openPush(RuntimeEnvironment.getApplication());
        assertTrue(push.isPushOpen(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void tingyunChannelCollectsWhatDartReports() {
        Object[] config = new Object[1];
        dart.invokeFromDart("flutter_tingyun_plugin", "getAutoStartConfiguration", null, answer(config));
        assertNotNull("the agent was started by the application", config[0]);

        Map<String, Object> event = new HashMap<>();
        event.put("eventId", "order_confirm");
        event.put("tag", "order");
        // onEvent adds one collected entry. startWebRequestTiming adds none, and
        // stopWebRequestTiming with the same requestTag r1 adds the webRequest entry, so the event
        // ends up second-to-last.
        dart.invokeFromDart("flutter_tingyun_plugin", "onEvent", event, null);
        Map<String, Object> start = new HashMap<>();
        start.put("requestTag", "r1");
        start.put("url", "http://127.0.0.1/mapi/order");
        start.put("startTime", 1000L);
        dart.invokeFromDart("flutter_tingyun_plugin", "startWebRequestTiming", start, null);
        Map<String, Object> stop = new HashMap<>();
        stop.put("requestTag", "r1");
        stop.put("responseCode", 200);
        stop.put("endTime", 1250L);
        stop.put("dns", 3);
        stop.put("ip", "127.0.0.1");
        dart.invokeFromDart("flutter_tingyun_plugin", "stopWebRequestTiming", stop, null);

        List<Map<String, Object>> collected = NBSAppAgent.collected();
        Map<String, Object> web = collected.get(collected.size() - 1);
        assertEquals("webRequest", web.get("kind"));
        assertEquals("http://127.0.0.1/mapi/order", web.get("url"));
        assertEquals(200, web.get("responseCode"));
        assertEquals("order_confirm", collected.get(collected.size() - 2).get("eventId"));
        // The web request entry is tagged with this app's device id as user.
        assertEquals(BMSUtils.getDeviceId(RuntimeEnvironment.getApplication()), web.get("user"));

        // An unknown method is answered as not implemented.
        boolean[] notImplemented = new boolean[1];
        // Only notImplemented sets the flag; success or error would leave it false and fail the
        // assertion.
        dart.invokeFromDart("flutter_tingyun_plugin", "noSuchMethod", null, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
            }

            @Override
            public void error(String code, String message, Object details) {
            }

            @Override
            public void notImplemented() {
                notImplemented[0] = true;
            }
        });
        assertTrue(notImplemented[0]);
    }

    /**
     * Returns the earliest recorded call with that method name, so older matching calls take
     * precedence unless toDart is cleared.
     */
    private MethodCall awaitCall(String method) {
        MethodCall[] found = new MethodCall[1];
        awaitOnMain(() -> {
            synchronized (toDart) {
                for (MethodCall call : toDart) {
                    if (method.equals(call.method)) {
                        found[0] = call;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    /** Runs the main looper, its clock moving on, until the condition holds (vendor callbacks are delayed). */
    private static void awaitOnMain(BooleanSupplier condition) {
        // Ten seconds of wall-clock time. Each loop moves looper time on by 100 ms and sleeps 10
        // ms, so looper time runs well ahead of real time; after about 100 real ms it has already
        // advanced up to one second.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The real sleep lets work on other threads progress between looper steps.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Errors are stored as AssertionError values rather than thrown, so an assertEquals on the
     * slot fails and shows the code and message.
     */
    private static MethodChannel.Result answer(Object[] into) {
        return new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                into[0] = result;
            }

            @Override
            public void error(String code, String message, Object details) {
                into[0] = new AssertionError(code + ": " + message);
            }

            @Override
            public void notImplemented() {
                into[0] = new AssertionError("not implemented");
            }
        };
    }
}
