/*
 * Receives the text entered when a dialog button is clicked.
 */
package it.zensalio.itf

interface DialogWithEditTextCallback {
    fun onButtonClicked(inputText: String)
}
