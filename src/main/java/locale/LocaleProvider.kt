package locale

/** Static class that holds the global instance for a [LocaleFactory]. */
@PublishedApi
internal object LocaleProvider {
    /**
     * Built once on first access and shared by every AppLocale(String) parse.
     */
    val factory: LocaleFactory = Locales.defaultFactory()
}
