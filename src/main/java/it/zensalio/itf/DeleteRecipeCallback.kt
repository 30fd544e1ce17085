/*
 * Extends ShowDialogCallback with results of deleting a recipe or beverage by id.
 */
package it.zensalio.itf

interface DeleteRecipeCallback : ShowDialogCallback {
    fun recipeDeleted(id: Int, isSuccess: Boolean)
    fun deleteFailed()
    fun deleteBeverage(id: Int)
}
