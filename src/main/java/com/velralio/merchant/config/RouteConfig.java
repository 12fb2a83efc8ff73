package com.velralio.merchant.config;

/**
 * <p>路由管理</p>
 */
public class RouteConfig {
}
