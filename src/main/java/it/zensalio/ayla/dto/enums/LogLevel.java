/*
 * Maps each of the six app log levels one to one onto the AylaLog.LogLevel with the matching name,
 * which getAylaLevel returns.
 */
package it.zensalio.ayla.dto.enums;

import com.mitenia.aylasdk.AylaLog;

public enum LogLevel {

    VERBOSE (AylaLog.LogLevel.Verbose),
    DEBUG (AylaLog.LogLevel.Debug),
    INFO (AylaLog.LogLevel.Info),
    WARNING (AylaLog.LogLevel.Warning),
    ERROR (AylaLog.LogLevel.Error),
    NONE (AylaLog.LogLevel.None);

    /**
     * Fixed per constant in its declaration, so DEBUG always yields AylaLog.LogLevel.Debug.
     */
    private final AylaLog.LogLevel aylaLevel;

    LogLevel(AylaLog.LogLevel aylaLevel) {
        this.aylaLevel = aylaLevel;
    }

    public AylaLog.LogLevel getAylaLevel() {
        return aylaLevel;
    }
}
