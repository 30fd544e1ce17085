package locale

/** Interface representing the factory responsible for transforming Strings into [LocaleTag]s. */
interface LocaleFactory {
    /**
     * Parses a String into some [LocaleTag].
     *
     * @param languageTag A well-formed IANA language tag or an empty string.
     * @return The [LocaleTag] representing [languageTag].
     */
    fun parse(languageTag: String): LocaleTag
}
