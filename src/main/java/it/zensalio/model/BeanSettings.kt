/*
 * Gson models for settings. BeanSetting carries the settings as a raw JSON string under
 * "json_settings". Settings, Setting and Tips model a settings object with an optional Setting
 * (grinder, temperature, aroma) and optional Tips (title, body).
 */
package it.zensalio.model

import com.google.gson.annotations.SerializedName

class BeanSettings {
    data class BeanSetting(
        @SerializedName(value = "json_settings")
        private val _json_settings: String,
    ) {
        val json_settings: String
            get() = _json_settings
    }

    /**
     * Both parts are nullable, so either can be missing from the JSON and callers must check for
     * null.
     */
    data class Settings(
        @SerializedName(value = "settings")
        private val _settings: Setting?,
        @SerializedName(value = "tips")
        private val _tips: Tips?
    ) {
        val settings: Setting?
            get() = _settings

        val tips: Tips?
            get() = _tips
    }

    /**
     * Unlike the matching values in BeanChoice2_2, these three values are non-nullable Ints.
     */
    data class Setting(
        @SerializedName(value = "grinder")
        private val _grinder: Int,

        @SerializedName(value = "temperature")
        private val _temperature: Int,

        @SerializedName(value = "aroma")
        private val _aroma: Int
    ) {
        val grinder: Int
            get() = _grinder

        val temperature: Int
            get() = _temperature

        val aroma: Int
            get() = _aroma
    }

    data class Tips(
        @SerializedName(value = "title")
        private val _title: String,
        @SerializedName(value = "body")
        private val _body: String
    ) {
        val title: String
            get() = _title

        val body: String
            get() = _body
    }
}
