/*
 * Computes the difference between two recipe lists for DiffUtil: an equal recipeId marks the same
 * item, and full equality decides whether its contents changed.
 */
package app.recipe.ui

import androidx.recyclerview.widget.DiffUtil
import it.zensalio.striker.homerecipe.recipes.model.Recipe

class RecipeListDiffCallback(
    private val oldList: List<Recipe>,
    private val newList: List<Recipe>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // An exception is printed and the pair counted as different items, so the diff goes on
        // instead of failing.
        return try {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            oldItem.recipeId == newItem.recipeId
        }catch (e: Exception){
            e.printStackTrace()
            false
        }

    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

        // A false result here makes the row rebind as changed.
        return try {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            oldItem == newItem
        }catch (e: Exception){
            e.printStackTrace()
            false
        }

    }
}
