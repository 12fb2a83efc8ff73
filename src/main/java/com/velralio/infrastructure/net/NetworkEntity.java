/*
 * Plain holder of network state; the two type fields read -1 until something assigns them.
 */
package com.velralio.infrastructure.net;

/**
 * 当前网络信息
 */
public class NetworkEntity {
    public int networkType = -1;// 网络类型
    public int networkSubType = -1;// 网络子类型
    public boolean isWap;// 是否wap接入
    public String wapProxyServer;// wap代理地址
}
