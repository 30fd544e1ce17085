/*
 * Maps between locale codes, native display names and country names for language selection.
 * displayNames holds language_COUNTRY codes with their labels, and it is the set that
 * isSupportedLocale checks. getCountryCode builds a reverse lookup from localized country names to
 * ISO country codes. parseLocale turns a code string back into a Locale and falls back to the UK
 * locale for anything it can't split into one to three parts.
 */
package app.coffee

import java.util.Locale

object LocaleHelper
{

    val defaultLocale = Locale.UK
    val displayNames = mapOf(
        "it_IT" to "Italiano (Italia)",
        "de_DE" to "Deutsch (Deutschland)",
        "en_GB" to "English (United Kingdom)",
        "en_US" to "English (United States)",
        "en_CA" to "English (Canada)",
        "de_AT" to "Deutsch (Österreich)",
        "de_CH" to "Deutsch (Schweiz)",
        "fr_CH" to "Français (Suisse)",
        "sk_SK" to "Slovenčina (Slovensko)",
        "cs_CZ" to "Čeština (Česko)",
        "fr_FR" to "Français (France)",
        "en_AU" to "English (Australia)",
        "fr_BE" to "Français (Belgique)",
        "fr_CA" to "Français (Canada)",
        "nl_BE" to "Nederlands (België)",
        "es_ES" to "Español (España)",
        "nl_NL" to "Nederlands (Nederland)",
        "pl_PL" to "Polski (Polska)",
        "pt_PT" to "Português (Portugal)",
        "ru_RU" to "Русский (Россия)",
        "uk_UA" to "Українська (Україна)",
        "da_DK" to "Dansk (Danmark)",
        "fi_FI" to "Suomi (Suomi)",
        "nb_NO" to "Norsk bokmål (Norge)",
        "sv_SE" to "Svenska (Sverige)",
        "ro_RO" to "Română (România)",
        "el_GR" to "Ελληνικά (Ελλάδα)",
        "hu_HU" to "Magyar (Magyarország)",
        "ko_KR" to "한국어 (대한민국)",
        "zh_TW" to "中文 (台灣)",
        "zh_CN" to "中文 (中国)",
        "zh_HK" to "中文（香港)",
        "ja_JP" to "日本語 (日本))")

    private val SUPPORTED_LOCALES = listOf(
        "cs_CZ", "de_AT", "de_CH", "de_DE", "el_GR", "en_AU", "en_CA", "en_GB", "en_INT",
        "en_NZ", "en_US", "es_ES", "fr_BE", "fr_CH", "fr_FR", "hu_HU", "it_CH", "it_IT", "ja_JP", "ko_KR",
        "nb_NO", "nl_BE", "nl_NL", "pl_PL", "pt_PT", "ro_RO", "ru_RU", "sk_SK", "sv_SE", "zh_CN", "zh_TW"
    )

    // isSupportedCountry compares against these lowercase, hyphenated tags exactly, so en_US or
    // en-US return false.
    private val SUPPORTED_LANGUAGE_TAGS = listOf("en-us", "en-ca", "fr-ca", "zh-tw")

    private fun fillCountryMap(locale : Locale, map: MutableMap<String, String>, validLocale : String, key : String, value : String) {

        // The country is named in the language given by the key's first two letters, e.g. key
        // de_DE and country FR give Frankreich mapped to FR. Later keys overwrite equal names.
        val localeCountry = locale.getDisplayCountry(Locale(key.substring(0, 2)))
        if (localeCountry != null && localeCountry != "") map[localeCountry] = validLocale
    }

    fun getCountryCode(country : String?) : String?
    {
        return try {
            // Every ISO country is named in each language of displayNames, so a name written in
            // any of those languages finds its code, such as Italia giving IT.
            val ISOCountries = Locale.getISOCountries()
            val map : MutableMap<String, String> = HashMap()
            for (validLocale in ISOCountries)
            {
                // Look the country of that valid locale...
                val locale = Locale("", validLocale)

                displayNames.forEach { (k, v) -> fillCountryMap(locale, map, validLocale, k, v) }
            }
            // A null or unknown name returns null, and any exception while building the map also
            // gives null.
            return map[country]
        } catch (ex: Exception) {
            null
        }

    }

    fun isSupportedLocale(locale: Locale): Boolean {
        // Locale.toString yields language_COUNTRY, such as it_IT, so a locale carrying a variant
        // or script suffix doesn't match.
        return displayNames.keys.contains(locale.toString())
    }

    fun isSupportedCountry(country: String): Boolean {
        return SUPPORTED_LANGUAGE_TAGS.contains(country)
    }

    fun parseLocale(locale: String?): Locale {
        if (locale == null || locale.isEmpty()) {
            return Locale.UK
        }

        // Split on "_" and drop trailing empty parts
        val parts = Regex("_").split(locale, 0).run {
            if (isEmpty()) return@run emptyList()
            var lastNonEmptyIndex = size - 1
            while (lastNonEmptyIndex >= 0 && get(lastNonEmptyIndex).isEmpty()) lastNonEmptyIndex--

            return@run if (lastNonEmptyIndex < 0) emptyList() else take(lastNonEmptyIndex + 1)
        }.toTypedArray()

        return when {
            parts.size == 1 -> {
                Locale(parts[0])
            }

            parts.size == 2 -> {
                Locale(parts[0], parts[1])
            }

            // A third part starting with # is the script suffix that Locale.toString appends, as
            // in zh_TW_#Hant; it is dropped, giving zh_TW.
            parts.size == 3 && parts[2].startsWith("#") -> {
                Locale(parts[0], parts[1])
            }

            parts.size == 3 -> {
                Locale(parts[0], parts[1], parts[2])
            }

            else -> {
                Locale.UK
            }
        }
    }

}
