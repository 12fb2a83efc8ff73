// Stand-in for com.google.mytcjson (Gson under another package name): thrown for malformed JSON;
// made from gson's own JsonSyntaxException.
package com.google.mytcjson;

public class JsonSyntaxException extends RuntimeException {

    public JsonSyntaxException(String message, Throwable cause) {
        super(message, cause);
    }
}
