/*
 * A ProfileHolder whose profile is never null, plus a mutable selection flag.
 */
package app.account

import it.zensalio.ecam.model.Profile

data class UserProfile(override val profile: Profile, var isSelected: Boolean) :
    ProfileHolder(profile)
