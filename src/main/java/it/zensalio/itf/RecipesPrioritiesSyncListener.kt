package it.zensalio.itf

/**
 * Reports whether the recipe priorities were synchronized.
 */
interface RecipesPrioritiesSyncListener {
    fun onRecipesPrioiritiesSynchronized(isSuccess: Boolean)
}
