/*
 * Holds debug switches; each flag resolves through DEFAULT_OFF to Boolean.FALSE, so all are off.
 */
package analytics2;

public final class DebugConfig {
    public static final Boolean DISABLED = Boolean.FALSE;
    public static final Boolean DEFAULT_OFF = DISABLED;
    public static final Boolean ENABLE_STACKTRACE_LOGS = DEFAULT_OFF;
    public static final Boolean SKIP_BREW_BA_FLOW = DEFAULT_OFF;
}
