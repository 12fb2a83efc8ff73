/*
 * Maps each gateway authentication mode to the Strategy class that applies it, creating a new
 * strategy instance on every interceptor() call.
 */
package com.qualerel.netframe.serv.gateway;

import com.qualerel.netframe.serv.Strategy;
import com.qualerel.netframe.serv.strategy.SecureStrategyV4;

/**
 * Certification
 * 网关安全认证方式，同时也提供通过网关认证的请求操作
 *
 */

public enum Certification {

    /**
     * @see SecureStrategyV4
     */
    SESSION(SecureStrategyV4.class);

    private final Class<? extends Strategy> interceptor;

    Certification(Class<? extends Strategy> interceptor) {
        this.interceptor = interceptor;
    }

    /***
     * 返回一个安全认证请求的拦截器，创建失败时返回 null
     *
     * @return
     */
    public Strategy interceptor() {
        try {
            // Reflection needs an accessible no-argument constructor; any failure returns null
            // instead of throwing, so callers must check for null.
            return interceptor.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
