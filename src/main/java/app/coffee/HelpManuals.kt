/*
 * Manages help manuals kept in a helpmanuals folder under the app's private files directory, and
 * opens the support page. Every file method builds the same folder path. Callers can empty the
 * folder, fetch its single entry, or read the installed version from a folder name that matches
 * the current user locale. Support opening reads the app config and picks an address from the
 * selected machine's model. It then either starts a view intent or shows a toast.
 */
package app.coffee

import analytics2.MachineManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import it.zensalio.ZensaLio
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.model.UserData
import java.io.File
import java.util.Locale
import java.util.regex.Pattern

object HelpManuals {

    val scheme = "dlnavto://"
    /**
     * The whole name must match because matches is used, and the dot accepts any one character, so
     * a name like hmmws_en_GB-12 qualifies.
     */
    private val manualPattern = Regex("hmmws.[a-z]{2}_[A-Z]{2}-([0-9]+)")

    @JvmStatic
    fun getManualsDir(context: Context): File {
        return File(context.filesDir.toString() + File.separator + "helpmanuals")
    }

    private fun deleteRecursive(file: File) {
        if (file.isDirectory) {
            val entries = file.listFiles()
            for (entry in entries) deleteRecursive(entry)
        }
        file.delete()
    }

    fun clearManuals(context: Context) {
        val file = File(context.filesDir.toString() + File.separator + "helpmanuals")
        // Only the folder's contents are deleted; the helpmanuals folder itself stays, so the
        // later lookups still find an existing directory.
        if (file.exists() && file.isDirectory) {
            for (dir in file.listFiles()) deleteRecursive(dir)
        }
    }

    fun getManualFile(context: Context): File? {
        val files = getManualsDir(context).listFiles()
        // A missing folder makes listFiles return null; that case, and zero or several entries,
        // all give null.
        return if (files == null || files.size != 1) {
            null
        } else files[0]
    }

    fun findInstalledVersion(context: Context): Int {
        val manualsDir = getManualsDir(context)
        // A missing folder is created, and version 0 is reported for it.
        if (!manualsDir.exists()) {
            manualsDir.mkdir()
        } else {
            for (file in manualsDir.listFiles()) {
                if (!file.name.matches(manualPattern)) {
                    continue
                }
                if (!file.isDirectory) {
                    continue
                }
                // The first lowercase_UPPERCASE pair in the name must equal the user's locale
                // string. The version is then the first run of digits, so hmmws_en_GB-7 with
                // locale en_GB gives 7.
                val matcher = Pattern.compile("[a-z]{2}_[A-Z]{2}").matcher(file.name)
                if (matcher.find()) {
                    val group = matcher.group()
                    if (UserData.getInstance(context).getLocale() == group) {
                        val versionMatcher = Pattern.compile("([0-9]+)").matcher(file.name)
                        if (versionMatcher.find()) {
                            return versionMatcher.group().toInt()
                        }
                    }
                }
            }
        }
        // 0 means no directory was found for the current locale, including when the folder was
        // just created.
        return 0
    }

    fun openSupport(context: Context)
    {
        val config = ZensaLio.getConfig()
        if (config != null){

            var isSiliconModel = false
            // With no selected machine or a null modelId the flag stays false, so the FAQ address
            // is used.
            MachineManager.getInstance().getSelectedMachine()?.modelId?.run {
                isSiliconModel = this.uppercase(Locale.getDefault()).contains("MILK_CORE")
            }

            if (isSiliconModel) {
                openLink(context, config.supportInfo.supportMailAddress)
            } else {
                openLink(context, config.supportInfo.faqAddress)
            }

        }
    }

    private fun openLink(context: Context, address: String?) {
        // A null address, or one not starting with http, falls through to the toast instead of an
        // intent.
        if (address != null && (address.startsWith("http") || address.startsWith("https"))) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(address)
            context.startActivity(intent)
        } else {
            Toast.makeText(context, "Generic Error", Toast.LENGTH_SHORT).show()
        }

    }
}
