/*
 * Forwards page-open, click and page-info events to the one static CountlyClient. Every send
 * checks for the client first, so events sent before registCountlyClient, or after it is given
 * null, are dropped rather than queued.
 */
package com.velralio.payment.utils;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * Page and click events of the payment screens, handed to the app's statistics through a
 * registered CountlyClient. Without a client the events are dropped.
 */
public class PaymentCountlyUtils {

    /** The app's receiver of payment events. */
    public interface CountlyClient {
        void UserClientSpotClick(String pageName, String eventName);

        void UserClientPageOpen(String page, String channel);

        void UserClientPageInfo(String pageName, String paramAction);
    }

    private static CountlyClient countlyClient;

    /**
     * The last registration wins, and null unregisters the client.
     */
    public static void registCountlyClient(CountlyClient client) {
        countlyClient = client;
    }

    public static void sendClickSpot(String pageName, String eventName) {
        if (countlyClient != null) {
            countlyClient.UserClientSpotClick(pageName, eventName);
        }
    }

    public static void sendPageOpen(String pageName, String channel) {
        if (countlyClient != null) {
            countlyClient.UserClientPageOpen(pageName, channel);
        }
    }

    /** Leaving a page with back counts as a click on "back" of that page. */
    public static void sendPageBack(String pageName) {
        sendClickSpot(pageName, "back");
    }

    /** Page parameters, sent as one JSON text. */
    public static void sendPageInfo(String pageName, String action, Map info) {
        if (countlyClient != null) {
            // When info is given, its JSON text takes the place of action, and action is then not
            // sent. For example, a map from a to 1 sends {"a":1}.
            countlyClient.UserClientPageInfo(pageName, info == null ? action : JSON.toJSONString(info));
        }
    }
}
