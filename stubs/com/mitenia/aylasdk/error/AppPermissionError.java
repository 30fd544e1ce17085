// Stand-in for the IoT cloud SDK's missing-permission error.
package com.mitenia.aylasdk.error;

public class AppPermissionError extends AylaError {
    public AppPermissionError(String permission) { super(ErrorType.AppPermissionError, "Permission not granted: " + permission); }
}
