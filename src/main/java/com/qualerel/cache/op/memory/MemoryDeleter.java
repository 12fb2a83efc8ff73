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
        // Wraps the caller's strategy so the memory entry is dropped only after the file delete
        // succeeds.
        IDeleteStrategy memeryStrategy = new IDeleteStrategy() {
            @Override
            public boolean delete(File file) {
                // strategy is used without a null check, so callers must pass one.
                boolean succeeded = strategy.delete(file);
                if (succeeded && file != null) {
                    // Keyed by absolute path, so this only hits entries whose command was that
                    // same path.
                    sCacheMap.remove(file.getAbsolutePath());
                }
                return succeeded;
            }
        };
        return mDeleter.delete(command, memeryStrategy);
    }
}
