/*
 * Data-class wrapper that passes an optional Profile, null by default, up to ProfileHolder.
 */
package app.account

import it.zensalio.ecam.model.Profile

data class AddUserProfile(override val profile: Profile? = null) : ProfileHolder(profile)
