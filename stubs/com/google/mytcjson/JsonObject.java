// Stand-in for com.google.mytcjson (Gson under another package name): a JSON object; hands on to
// the served gson's JsonObject.
package com.google.mytcjson;

public final class JsonObject {
    private final com.google.gson.JsonObject delegate = new com.google.gson.JsonObject();

    public void addProperty(String property, String value) {
        delegate.addProperty(property, value);
    }

    public void addProperty(String property, Number value) {
        delegate.addProperty(property, value);
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
