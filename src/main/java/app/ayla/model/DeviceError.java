package app.ayla.model;

/** An error a machine reported while the device manager started. */
public class DeviceError {
	private String dsn;
	private String errorType;
	private String message;

	public String getDsn() { return dsn; }
	public void setDsn(String dsn) { this.dsn = dsn; }
	public String getErrorType() { return errorType; }
	public void setErrorType(String errorType) { this.errorType = errorType; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
}
