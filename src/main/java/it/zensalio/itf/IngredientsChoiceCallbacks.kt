/*
 * Two parameterless actions: continue to settings, or invert.
 */
package it.zensalio.itf

interface IngredientsChoiceCallbacks {
    fun continueToSettings()
    fun invert()
}
