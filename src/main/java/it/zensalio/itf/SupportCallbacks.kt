/*
 * Support actions: send parameters, open the FAQ, or open the assistance center.
 */
package it.zensalio.itf

interface SupportCallbacks {
    fun sendParameters()
    fun goToFaq()
    fun goToAssistanceCenter()
}
