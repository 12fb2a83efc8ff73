/*
 * Bridges a Flutter method channel to the NBSAppAgent monitoring SDK so Dart code can report
 * errors, page and action timings, custom events, breadcrumbs and web request timings. The host
 * app calls initTingYunSDK to start the agent. The Flutter engine attaches the plugin, which
 * registers it as the handler for the channel. Each incoming call is routed by method name to the
 * matching agent call and answered on the Result. Only the channel field is shared state; it is
 * set on attach and its handler is cleared on detach.
 */
package com.qualerel.tingyun.plugin.flutter_tingyun_plugin;

import android.app.Application;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.NBSAppAgent;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * FlutterTingyunPlugin
 */
public class FlutterTingyunPlugin implements FlutterPlugin, MethodCallHandler {
  private MethodChannel channel;

  /**
   * Passed to setRedirectHost when initTingYunSDK starts the agent.
   */
  private static final String Host = "apm-collector.example/apmupload";
  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    // The channel name must match the one the Dart side uses, or no calls reach onMethodCall.
    channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "flutter_tingyun_plugin");
    channel.setMethodCallHandler(this);
  }

  /**
   * Static, so the host app calls it itself, not through the channel. The builder sets the license
   * key, turns the OAID switch off and sets the redirect host before startInApplication. The user
   * identifier is set to deviceId only after startup, and a later Dart setUserIdentifier call can
   * replace it.
   */
  public static void initTingYunSDK(String key, String deviceId, Application mApplication) {
    NBSAppAgent.setLicenseKey(key).setOaidSwitch(false).setRedirectHost(Host).startInApplication(mApplication);
    NBSAppAgent.setUserIdentifier(deviceId);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
    // Dispatches on the method name; any name not matched below falls through to notImplemented.
    if (call.method.equals("getAutoStartConfiguration")) {
      result.success(NBSAppAgent.getSwitchConfig());
    } else if (call.method.equals("reportCrash")) {
      // reportCrash 不做任何处理
      result.success(null);
    } else if (call.method.equals("reportError")) {
      // Arguments are cast straight from the call, so Dart must send reason and stacktrace as
      // strings, props as a map and type as an int.
      NBSAppAgent.reportErrorFlutter((String) call.argument("reason"), (Map) call.argument("props"), (String) call.argument("stacktrace"), (Integer) call.argument("type"));
      result.success(null);
    } else if (call.method.equals("enterAction")) {
      // A missing type counts as 0, but the switch has only a default branch, so every type value
      // reaches enterActionFlutter.
      switch ((Integer) call.argument("type") == null ? 0 : (Integer) call.argument("type")) {
        default:
          NBSAppAgent.enterActionFlutter((String) call.argument("name"), (Integer) call.argument("key"), (String) call.argument("enterTime"));
      }
      result.success(null);
    } else if (call.method.equals("leaveAction")) {
      // Type 1 goes to the page-specific leave call; any other type uses the generic leaveAction
      // with the same key, time, tag and props.
      if ((Integer) call.argument("type") == 1) {
        NBSAppAgent.leaveActionFlutterPage((Integer) call.argument("key"), (String) call.argument("leaveTime"), (String) call.argument("tag"), (Map)call.argument("props"));
      } else {
        NBSAppAgent.leaveAction((Integer) call.argument("key"), (String) call.argument("leaveTime"), (String) call.argument("tag"), (Map)call.argument("props"));
      }
      result.success(null);
    } else if (call.method.equals("setUserIdentifier")) {
      NBSAppAgent.setUserIdentifier((String) call.argument("user"));
      result.success(null);
    } else if (call.method.equals("leaveBreadcrumb")) {
      NBSAppAgent.leaveBreadcrumb((String) call.argument("breadCrumb"));
      result.success(null);
    } else if (call.method.equals("setUserCrashMessage")) {
      NBSAppAgent.setUserCrashMessage((String) call.argument("key"), (String) call.argument("value"));
      result.success(null);
    } else if (call.method.equals("onEvent")) {
      NBSAppAgent.onEvent((String) call.argument("eventId"), (String) call.argument("tag"), (Map)call.argument("props"));
      result.success(null);
    } else if (call.method.equals("getRequestTagForInterceptor")) {
      // A null header is replaced with an empty string, so the map returned to Dart always holds
      // two strings.
      String crossHeader = NBSAppAgent.getCrossProcessHeaderValue();
      if (crossHeader == null){
        crossHeader = "";
      }
      // A fresh random UUID on each call lets Dart tag one request and match its later start and
      // stop timing calls.
      String uuid = UUID.randomUUID().toString();;
      Map cheaders = new HashMap();
      cheaders.put("crossHeader", crossHeader);
      cheaders.put("uuid", uuid);
      result.success(cheaders);
    } else if (call.method.equals("startWebRequestTiming")) {
      Map map = new HashMap<String, Object>();
      map.put("requestTag", (String) call.argument("requestTag"));
      map.put("url", (String) call.argument("url"));
      // startTime is expected to arrive as a Long and is stored unboxed.
      map.put("startTime", ((Long) call.argument("startTime")).longValue());
      NBSAppAgent.startWebRequestTiming(map);
      result.success(null);
    } else if (call.method.equals("stopWebRequestTiming")) {
      Map map = new HashMap<String, Object>();
      map.put("requestTag", (String) call.argument("requestTag"));
      // responseCode and dns are read as Integer, and endTime as Long, before the map goes to the
      // agent.
      map.put("responseCode", ((Integer)call.argument("responseCode")).intValue());
      map.put("endTime", ((Long) call.argument("endTime")).longValue());
      map.put("dns", ((Integer)call.argument("dns")).intValue());
      map.put("ip", (String) call.argument("ip"));
      NBSAppAgent.stopWebRequestTiming(map);
      result.success(null);
    } else if (call.method.equals("getRequestTag")) {
        // Unlike getRequestTagForInterceptor, this returns only the UUID, with no cross-process
        // header.
        String uuid = UUID.randomUUID().toString();
        result.success(uuid);
    } else if (call.method.equals("setCustomOnResumeEndIns")) {
      NBSAppAgent.setCustomOnResumeEndIns((String) call.argument("className"));
      result.success(null);
    } else {
      result.notImplemented();
    }
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    // Clearing the handler stops further Dart calls from reaching this instance once the engine
    // detaches.
    channel.setMethodCallHandler(null);
  }

}
