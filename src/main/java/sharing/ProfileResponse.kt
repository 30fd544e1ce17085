/*
 * Wraps one optional AccountProfile, which is null when absent.
 */
package sharing

data class ProfileResponse(
    val profile: AccountProfile? = null,
)
