/*
 * Asks to reset a beverage to the given defaults id, or to show an error popup.
 */
package it.zensalio.itf

interface ResetBeverageCallback {
    fun resetBeverageToDefaults(defaultsBeverageId: Int)
    fun showErrorPopup()
}
