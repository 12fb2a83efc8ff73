/*
 * Builds a FlutterEngine in onCreate, adds the plugins, attaches the engine to this activity and
 * wraps the clipboard, then opens the page_router channel. onDestroy undoes this in reverse: it
 * removes the handler, detaches the activity and destroys the engine, so the engine lives exactly
 * as long as the activity.
 */
package com.velralio.merchant.funtion.home.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.example.flutter_track_plugin.FlutterTrackPlugin;
import com.qualerel.tingyun.plugin.flutter_tingyun_plugin.FlutterTingyunPlugin;
import com.velralio.merchant.PageRouter;
import com.velralio.merchant.utils.HookFlutterClipBordUtil;
import com.velralio.tcel_push.TcelPushPlugin;

import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The Flutter host that StartUpActivity opens: it owns the FlutterEngine, attaches the project's
 * three plugins and this activity to it, keeps the clipboard from the Dart side, and opens the
 * native pages that the Dart side asks for through PageRouter.
 * <p>
 * Dart side to native: channel {@link #PAGE_ROUTER_CHANNEL}, method {@link #METHOD_OPEN_PAGE}
 * with the arguments {"url": a PageRouter route such as "order" or "order?id=5",
 * "params": an optional map}. The answer is PageRouter.openPageByUrl's boolean.
 */
public class FlutterHomeActivity extends Activity {

    /**
     * Must match the channel name the Dart side uses; with a mismatch, the Dart call finds no
     * handler.
     */
    public static final String PAGE_ROUTER_CHANNEL = "page_router";

    public static final String METHOD_OPEN_PAGE = "openPage";

    private FlutterEngine flutterEngine;

    private MethodChannel pageRouterChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Dart UI would draw into this container; no Flutter view runs here.
        setContentView(new FrameLayout(this));

        // A new engine is built for each activity; no cached engine is looked up.
        flutterEngine = new FlutterEngine(this);
        flutterEngine.getPlugins().add(new TcelPushPlugin());
        flutterEngine.getPlugins().add(new FlutterTrackPlugin());
        flutterEngine.getPlugins().add(new FlutterTingyunPlugin());
        // Attaching after all three adds gives every plugin the activity binding here.
        flutterEngine.getPlugins().attachToActivity(this);
        // After the engine has set its own platform handler, so the proxy wraps it.
        HookFlutterClipBordUtil.hookClipBoard(flutterEngine);

        // The channel runs over the engine's DartExecutor with MethodChannel's default standard
        // codec.
        pageRouterChannel = new MethodChannel(flutterEngine.getDartExecutor(), PAGE_ROUTER_CHANNEL);
        pageRouterChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                onPageRouterCall(call, result);
            }
        });
    }

    /**
     * Answers exactly once on every path: notImplemented for other methods, an error for a missing
     * or empty url, and otherwise the routing result.
     */
    private void onPageRouterCall(MethodCall call, MethodChannel.Result result) {
        if (!METHOD_OPEN_PAGE.equals(call.method)) {
            result.notImplemented();
            return;
        }
        Object url = call.argument("url");
        // The instanceof test also rejects null, so a missing key, a number or "" all end in
        // ARGUMENT_ERROR.
        if (!(url instanceof String) || TextUtils.isEmpty((String) url)) {
            result.error("ARGUMENT_ERROR", "openPage needs a url", null);
            return;
        }
        // Params that are absent or not a Map are passed on as null rather than failing the call.
        Object params = call.argument("params");
        // Example: {"url":"order?id=5"} with no params calls openPageByUrl(this, "order?id=5",
        // null) and returns its boolean to Dart.
        result.success(PageRouter.openPageByUrl(this, (String) url, params instanceof Map ? (Map) params : null));
    }

    /** The engine this activity hosts; its DartExecutor plays the Dart side in tests. */
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    protected void onDestroy() {
        // Removing the handler first stops calls from arriving while the engine is torn down.
        pageRouterChannel.setMethodCallHandler(null);
        flutterEngine.getPlugins().detachFromActivity();
        // destroy comes after detach, so the plugins see the activity leave before the engine
        // goes.
        flutterEngine.destroy();
        super.onDestroy();
    }
}
