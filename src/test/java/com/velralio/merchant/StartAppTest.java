/*
 * Drives the app's launch in Robolectric. The launcher activity is built and the main looper is
 * advanced past its delay, and the next started activity must then be the Flutter home. If the
 * route system property is set, an open-page call is fed into the home's Flutter engine as if it
 * came from Dart, and the screen that call starts is captured. An intent with no component is one
 * for another app, so its action and URI are written to a text file instead. The server starts
 * once per class, before any screen sends a request.
 */
package com.velralio.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.velralio.merchant.funtion.guide.StartUpActivity;
import com.velralio.merchant.funtion.home.ui.FlutterHomeActivity;
import com.velralio.merchant.net.NetConstants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The start, as README's start command runs it: launcher -> Flutter home after 1.5 s, then the route
 * given by -Droute=... (if any) sent through the home's page channel as the Dart side would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @BeforeClass
    public static void server() {
        // Started once before the test so that every request from the screens has a server to
        // reach.
        AppRun.server();
    }

    @Test
    public void launcherReachesFlutterHomeAndRoutes() throws Exception {
        // NetConstants.SERVER_URL must equal the base URL of the server AppRun runs, so that no
        // request from the app goes to any other host.
        assertEquals(AppRun.server().getBaseUrl(), NetConstants.SERVER_URL);
        Activity start = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        // Advancing the main looper by 1500 ms lets the launcher's delayed hand-off run; with less
        // time the launcher would not be finishing yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(start.isFinishing());
        Activity home = AppRun.startNext();
        assertTrue(home instanceof FlutterHomeActivity);
        Activity reached = home;

        // The empty default means no route was given, and the home screen itself is captured under
        // the name "start".
        String route = System.getProperty("route", "");
        if (!route.isEmpty()) {
            Map<String, Object> args = new HashMap<>();
            args.put("url", route);
            ((FlutterHomeActivity) home).getFlutterEngine().getDartExecutor()
                    .invokeFromDart(FlutterHomeActivity.PAGE_ROUTER_CHANNEL, FlutterHomeActivity.METHOD_OPEN_PAGE, args, null);
            // Keeps only ASCII letters and digits for the file name; for example, the route
            // "page/a-1" gives "pagea1".
            String name = route.replaceAll("[^A-Za-z0-9]", "");
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                // an intent for another app (mark: the store's rating page), which no screen here takes
                String shown = "intent to another app: " + next.getAction() + " " + next.toUri(0);
                System.out.println(shown);
                Files.write(new File("target/screen-" + name + ".txt").toPath(), shown.getBytes(StandardCharsets.UTF_8));
                // Returns early because no activity here is started for such an intent, so there
                // is nothing to capture.
                return;
            }
            reached = AppRun.startNext();
            assertNotNull("route " + route + " opened nothing", reached);
            // One second of looper time lets the opened screen load before it is captured.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        AppRun.capture(reached, route.isEmpty() ? "start" : route.replaceAll("[^A-Za-z0-9]", ""));
    }
}
