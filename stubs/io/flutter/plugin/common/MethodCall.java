// Stand-in for io.flutter.plugin.common.MethodCall (Flutter embedding, not served by any Maven
// registry): the name of a method called over a channel and its arguments, which are either
// null, a single value, a java.util.Map or an org.json.JSONObject.
package io.flutter.plugin.common;

import java.util.Map;

import org.json.JSONObject;

public final class MethodCall {

    public final String method;

    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        if (method == null) {
            throw new IllegalArgumentException("method must not be null");
        }
        this.method = method;
        this.arguments = arguments;
    }

    /** All the arguments, cast to the type the caller expects. */
    @SuppressWarnings("unchecked")
    public <T> T arguments() {
        return (T) arguments;
    }

    /**
     * One named argument, or null if there are no arguments or no such key. Throws
     * ClassCastException if the arguments are neither a Map nor a JSONObject.
     */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        } else if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        } else if (arguments instanceof JSONObject) {
            Object value = ((JSONObject) arguments).opt(key);
            return value == JSONObject.NULL ? null : (T) value;
        } else {
            throw new ClassCastException();
        }
    }
}
