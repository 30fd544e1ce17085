package it.zensalio.ayla.dto;

/**
 * A device the cloud device manager could not initialise: its DSN, the error type and message.
 */
public class DeviceManagerInitErrorDto {

    private String deviceDsn;
    private String errorType;
    private String errorMessage;

    public String getDeviceDsn() {
        return deviceDsn;
    }

    public void setDeviceDsn(String deviceDsn) {
        this.deviceDsn = deviceDsn;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
