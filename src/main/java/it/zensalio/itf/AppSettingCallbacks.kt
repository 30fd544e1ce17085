/*
 * Callback receiving the Locale chosen as the new language.
 */
package it.zensalio.itf

import java.util.Locale

interface AppSettingCallbacks {
    fun languageSelected(newLocale: Locale)
}
