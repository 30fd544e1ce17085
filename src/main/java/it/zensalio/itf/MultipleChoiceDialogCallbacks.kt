/*
 * Receives the integer choice made in a multiple-choice dialog.
 */
package it.zensalio.itf

interface MultipleChoiceDialogCallbacks {
    fun onChoicePerformed(choice: Int)
}
