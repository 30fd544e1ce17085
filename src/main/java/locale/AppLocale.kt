package locale

/** An alternative Locale implementation that wraps a platform-specific locale implementation. */
class AppLocale
@PublishedApi
internal constructor(@PublishedApi internal val platformLocale: LocaleTag) {

    /**
     * Creates a custom representation of a locale abstracting the platform-specific implementation.
     *
     * @param languageTag The language tag string.
     */
    constructor(languageTag: String) : this(LocaleProvider.factory.parse(languageTag))

    val languageTag: String get() = platformLocale.languageTag

    // Equality uses only the normalized tag, so locales parsed from differently written tags can
    // be equal.
    override fun equals(other: Any?) =
        when {
            other == null -> false
            other !is AppLocale -> false
            this === other -> true
            else -> languageTag == other.languageTag
        }

    // Hashes the same tag that equals compares, keeping hash collections consistent.
    override fun hashCode() = languageTag.hashCode()

    override fun toString() = languageTag

    companion object
}
