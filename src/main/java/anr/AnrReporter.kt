/*
 * Uploads stored ANR reports once per process and then starts live detection. sendReports uses the
 * reportsSent flag so that only its first call does any work. That call uploads earlier reports
 * through collectReports when the SDK is initialized, and starts AnrDetector either way.
 * collectReports loads the report files, keeps the valid ones, sorts them and posts up to five
 * under "anr_reports". Stored reports are cleared only after a response that carries no error and
 * has success set to true.
 */
package anr

import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.Utility
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONException

internal object AnrReporter {

  /**
   * Never reset, so once set, later calls to sendReports return at once for the rest of the
   * process.
   */
  private val reportsSent: AtomicBoolean = AtomicBoolean(false)

  @Synchronized
  @JvmStatic
  fun sendReports() {
    if (CrashShieldHandler.isObjectCrashing(this)) {
      return
    }

    try {
      // getAndSet returns the old value, so only the first caller sees false and goes on.
      if (reportsSent.getAndSet(true)) {
        return
      }

      // The upload needs an initialized SDK, but detection is started even when it is not.
      if (FacebookSdk.isInitialized()) {
        collectReports()
      }

      AnrDetector.start()
    } catch (e: Throwable) {
      CrashShieldHandler.handleThrowable(e, this)
    }
  }

  @JvmStatic
  internal fun collectReports() {
    if (CrashShieldHandler.isObjectCrashing(this)) {
      return
    }

    try {
      // When data processing is restricted, nothing is loaded or sent, and the stored files stay
      // on disk.
      if (Utility.isDataProcessingRestricted) {
        return
      }

      val anrs = InstrumentUtility.listAnrReportFiles().map { file -> InstrumentData.Builder.load(file) }
      val sortedAnrs =
          anrs.filter { it.isValid }.sortedWith(Comparator<InstrumentData> { o1, o2 -> o1.compareTo(o2) })
      val reports = JSONArray()
      // At most five reports, in InstrumentData's compareTo order, go in one request.
      for (i in 0 until Math.min(sortedAnrs.size, 5)) {
        reports.put(sortedAnrs[i])
      }

      InstrumentUtility.sendReports(
          "anr_reports",
          reports,
          object : GraphRequest.Callback {
            override fun onCompleted(response: GraphResponse) {
              try {
                // A response with an error, a null JSON body or success false leaves the reports
                // on disk. A JSONException, such as the one org.json throws when "success" is
                // missing, is swallowed.
                if (response.error == null) {
                  val result = response.jsonObject
                  if (result != null && result.getBoolean("success")) {
                    sortedAnrs.forEach { it.clear() }
                  }
                }
              } catch (e: JSONException) {}
            }
          })
    } catch (e: Throwable) {
      CrashShieldHandler.handleThrowable(e, this)
    }
  }
}
