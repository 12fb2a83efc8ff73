// Stand-in for com.google.mytcjson (Gson under another package name): decides which fields and
// classes are left out; GsonBuilder adapts it to the served gson's ExclusionStrategy.
package com.google.mytcjson;

public interface ExclusionStrategy {
    boolean shouldSkipField(FieldAttributes f);

    boolean shouldSkipClass(Class<?> clazz);
}
