package locale

import java.util.Locale

/** Factory that is able to parse a String into a Java [Locale]. */
internal class JavaLocaleFactory : LocaleFactory {
    /**
     * Parses a String into a Java [Locale].
     *
     * @param languageTag A well-formed IANA language tag or an empty string.
     * @return A [JavaLocale] object for [Locale.forLanguageTag](languageTag).
     */
    override fun parse(languageTag: String): LocaleTag = JavaLocale(Locale.forLanguageTag(languageTag))
}
