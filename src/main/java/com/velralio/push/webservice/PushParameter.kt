/*
 * Lists gateway endpoints as enum constants; each supplies a service name, an action path and
 * cache options through IParameter, and entries that omit the cache argument get
 * CacheOptions.NO_CACHE.
 */
package com.velralio.push.webservice

import com.qualerel.netframe.cache.CacheOptions
import com.qualerel.netframe.serv.gateway.IParameter

enum class PushParameter(val serviceName: String, val action: String, val cache: CacheOptions = CacheOptions.NO_CACHE) : IParameter {

    MESSAGE_PUSH("push", "/messagebox/honor/push");

    override fun serviceName(): String {
        return this.serviceName
    }

    override fun action(): String {
        return this.action
    }

    override fun cacheOptions(): CacheOptions {
        return this.cache
    }
}
