/*
 * Tells the list differ that two ingredient rows are the same row when their ingredient titles
 * match, with two null titles counting as a match, and that they are unchanged when the objects
 * are equal.
 */
package app.recipes

import androidx.recyclerview.widget.DiffUtil
import app.frontpage.RecipeQuery

class IngredientDiffCallback : DiffUtil.ItemCallback<RecipeQuery.IngredientsList>() {
  override fun areItemsTheSame(oldItem: RecipeQuery.IngredientsList, newItem: RecipeQuery.IngredientsList): Boolean = oldItem.ingredient?.title == newItem.ingredient?.title

  override fun areContentsTheSame(oldItem: RecipeQuery.IngredientsList, newItem: RecipeQuery.IngredientsList): Boolean = oldItem == newItem
}
