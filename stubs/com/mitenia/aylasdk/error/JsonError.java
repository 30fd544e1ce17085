// Stand-in for the IoT cloud SDK's JSON error.
package com.mitenia.aylasdk.error;

public class JsonError extends AylaError {
    public JsonError(String json, String message, Throwable cause) { super(ErrorType.JsonError, message, cause); }
}
