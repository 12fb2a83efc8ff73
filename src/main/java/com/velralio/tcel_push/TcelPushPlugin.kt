/*
 * Bridges the Flutter method channel "tcel_push" to a native push manager. Attaching to an engine
 * stores the application context, opens the channel and publishes this object as the shared
 * instance returned by getInstance. Dart either reads the token and channel name held in
 * PushConstants or triggers initialization with vendor names, which become a PushConfig handed to
 * TEPushManager. Native code sends events to Dart through nativeCallFlutter. lazyRegisterWith and
 * nativeCallFlutter need onAttachedToEngine to have run first.
 */
package com.velralio.tcel_push

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.velralio.push.core.PushConfig
import com.velralio.push.core.TEPushManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class TcelPushPlugin : FlutterPlugin, MethodCallHandler {
    /**
     * Set in onAttachedToEngine; reading it before then throws
     * UninitializedPropertyAccessException, as does reading context.
     */
    private lateinit var channel: MethodChannel

    private lateinit var context: Context
    private val tag = "TcelPushPlugin"

    /**
     * Volatile so that any thread calling getInstance sees the most recently attached plugin; it
     * is null before the first attachment and after that plugin detaches.
     */
    companion object {
        @Volatile
        private var instance: TcelPushPlugin? = null

        @JvmStatic
        fun getInstance() = instance
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        // The plugin of the engine attached last is the shared instance.
        synchronized(this) {
            instance = this
        }
        this.context = flutterPluginBinding.applicationContext
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "tcel_push")
        channel.setMethodCallHandler(this)
    }


    /**
     * Dispatches on the method name alone; any other name gets notImplemented, which Dart sees as
     * a MissingPluginException.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        val method = call.method
        if (method == PushConstants.NativeMethodName.deviceToken) {
            getPushToken(result)
        } else if (method == PushConstants.NativeMethodName.lazyInitPush) {
            handleLazyInitPush(call, result)
        } else {
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        // Clears the shared reference only if it still points here, so detaching an older engine
        // keeps a newer engine's plugin reachable.
        if (instance === this) {
            instance = null
        }
    }

    /**
     * Entry point for native code, with the same effect as the Dart lazyInitPush call but without
     * a reply.
     */
    fun lazyRegisterWith(supportPushList: List<String>?) {
        initPush(supportPushList)
    }

    private fun initPush(supportPushList: List<String>?) {

        // An empty or missing list enables every vendor channel
        val configBuilder = PushConfig.Builder()
            .setSupportGetui(false)
        if (supportPushList.isNullOrEmpty()) {
            configBuilder.setSupportHuawei(true)
                .setSupportVivo(true)
                .setSupportOppo(true)
                .setSupportXiaomi(true)
                .setSupportHonor(true)
            Log.i(tag, "initPush: isAllSupport")
        } else {
            supportPushList.forEach {
                // Element types are not checked at runtime, so a decoded list can still contain
                // nulls, and those are skipped.
                if (it == null) {
                    return@forEach
                }
                // Names are matched exactly and case-sensitively, and unknown ones are ignored, so
                // a non-empty list with no match calls no vendor setter.
                when (it) {
                    "huawei" -> {
                        configBuilder.setSupportHuawei(true)
                        Log.i(tag, "initPush: supportHuawei true")
                    }
                    "xiaomi" -> {
                        configBuilder.setSupportXiaomi(true)
                        Log.i(tag, "initPush: supportXiaomi true")
                    }
                    "oppo" -> {
                        configBuilder.setSupportOppo(true)
                        Log.i(tag, "initPush: supportOppo true")
                    }
                    "vivo" -> {
                        configBuilder.setSupportVivo(true)
                        Log.i(tag, "initPush: supportVivo true")
                    }
                    "honor" -> {
                        configBuilder.setSupportHonor(true)
                        Log.i(tag, "initPush: supportHonor true")
                    }
                }
            }
        }
        // Getui is disabled on every path; each call builds a new config and calls initPush again.
        TEPushManager.getPushManager().initPush(context, 100, configBuilder.build())
    }

    fun nativeCallFlutter(flutterMethodName: String, params: Map<String, *>?) {
        Log.d("sub", "nativeCallFlutter flutterMethodName = ${flutterMethodName}")
        // The call is asynchronous; its Result only logs the outcome, and nothing is returned to
        // the native caller.
        channel.invokeMethod(flutterMethodName, params, object : Result {
            override fun success(result: Any?) {
                Log.e("sub", "nativeCallFlutter called-->$flutterMethodName-->success")
                if (PushConstants.FlutterMethodName.onReceiveNotification == flutterMethodName) {
                    Log.e("sub", "nativeCallFlutter called-->$flutterMethodName-->success")
                }
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                Log.e("sub",
                    "nativeCallFlutter called-->" + flutterMethodName + "-->error," + "message = " + errorMessage)
            }

            override fun notImplemented() {
                Log.e("sub", "nativeCallFlutter called-->" + flutterMethodName + "-->notImplemented-----")
            }
        })
    }

    private fun getPushToken(result: Result) {
        val map: MutableMap<String, String> = HashMap()
        // The token and the channel are filled in only when both are non-empty; before that the
        // reply is an empty map.
        if (!TextUtils.isEmpty(PushConstants.PUSH_TOKEN) && !TextUtils.isEmpty(PushConstants.PUSH_CHANNEL)) {
            val deviceToken = PushConstants.PUSH_TOKEN
            map["deviceToken"] = deviceToken
            val channel = PushConstants.PUSH_CHANNEL
            map["channel"] = channel
        }
        result.success(map)
    }

    private fun handleLazyInitPush(call: MethodCall, result: Result) {
        // A null argument from Dart gives a null list, which initPush treats as enabling every
        // vendor.
        val supportPushList = call.arguments<List<String>>()
        initPush(supportPushList)
        // Replies true as soon as initPush returns; no outcome from the push manager is sent back.
        result.success(true)
    }
}
