package it.zensalio.itf

/**
 * Reports the machine's answer for a profile and whether that profile is equipped.
 */
interface ProfileSelectionCallback {

    fun profileAnswerReceived(profileId: Int, isEquipped: Boolean)
}
