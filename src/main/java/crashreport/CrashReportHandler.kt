/*
 * Records SDK-related uncaught exceptions as crash report data and uploads reports saved earlier.
 * Installer.enable installs a single handler as the process default, chaining it to whatever
 * handler was there before. When automatic event logging is on, enable also loads the stored
 * report files, keeps the valid ones, sorts them and sends the first few through
 * InstrumentUtility.sendReports. The upload callback clears reports only after a successful server
 * reply.
 */
package crashreport

import android.util.Log
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.FacebookSdk
import com.facebook.internal.Utility
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import org.json.JSONArray
import org.json.JSONException

class CrashReportHandler private constructor(private val defaultHandler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {

    /**
     * Exceptions that InstrumentUtility does not flag are not recorded, but every exception still
     * reaches the handler that was the default before enable, when there was one.
     */
    override fun uncaughtException(t: Thread, e: Throwable) {
        if (InstrumentUtility.isSDKRelatedException(e)) {
            ExceptionAnalyzer.execute(e)
            InstrumentData.Builder.build(e, InstrumentData.Type.CrashReport).save()
        }
        defaultHandler?.uncaughtException(t, e)
    }

    companion object Installer {
        private val TAG = CrashReportHandler::class.java.canonicalName
        private var instance: CrashReportHandler? = null

        /**
         * Enable error report collection service.
         */
        @Synchronized
        fun enable() {
            // This upload runs on every call, including calls made after the handler is already
            // installed.
            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                uploadCrashReports()
            }

            if (getInstance() != null) {
                Log.w(getTag(), "Already enabled!")
                return
            }
            // The current default must be read before it is replaced, or the handler would
            // delegate to itself and recurse.
            val oldHandler = Thread.getDefaultUncaughtExceptionHandler()
            setInstance(CrashReportHandler(oldHandler))
            Thread.setDefaultUncaughtExceptionHandler(getInstance())
        }

        fun getInstance(): CrashReportHandler? {
            return instance
        }

        fun getTag(): String {
            return TAG
        }

        private fun setInstance(crashReportHandler: CrashReportHandler?) {
            instance = crashReportHandler
        }

        private fun uploadCrashReports() {
            // Nothing is sent while data processing is restricted, and loaded files that fail
            // isValid are left out.
            if (Utility.isDataProcessingRestricted) return
            val crashReports = InstrumentUtility.listExceptionReportFiles()
            val fileLogs = ArrayList<InstrumentData>(crashReports.size)
            for (file in crashReports) {
                fileLogs.add(InstrumentData.Builder.load(file))
            }
            val reportsToSend = ArrayList<InstrumentData>()
            for (fileLog in fileLogs)
                if (fileLog.isValid) {
                    reportsToSend.add(fileLog)
                }
            val reportItems = reportsToSend.sortedWith(
                ReportComparator
            )
            val reportArray = JSONArray()
            // At most the first five reports are sent
            val indexRange = 0 until Math.min(reportItems.size, 5)
            // For example, seven valid reports give the range 0 until 5, so indices 0 to 4 are
            // put; with none, an empty array is still passed to sendReports.
            for (index in indexRange)
                reportArray.put(reportItems[index])
            // The callback receives the full sorted list, not only the entries placed in the
            // array.
            InstrumentUtility.sendReports("crash_reports", reportArray, CrashUploadCallback(reportItems))
        }

        private class CrashUploadCallback internal constructor(private val reports: List<InstrumentData>) : GraphRequest.Callback {
            override fun onCompleted(response: GraphResponse) {
                try {
                    if (response.error == null) {
                        val serverResponse = response.jsonObject
                        // Reports are cleared only when there is no request error and success is
                        // true. A missing or non-boolean success makes getBoolean throw, so the
                        // reports stay in place.
                        if (serverResponse != null && serverResponse.getBoolean("success")) {
                            for (report in reports)
                                report.clear()
                        }
                    }
                } catch (jse: JSONException) {
                    // A malformed response is ignored
                }

            }
        }

        /**
         * Order follows InstrumentData's own compareTo, which decides which five reports are sent first.
         */
        private object ReportComparator : Comparator<InstrumentData> {
            override fun compare(o1: InstrumentData, o2: InstrumentData): Int {
                return compareReports(o1, o2)
            }

            private fun compareReports(r1: InstrumentData, r2: InstrumentData): Int {
                return r1.compareTo(r2)
            }
        }
    }
}
