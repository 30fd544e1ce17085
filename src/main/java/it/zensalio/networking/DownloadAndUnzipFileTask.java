/*
 * Downloads a help-manuals zip in the background and unpacks it into the help-manuals directory.
 * doInBackground posts a JSON body built from the user's language to the URL in params[0], takes
 * the file name from Content-Disposition, rejects names that resolve outside the directory,
 * streams the body to disk while publishing percent progress from Content-Length, then unzips and
 * deletes the archive. Any exception yields false. onPostExecute hands the result to the weakly
 * held HelpManualsDownloadCallback on the UI thread.
 */
package it.zensalio.networking;

import android.content.Context;
import android.os.AsyncTask;

import it.zensalio.itf.HelpManualsDownloadCallback;
import it.zensalio.model.UserData;
import it.zensalio.networking.delonghicms.request.base.BaseRequest;
import it.zensalio.utils.DLog;
import it.zensalio.utils.HelpManualsUtils;
import it.zensalio.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class DownloadAndUnzipFileTask extends AsyncTask<String, String, Boolean> {

    private Context mContext;
    private WeakReference<HelpManualsDownloadCallback> mReference;

    public DownloadAndUnzipFileTask(Context context, HelpManualsDownloadCallback callback) {
        this.mContext = context;
        this.mReference = new WeakReference<>(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {

        // Stays false on every path except a finished unzip, so a missing header, an unmatched
        // file name or a rejected path all report failure.
        boolean completeSuccess = false;
        try {
            JSONObject requestBody = BaseRequest.buildRequest(Utils.localeFromString(UserData.getInstance(mContext).getLanguage()));

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost call = new HttpPost(params[0]);
            call.addHeader("content-type", "application/json");
            StringEntity entity = new StringEntity(requestBody.toString());
            call.setEntity(entity);
            HttpResponse response = httpClient.execute(call);

            // Taking [0] throws when the header is absent; the catch below turns that into false.
            Header contentLength = response.getHeaders("Content-Length")[0];
            int total = Integer.valueOf(contentLength.getValue());

            Header contentDisposiotion = response.getHeaders("Content-Disposition")[0];
            String fileDisp = contentDisposiotion.getValue();
            // The lazy group takes the first quoted name: attachment; filename="help.zip" gives
            // help.zip. With no match nothing is written and false is returned.
            Pattern pattern = Pattern.compile("filename=\"(.*?)\"");
            Matcher matcher = pattern.matcher(fileDisp);
            if (matcher.find()) {
                String filename = matcher.group(1);
                File manualsDir = HelpManualsUtils.getHelpManualsDir(mContext);
                // Returns before any write when the name resolves outside the manuals directory,
                // for example ../x.zip.
                if (!isInsideDir(manualsDir, new File(manualsDir, filename))) {
                    return completeSuccess;
                }
                InputStream is = response.getEntity().getContent();
                String pathToFile = HelpManualsUtils.getHelpManualsDir(mContext) + File.separator + filename;
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(pathToFile);
                    byte[] buffer = new byte[1024];
                    int count;
                    int downloaded = 0;
                    while ((count = is.read(buffer)) > 0) {
                        downloaded += count;
                        // The long cast keeps downloaded*100 from overflowing int: 30,000,000
                        // bytes of 60,000,000 gives 3,000,000,000 / 60,000,000 = 50.
                        publishProgress("" + (int) ((long) downloaded * 100 / total));
                        fos.write(buffer, 0, count);
                    }
                    fos.flush();
                } finally {
                    // The nested finally closes the input stream even when closing the file stream
                    // throws.
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } finally {
                        is.close();
                    }
                }

                // Only the unzip result becomes the task result; the archive is deleted afterwards
                // whether unzipping succeeded or not.
                File file = new File(pathToFile);

                // unzip
                completeSuccess = Utils.unzip(HelpManualsUtils.getHelpManualsDir(mContext).getPath(), filename);

                // delete zip file
                file.delete();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return completeSuccess;
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        // Appending the separator stops a sibling such as /data/manuals2 from passing as inside
        // /data/manuals; canonical paths have .. and symlinks resolved first.
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        // Progress arrives as a percent string and is parsed back to int only for logging.
        DLog.e("ManualDownload", "Progress: " + Integer.parseInt(progress[0]));
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Runs on the UI thread with doInBackground's return value.
        HelpManualsDownloadCallback callback = mReference.get();
        // the callback is only weakly held and may already be gone
        if (callback != null) {
            callback.downloadFinished(result);
        }
    }
}
