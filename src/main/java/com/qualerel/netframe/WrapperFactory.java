/*
 * Creates TaskWrappers from the shared wrapper engine, either by background or foreground type, or
 * bound to an explicitly given NetEngine.
 */
package com.qualerel.netframe;

import com.qualerel.netframe.chain.ChainContext;
import com.qualerel.netframe.engine.NetEngine;

public class WrapperFactory {

    public static TaskWrapper createBackground() {
        return ChainContext.wrapperEngine().newTaskWrapper(ChainContext.Type.BACKGROUND);
    }


    public static TaskWrapper createForeground() {
        return ChainContext.wrapperEngine().newTaskWrapper(ChainContext.Type.FOREGROUND);
    }


    /**
     * Uses the given engine rather than one selected by ChainContext.Type.
     */
    public static TaskWrapper create(NetEngine engine) {
        return ChainContext.wrapperEngine().newTaskWrapper(engine);
    }
}
