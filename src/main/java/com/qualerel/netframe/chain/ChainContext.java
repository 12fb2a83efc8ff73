/*
 * Holds process-wide networking state in one lazily created singleton: the application context, a
 * foreground and a background task queue, a connectivity checker, a basic engine and, once a
 * config is bound, a wrapper engine. init must run before the queues, checker, basic engine or
 * context() are available, and bindWrapperConfig must run before wrapperEngine(). Engines turn a
 * queue type into a NetEngine by looking up the singleton's queue and pairing it with a cached
 * HttpTask, and WrapperEngine further wraps that in a GatewayTaskWrapper. Gateway controllers, the
 * flow handler and the event listener are registered into static fields shared by every
 * WrapperEngine.
 */
package com.qualerel.netframe.chain;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qualerel.net.DnsController;
import com.qualerel.net.HttpTask;
import com.qualerel.net.RealHeaders;
import com.qualerel.net.impl.okhttp.OKHttpTask;
import com.qualerel.netframe.TaskWrapper;
import com.qualerel.netframe.chain.gateway.EncryptController;
import com.qualerel.netframe.chain.gateway.HeaderController;
import com.qualerel.netframe.chain.gateway.HeaderSignController;
import com.qualerel.netframe.chain.gateway.UrlController;
import com.qualerel.netframe.chain.gateway.WrapperConfig;
import com.qualerel.netframe.engine.NetEngine;
import com.qualerel.netframe.engine.TaskQueue;
import com.qualerel.netframe.track.FlowHandler;
import com.qualerel.netframe.wrapper.gateway.GatewayTaskWrapper;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.EventListener;

public class ChainContext {

    /**
     * Each flag makes its setup method run once; later calls return without changing anything.
     */
    private boolean mInitFlag = false;
    private boolean mBindFlag = false;
    private BasicEngine mBasicEngine;
    private NetworkChecker mNetworkChecker;
    private WrapperConfig mWrapperConfig;
    private WrapperEngine mWrapperEngine;
    private Context mAppContext;
    private final HashMap<Type, TaskQueue> mQueueManager = new HashMap<>();

    public enum Type {
        FOREGROUND, BACKGROUND
    }

    /**
     * Reports connectivity from the active network, and answers false when the context is null,
     * the ACCESS_NETWORK_STATE permission is not granted, or there is no active network.
     */
    public static class NetworkChecker {
        private final Context mAppContext;

        private NetworkChecker(Context context) {
            mAppContext = context;
        }

        private boolean checkPermissions(Context context, String permission) {
            if (context == null) {
                return false;
            }
            return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }

