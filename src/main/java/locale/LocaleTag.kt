package locale

/** A platform locale seen through its normalized IANA language tag. */
interface LocaleTag {
    val languageTag: String
}
