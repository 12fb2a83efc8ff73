/*
 * Runs the app's one-time start-up in a fixed order: publish the instance, run the parent setup,
 * and optionally redirect every server URL from a system property. It then sets up payment, the
 * gateway client and the Tingyun agent. The URL fields it rewrites are static fields of
 * NetConstants and BaseConfig, shared with the rest of the app. The gateway's URL controller reads
 * NetConstants.SERVER_URL again on each call, so a later change to that field also moves gateway
 * requests.
 */
package com.velralio.merchant;

import android.text.TextUtils;

import com.qualerel.netframe.chain.ChainContext;
import com.qualerel.netframe.chain.gateway.EncryptController;
import com.qualerel.netframe.chain.gateway.UrlController;
import com.qualerel.netframe.chain.gateway.WrapperConfig;
import com.qualerel.tingyun.plugin.flutter_tingyun_plugin.FlutterTingyunPlugin;
import com.velralio.baseframe.net.api.BaseConfig;
import com.velralio.framework.netmid.process.ProcessConfig;
import com.velralio.merchant.net.NetConstants;
import com.velralio.merchant.payment.PaymentHelper;
import com.velralio.merchant.utils.AppUtils;
import com.velralio.merchant.utils.BMSUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The application object of the app; CEQApplication.getInstance() is the context the base
 * screens, the preference store and NetUtil use.
 * <p>
 * onCreate makes the request path and the payment library ready through
 * PaymentHelper.initPayment, after the server setting: NetConfig.init (the request driver), a
 * session client that hands every request the ticket of the logged-in account and this device's
 * id, and the payment library's server address, WeChat callback screen and clients.
 * <p>
 * It also sets up the gateway client (com.qualerel.netframe) through which the Honor push channel
 * reports its unread messages, and starts the Tingyun agent that the Flutter side's
 * flutter_tingyun_plugin reports to.
 * <p>
 * It extends the old screens' application class BMSApplication, whose onCreate runs first
 * (through super.onCreate()): the old network stack, the crash handler, Countly. So
 * BMSApplication.getInstance() gives this same object.
 */
public class CEQApplication extends BMSApplication {

    private static CEQApplication sInstance = null;

    /** Placeholders of the company's accounts, as ProcessConfig.apiKey is: set them for a real build. */
    private static final String TINGYUN_KEY = "YOUR_TINGYUN_KEY";
    /**
     * Passed with the app version name into the gateway's RequestAccount in initGateway.
     */
    private static final String GATEWAY_ACCOUNT_ID = "YOUR_GATEWAY_ACCOUNT_ID";
    private static final String GATEWAY_ACCOUNT_KEY = "YOUR_GATEWAY_ACCOUNT_KEY";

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
        // The setting merchant.server.url points every server set (api, pictures, payment, and the
        // old stack's root, crash and update URLs) at one address, the stand-in server.
        String serverUrl = System.getProperty("merchant.server.url");
        // Without the property nothing is rewritten, and the built-in server values stay as they
        // are.
        if (!TextUtils.isEmpty(serverUrl)) {
            // All four variants get the same value, so reading any of them gives the override.
            NetConstants.SERVER_URL = NetConstants.SERVER_URL_ONLINE = NetConstants.SERVER_URL_DEBUG
                    = NetConstants.SERVER_URL_GRAY = serverUrl;
            // Finds the first '/' after the scheme's '//', which ends the host and port; with no
            // '//' the search starts at index 1. For example, '//' at index 5 starts the search at
            // 7, and a '/' at 16 makes root the first 17 characters.
            int hostEnd = serverUrl.indexOf('/', serverUrl.indexOf("//") + 2);
            // A URL with no path gets a '/' appended, so root always ends in '/' and the suffixes
            // below join directly.
            String root = hostEnd < 0 ? serverUrl + "/" : serverUrl.substring(0, hostEnd + 1);
            NetConstants.PIC_URL = NetConstants.PIC_URL_ONLINE = NetConstants.PIC_URL_DEBUG = NetConstants.PIC_URL_GRAY = root;
            NetConstants.PAYMENT_URL = NetConstants.PAYMENT_URL_ONLINE = NetConstants.PAYMENT_URL_DEBUG
                    = NetConstants.PAYMENT_URL_GRAY = root;
            BaseConfig.URL_ROOT = root + "bms/";
            BaseConfig.CRASH_URL = root + "crash/";
            BaseConfig.UPDATE_URL = root + "update/checkVersion";
            BaseConfig.PAYMENT_URL = root;
        }
        // Runs after the override block, so the payment setup starts with the rewritten URL fields
        // already in place.
        PaymentHelper.initPayment(this, ProcessConfig.apiKey);
        // True only when the override property is set, which switches gateway encryption off.
        initGateway(!TextUtils.isEmpty(serverUrl));
        // The device id comes from BMSUtils, the same source the gateway's client info uses.
        FlutterTingyunPlugin.initTingYunSDK(TINGYUN_KEY, BMSUtils.getDeviceId(this), this);
    }

    /**
     * The gateway client: a service's action ("/messagebox/honor/push") is asked for on the host
     * of the server set, with this app's account and client information in every request. The
     * stand-in server holds no private key for the gateway's RSA key, so bodies go to it unencrypted.
     */
    private void initGateway(final boolean standinServer) {
        ChainContext.init(this);
        ChainContext.registerUrlController(new UrlController() {
            @Override
            public String url(String action) {
                // Read on every call rather than captured, so it follows later changes to
                // SERVER_URL.
                String server = NetConstants.SERVER_URL;
                int hostEnd = server.indexOf('/', server.indexOf("//") + 2);
                // Same host search as in onCreate, but the slash is dropped because the action
                // supplies its own; a server with no path is used whole.
                return (hostEnd < 0 ? server : server.substring(0, hostEnd)) + action;
            }
        });
        ChainContext.registerEncryptController(new EncryptController() {
            @Override
            public boolean isProhibitEncrypt() {
                return standinServer;
            }
        });
        WrapperConfig config = new WrapperConfig();
        config.setRequestAccount(new WrapperConfig.RequestAccount(AppUtils.getAppVersionName(this),
                GATEWAY_ACCOUNT_ID, GATEWAY_ACCOUNT_KEY));
        config.setRequestClientInfoFactory(new WrapperConfig.RequestClientInfoFactory() {
            @Override
            public Map<String, String> create() {
                // A new map on every create call, so the version and the device id are read afresh
                // each time.
                Map<String, String> info = new HashMap<>();
                info.put("deviceId", BMSUtils.getDeviceId(CEQApplication.this));
                info.put("versionName", AppUtils.getAppVersionName(CEQApplication.this));
                info.put("platform", "android");
                return info;
            }
        });
        ChainContext.bindWrapperConfig(config);
    }
}
