/*
 * Keeps one process-wide domain-to-IP list parsed from a JSON config string, from cloud config or
 * the built-in default. It runs background ping and HTTP tests over each domain's entries and maps
 * a host name to the best tested IP. All state is static: the list, a policy flag closed after two
 * network exceptions, an MVT switch and the exception count. getInstance must run first so the
 * application context is stored before the constructor loads the list. A network change reopens
 * the policy and reruns the ping tests.
 */
package com.velralio.framework.net.dns;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.velralio.cloud.ElongCloudManager;
import com.velralio.framework.net.dns.entity.DomainIPs;
import com.velralio.framework.net.dns.entity.DomainRoot;

/**
 * 域名解析管理类
 * 
 * 
 */
public class DNSParseManager {

    private static final String TAG = "DNSParseManager";
    /**
     * The whole list is swapped at once by setDomainList while background test threads and
     * parseHost2IP read it.
     */
    private volatile static DomainRoot domains;
    private static DNSParseManager dnsParseManager;
    private static final String ELONGIPLIST = "ElongIPList";
    /**
     * Assigned in getInstance before the constructor runs; loadDomainList and refreshDomainRoot
     * rely on it being set.
     */
    private static Context mContext;

    /**
     * DNS解析策略开关 网络异常次数达到阈值时关闭
     */
    private static boolean mDNSPolicyOpen = true;
    private static boolean mDnsMvtSwitcherOpen = true;
    /**
     * Reset only by onNetworkChangedListener.
     */
    private static int mNetworkExceptionCount = 0;

    public static DNSParseManager getInstance(Context context) {

        if (context == null) {
            throw new RuntimeException("context is null !");
        }
        if (dnsParseManager == null) {
            // 取出应用级的Context保存
            mContext = context.getApplicationContext();
            dnsParseManager = new DNSParseManager();
        }
        return dnsParseManager;
    }

    private DNSParseManager() {
        loadDomainList();
        // 允许手动设置Host等受限请求头
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
    }

    /**
     * 开始进行解析（Http请求和ping）
     */
    public void startDNSResorve() {
        startDNSParse();
        startHttpTestTimerTask();
    }

    // 更新域名列表并重新解析
    public void refreshDomainList(String dnsConfig) {
        // A config string that fails to parse leaves the list null, which turns isDomainPolicyOpen
        // false and makes parseHost2IP return hosts unchanged; an empty string falls back to the
        // built-in default.
        setDomainList(getDNSConfig(dnsConfig));
        startDNSParse();
    }

    public static void refreshMVTSwitcher(boolean DnsMvtSwitcherOpen) {
        mDnsMvtSwitcherOpen = DnsMvtSwitcherOpen;
    }

    private void loadDomainList() {
        domains = getDNSConfig(ElongCloudManager.getInstance(mContext).getDNSConfig());
    }

    /**
     * 更新域名对象
     */
    public static void setDomainList(DomainRoot domainRoot) {
        domains = domainRoot;
    }

    /**
     * 获取域名对象
     */
    public static DomainRoot getDomainRoot() {
        return domains;
    }

    /**
     * 外部网络环境变化 可以暴露方法给调用者控制网络变化的情况
     */
    public static void onNetworkChangedListener() {
        // Reopens the policy and clears the count before retesting, so earlier failures no longer
        // count.
        mDNSPolicyOpen = true;
        mNetworkExceptionCount = 0;
        refreshDNSPingTest();
    }

    /**
     * 全局域名列表刷新
     */
    public static void refreshDomainRoot() {
        if (dnsParseManager != null) {
            dnsParseManager.refreshDomainList(ElongCloudManager.getInstance(mContext).getDNSConfig());
        }
    }

    /**
     * 记录一次网络异常，异常达到2次后关闭域名解析策略
     */
    public static void degradeDomainPolicy() {
        if (!mDNSPolicyOpen) {
            return;
        }

        // First exception makes the count 1; the second makes it 2 and closes the policy; later
        // calls return early, so the count stays at 2.
        mNetworkExceptionCount++;
        if (mNetworkExceptionCount >= 2) {
            mDNSPolicyOpen = false;
        }
    }

    /**
     * pingTest
     */
    public static void refreshDNSPingTest() {
        startDNSParse();
    }

    /**
     * 是否开启域名捕获或者由于异常关闭
     */
    public static boolean isDomainPolicyOpen() {
        // All four conditions must hold; a missing domain list counts as closed even when both
        // switches are on.
        return mDnsMvtSwitcherOpen && mDNSPolicyOpen && (DNSParseManager.getDomainRoot() != null)
                && (DNSParseManager.getDomainRoot().getIPLists() != null);
    }

    /**
     * 开始进行域名和IP解析工作
     */
    private static void startDNSParse() {

        // The list is read once here, so the thread keeps testing this snapshot even if
        // setDomainList replaces it meanwhile.
        final DomainRoot ipList = DNSParseManager.getDomainRoot();
        if (ipList == null || ipList.getIPLists() == null || ipList.getIPLists().isEmpty()) {
            return;
        }

        // Each call starts a new thread, so repeated calls can run ping tests at the same time.
        new Thread() {

            @Override
            public void run() {
                for (DomainIPs item : ipList.getIPLists()) {
                    item.pingTest();
                }
            }

        }.start();
    }

    /**
     * 启动Http测试任务
     */
    private static void startHttpTestTimerTask() {

        new Thread() {
            @Override
            public void run() {
                // Unlike startDNSParse, the list is read inside the thread, so the list current
                // when the thread runs is used.
                DomainRoot domainRoot = DNSParseManager.getDomainRoot();
                if (domainRoot == null || domainRoot.getIPLists() == null) {
                    return;
                }
                for (DomainIPs item : domainRoot.getIPLists()) {
                    item.httpTest();
                }
            }
        }.start();
    }

    /**
     * HOST 转IP地址
     */
    public static String parseHost2IP(String host) {

        // Empty or null input returns null, not the input.
        if (TextUtils.isEmpty(host)) {
            return null;
        }

        DomainRoot domainRoot = getDomainRoot();
        if (domainRoot == null || domainRoot.getIPLists() == null || domainRoot.getIPLists().isEmpty()) {
            // Without a list the host is returned unchanged, and these policy flags are not
            // checked here.
            return host;
        }

        if (Tools.isIPV4(host)) {
            return host;
        }

        // The first entry whose domain equals the host decides: an empty best result returns the
        // host, otherwise its best result replaces it; with no matching domain the host comes back
        // as given.
        for (DomainIPs item : domainRoot.getIPLists()) {
            if (host.equals(item.getDomain())) {
                if (TextUtils.isEmpty(item.getBestResult())) {
                    return host;
                } else {
                    host = item.getBestResult();
                    break;
                }
            }
        }

        return host;
    }

    public static void updateDNS(final String name, final String ip) {
    }

    private static DomainRoot getDNSConfig(String configString) {
        // Null or empty input uses the built-in default, but malformed JSON is logged and yields
        // null rather than the default.
        if (TextUtils.isEmpty(configString)) {
            return getDefaultDNSConfig();
        }

        try {
            return JSON.parseObject(configString, DomainRoot.class);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }

        return null;
    }

    private static DomainRoot getDefaultDNSConfig() {
        try {
            return JSON.parseObject(DNSConfig.defaultDNSConfig, DomainRoot.class);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        return null;
    }
}
