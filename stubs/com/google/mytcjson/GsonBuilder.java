// Stand-in for com.google.mytcjson (Gson under another package name): hands on to the served
// gson's GsonBuilder.
package com.google.mytcjson;

public final class GsonBuilder {
    private final com.google.gson.GsonBuilder delegate = new com.google.gson.GsonBuilder();

    public GsonBuilder disableHtmlEscaping() {
        delegate.disableHtmlEscaping();
        return this;
    }

    public GsonBuilder setExclusionStrategies(ExclusionStrategy... strategies) {
        com.google.gson.ExclusionStrategy[] adapted = new com.google.gson.ExclusionStrategy[strategies.length];
        for (int i = 0; i < strategies.length; i++) {
            final ExclusionStrategy strategy = strategies[i];
            adapted[i] = new com.google.gson.ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(com.google.gson.FieldAttributes f) {
                    return strategy.shouldSkipField(new FieldAttributes(f));
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return strategy.shouldSkipClass(clazz);
                }
            };
        }
        delegate.setExclusionStrategies(adapted);
        return this;
    }

    public Gson create() {
        return new Gson(delegate.create());
    }
}
