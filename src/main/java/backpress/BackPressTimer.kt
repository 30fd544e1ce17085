package backpress

/** The time, in milliseconds, within which a second back press closes the app. */
object BackPressTimer {
    fun timeout(): Long = 2000L
}
