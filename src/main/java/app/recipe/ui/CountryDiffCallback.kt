/*
 * Tells ListAdapter that two countries are the same item when they are equal, but have the same
 * contents only when they are the same instance, so an equal new copy is rebound.
 */
package app.recipe.ui

import androidx.recyclerview.widget.DiffUtil
import app.frontpage.CountryQuery.Country

class CountryDiffCallback : DiffUtil.ItemCallback<Country>() {

    override fun areItemsTheSame(oldItem: Country, newItem: Country): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Country, newItem: Country): Boolean {
        return oldItem === newItem
    }

}
