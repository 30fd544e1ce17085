/*
 * Downloads the help manual archive for the user's locale, writes it into the manuals directory,
 * unzips it and publishes whether this worked through loadingState. observeLoading registers a
 * one-shot observer and then calls downloadManuals. downloadManuals deletes the previous manual,
 * turns the caller's indicator on and runs the request on the IO dispatcher. The archive name is
 * taken from the Content-Disposition header. Every run ends by posting true only when unzipping
 * succeeded, and false otherwise. loadingLiveData and manualAvailable both expose this same
 * LiveData.
 */
package machine.viewmodel

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.coffee.BeverageUtils
import app.coffee.HelpManuals
import app.coffee.LocaleHelper
import app.session.Repository
import it.zensalio.model.UserData
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ManualViewModel(
    application: Application,
    val repository: Repository
) : AndroidViewModel(application) {

    /**
     * Holds the result of the most recent download rather than an in-progress flag. It is written
     * with postValue from the IO coroutine.
     */
    private val loadingState = MutableLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean>
        get() = loadingState

    /** Whether the manuals were downloaded and unpacked: the result of the last download. */
    val manualAvailable: LiveData<Boolean>
        get() = loadingState

    /**
     * Downloads the manuals, switching the caller's indicator on at the start and off once the
     * download has ended. A result left by an earlier download does not end this one.
     */
    fun observeLoading(context: Context, setLoadingIndicator: (Boolean) -> Unit) {
        loadingState.observeForever(object : Observer<Boolean> {
            // observeForever delivers an existing value to a new observer at once, so when an
            // earlier result is present, that first delivery is skipped.
            private var skip = loadingState.value != null

            override fun onChanged(value: Boolean) {
                if (skip) {
                    skip = false
                    return
                }
                // The observer removes itself, so each observeLoading call turns the indicator off
                // exactly once.
                loadingState.removeObserver(this)
                setLoadingIndicator(false)
            }
        })
        // The observer is registered before the download starts, so the posted result cannot
        // arrive unseen.
        downloadManuals(context, setLoadingIndicator)
    }

    fun downloadManuals(
        context: Context,
        setLoadingIndicator: (Boolean) -> Unit
    ) {
        Log.d(TAG, "DOWNLOAD MANUALS")

        // Any previous manual (a folder of pages) is removed first; null means none exists.
        HelpManuals.getManualFile(context)?.deleteRecursively()

        setLoadingIndicator(true)

        // Network and file work run off the main thread, which is why the result is posted rather
        // than set.
        viewModelScope.launch(Dispatchers.IO) {
            val userLocale = UserData.getInstance(context).locale
            val locale = LocaleHelper.parseLocale(userLocale)
            val body = repository.getHelpByLocale(locale)
            var result = false

            // A null body skips the download, and false is posted.
            if (body != null) {
                // A missing header becomes the text "null", which never matches, so the result
                // stays false.
                val headerString = body.headers().get("Content-Disposition").toString()
                // The non-greedy group stops at the first closing quote. For example, attachment;
                // filename="help.zip" yields help.zip.
                val pattern = Pattern.compile("filename=\"(.*?)\"")
                val matcher = pattern.matcher(headerString)

                if (matcher.find()) {
                    val fileName = matcher.group(1)
                    var inputStream: InputStream? = null
                    var outputStream: OutputStream? = null
                    var archive: File? = null
                    try {
                        val path =
                            HelpManuals.getManualsDir(context).toString() + File.separator + fileName
                        val manualsDirPath =
                            File(HelpManuals.getManualsDir(context).toString()).canonicalPath
                        // Rejects names that resolve outside the manuals directory, such as
                        // "../x.zip". The trailing separator stops a sibling directory whose name
                        // only starts with the same path from passing.
                        if (!File(path).canonicalPath.startsWith(manualsDirPath + File.separator)) {
                            throw Exception("Invalid file name")
                        }
                        archive = File(path)
                        inputStream = body.body()?.byteStream()
                        outputStream = FileOutputStream(path)
                        val data = ByteArray(1024)
                        var count: Int
                        if (inputStream != null) {
                            // read returns -1 at end of stream, and each pass copies up to 1024
                            // bytes.
                            while (inputStream.read(data).also { count = it } > 0) {
                                outputStream.write(data, 0, count)
                            }
                        } else {
                            throw Exception("InputStream null")
                        }
                        // The streams are closed before unzipping so that the archive is complete
                        // on disk. Closing them again in finally has no effect.
                        outputStream.flush()
                        outputStream.close()
                        inputStream.close()

                        //Once the file is downloaded, unzip it and delete the zipped file
                        val file = File(path)
                        // result takes the value returned by unzipFile, and the archive is deleted
                        // afterwards either way.
                        result = BeverageUtils.unzipFile(
                            HelpManuals.getManualsDir(
                                context
                            ).path, fileName
                        )
                        file.delete()
                    } catch (e: Exception) {
                        Log.e(TAG, "Manual download failed", e)
                        // Removes a partly written archive, and result stays false.
                        archive?.delete()
                    } finally {
                        outputStream?.close()
                        inputStream?.close()
                    }
                }
            }
            // Posted on every path, including a null body or a missing file name, so the observer
            // from observeLoading is always called.
            loadingState.postValue(result)
        }
    }

    companion object {
        private const val TAG = "FaqManualsViewModel"
    }
}
