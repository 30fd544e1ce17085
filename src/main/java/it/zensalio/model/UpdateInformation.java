/*
 * Carries update flags and versions read from one JSON object: whether table, help and app updates
 * exist, whether the app update is mandatory, the latest help and app versions, and an update URL.
 * The constructor fills the fields once, setters let callers change them afterwards, and the
 * getters return them with no further logic.
 */
package it.zensalio.model;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInformation {
    private static final String TAG = UpdateInformation.class.getCanonicalName();

    private boolean tableUpdateAvailable;
    private boolean helpUpdateAvailable;
    private int lastHelpVersion;
    private boolean updateAvailable;
    private boolean isMandatory;
    private String lastAppVersion;
    private String updateUrl;

    /**
     * json must be non-null, because only JSONException is caught.
     */
    public UpdateInformation(JSONObject json) {
        // Reads the keys in order and stops at the first one that is missing or of the wrong type.
        // For example, if lastHelpVersion is absent, the two earlier booleans keep their parsed
        // values and the later fields stay at false, 0 or null.
        try {
            tableUpdateAvailable = json.getBoolean("tableUpdateAvailable");
            helpUpdateAvailable = json.getBoolean("helpUpdateAvailable");
            lastHelpVersion = json.getInt("lastHelpVersion");
            updateAvailable = json.getBoolean("updateAvailable");
            isMandatory = json.getBoolean("isMandatory");
            lastAppVersion = json.getString("lastAppVersion");
            updateUrl = json.getString("updateUrl");
        } catch (JSONException e) {
            // The parse error is only logged, so a caller gets a partly filled object instead of
            // an exception.
            Logger.error("Could not parse JSONObject.");
        }
    }

    public String getLastAppVersion() {
        return lastAppVersion;
    }

    public int getLastHelpVersion() {
        return lastHelpVersion;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public boolean isHelpUpdateAvailable() {
        return helpUpdateAvailable;
    }

    public boolean isMandatory() {
        return isMandatory;
    }

    public boolean isTableUpdateAvailable() {
        return tableUpdateAvailable;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public void setHelpUpdateAvailable(boolean helpUpdateAvailable) {
        this.helpUpdateAvailable = helpUpdateAvailable;
    }

    public void setIsMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }

    public void setLastAppVersion(String lastAppVersion) {
        this.lastAppVersion = lastAppVersion;
    }

    public void setLastHelpVersion(int lastHelpVersion) {
        this.lastHelpVersion = lastHelpVersion;
    }

    public void setTableUpdateAvailable(boolean tableUpdateAvailable) {
        this.tableUpdateAvailable = tableUpdateAvailable;
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
}
