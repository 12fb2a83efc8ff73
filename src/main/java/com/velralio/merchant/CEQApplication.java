package com.velralio.merchant;

import android.app.Application;
import android.text.TextUtils;

import com.velralio.framework.netmid.process.ProcessConfig;
import com.velralio.merchant.net.NetConstants;
import com.velralio.merchant.payment.PaymentHelper;

/**
 * The application object of the app; CEQApplication.getInstance() is the context the base
 * screens, the preference store and NetUtil use.
 * <p>
 * onCreate makes the request path and the payment library ready through
 * PaymentHelper.initPayment, after the server setting: NetConfig.init (the request driver), a
 * session client that hands every request the ticket of the logged-in account and this device's
 * id, and the payment library's server address, WeChat callback screen and clients.
 * <p>
 * BMSApplication is the old screens' application class. Its onCreate needs the old network
 * stack, so it is not built yet; once it is, this class is meant to extend it (its onCreate then
 * runs first through super.onCreate(), and BMSApplication.getInstance() gives this same object).
 */
public class CEQApplication extends Application {

    private static CEQApplication sInstance = null;

    /**
     * The running application; null before onCreate.
     */
    public static CEQApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        // Set first: the preference store reads it while the setup below runs.
        sInstance = this;
        super.onCreate();
        // The setting merchant.server.url points every server set (api, pictures, payment) at one
        // address, the stand-in server.
        String serverUrl = System.getProperty("merchant.server.url");
        if (!TextUtils.isEmpty(serverUrl)) {
            NetConstants.SERVER_URL = NetConstants.SERVER_URL_ONLINE = NetConstants.SERVER_URL_DEBUG
                    = NetConstants.SERVER_URL_GRAY = serverUrl;
            String root = serverUrl.substring(0, serverUrl.indexOf('/', serverUrl.indexOf("//") + 2) + 1);
            NetConstants.PIC_URL = NetConstants.PIC_URL_ONLINE = NetConstants.PIC_URL_DEBUG = NetConstants.PIC_URL_GRAY = root;
            NetConstants.PAYMENT_URL = NetConstants.PAYMENT_URL_ONLINE = NetConstants.PAYMENT_URL_DEBUG
                    = NetConstants.PAYMENT_URL_GRAY = root;
        }
        PaymentHelper.initPayment(this, ProcessConfig.apiKey);
    }
}
