/*
 * Reports whether recipe priorities synchronization succeeded, as one Boolean.
 */
package it.zensalio.itf

interface RecipesPrioritiesSyncListener {
    fun onRecipesPrioritiesSynchronized(isSuccess: Boolean)
}
