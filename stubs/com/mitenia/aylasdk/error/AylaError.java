// Stand-in for the IoT cloud SDK's base error (the SDK is not served; see README).
package com.mitenia.aylasdk.error;

public class AylaError extends Exception {
    public enum ErrorType { NetworkError, ServerError, AuthError, JsonError, Precondition, AppPermissionError, BLEError, Timeout }

    private ErrorType errorType;
    private String errorMessage;
    private ErrorDomain errorDomain;
    private String deviceDsn;

    public AylaError(ErrorType errorType, String message) { this(errorType, message, null); }

    public AylaError(ErrorType errorType, String message, Throwable cause) {
        super(message, cause);
        this.errorType = errorType;
        this.errorMessage = message;
    }

    public ErrorType getErrorType() { return errorType; }
    public void setErrorType(ErrorType errorType) { this.errorType = errorType; }
    public void setErrorMessage(String message) { this.errorMessage = message; }
    public void setErrorDomain(ErrorDomain domain) { this.errorDomain = domain; }
    public void setDeviceDsn(String dsn) { this.deviceDsn = dsn; }
    @Override public String getMessage() { return errorMessage; }
    @Override public String toString() { return errorType + ": " + errorMessage; }
}
