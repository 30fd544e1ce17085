/*
 * Shows a recipe's ingredients in a RecyclerView, one IngredientItemBinding row each, diffed by
 * IngredientDiffCallback. Each bound row shows the ingredient title and a line with the quantity
 * and unit, and keeps its item as the root view's tag.
 */
package app.recipes

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.frontpage.RecipeQuery
import app.ui.binding.IngredientItemBinding

class IngredientsAdapter(private val mContext: Context) : ListAdapter<RecipeQuery.IngredientsList, IngredientsAdapter.IngredientViewHolder>(IngredientDiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IngredientsAdapter.IngredientViewHolder {
        val inflater = LayoutInflater.from(parent.getContext())
        return IngredientsAdapter.IngredientViewHolder(IngredientItemBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: IngredientsAdapter.IngredientViewHolder, position: Int) {
        val binding = holder.binding
        val item = this.getItem(position)
        binding.getRoot().setTag(item)
        // A null title reaches setText as null, which a TextView shows as empty text.
        binding.valueText.setText(item.ingredient?.title)
        val quantity = item.quantity
        // When quantity is null, nameText is cleared so a recycled row shows no old text. A null
        // unit gives a trailing space, e.g. "2 ".
        if (quantity != null) {
            val unitTitle = item.unit?.title
            binding.nameText.setText("$quantity ${unitTitle ?: ""}")
        } else {
            binding.nameText.setText("")
        }
    }

    class IngredientViewHolder(val binding: IngredientItemBinding) : RecyclerView.ViewHolder(binding.getRoot()) {
    }
}
