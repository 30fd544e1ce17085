/*
 * Sealed base for holders of a Profile that may be null.
 */
package app.account

import it.zensalio.ecam.model.Profile

sealed class ProfileHolder(open val profile: Profile?)
