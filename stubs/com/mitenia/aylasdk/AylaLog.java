// Stand-in for the IoT cloud SDK's logger: writes to android.util.Log.
package com.mitenia.aylasdk;

import android.util.Log;
import com.mitenia.aylasdk.error.PreconditionError;

public class AylaLog {
    public enum LogLevel { Verbose, Debug, Info, Warning, Error, None }

    private static LogLevel consoleLevel = LogLevel.Info;

    /**
     * fileName and the file level are ignored: this stub never writes a log file, unlike the SDK.
     */
    public static void initAylaLog(String sessionName, String fileName, LogLevel console, LogLevel file) throws PreconditionError {
        if (sessionName == null) throw new PreconditionError("session name is required");
        consoleLevel = console;
    }

    public static void d(String tag, String msg) { if (consoleLevel.ordinal() <= LogLevel.Debug.ordinal()) Log.d(tag, String.valueOf(msg)); }
    public static void w(String tag, String msg) { if (consoleLevel.ordinal() <= LogLevel.Warning.ordinal()) Log.w(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg) { if (consoleLevel.ordinal() <= LogLevel.Error.ordinal()) Log.e(tag, String.valueOf(msg)); }
}
