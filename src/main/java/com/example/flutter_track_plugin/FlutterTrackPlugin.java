/*
 * Bridges Flutter method-channel calls named track, trackResource, trackPageName,
 * updateTrackParams and refreshSession to the native Track singleton and TrackConfigDataManager.
 * The channel is created when the plugin attaches to the engine. The activity captured in
 * onAttachedToActivity is the context every tracking call needs, and until it is set tracking
 * calls are dropped but still answered with success. Arguments arrive as a Map of string keys to
 * string values, which the handlers read by key and forward.
 */
package com.example.flutter_track_plugin;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.example.flutter_track_plugin.track.Track;
import com.example.flutter_track_plugin.track.TrackConfigDataManager;
import com.example.flutter_track_plugin.track.data.PageExtra;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.Map;

public class FlutterTrackPlugin  implements FlutterPlugin, ActivityAware,MethodCallHandler {

  private  MethodChannel channel;
  /**
   * Set in onAttachedToActivity; the empty detach callbacks leave it unchanged, so it keeps the
   * last activity seen.
   */
  private Activity mActivity;
  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "flutter_track_plugin");
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
    String method = call.method;
    // Every recognized method replies success(null) even when its handler returned early, so the
    // Dart side cannot tell whether an event was queued.
    if("track".equals(method)){
      track(call);
      result.success(null);
    }else if("trackResource".equals(method)){
      trackResource(call,result);
      result.success(null);
    }else if("trackPageName".equals(method)){
      trackPageName(call);
      result.success(null);
    }else if("updateTrackParams".equals(method)){
      // Null or non-map arguments are skipped; the unchecked cast relies on every value being a
      // String.
      if(call.arguments() != null && (call.arguments() instanceof Map)){
        Map<String,String> params = (Map<String, String>) call.arguments();
        TrackConfigDataManager.getInstance().updateValue(params);
      }
      result.success(null);
    }else if("refreshSession".equals(method)){
        if(mActivity == null){
            result.success(null);
            return;
        }
        Track.getInstance(mActivity).refreshSession();
        result.success(null);
    }else {
      result.notImplemented();
    }
  }

  public void track(MethodCall call){
    Map<String,String> params = (Map<String, String>) call.arguments();
    String category = params.get("category");
    String action = params.get("action");
    String label = params.get("label");
    String value = params.get("value");
    boolean bInput = false;
    // Presence of the pageName key, even with a null value, selects the explicit page name;
    // otherwise Track uses the activity's simple class name as the page name.
    if(params.containsKey("pageName")){
      bInput = true;
    }
    if(mActivity == null){
      return;
    }
    if(bInput){
      String pageName = params.get("pageName");
      Track.getInstance(mActivity).sendCommonEvent(pageName,category,action,label,value);
    }else {
      Track.getInstance(mActivity).sendCommonEvent(mActivity,category,action,label,value);
    }
  }

  public void trackResource(MethodCall call, Result result){
    if(mActivity == null){
      return;
    }
    Map<String,String> params = (Map<String, String>) call.arguments();
    // The value under "category" becomes Track's productId argument and the value under
    // "resourceId" becomes its resourceId; an empty or missing "category" drops the event.
    String resourceId = params.get("category");
    String type = params.get("type");
    String source = params.get("resourceId");
    if(TextUtils.isEmpty(resourceId)){
      return;
    }
    String desc = params.get("desc");
    Track.getInstance(mActivity).sendResourceEvent(resourceId,type,source,desc);
  }

    private void trackPageName(MethodCall call) {
    if (mActivity == null) {
        return;
    } else if (call == null) {
        return;
    }
    Map<String,String> params = (Map<String, String>)call.arguments();
    String pageName = params.get("pageName");
    String resourceId = params.get("resourceId");
    PageExtra pageExtra = null;
    // A PageExtra is built only for a non-empty resourceId; otherwise null is passed and
    // Track.trackPageView substitutes an empty PageExtra.
    if (resourceId != null && !resourceId.isEmpty()) {
        pageExtra = new PageExtra();
        pageExtra.resourceId = resourceId;
    }
    Track.getInstance(mActivity).trackPageView(pageName, pageExtra);
}

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
  }

  @Override
  public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
    // The same activity is handed to TrackConfigDataManager as its context, which
    // InfoProviderWrapper later queries for each payload field.
    mActivity = binding.getActivity();
    TrackConfigDataManager.getInstance().setContext(mActivity);
  }

  @Override
  public void onDetachedFromActivity() {

  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {

  }

  @Override
  public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {

  }
}
