/*
 * Static helpers for Robolectric tests of the merchant app: one StandinServer per sandbox, its
 * base URL published as the system property merchant.server.url, and ways to drive screens as the
 * system would. waitUntil polls a condition while idling the main looper, because request answers
 * arrive on worker threads and are posted there. awaitReceived instead counts the requests the
 * server has logged without running the looper. startNext, awaitNext, openLogin, login and
 * returnResult follow the intents and results the app emits. capture saves a screen image and its
 * visible view tree under target.
 */
package com.velralio.merchant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velralio.framework.netmid.process.ProcessConfig;
import com.velralio.merchant.funtion.home.ui.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.server.StandinServer;

/**
 * Test support: the stand-in server on loopback, the app's server setting pointed at it, and
 * driving screens the way the program starts them.
 */
public final class AppRun {
    /**
     * Shared by every test in the sandbox; server() is synchronized so only one instance is ever
     * created and started.
     */
    private static StandinServer server;

    private AppRun() {
    }

    /**
     * Starts the stand-in server (once per Robolectric sandbox: tests of another graphics mode run in
     * another one) and sets merchant.server.url for CEQApplication to it.
     */
    public static synchronized StandinServer server() {
        // Created lazily on the first call; the port passed is 0 and the URL actually in use is
        // read back from getBaseUrl.
        if (server == null) {
            try {
                server = new StandinServer(0, ProcessConfig.apiKey);
            } catch (IOException e) {
                // The checked exception becomes unchecked so callers such as @BeforeClass methods
                // need no throws clause.
                throw new IllegalStateException(e);
            }
            server.start();
        }
        // Set on every call, not only on creation, so the property holds the current server's URL
        // even if something changed it in between.
        System.setProperty("merchant.server.url", server.getBaseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds (requests answer on worker threads). */
    public static void waitUntil(BooleanSupplier condition) {
        // The condition is checked before each idle, so one that already holds returns without
        // running the looper. Each pass idles the main looper, then sleeps 10 ms to give worker
        // threads time, until the ten-second deadline.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Runs every task due on the paused main looper, including callbacks that worker
            // threads posted since the last pass.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Waits, the main looper not running, until the stand-in server has received count requests to
     * the path ending in name after the first from ones, then a little more for their answers to
     * be queued on the main looper.
     */
    public static void awaitReceived(int from, String name, int count) {
        // The looper is never idled here, so answers stay queued rather than run. The final 300 ms
        // sleep leaves worker threads time to post them. For example, from 3 and count 2 waits
        // until the entries from index 3 on include two paths ending in name.
        long end = System.currentTimeMillis() + 10_000;
        try {
            while (received(from, name) < count) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + name);
                }
                Thread.sleep(10);
            }
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Precondition: server() has run and from is no larger than the number of requests received,
     * or subList throws. The lock on the received list keeps the server's threads from adding to
     * it while it is counted.
     */
    private static long received(int from, String name) {
        synchronized (server.getReceived()) {
            return server.getReceived().subList(from, server.getReceived().size()).stream()
                    .filter(received -> received.path.endsWith(name)).count();
        }
    }

    /** The activity that the program asked to start next, started as the system would. */
    public static Activity startNext() {
        // getNextStartedActivity removes the intent it returns, so each started activity is handed
        // out once; null means the app started none since the last call.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            // Only intents that name an explicit component can be started here, since the class
            // comes from getComponent.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The intent is passed in so the built activity's getIntent carries the extras the app
            // put in; setup runs it through create, start and resume.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the program to start another activity, then starts it. */
    public static Activity awaitNext() {
        // A one-element array because the lambda cannot assign a local variable.
        Activity[] next = new Activity[1];
        waitUntil(() -> (next[0] = startNext()) != null);
        return next[0];
    }

    /** Opens the login screen the way the program does (PageRouter "/login", as logout and an expired session do). */
    public static Activity openLogin() {
        // Returns null if the routing started no activity.
        PageRouter.toApplicationLoginPage(RuntimeEnvironment.getApplication());
        return startNext();
    }

    /** Types the user name and password into the login screen and taps its login button. */
    public static void submitLogin(Activity login, String userName, String password) {
        ((EditText) login.findViewById(R.id.login_user)).setText(userName);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        // performClick runs the button's listener at once; the request it sends is answered later,
        // which is why login waits with awaitNext.
        login.findViewById(R.id.login_bt).performClick();
    }

    /** Logs in through the login screen and returns the home screen that the program opens then. */
    public static HomeActivity login(String userName, String password) {
        submitLogin(openLogin(), userName, password);
        // Throws ClassCastException if the login screen opens anything other than the home screen.
        return (HomeActivity) awaitNext();
    }

    /** Hands the result of a finished activity back to the activity that started it, as the system does. */
    public static void returnResult(Activity caller, Activity finished) {
        // The finished activity's own intent lets the caller's shadow match the result to the
        // request that started it.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** Writes the screen as target/screen-NAME.png and its view tree as target/screen-NAME.txt. */
    public static void capture(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A view that has not been laid out has zero width or height, which createBitmap rejects,
        // so each side is at least one pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder is relative to the working directory and is created if missing.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder tree = new StringBuilder(activity.getClass().getName()).append('\n');
        dump(root, "  ", tree);
        Files.write(new File("target/screen-" + name + ".txt").toPath(), tree.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Views that are not VISIBLE are skipped along with all their children; each printed line gets
     * the class's simple name, the id's entry name and any text, and children are indented two
     * spaces deeper.
     */
    private static void dump(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids made at runtime have no resource entry, and the lookup throws for them, so
                // only the name is left out.
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id without a resource name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    /**
     * Forgets the roots that androidx's FileProvider keeps in a static cache: each Robolectric test
     * has its own storage folders, while the cache would keep the first test's.
     */
    public static void forgetFileProviderRoots() {
        try {
            // Reads and clears the private static map sCache by reflection; this relies on that
            // field existing and holding a Map.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Swipes the home's pager to a tab and returns the tab's view once its fragment has one. */
    public static View homeTab(HomeActivity home, int index, Class<? extends Fragment> type) {
        ViewPager pager = home.findViewById(R.id.view_pager);
        // Passing false switches the page at once rather than animating.
        pager.setCurrentItem(index, false);
        View[] view = new View[1];
        waitUntil(() -> {
            // Every fragment of the type is checked and the last one in the manager's list
            // decides, so the wait ends only when that one has a view.
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment)) {
                    view[0] = fragment.getView();
                }
            }
            return view[0] != null;
        });
        return view[0];
    }
}
