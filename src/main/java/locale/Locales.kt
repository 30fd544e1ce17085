package locale

/** Static class that assigns the default App LocaleTag factory. */
internal object Locales {
    /**
     * Provides a default [LocaleFactory].
     *
     * @return The [LocaleFactory] responsible for parsing String into a [LocaleTag].
     */
    fun defaultFactory(): LocaleFactory = JavaLocaleFactory()
}
