package anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import com.facebook.FacebookSdk
import errorhandling.CrashLogger
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import reporting.CrashLog
import reporting.ErrorReportClient

internal object AnrDetector {

  private val uid = Process.myUid()
  private val executor = Executors.newSingleThreadScheduledExecutor()
  /**
   * Stack last reported, so an ANR that persists across polls is sent only once.
   */
  private var lastMessage = ""

  private val pollTask =
      object : Runnable {
        override fun run() {
          if (CrashLogger.isDisabled(this)) {
            return
          }

          // Plain exceptions are dropped; only Errors reach CrashLogger.handleError.
          try {
            val am =
                FacebookSdk.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE) as
                    ActivityManager
            checkAnrState(am)
          } catch (e: Exception) {
            // Failures while querying the activity manager are ignored.
          } catch (e: Throwable) {
            CrashLogger.handleError(e, this)
          }
        }
      }

  @JvmStatic
  fun checkAnrState(am: ActivityManager?) {
    if (CrashLogger.isDisabled(this)) {
      return
    }

    try {
      if (am != null) {
        // This is null when no process is in an error state.
        am.processesInErrorState?.forEach { pi ->
          if (pi.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING &&
              pi.uid == uid) {
            // Captures the main thread, since that is the thread an ANR blocks.
            val stack = Looper.getMainLooper().thread
            val stacktrace = ErrorReportClient.formatStack(stack)
            if (stacktrace != lastMessage && ErrorReportClient.isReportable(stack)) {
              lastMessage = stacktrace
              CrashLog.Builder.create(pi.shortMsg, stacktrace).send()
            }
          }
        }
      }
    } catch (e: Throwable) {
      CrashLogger.handleError(e, this)
    }
  }

  @JvmStatic
  fun start() {
    if (CrashLogger.isDisabled(this)) {
      return
    }

    try {
      // Polls immediately, then every 500 ms, on the single scheduler thread.
      executor.scheduleAtFixedRate(pollTask, 0, 500, TimeUnit.MILLISECONDS)
    } catch (e: Throwable) {
      CrashLogger.handleError(e, this)
    }
  }
}
