/*
 * Runs LogWriter's crash upload against a local HttpServer under Robolectric. The static crash
 * base address is pointed at the server, LogWriter is initialized with a stub ILogSupport, and one
 * crash is sent. The server puts each request's path, body and DeviceId header on a queue, and the
 * test decrypts the body and checks the crash fields.
 */
package com.dp.android.elong.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.constants.AppConstants;
import com.dp.android.elong.crash.support.ILogSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class LogWriterTest {
    /**
     * Returned as the app's new API key; decrypt builds the AES key from it.
     */
    private static final String KEY = "crashkey";
    private HttpServer server;

    /**
     * Only the phone number, device id and key are checked below; the other members are fixed
     * stubs.
     */
    static class Support implements ILogSupport {
        public boolean isLogin() { return true; }
        public String getUserPhoneNo() { return "13800000000"; }
        public String getUserCardNo() { return "card-1"; }
        public boolean isLocateSuccess() { return false; }
        public String getCityName() { return null; }
        public String getAddressName() { return null; }
        public double getLatitude() { return 0; }
        public double getLongitude() { return 0; }
        public Activity getTopActivity() { return null; }
        public String getNewApiKey() { return KEY; }
        public String getDeviceId() { return "device-1"; }
        public String getSessionToken() { return "token-1"; }
    }

    /**
     * Stops the server with no delay so its port is freed between tests.
     */
    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The crash report is posted, encrypted with the app's key, to the crash endpoint. */
    @Test
    public void crashReportReachesCrashEndpoint() throws Exception {
        BlockingQueue<String[]> received = new ArrayBlockingQueue<>(4);
        // Port 0 lets the system choose a free port, which is read back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                received.add(new String[]{exchange.getRequestURI().toString(),
                        new String(in.readAllBytes(), StandardCharsets.UTF_8), exchange.getRequestHeaders().getFirst("DeviceId")});
            }
            // A length of -1 sends a 200 response with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // Points the static crash base address at the local server, so the request path is
        // expected under /crash/.
        AppConstants.SERVER_URL_NEWHOTEL = "http://127.0.0.1:" + server.getAddress().getPort() + "/crash/";
        LogWriter.init(RuntimeEnvironment.getApplication(), new Support());

        LogWriter.sendCrashLogToServer(new IllegalStateException("boom"), LogWriter.LOG_LEVEL_CRASH);

        // The handler runs on the server's thread, so the test waits up to ten seconds; null means
        // no request arrived.
        String[] request = received.poll(10, TimeUnit.SECONDS);
        assertNotNull(request);
        assertTrue(request[0].startsWith("/crash/saveCrash?randomId="));
        assertTrue(request[0].endsWith("&walleskipflag=1"));
        assertEquals("device-1", request[2]);
        // The body is expected to be a form field named req that holds the URL-encoded Base64
        // ciphertext.
        String req = URLDecoder.decode(request[1].substring("req=".length()), "UTF-8");
        JSONObject detail = JSON.parseObject(decrypt(req)).getJSONObject("AppCrashDetail");
        assertEquals(IllegalStateException.class.getName(), detail.getString("ExceptionName"));
        // A report sent at LOG_LEVEL_CRASH is expected to carry ExceptionType 1.
        assertEquals(1, detail.getIntValue("ExceptionType"));
        assertEquals("13800000000", detail.getString("PhoneNumber"));
        // The stack detail is URL-encoded a second time inside the JSON.
        assertTrue(URLDecoder.decode(detail.getString("ExceptionsStackDetail"), "UTF-8").contains("boom"));
    }

    private static String decrypt(String base64) throws Exception {
        // The 8-character KEY plus eight '0' characters makes the 16 bytes of an AES-128 key.
        byte[] key = (KEY + "00000000").getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        // The basic java.util decoder rejects line breaks, so the test also requires the Base64 to
        // be unwrapped.
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }
}