        private ConnectivityManager getConnectivityManager(Context context) {
            return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        private NetworkInfo getNetworkInfo(Context context) {
            NetworkInfo netInfo = null;
            // Without the permission the connectivity service is never queried and netInfo stays
            // null.
            if (checkPermissions(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                ConnectivityManager cm = getConnectivityManager(context);
                netInfo = cm.getActiveNetworkInfo();
            }
            return netInfo;
        }

        public boolean isConnected() {
            NetworkInfo info = getNetworkInfo(mAppContext);
            if (info != null) {
                return info.isConnected();
            }
            return false;
        }
    }

    /**
     * Builds OkHttp-backed tasks and NetEngines, caching the task from buildDefaultTask and the
     * one from buildUnsafeTask after their first use.
     */
    public static class BasicEngine {

        private HttpTask mBasicDefaultHttpTask;
        private HttpTask mBasicUnsafeHttpTask;
        private final ChainContext mChainContext;

        private BasicEngine(ChainContext chainContext) {
            mChainContext = chainContext;
        }

        /**
         * Takes the platform default TrustManagerFactory, initialized with a null KeyStore so it
         * uses the system trust store, and returns its first X509TrustManager; throws
         * KeyStoreException if there is none.
         */
        private static X509TrustManager defaultTrustManager() throws GeneralSecurityException {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
            throw new KeyStoreException("No X509TrustManager available");
        }

        public OKHttpTask.Builder taskBuilder() {
            return new OKHttpTask.Builder();
        }

        /**
         * Builds a TLS SSLContext around the default trust manager and sets its socket factory and
         * that trust manager on a builder from taskBuilder(), so a WrapperEngine's DNS and event
         * listener settings carry over. If any step throws, the exception is dropped and null is
         * returned.
         */
        public OKHttpTask.Builder unsafeTaskBuilder() {
            OKHttpTask.Builder builder = null;
            try {
                X509TrustManager trustManager = defaultTrustManager();
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
                builder = taskBuilder()
                        .sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            } catch (Exception e) {

            }
            return builder;
        }

        /**
         * Built on the first call and handed back unchanged on every later one.
         */
        public HttpTask buildDefaultTask() {
            HttpTask task = mBasicDefaultHttpTask;
            if (task == null) {
                task = taskBuilder().build();
                mBasicDefaultHttpTask = task;
            }
            return task;
        }

        public HttpTask buildUnsafeTask() {
            HttpTask task = mBasicUnsafeHttpTask;
            if (task == null) {
                task = unsafeTaskBuilder().build();
                mBasicUnsafeHttpTask = task;
            }
            return task;

        }

        public NetEngine buildNetEngine(ChainContext.Type type) {
            return buildNetEngine(type, buildDefaultTask());
        }

        /**
         * The queue comes from the singleton's map, keyed by the given type.
         */
        public NetEngine buildNetEngine(ChainContext.Type type, HttpTask task) {
            return buildNetEngine(mChainContext.obtainTaskQueue(type), task);
        }

        public NetEngine buildNetEngine(TaskQueue queue, HttpTask task) {
            return new NetEngine(queue, task);
        }

    }

    /**
     * Adds gateway behavior on top of BasicEngine: its tasks use the registered DNS controller and
     * event listener, and its task wrappers carry this engine's WrapperConfig. The controller
     * fields are static, so the bound engine and every engine from newWrapperEngine share them.
     */
    public static class WrapperEngine extends BasicEngine {

        private HttpTask mWrapperDefaultHttpTask;
        private HttpTask mWrapperUnsafeHttpTask;
        private final WrapperConfig mWrapperConfig;
        private static DnsController sDnsController;
        private static UrlController sUrlController;
        private static EncryptController sEncryptController;
        private static HeaderController sHeaderController;
        private static FlowHandler sFlowHandler;
        private static EventListener sEventListener;
        private static HeaderSignController sHeaderSignController;

        private WrapperEngine(ChainContext chainContext, WrapperConfig wrapperConfig) {
            super(chainContext);
            mWrapperConfig = wrapperConfig;
        }

        @Override
        public OKHttpTask.Builder taskBuilder() {
            // The DNS controller and listener are read when the builder is made, so a registration
            // done after a task has been cached never reaches that task.
            return super.taskBuilder().dns(sDnsController).eventListener(sEventListener);
        }

        /**
         * Keeps its own cached tasks instead of the base class fields, so a WrapperEngine never
         * hands out a task built without the DNS and listener settings.
         */
        @Override
        public HttpTask buildDefaultTask() {
            HttpTask task = mWrapperDefaultHttpTask;
            if (task == null) {
                task = taskBuilder().build();
                mWrapperDefaultHttpTask = task;
            }
            return task;
        }

        @Override
        public HttpTask buildUnsafeTask() {
            HttpTask task = mWrapperUnsafeHttpTask;
            if (task == null) {
                task = unsafeTaskBuilder().build();
                mWrapperUnsafeHttpTask = task;
            }
            return task;
        }

        /**
         * Each overload narrows to a NetEngine, which is then wrapped with the shared flow handler
         * and this engine's config.
         */
        public TaskWrapper newTaskWrapper(Type type) {
            return newTaskWrapper(buildNetEngine(type));
        }

        public TaskWrapper newTaskWrapper(Type type, HttpTask task) {
            return newTaskWrapper(buildNetEngine(type, task));
        }

        public TaskWrapper newTaskWrapper(TaskQueue queue, HttpTask task) {
            return newTaskWrapper(buildNetEngine(queue, task));
        }

        public TaskWrapper newTaskWrapper(NetEngine netEngine) {
            return new GatewayTaskWrapper(netEngine, sFlowHandler, mWrapperConfig);
        }

        public WrapperConfig config() {
            return mWrapperConfig;
        }

        /**
         * Returns null when no URL controller is registered.
         */
        public String url(String action) {
            if (sUrlController == null) {
                return null;
            }
            return sUrlController.url(action);
        }

        /**
         * Returns null when no header controller is registered.
         */
        public RealHeaders headers(String action) {
            if (sHeaderController == null) {
                return null;
            }
            return sHeaderController.headers(action);
        }

        /**
         * False when no encrypt controller is registered.
         */
        public static boolean isProhibitEncrypt() {
            return sEncryptController != null && sEncryptController.isProhibitEncrypt();
        }

        /**
         * Returns null when no sign controller is registered.
         */
        public static String userDun(String url, String encryptData) {
            if (sHeaderSignController == null) {
                return null;
            }
            return sHeaderSignController.userDun(url, encryptData);
        }

        /**
         * Returns null, not an exception, when no DNS controller is registered.
         */
        public static List<InetAddress> lookup(String host) throws UnknownHostException {
            if (sDnsController == null) {
                return null;
            }
            return sDnsController.lookup(host);
        }

        public static EventListener eventListener() {
            return sEventListener;
        }
    }

    /**
     * Holder class: the instance is created when Singleton is first touched, and JVM class
     * initialization makes that creation happen once across threads.
     */
    private static class Singleton {
        private static final ChainContext INSTANCE = new ChainContext();
    }

    private ChainContext() {
    }

    /**
     * Only the first call takes effect; a later call with another context is ignored.
     */
    public static void init(Context context) {
        Singleton.INSTANCE.initialize(context);
    }

    public static NetworkChecker networkChecker() {
        return Singleton.INSTANCE.mNetworkChecker;
    }

    public static BasicEngine basicEngine() {
        return Singleton.INSTANCE.mBasicEngine;
    }

    /**
     * Registration only sets a static field, so it affects tasks built afterwards; call it before
     * a WrapperEngine's first buildDefaultTask or buildUnsafeTask.
     */
    public static void registerDnsController(DnsController dnsController) {
        WrapperEngine.sDnsController = dnsController;
    }

    /**
     * The URL, header, encrypt and sign controllers are read on every call, so registering one
     * takes effect immediately.
     */
    public static void registerUrlController(UrlController urlController) {
        WrapperEngine.sUrlController = urlController;
    }

    public static void registerEncryptController(EncryptController encryptController) {
        WrapperEngine.sEncryptController = encryptController;
    }

    public static void registerHeaderController(HeaderController headerController) {
        WrapperEngine.sHeaderController = headerController;
    }

    /**
     * The flow handler is read each time newTaskWrapper(NetEngine) runs, so it reaches only
     * wrappers made afterwards.
     */
    public static void registerFlowHandler(FlowHandler flowHandler) {
        WrapperEngine.sFlowHandler = flowHandler;
    }

    /**
     * Like the DNS controller, the listener is read only when a task builder is made, so register
     * it before tasks are cached.
     */
    public static void registerEventListener(EventListener eventListener) {
        WrapperEngine.sEventListener = eventListener;
    }

    public static void registerHeaderSignController(HeaderSignController headerSignController) {
        WrapperEngine.sHeaderSignController = headerSignController;
    }

    /**
     * 注册一些全局控制信息
     */
    public static void bindWrapperConfig(WrapperConfig config) {
        // Only the first config is bound and later calls are ignored, so a separate host setup
        // needs newWrapperEngine.
        Singleton.INSTANCE.setWrapperConfig(config);
    }

    /**
     * 获取一个 WrapperEngine
     */
    public static WrapperEngine wrapperEngine() {
        // Stays null until bindWrapperConfig has run, which is reported here as a
        // RuntimeException.
        WrapperEngine wrapperEngine = Singleton.INSTANCE.mWrapperEngine;
        if (wrapperEngine == null) {
            throw new RuntimeException("Need bind wrapper config first !");
        }
        return wrapperEngine;
    }

    /**
     * 存在多套 HOST 的，可定制单独的 wrapperEngine，然后根据自己需要的 net engine 获取 task wrapper
     */
    public static WrapperEngine newWrapperEngine(WrapperConfig wrapperConfig) {
        // The new engine is not stored; it shares the singleton's queues and the static
        // controllers but has its own config and its own cached tasks.
        return new WrapperEngine(Singleton.INSTANCE, wrapperConfig);
    }

    public static WrapperConfig wrapperConfig() {
        return Singleton.INSTANCE.mWrapperConfig;
    }

    public static Context context() {
        return Singleton.INSTANCE.mAppContext;
    }

    /**
     * Returns null for any type until initialize has filled the map.
     */
    private TaskQueue obtainTaskQueue(Type type) {
        return mQueueManager.get(type);
    }

    private void initialize(Context context) {
        // Locking on the instance keeps two concurrent init calls from both passing the flag
        // check.
        synchronized (this) {
            if (mInitFlag) {
                return;
            }
            mInitFlag = true;
            mAppContext = context;
            // The two queues get different constructor arguments (60, 7 versus 20, 3), and name()
            // gives "FOREGROUND" and "BACKGROUND" as their names.
            mQueueManager.put(Type.FOREGROUND, new TaskQueue(Type.FOREGROUND.name(), 60, 7));
            mQueueManager.put(Type.BACKGROUND, new TaskQueue(Type.BACKGROUND.name(), 20, 3));
            mNetworkChecker = new NetworkChecker(context);
            mBasicEngine = new BasicEngine(this);
        }
    }

    /**
     * Uses the same once-only pattern as initialize, and the default engine is created here, so
     * wrapperEngine() works from this point. It does not wait for initialize, but queue lookups
     * through the engine return null until initialize has run.
     */
    private void setWrapperConfig(WrapperConfig config) {
        synchronized (this) {
            if (mBindFlag) {
                return;
            }
            mBindFlag = true;
            mWrapperConfig = config;
            mWrapperEngine = new WrapperEngine(this, config);
        }
    }

}
