/*
 * Callbacks for a saved profile or chosen icon; Serializable so Bundles can carry it.
 */
package app.account

import java.io.Serializable

interface EditProfileListener : Serializable {
    fun onProfileSaved(modifier: AccountModifier)
    fun onIconSelected(profileId: Int?)
}
