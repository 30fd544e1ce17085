/*
 * Requests preparation of a beverage by its id through prepareBeverage or prepareBeverageX2.
 */
package it.zensalio.itf

interface RecipeDispensingCallback {
    fun prepareBeverage(katanId: Int)
    fun prepareBeverageX2(katanId: Int)
}
