package anr

import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import errorhandling.CrashLogger
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONException
import reporting.CrashLog
import reporting.ErrorReportClient
import settings.AppSettings

internal object AnrReporter {

  private val reportsSent: AtomicBoolean = AtomicBoolean(false)

  @Synchronized
  @JvmStatic
  fun sendReports() {
    if (CrashLogger.isDisabled(this)) {
      return
    }

    try {
      // Only the first call goes on; later calls return without collecting or starting the
      // detector.
      if (reportsSent.getAndSet(true)) {
        return
      }

      // Stored reports are uploaded only once the SDK is ready; detection starts regardless.
      if (FacebookSdk.isInitialized()) {
        collectReports()
      }

      AnrDetector.start()
    } catch (e: Throwable) {
      CrashLogger.handleError(e, this)
    }
  }

  @JvmStatic
  internal fun collectReports() {
    if (CrashLogger.isDisabled(this)) {
      return
    }

    try {
      if (AppSettings.isAnrReportingDisabled()) {
        return
      }

      val anrs = ErrorReportClient.listReports().map { file -> CrashLog.Builder.fromFile(file) }
      val sortedAnrs =
          anrs.filter { it.isValid() }.sortedWith(Comparator<CrashLog> { o1, o2 -> o1.compareTo(o2) })
      val reports = JSONArray()
      // At most five reports, in CrashLog's compareTo order, go in one request.
      for (i in 0 until Math.min(sortedAnrs.size, 5)) {
        reports.put(sortedAnrs[i])
      }

      ErrorReportClient.postReports(
          "anr_reports",
          reports,
          object : GraphRequest.Callback {
            override fun onCompleted(response: GraphResponse) {
              try {
                if (response.getError() == null) {
                  val result = response.getJSONObject()
                  // Files are deleted only when the server reports success; otherwise they stay
                  // for a later run.
                  if (result != null && result.getBoolean("success")) {
                    sortedAnrs.forEach { it.delete() }
                  }
                }
              } catch (e: JSONException) {}
            }
          })
    } catch (e: Throwable) {
      CrashLogger.handleError(e, this)
    }
  }
}
