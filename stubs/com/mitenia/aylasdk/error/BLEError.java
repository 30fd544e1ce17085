// Stand-in for the IoT cloud SDK's Bluetooth error.
package com.mitenia.aylasdk.error;

public class BLEError extends AylaError {
    public BLEError(int code, String message) { super(ErrorType.BLEError, message); }

    public BLEError(int code, String message, ErrorDomain domain) {
        this(code, message);
        setErrorDomain(domain);
    }
}
