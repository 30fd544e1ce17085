/*
 * Keeps a few app-wide counters, timestamps, last-seen machine names and flags in one private
 * SharedPreferences file. Every getter and setter goes through getPrefs, so all keys share that
 * file. Each setter uses apply, which updates the in-memory values at once and writes to disk in
 * the background.
 */
package app.coffee

import android.content.Context
import android.content.SharedPreferences
import it.zensalio.ZensaLio

object AppPreferences {

    private const val ACCESS_COUNT = "ACCESS_COUNT"
    private const val LAST_ACCESS_TIME = "LAST_ACCESS_TIME"
    private const val LAST_ECAM_CMS_TYPE = "LAST_ECAM_CMS_TYPE"
    private const val LAST_ECAM_MODEL_FAMILY = "LAST_ECAM_MODEL_FAMILY"
    /**
     * Every accessor calls this and looks up my_shared_prefs in private mode on the
     * applicationContext of ZensaLio.p(), so no accessor can run before that context is available.
     */
    private fun getPrefs(): SharedPreferences =
        ZensaLio.p().applicationContext.getSharedPreferences(
            "my_shared_prefs",
            Context.MODE_PRIVATE
        )

    /**
     * Returns 0 when no count has been stored.
     */
    fun getAccessCount(): Int = getPrefs().getInt(ACCESS_COUNT, 0)

    /**
     * Overwrites the stored count with the given value and does not add to it.
     */
    fun setAccessCount(count: Int) {
        getPrefs().edit()?.putInt(
            ACCESS_COUNT,
            count
        )?.apply()
    }

    /**
     * Returns null until a type is stored.
     */
    fun getLastEcamCmsType(): String? = getPrefs().getString(LAST_ECAM_CMS_TYPE, null)

    fun setLastEcamCmsType(name: String) {
        getPrefs().edit()?.putString(
            LAST_ECAM_CMS_TYPE,
            name
        )?.apply()
    }

    /**
     * Returns null until setLastEcamModelFamily has stored a name.
     */
    fun getLastEcamModelFamily(): String? = getPrefs().getString(LAST_ECAM_MODEL_FAMILY, null)

    fun setLastEcamModelFamily(name: String) {
        getPrefs().edit()?.putString(
            LAST_ECAM_MODEL_FAMILY,
            name
        )?.apply()
    }

    /**
     * Returns 0 when nothing has been stored. The unit is whatever the caller passed to
     * setLastAccessTime.
     */
    fun getLastAccessTime(): Long = getPrefs().getLong(LAST_ACCESS_TIME, 0)

    fun setLastAccessTime(time: Long) {
        getPrefs().edit()?.putLong(
            LAST_ACCESS_TIME,
            time
        )?.apply()
    }

    private const val ANALYTICS_CONSENT = "ANALYTICS_CONSENT"

    // analyticsConsent is a nullable Boolean, stored as String:
    //   - "1" = true
    //   - "0" = false
    //   - null = not set
    fun getAnalyticsConsent(): Boolean? {
        val value = getPrefs().getString(ANALYTICS_CONSENT, null)
        // A stored string other than "1" or "0" also reads as null, the same as a missing key.
        return when (value) {
            "1" -> true
            "0" -> false
            else -> null
        }
    }

    /**
     * Only true or false can be written here, so once a value is stored this method cannot set the
     * consent back to null.
     */
    fun setAnalyticsConsent(consent: Boolean) {
        val value = if (consent) "1" else "0"
        getPrefs().edit()?.putString(
            ANALYTICS_CONSENT,
            value
        )?.apply()
    }

    private const val TERMS_AND_CONDITION_SHOWN = "TERMS_AND_CONDITION_SHOWN"

    /**
     * Returns false when the key has never been written.
     */
    fun isTermsAndConditionShown(): Boolean = getPrefs().getBoolean(TERMS_AND_CONDITION_SHOWN, false)

    fun setTermsAndConditionShown(status: Boolean) {
        getPrefs().edit()?.putBoolean(
            TERMS_AND_CONDITION_SHOWN,
            status
        )?.apply()
    }

    /**
     * Unlike the other keys, this one is camelCase. Renaming it would leave values already saved
     * under the old key unread.
     */
    private const val RESTART_NEEDED = "restartNeeded"

    fun isRestartNeeded(): Boolean = getPrefs().getBoolean(RESTART_NEEDED, false)

    fun setRestartNeeded(restartNeeded: Boolean) {
        getPrefs().edit()?.putBoolean(
            RESTART_NEEDED,
            restartNeeded
        )?.apply()
    }
}
