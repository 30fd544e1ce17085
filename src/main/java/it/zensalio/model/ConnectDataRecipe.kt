/*
 * Mutable holder for recipe data, its defaults and a connected address, all starting null.
 */
package it.zensalio.model

import it.zensalio.ecam.model.RecipeData

class ConnectDataRecipe {
    var recipeData: RecipeData? = null
    var recipeDefaults: RecipeDefaults? = null
    var connectedAddress: String? = null
}
