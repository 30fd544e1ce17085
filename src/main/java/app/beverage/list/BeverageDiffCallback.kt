/*
 * Tells DiffUtil how two Beverage lists differ. Identity uses whole-object equality, and content
 * equality compares the favorite flag, the full parameter list and the default value of one chosen
 * parameter.
 */
package app.beverage.list

import androidx.recyclerview.widget.DiffUtil
import app.beverage.MachineSetting
import it.zensalio.model.ParameterModel
import it.zensalio.striker.homerecipe.beverages.model.Beverage

class BeverageDiffCallback : DiffUtil.ItemCallback<Beverage>() {

    override fun areContentsTheSame(oldItem: Beverage, newItem: Beverage): Boolean {
        // Finds the parameter whose id matches the INDEX_LENGTH code; when neither item has one,
        // both sides are null and compare equal.
        val oldBeveragePress: ParameterModel? = oldItem.recipeData.parameters.find { it.id == MachineSetting.INDEX_LENGTH.code }
        val newBeveragePress: ParameterModel? = newItem.recipeData.parameters.find { it.id == MachineSetting.INDEX_LENGTH.code }

        return oldItem.isFavorite == newItem.isFavorite &&
                oldItem.recipeData.parameters == newItem.recipeData.parameters &&
                oldBeveragePress?.defValue == newBeveragePress?.defValue
    }

    override fun areItemsTheSame(oldItem: Beverage, newItem: Beverage): Boolean {
        return oldItem == newItem
    }
}
