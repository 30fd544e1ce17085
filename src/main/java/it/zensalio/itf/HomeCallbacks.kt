/*
 * Combines six callback interfaces and adds navigation, a machine-connected flag, and sync
 * triggers; goToHelpManuals defaults section to null.
 */
package it.zensalio.itf

import it.zensalio.ecam.model.RecipeData

interface HomeCallbacks : FiltersCallbacks, ProfilesCallbacks, RecipesCallbacks, SettingsCallbacks, HelpManualsCallbacks, ProfileSelectionCallback{
    fun getNextCustomRecipe(): RecipeData?
    fun goToHome()
    fun goToHelpManuals(section: String? = null)
    val isAnyMachineConnected: Boolean
    fun syncStatisticalParams()
    fun syncActions()
    fun checkAdvancedBSPopup()
}
