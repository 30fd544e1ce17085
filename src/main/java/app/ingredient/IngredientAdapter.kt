/*
 * Shows a list of ingredient cards, one per tab type (coffee, milk or water), each with an icon, a
 * label and a nested list of its ingredients. ListAdapter diffs each submitted list with
 * IngredientDiffCallback, and onBindViewHolder either fills a card or collapses it when the item
 * is marked not visible. Edit and delete taps go up through the two constructor callbacks. A
 * delete hands over the bound position together with a hidden, emptied copy of the item, so the
 * caller can build and submit the new list.
 */
package app.ingredient

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.beverage.list.BeverageItemAdapter
import app.coffee.StringResolver
import params.Ingredient
import app.ui.binding.ItemIngredientCustomBinding
import it.zensalio.R

/**
 * stringResolver is passed only to each card's inner BeverageItemAdapter; the two callbacks
 * receive the edit and delete taps.
 */
class IngredientAdapter(
    private val stringResolver: StringResolver,
    private val onEditClicked: (IngredientItem) -> Unit,
    private val onRemoveClicked: (Int, IngredientItem) -> Unit
) :
    ListAdapter<IngredientAdapter.IngredientItem, IngredientAdapter.IngredientViewHolder>(
        IngredientDiffCallback()
    ) {


    override fun onBindViewHolder(holder: IngredientViewHolder, position: Int) {
        val item = getItem(position)

        // A hidden item stays in the list but takes no space, so the adapter positions of the
        // other cards are unchanged.
        holder.binding.root.visibility = when (item.visible) {
            true -> {
                View.VISIBLE
            }
            false -> {
                View.GONE
            }
        }

        when (item.visible) {
            // Nothing else is rebound for a hidden card, so its views keep whatever an earlier
            // bind set on that holder.
            false -> {
            }
            true -> {

                with(holder.binding) {
                    ingredientParamIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            holder.itemView.context,
                            item.tabType.iconRes
                        )
                    )

                    // Every tab type shows its own label, and because this when is used as a value
                    // it must cover every TabType, so adding a constant needs a branch here before
                    // the code compiles.
                    ingredientName.text = when (item.tabType) {
                        IngredientItem.TabType.COFFEE -> item.tabType.label
                        IngredientItem.TabType.MILK -> item.tabType.label
                        IngredientItem.TabType.WATER -> item.tabType.label
                    }

                    // The inner list is replaced with this item's ingredients, and a full data-set
                    // change is then signalled so every inner row is redrawn.
                    holder.adapter.submitList(item.ingredientList)
                    holder.adapter.notifyDataSetChanged()

                    ingredientParamEdit.setOnClickListener {
                        onEditClicked(item)
                    }

                    ingredientParamDelete.setOnClickListener {
                        // A changed copy of the item is passed to the callback, so the object the
                        // adapter holds stays as it was and the diff can see the change.
                        val removedItem = item.copy(visible = false, ingredientList = emptyList())

                        // The position passed on is the one captured when this card was bound.
                        onRemoveClicked(position, removedItem)

                    }
                }


            }
        }
    }

    /**
     * Declared inner so it can reach stringResolver; each holder creates its own inner adapter
     * once and reuses it on every bind.
     */
    inner class IngredientViewHolder(val binding: ItemIngredientCustomBinding) :
        RecyclerView.ViewHolder(binding.root) {

        val adapter = BeverageItemAdapter(
            stringResolver = stringResolver
        )

        init {

            with(binding) {

                ingredientParamsList.setAdapter(adapter)
                ingredientParamsList.isVerticalScrollBarEnabled = false
            }
        }
    }

    /**
     * Inflates the row without attaching it, because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = IngredientViewHolder(
        ItemIngredientCustomBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
    )


    /**
     * The diff treats items as the same card by tabType alone, while mode, visible and
     * ingredientList are mutable and take part in the content comparison.
     */
    data class IngredientItem(
        val tabType: TabType, var mode: Mode, var visible: Boolean, var ingredientList: List<Ingredient>
    ) {
        // iconRes is the drawable shown in the card's icon during bind.
        enum class TabType(val label: String, val iconRes: Int, val whiteIconRes: Int) {
            COFFEE("VIEW_C111_COFFEE", R.drawable.ic_coffee_bean_dark_blue, R.drawable.ic_coffee_bean_white),
            MILK("VIEW_C111_MILK", R.drawable.ic_milk_dark_blue, R.drawable.ic_milk_white),
            WATER("ingredient_water", R.drawable.ic_hot_water_dark_blue, R.drawable.ic_hot_water_white)
        }

        enum class Mode(val iconRes: Int) {
            ADD(R.drawable.ic_atom_icons_add_brown), COMPLETE(R.drawable.ic_green_check), THIRD(0)
        }
    }

}
