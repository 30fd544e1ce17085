/*
 * Shows beverages as cards. When showAdd is set, one extra card after the last beverage starts the
 * creation of a new one. That card is counted in getItemCount but is not in currentList, so the
 * position equal to currentList.size is the add card. Each tap on a beverage card goes to a
 * constructor callback with the bound beverage; the adapter changes no data itself.
 */
package app.beverage.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.coffee.StringResolver
import app.ui.binding.BeverageItemBinding
import it.zensalio.R
import it.zensalio.striker.homerecipe.beverages.model.Beverage

/**
 * The beverage cards: tapping a card or its brew button selects the beverage, the heart adds or
 * removes it from the favourites; with [showAdd] a last card opens the creation of a beverage.
 */
class BeverageListAdapter(
    private val showFavorite: Boolean,
    private val onInfoClick: (Beverage) -> Unit,
    private val onBrewClick: (Beverage, Int) -> Unit,
    private val onFavoriteClick: (Beverage, Boolean) -> Unit,
    private val onAddClick: () -> Unit,
    private val showAdd: Boolean,
    private val stringResolver: StringResolver,
    private val onLongClick: ((Beverage) -> Unit)?
) : ListAdapter<Beverage, BeverageListAdapter.ViewHolder>(BeverageDiffCallback()) {

    class ViewHolder(val binding: BeverageItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * With three beverages and showAdd, this returns 4, and position 3 binds the add card.
     */
    override fun getItemCount(): Int = super.getItemCount() + if (showAdd) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(BeverageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = with(holder.binding) {
        val context = root.context
        if (position == currentList.size) {
            beverageIcon.setImageResource(R.drawable.ic_atom_icons_add_brown)
            beverageNameTextview.text = stringResolver.resolve(context, "create_beverage")
            // Holders are reused between beverage cards and the add card, so both branches set
            // every view; here the buttons are hidden and the long press is cleared.
            prefIconButton.visibility = View.GONE
            customLogo.visibility = View.GONE
            filterIconButton.visibility = View.GONE
            beverageBrewButton.visibility = View.GONE
            cardContainer.setOnClickListener { onAddClick() }
            cardContainer.setOnLongClickListener(null)
            return@with
        }
        val beverage = getItem(position)
        beverageIcon.setImageResource(beverage.drawable)
        beverageNameTextview.text = stringResolver.resolve(context, beverage.name)
        customLogo.visibility = if (beverage.recipeData.isCustom) View.VISIBLE else View.GONE
        prefIconButton.visibility = if (showFavorite) View.VISIBLE else View.GONE
        prefIconButton.isActivated = beverage.isFavorite
        // Passes the favourite state as it is when tapped, before the callback changes anything.
        prefIconButton.setOnClickListener { onFavoriteClick(beverage, beverage.isFavorite) }
        filterIconButton.visibility = View.VISIBLE
        filterIconButton.setOnClickListener { onInfoClick(beverage) }
        beverageBrewButton.visibility = View.VISIBLE
        // The position is read when tapped, so it stays right after the list shifts.
        beverageBrewButton.setOnClickListener { onBrewClick(beverage, holder.bindingAdapterPosition) }
        cardContainer.setOnClickListener { onBrewClick(beverage, holder.bindingAdapterPosition) }
        // The long press is consumed only when a callback was given; otherwise this returns false.
        cardContainer.setOnLongClickListener { onLongClick?.invoke(beverage); onLongClick != null }
    }
}
