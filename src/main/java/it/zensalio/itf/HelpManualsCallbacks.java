/*
 * Lets the help-manuals screen set its title, flagged on the start page, and start a download.
 */
package it.zensalio.itf;

public interface HelpManualsCallbacks {

    void setTitle(String title, boolean isStartPage);

    void downloadManual(HelpManualsDownloadCallback callback);
}
