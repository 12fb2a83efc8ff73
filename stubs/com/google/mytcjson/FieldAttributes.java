// Stand-in for com.google.mytcjson (Gson under another package name): a field seen by an exclusion
// strategy; hands on to the served gson's FieldAttributes.
package com.google.mytcjson;

import java.lang.annotation.Annotation;

public final class FieldAttributes {
    private final com.google.gson.FieldAttributes delegate;

    FieldAttributes(com.google.gson.FieldAttributes delegate) {
        this.delegate = delegate;
    }

    public <T extends Annotation> T getAnnotation(Class<T> annotation) {
        return delegate.getAnnotation(annotation);
    }
}
