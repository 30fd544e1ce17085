/*
 * Receives a help-manual download's outcome; DownloadAndUnzipFileTask passes true only when
 * unzipping succeeded.
 */
package it.zensalio.itf;

public interface HelpManualsDownloadCallback {

    void downloadFinished(boolean currentVersionIsInstalled);
}
