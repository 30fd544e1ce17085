package app.ayla.callback;

/** Receiver of the cloud session's events (the session manager only logs them). */
public interface SessionCallback {
}
