package it.zensalio.itf

/**
 * Reports the machine's answer for a profile and whether selecting it succeeded.
 */
interface ProfileSelectionCallback {

    fun profileAnswerReceived(profileId: Int, success: Boolean)
}
