/*
 * Receives the text as a String after an edit field changes.
 */
package it.zensalio.itf

interface EditTextChangeCallback {
    fun afterTextChanged(s: String)
}
