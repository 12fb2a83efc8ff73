/*
 * Wraps a deleter so that each file it removes is also dropped from the shared memory cache. The
 * caller's strategy is wrapped in another strategy, which decides the delete and, when it
 * succeeds, evicts the map entry keyed by the file's absolute path.
 */
package com.qualerel.cache.op.memory;

import com.qualerel.cache.op.IDeleter;
import com.qualerel.cache.strategy.IDeleteStrategy;

import java.io.File;

public class MemoryDeleter implements IMemoryCache, IDeleter {
    private final IDeleter mDeleter;

    public MemoryDeleter(IDeleter deleter) {
        this.mDeleter = deleter;
    }

    @Override
    public boolean delete(String command, final IDeleteStrategy strategy) {
        IDeleteStrategy memeryStrategy = new IDeleteStrategy() {
            @Override
            public boolean delete(File file) {
                // A null strategy allows every delete, as the default strategy does.
                boolean succeeded = strategy != null
                        ? strategy.delete(file)
                        : IDeleteStrategy.STRATEGY_DELETE_DEFAULT.delete(file);
                // Failed or vetoed deletes leave the memory entry in place.
                if (succeeded && file != null) {
                    sCacheMap.remove(file.getAbsolutePath());
                }
                return succeeded;
            }
        };
        return mDeleter.delete(command, memeryStrategy);
    }
}
