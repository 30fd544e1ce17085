/*
 * Stores error reports as JSON files and uploads them in one batch. saveReport writes a single
 * report through ErrorReportData. sendReports lists the report directory through
 * ErrorReportFilter, keeps the valid reports, sorts them with ReportComparator and sends at most
 * 1000 under the "error_reports" key. It clears the sent reports only after the server answers
 * with success true. sendReportsIfEnabled adds a gate on the SDK's auto-logging setting before
 * calling sendReports.
 */
package app.errorreport

import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.Utility
import com.facebook.internal.instrument.InstrumentUtility
import com.facebook.internal.instrument.errorreport.ErrorReportData
import java.io.File
import java.io.FilenameFilter
import java.util.ArrayList
import java.util.Comparator
import org.json.JSONArray
import org.json.JSONException

object ErrorReporter {
    @JvmStatic
    fun sendReportsIfEnabled() {
        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            sendReports()
        }
    }

    /**
     * Returns an empty array when InstrumentUtility gives no report directory, so sendReports can
     * loop over the result without a null check.
     */
    @JvmStatic
    val reportFiles: Array<File>
        get() {
            val errorReportDir = InstrumentUtility.getInstrumentReportDir()
            if (errorReportDir != null) {
                return errorReportDir.listFiles(ErrorReportFilter)
            }
            return arrayOf<File>()
        }

    @JvmStatic
    fun saveReport(json: String) {
        // Parsing or saving errors are caught and ignored, so a malformed report is simply not
        // stored.
        try {
            val report = ErrorReportData(json)
            report.save()
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun sendReports() {
        // While data processing is restricted, the upload is skipped entirely and the report files
        // stay on disk.
        if (Utility.isDataProcessingRestricted) {
            return
        }

        val files = reportFiles
        val reports = ArrayList<ErrorReportData>()
        for (file in files) {
            val report = ErrorReportData(file)
            // only include valid error reports
            if (report.isValid) {
                reports.add(report)
            }
        }

        // Sorting comes before the cap, so ErrorReportData.compareTo decides which reports fall
        // within the first 1000.
        reports.sortWith(ReportComparator)

        // max 1000 reports
        val array = JSONArray()
        for (i in reports.indices) {
            // Reports past index 999 are not sent, and the success handler clears only the
            // entries that were sent.
            if (i >= 1000) {
                break
            }
            array.put(reports[i])
        }

        InstrumentUtility.sendReports("error_reports", array, object : GraphRequest.Callback {
            override fun onCompleted(response: GraphResponse) {
                try {
                    // Reports are cleared only on an error-free response whose JSON has success
                    // true. A missing success field makes getBoolean throw, and the catch below
                    // absorbs it, leaving the files for a later send.
                    if (response.error == null) {
                        val json = response.jsonObject
                        if (json != null && json.getBoolean("success")) {
                            // successfully submitted reports
                            for (report in reports.take(1000)) {
                                report.clear()
                            }
                        }
                    }
                } catch (e: JSONException) {
                }
            }
        })
    }

    private object ErrorReportFilter : FilenameFilter {
        override fun accept(dir: File, fileName: String): Boolean {
            // Accepts the prefix, one or more digits, then .json: error_log_12.json passes, while
            // error_log_.json and error_log_12.json.bak do not.
            return Regex(
                String.format(
                    "^%s[0-9]+.json$",
                    "error_log_"
                )
            ).matches(fileName)
        }
    }

    private object ReportComparator : Comparator<ErrorReportData> {
        override fun compare(a: ErrorReportData, b: ErrorReportData): Int {
            return a.compareTo(b)
        }
    }
}
