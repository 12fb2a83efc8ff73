/*
 * Drives the Flutter track plugin inside a FlutterEngine built on a Robolectric activity, sending
 * method calls on the "flutter_track_plugin" channel as the Dart side would. The first test swaps
 * Track's static trackSender by reflection for a lambda that queues each url and encrypted body.
 * It then decrypts that body with AESTool's own key and IV, also read by reflection, to check
 * which short field names carry the call's arguments. The second test records which
 * MethodChannel.Result callback each call reaches.
 */
package com.example.flutter_track_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.flutter_track_plugin.track.AESTool;
import com.example.flutter_track_plugin.track.ITrackSender;
import com.example.flutter_track_plugin.track.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

@RunWith(RobolectricTestRunner.class)
public class FlutterTrackPluginTest {

    /** A "track" call from the Dart side reaches the sender, encrypted, with the call's parameters. */
    @Test
    public void trackEventReachesSenderWithParameters() throws Exception {
        // A blocking queue lets the test wait with a timeout for the request, whichever thread the
        // sender runs on; four slots leave room beyond the single request expected.
        BlockingQueue<String[]> sent = new ArrayBlockingQueue<>(4);
        // The sender is swapped before the plugin is attached, so the request this call produces
        // goes to the lambda; set takes a null target because the field belongs to the class.
        Field sender = Track.class.getDeclaredField("trackSender");
        sender.setAccessible(true);
        sender.set(null, (ITrackSender) (url, encrypted) -> {
            sent.add(new String[]{url, encrypted});
            // The lambda answers every request with an empty JSON object as the reply body.
            return "{}";
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlutterEngine engine = new FlutterEngine(activity);
        engine.getPlugins().add(new FlutterTrackPlugin());
        engine.getPlugins().attachToActivity(activity);

        Map<String, String> args = new HashMap<>();
        args.put("category", "order");
        args.put("action", "click");
        args.put("label", "list");
        args.put("value", "42");
        args.put("pageName", "home");
        // With a null reply callback this call's answer is not recorded; the test learns the
        // outcome only through the queue.
        engine.getDartExecutor().invokeFromDart("flutter_track_plugin", "track", args, null);

        String[] request = sent.poll(10, TimeUnit.SECONDS);
        assertNotNull(request);
        // The body decrypts to a JSON array whose first element is this event, and each argument
        // key appears under a short name: category as cg, action as act, label as lb, value as vl,
        // pageName as pn.
        assertTrue(request[0].endsWith("SDKSaveEventListData"));
        JSONObject event = JSON.parseArray(decrypt(request[1])).getJSONObject(0);
        assertEquals("order", event.getString("cg"));
        assertEquals("click", event.getString("act"));
        assertEquals("list", event.getString("lb"));
        assertEquals("42", event.getString("vl"));
        assertEquals("home", event.getString("pn"));
    }

    /** Every call from the Dart side gets an answer, so its future completes; an unknown one is not implemented. */
    @Test
    public void callsFromDartAreAnswered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlutterEngine engine = new FlutterEngine(activity);
        engine.getPlugins().add(new FlutterTrackPlugin());
        List<String> replies = new ArrayList<>();
        MethodChannel.Result recorder = new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                replies.add("success");
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                replies.add("error");
            }

            @Override
            public void notImplemented() {
                replies.add("notImplemented");
            }
        };
        // Nothing waits between these calls and the assert, so both replies must already have
        // arrived. An empty map for updateTrackParams still gets success, an unknown method name
        // reaches notImplemented, and the exact list shows each call answered once.
        engine.getDartExecutor().invokeFromDart("flutter_track_plugin", "updateTrackParams", new HashMap<String, String>(), recorder);
        engine.getDartExecutor().invokeFromDart("flutter_track_plugin", "noSuchMethod", null, recorder);
        assertEquals(Arrays.asList("success", "notImplemented"), replies);
    }

    /**
     * Undoes the body's encoding: standard Base64, then AES in CBC mode with PKCS5 padding. The
     * key is the UTF-8 bytes of AESTool's KEY string and the IV is its bytes array; init throws if
     * the key's length is not a valid AES size.
     */
    private static String decrypt(String base64) throws Exception {
        Field key = AESTool.class.getDeclaredField("KEY");
        Field iv = AESTool.class.getDeclaredField("bytes");
        key.setAccessible(true);
        iv.setAccessible(true);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(((String) key.get(null)).getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec((byte[]) iv.get(null)));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }
}
