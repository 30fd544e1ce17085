/*
 * Callbacks through which the profile list reports edit taps and selected indexes.
 */
package it.zensalio.scenes.tabs.profile

import it.zensalio.ecam.model.Profile

interface ProfileInterface {
    fun editProfile(profile: Profile)
    fun refreshProfiles()
    fun changeProfile(index: Int)
}
