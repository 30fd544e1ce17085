/*
 * Finds, versions and removes help manual content kept in a subfolder of the app's files
 * directory, and reads navigation URLs used inside it. The installed version comes from a
 * locale-matching subdirectory name, with 0 meaning none. goToFaq picks a support link from common
 * data and passes it to launchUrlIntent, which opens only links starting with http and otherwise
 * shows the generic error toast.
 */
package it.zensalio.utils

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.widget.Toast

import it.zensalio.Constants
import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.ecam.model.EcamMachine

import java.io.File
import java.util.Locale
import java.util.regex.Pattern

object HelpManualsUtils {

    var HELP_MANUALS_SUBFOLDER = "helpmanuals"
    var FILENAME_REGEX = "hmmws.[a-z]{2}_[A-Z]{2}-([0-9]+)".toRegex()
    const val HELP_MANUALS_HOME_TITLE = "Slide88"
    const val HELP_MANUALS_MAINTAINANCE = "Slide91"
    const val HELP_MANUALS_ALARM_TITLE = "alarm="
    const val HELP_MANUALS_MACHINE_HOME_TITLE = "Slide90"
    var NAVIGATION_PREFIX = "dlnavto://"

    /**
     * Returns the only entry of the help folder. It returns null when the folder cannot be listed
     * or holds zero or several entries.
     */
    fun getMSiteDir(context: Context): File?{
        var file = getHelpManualsDir(context)
        var files = file.listFiles()
        if( files == null || files.size != 1) return null
        return files[0]
    }

    @JvmStatic
    fun getHelpManualsDir(context: Context): File {
        return File(context.filesDir.toString() + File.separator + HELP_MANUALS_SUBFOLDER)
    }

    /**
     * The first call creates the folder and reports 0. After that, the first subdirectory that
     * fully matches FILENAME_REGEX and whose lang_COUNTRY part equals the locale string wins. For
     * locale it_IT, a directory named hmmws.it_IT-12 gives 12.
     */
    fun getCurrentHelpManualsVersion(context: Context): Int {
        val helpManualsDir = getHelpManualsDir(context)
        if(!helpManualsDir.exists()){
            helpManualsDir.mkdir()
        }else{
            /** valid version: hmmws.[lang]_[country]-[version] */
            helpManualsDir.listFiles().forEach {
                if(it.name.matches(FILENAME_REGEX) && it.isDirectory){
                    val m = Pattern.compile("[a-z]{2}_[A-Z]{2}").matcher(it.name)
                    if( m.find() ){
                        val mCurCountryLang: String = m.group()
                        val mCurrentLocale = context.resources.configuration.locale.toString()
                        if( mCurrentLocale == mCurCountryLang){
                            val m = Pattern.compile("([0-9]+)").matcher(it.name)
                            if(m.find()){
                                val found: String = m.group()
                                return Integer.parseInt(found)
                            }
                        }
                    }
                }
            }
        }
        return 0
    }

    /**
     * Removes everything inside the help folder but keeps the folder itself, so the reported
     * version drops back to 0.
     */
    fun deleteCurrentHelpManualVersion(context: Context) {
        val file = File(context.filesDir.toString() + File.separator + HELP_MANUALS_SUBFOLDER)
        if(file.exists() && file.isDirectory){
            val files = file.listFiles()
            files.iterator().forEach {
                deleteRecursive(it)
            }
        }
    }

    private fun deleteRecursive(fileOrDirectory: File) {
        // Children are deleted first because File.delete fails on a directory that is not empty.
        if (fileOrDirectory.isDirectory)
            for(child in fileOrDirectory.listFiles())
                deleteRecursive(child)

        fileOrDirectory.delete()
    }

    fun getHelpTitleFromUrl(res: Resources, url: String): String {

        var url = url
        url = url.replace(NAVIGATION_PREFIX, "")
        val uri = Uri.parse(url)
        var title = uri.getQueryParameter("name")

        if (title == null) {
            title = res.getString(R.string.VIEW_Z10_HELPMANUALS)
        }
        return title
    }

    fun isAlarmPage(url: String, connectedEcam: EcamMachine?): Boolean =
        connectedEcam != null && url.contains(HELP_MANUALS_ALARM_TITLE)


    /**
     * The general home slide always counts. The machine home slide counts only while a machine is
     * connected.
     */
    fun isFirstPage(url: String, connectedEcam: EcamMachine?): Boolean =
        url.contains(HELP_MANUALS_HOME_TITLE) || (connectedEcam != null && url.contains(HELP_MANUALS_MACHINE_HOME_TITLE))


    fun goToFaq(context: Context) {
        val mCommonData  = ZensaLio.getCommonData()
        if(mCommonData!=null){
            var isMilkCore = false
            // If the selected machine's model id, uppercased, contains the milk core constant, the
            // support mail address is used instead of the FAQ address.
            ZensaLioManager.getInstance().currentSelectedEcam?.let {
                it.appModelId?.let {
                    isMilkCore = it.uppercase(Locale.getDefault()).contains(Constants.APPMODELID_MILKCORE)
                }
            }
            if(isMilkCore){
                launchUrlIntent(context,mCommonData.supportInfo.supportMailAddress)
            }else{
                launchUrlIntent(context,mCommonData.supportInfo.faqAddress)
            }
        }
    }

    fun launchUrlIntent(context: Context, url: String?) {
        if (url != null && (url.startsWith("http") || url.startsWith("https"))) {
            val mIntent = Intent(Intent.ACTION_VIEW)
            mIntent.data = Uri.parse(url)
            context.startActivity(mIntent)
        } else {
            Toast.makeText(
                context,
                ContentsRepository.getString(context, "ALERT_GENERIC_ERROR"),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
