// Stand-in for the IoT cloud SDK's local-control (V2) error codes.
package com.mitenia.aylasdk.error;

public enum AylaV2ErrorCode {
    GeneralFailure(1), AuthenticationFailure(2), OperationTimeout(3);

    private final int code;
    AylaV2ErrorCode(int code) { this.code = code; }
    public int errorCode() { return code; }
}
