package com.velralio.merchant;

import android.text.TextUtils;

import com.velralio.baseframe.net.api.BaseConfig;
import com.velralio.framework.netmid.NetConfig;
import com.velralio.framework.netmid.process.ISessionClient;
import com.velralio.merchant.net.NetConstants;
import com.velralio.merchant.utils.BMSUtils;

/**
 * The application object of the app; CEQApplication.getInstance() is the context the base
 * screens, the preference store and NetUtil use.
 * <p>
 * onCreate makes the request path ready, as PaymentHelper.initPayment does for the payment
 * screens: NetConfig.init (the request driver), and a session client that hands every request
 * the ticket of the logged-in account and this device's id.
 * <p>
 * It extends the old screens' application class BMSApplication, whose onCreate runs first
 * (through super.onCreate()): the old network stack, the crash handler, Countly. So
 * BMSApplication.getInstance() gives this same object.
 */
public class CEQApplication extends BMSApplication {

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
        NetConfig.init(this);
        NetConfig.setSessionClient(new ISessionClient() {

            @Override
            public String getSession() {
                return BMSUtils.getSessionID();
            }

            @Override
            public String getDeviceId() {
                return BMSUtils.getDeviceId(CEQApplication.this);
            }
        });
        // The setting merchant.server.url points every server set (api, pictures, payment, and the
        // old stack's root, crash and update URLs) at one address, the stand-in server.
        String serverUrl = System.getProperty("merchant.server.url");
        if (!TextUtils.isEmpty(serverUrl)) {
            NetConstants.SERVER_URL = NetConstants.SERVER_URL_ONLINE = NetConstants.SERVER_URL_DEBUG
                    = NetConstants.SERVER_URL_GRAY = serverUrl;
            String root = serverUrl.substring(0, serverUrl.indexOf('/', serverUrl.indexOf("//") + 2) + 1);
            NetConstants.PIC_URL = NetConstants.PIC_URL_ONLINE = NetConstants.PIC_URL_DEBUG = NetConstants.PIC_URL_GRAY = root;
            NetConstants.PAYMENT_URL = NetConstants.PAYMENT_URL_ONLINE = NetConstants.PAYMENT_URL_DEBUG
                    = NetConstants.PAYMENT_URL_GRAY = root;
            BaseConfig.URL_ROOT = root + "bms/";
            BaseConfig.CRASH_URL = root + "crash/";
            BaseConfig.UPDATE_URL = root + "update/checkVersion";
            BaseConfig.PAYMENT_URL = root;
        }
    }
}
