package locale

import java.util.Locale

/** Locale class that wraps Java Locale logic. */
internal class JavaLocale(val javaLocale: Locale) : LocaleTag {
    /**
     * Java normalizes the tag, so it may differ from the parsed input.
     */
    override val languageTag: String get() = javaLocale.toLanguageTag()
}
