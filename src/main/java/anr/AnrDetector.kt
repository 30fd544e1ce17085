/*
 * Polls the activity manager every 500 ms on one background thread and saves an ANR report when a
 * process with this app's uid is listed as not responding. start schedules pollTask, which gets
 * the ActivityManager from the SDK's application context and passes it to checkAnrState.
 * checkAnrState compares the main thread's stack trace with the one kept in lastStackTrace, so an
 * identical trace is not saved twice in a row. Each entry point first asks CrashShieldHandler
 * whether it is marked as crashing, and routes caught throwables to it.
 */
package anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

internal object AnrDetector {

  /**
   * Error-state entries are matched against this uid, so entries for other apps are skipped.
   */
  private val uid = Process.myUid()
  /**
   * One thread, so poll runs happen one at a time; scheduleAtFixedRate starts a late run after an
   * overrunning one rather than overlapping it.
   */
  private val executor = Executors.newSingleThreadScheduledExecutor()
  /**
   * Holds the trace of the last saved report; a report is written only when the current
   * main-thread trace differs from it.
   */
  private var lastStackTrace: String? = ""

  private val pollTask =
      object : Runnable {
        override fun run() {
          // Here `this` is the Runnable, so the crash-shield check applies to the poll task
          // itself, not to AnrDetector.
          if (CrashShieldHandler.isObjectCrashing(this)) {
            return
          }

          // Plain exceptions are dropped; only Errors reach CrashShieldHandler.handleThrowable.
          try {
            val am =
                FacebookSdk.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE) as
                    ActivityManager
            checkAnrState(am)
          } catch (e: Exception) {
            // Failures while querying the activity manager are ignored.
          } catch (e: Throwable) {
            CrashShieldHandler.handleThrowable(e, this)
          }
        }
      }

  @JvmStatic
  fun checkAnrState(am: ActivityManager?) {
    if (CrashShieldHandler.isObjectCrashing(this)) {
      return
    }

    try {
      if (am != null) {
        // The platform returns null when no process is in an error state, and then the loop is
        // skipped.
        am.processesInErrorState?.forEach { pi ->
          if (pi.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING &&
              pi.uid == uid) {
            val mainThread = Looper.getMainLooper().thread
            val stacktrace = InstrumentUtility.getStackTrace(mainThread)
            // A trace is saved only if it differs from the last saved one and InstrumentUtility
            // judges the main thread to be SDK-related.
            if (stacktrace != lastStackTrace && InstrumentUtility.isSDKRelatedThread(mainThread)) {
              lastStackTrace = stacktrace
              InstrumentData.Builder.build(pi.shortMsg, stacktrace).save()
            }
          }
        }
      }
    } catch (e: Throwable) {
      CrashShieldHandler.handleThrowable(e, this)
    }
  }

  @JvmStatic
  fun start() {
    if (CrashShieldHandler.isObjectCrashing(this)) {
      return
    }

    try {
      // The first poll runs at once, then every 500 ms. Each call schedules another repeating
      // task; AnrReporter.sendReports calls this once per process through its reportsSent flag.
      executor.scheduleAtFixedRate(pollTask, 0, 500, TimeUnit.MILLISECONDS)
    } catch (e: Throwable) {
      CrashShieldHandler.handleThrowable(e, this)
    }
  }
}
