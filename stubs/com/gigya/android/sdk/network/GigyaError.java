// Stand-in for the sign-in SDK's error: code, message and the raw response data.
package com.gigya.android.sdk.network;

public class GigyaError {
    private final int errorCode;
    private final String localizedMessage;
    private final String data;

    public GigyaError(int errorCode, String localizedMessage, String data) {
        this.errorCode = errorCode;
        this.localizedMessage = localizedMessage;
        this.data = data;
    }

    public int getErrorCode() { return errorCode; }
    public String getLocalizedMessage() { return localizedMessage; }
    public String getData() { return data; }
    @Override public String toString() { return "GigyaError " + errorCode + ": " + localizedMessage; }
}
