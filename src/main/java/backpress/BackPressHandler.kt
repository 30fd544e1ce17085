package backpress

/** Set on an activity by a fragment that takes over the back key while it is shown. */
interface BackPressHandler {
    fun onBackPressed()
}
