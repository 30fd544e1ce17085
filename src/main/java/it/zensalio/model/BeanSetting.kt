/*
 * Holds all settings as a single JSON text string under json_settings.
 */
package it.zensalio.model

import com.google.gson.annotations.SerializedName

data class BeanSetting(
    @SerializedName("json_settings")
    val jsonSettings: String
)
