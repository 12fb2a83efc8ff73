// Stand-in for com.networkbench.agent.impl.NBSAppAgent, the Tingyun (networkbench) APM agent, which
// no Maven registry serves. The start settings (licence key, OAID switch, redirect host, user
// identifier) are kept in memory; nothing is collected or sent, and the
// reporting calls do nothing.
package com.networkbench.agent.impl;

import android.content.Context;

import java.util.Map;

public class NBSAppAgent {

    private static final NBSAppAgent INSTANCE = new NBSAppAgent();
    private static volatile String userIdentifier;

    private static volatile String licenseKey;
    private static volatile boolean oaidSwitch;
    private static volatile String redirectHost;
    private static volatile boolean started;

    private NBSAppAgent() {
    }

    /** Starts the set-up of the agent: the rest of the settings chain on the returned agent. */
    public static NBSAppAgent setLicenseKey(String key) {
        licenseKey = key;
        return INSTANCE;
    }

    public NBSAppAgent setOaidSwitch(boolean enabled) {
        oaidSwitch = enabled;
        return this;
    }

    public NBSAppAgent setRedirectHost(String host) {
        redirectHost = host;
        return this;
    }

    /** Marks the agent as started; nothing is collected or sent. */
    public void startInApplication(Context context) {
        started = true;
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    /** No configuration is fetched from a Tingyun server, so there is none: null. */
    public static Object getSwitchConfig() {
        return null;
    }

    /** No cross-process tracing header without a Tingyun server: null. */
    public static String getCrossProcessHeaderValue() {
        return null;
    }

    public static void reportErrorFlutter(String reason, Map<?, ?> props, String stacktrace, int type) {
    }

    public static void enterActionFlutter(String name, int key, String enterTime) {
    }

    public static void leaveActionFlutterPage(int key, String leaveTime, String tag, Map<?, ?> props) {
    }

    public static void leaveAction(int key, String leaveTime, String tag, Map<?, ?> props) {
    }

    public static void leaveBreadcrumb(String breadcrumb) {
    }

    public static void setUserCrashMessage(String key, String value) {
    }

    public static void onEvent(String eventId, String tag, Map<?, ?> props) {
    }

    public static void startWebRequestTiming(Map<?, ?> request) {
    }

    public static void stopWebRequestTiming(Map<?, ?> request) {
    }

    public static void setCustomOnResumeEndIns(String className) {
    }
}
