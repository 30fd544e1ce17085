/*
 * Uses full equality for both identity and content, so DiffUtil treats a changed beverage as
 * removed and inserted, not updated in place.
 */
package app.beverage2

import androidx.recyclerview.widget.DiffUtil
import it.zensalio.striker.homerecipe.beverages.model.Beverage

class BeverageDiffCallback : DiffUtil.ItemCallback<Beverage>() {
    override fun areItemsTheSame(oldItem: Beverage, newItem: Beverage): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Beverage, newItem: Beverage): Boolean {
        return oldItem == newItem
    }

}
