/*
 * Static logging front for the app: every method writes to the platform log under one tag at
 * debug, info, warning or error level, and several names share each level. The companion is named
 * AppLoggerCompanion, and logger and instance both return that same object, so all three call
 * styles reach the same methods. Arguments are applied with String.format only when some are
 * given.
 */
package logging

import android.util.Log

/** The app's log. Called as `Logger.debug(...)` (Java and Kotlin), `Logger.logger.log(...)` or `Logger.instance.log(...)`;
 *  a message with arguments is a format string. */
class Logger private constructor() {
    companion object AppLoggerCompanion {
        private const val TAG = "ZensaLio"

        @JvmStatic val logger: AppLoggerCompanion get() = this
        @JvmStatic val instance: AppLoggerCompanion get() = this

        /**
         * A null message logs the word "null". With no arguments the message is logged as is, so a
         * stray percent sign is not read as a format.
         */
        private fun text(message: String?, args: Array<out Any?>): String =
            if (message == null) "null" else if (args.isEmpty()) message else String.format(message, *args)

        @JvmStatic fun log(message: String?, vararg args: Any?) { Log.d(TAG, text(message, args)) }
        @JvmStatic fun debug(message: String?, vararg args: Any?) { Log.d(TAG, text(message, args)) }
        @JvmStatic fun d(message: String?, vararg args: Any?) { Log.d(TAG, text(message, args)) }
        @JvmStatic fun logDebug(message: String?, vararg args: Any?) { Log.d(TAG, text(message, args)) }
        @JvmStatic fun info(message: String?, vararg args: Any?) { Log.i(TAG, text(message, args)) }
        @JvmStatic fun i(message: String?, vararg args: Any?) { Log.i(TAG, text(message, args)) }
        @JvmStatic fun warning(message: String?, vararg args: Any?) { Log.w(TAG, text(message, args)) }
        @JvmStatic fun warn(message: String?, vararg args: Any?) { Log.w(TAG, text(message, args)) }
        @JvmStatic fun error(message: String?, vararg args: Any?) { Log.e(TAG, text(message, args)) }
        @JvmStatic fun logError(message: String?, vararg args: Any?) { Log.e(TAG, text(message, args)) }
        /**
         * Logs the throwable's message together with its stack trace.
         */
        @JvmStatic fun error(t: Throwable) { Log.e(TAG, t.message, t) }
        @JvmStatic fun logException(t: Throwable) { Log.e(TAG, t.message, t) }
    }
}
