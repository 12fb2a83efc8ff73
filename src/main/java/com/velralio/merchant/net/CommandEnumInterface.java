package com.velralio.merchant.net;

/**
 * 提供抽象获得网络请求相关接口
 */
public interface CommandEnumInterface {
    // 获得路径名
    String getPathName();

    // 获得方法名
    String getMethodName();

    // 获得枚举值
    String getEnumValue();
}
