/*
 * Contract for deleting the cache data named by a command string, under a delete strategy.
 */
package com.qualerel.cache.op;

import com.qualerel.cache.strategy.IDeleteStrategy;

public interface IDeleter {
    boolean delete(String command, IDeleteStrategy strategy);
}
