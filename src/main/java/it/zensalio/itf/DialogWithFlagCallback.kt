/*
 * Receives the flag state when a dialog button is clicked.
 */
package it.zensalio.itf

interface DialogWithFlagCallback {
    fun onButtonClicked(flagChecked: Boolean)
}
