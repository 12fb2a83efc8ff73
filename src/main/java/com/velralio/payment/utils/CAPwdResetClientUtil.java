/*
 * Holds one app-registered CAPwdResetClient in a static field. Callers fetch it with
 * getCAPwdClient and ask it for the reset screen's Intent, so they must handle both a null client
 * and a null Intent.
 */
package com.velralio.payment.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Where the app resets a cash-account password: the app registers a client that gives the screen to
 * open (or null when it has none).
 */
public class CAPwdResetClientUtil {

    /** Gives the intent of the app's password-reset screen. */
    public interface CAPwdResetClient {
        Intent getCAPwdIntent(Activity context);
    }

    /**
     * The last setCAPwdClient call wins, and passing null clears the client.
     */
    private static CAPwdResetClient caPwdClient;

    public static void setCAPwdClient(CAPwdResetClient client) {
        caPwdClient = client;
    }

    public static CAPwdResetClient getCAPwdClient() {
        return caPwdClient;
    }
}
