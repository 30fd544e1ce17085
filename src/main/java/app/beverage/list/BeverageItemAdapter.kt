/*
 * Shows Ingredient rows in detail item views through a ListAdapter that
 * BeverageListItemDiffCallback diffs. Each bind sets the icon and name, picks a status icon from
 * the shared alertOk flag, and chooses the value text by the item's concrete subtype, resolving
 * labels through stringResolver. That text also depends on cupCount, read once at construction,
 * and on the showDecimals and isTea flags.
 */
package app.beverage.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import analytics2.MachineManager
import it.zensalio.ecam.model.enums.BeverageTasteValue
import app.coffee.BeverageUtils
import app.coffee.StringResolver
import it.zensalio.R

import params.AromaParam
import app.beverage.BeverageType
import params.CoffeeIngredient
import params.CoffeeTypeParam
import params.CupCountItem
import params.DecimalItem
import params.ExtraIngredient
import params.FrothParam
import params.Ingredient
import params.ParamType
import params.LevelItem
import params.MilkIngredient
import params.TemperatureParam
import params.WaterIngredient

import app.ui.binding.BeverageDetailItemBinding

class BeverageItemAdapter(
    private val showIcon: Boolean = false,
    private val showDecimals: Boolean = false,
    private val isTea: Boolean = false,
    private val stringResolver: StringResolver
) :
    ListAdapter<Ingredient, BeverageItemAdapter.BeverageViewHolder>(BeverageListItemDiffCallback()) {

    /**
     * Picks the status icon for every row; it changes only through setAlertOk.
     */
    private var alertOk = false
    private var cupCount = 2

    init {
        // Read once, when the adapter is built, from the current machine's machineType, and falls
        // back to 2 when no machine is present; later machine changes are not picked up.
        cupCount = MachineManager.getInstance().machine?.machineType ?: 2
    }

    /**
     * Turns a zero-based level from 0 to 4 into the text "1" to "5"; any other level gives an
     * empty string.
     */
    private fun levelText(level: Int, context: Context): String = when (level) {
        0 -> "1"
        1 -> "2"
        2 -> "3"
        3 -> "4"
        4 -> "5"
        else -> ""
    }

    /**
     * Maps sizes 0, 1 and 2 to the resolved small, medium and large mug labels; any other size
     * gives an empty string.
     */
    private fun mugSizeText(size: Int, context: Context): String = when (size) {
        0 -> stringResolver.resolve(context, "small_mug")
        1 -> stringResolver.resolve(context, "medium_mug")
        2 -> stringResolver.resolve(context, "large_mug")
        else -> ""
    }

    override fun onBindViewHolder(holder: BeverageViewHolder, position: Int) {
        val item = getItem(position)
        val context = holder.binding.root.context

        with(holder.binding) {
            beverageDetailItemIcon.setImageResource(item.iconResId)
            beverageDetailItemName.text = item.name
            iconIv.visibility = if (showIcon) View.VISIBLE else View.GONE

            iconIv.setImageResource(if (alertOk) R.drawable.atom_icons_alert_ok else R.drawable.icon_grinder_status_ko)

            item.type.let {
                // Coffee amounts are divided by two when cupCount is at most 1
                val coffeeDivisor = if (it == ParamType.COFFEE) 2L else 1L
                // Example: with cupCount 1 and a COFFEE-type item of value 80.0, the divisor is 2
                // and the text starts "40.0"; with cupCount 2 or more, the divisor is 1 for every
                // type.
                val divisor = if (cupCount <= 1) coffeeDivisor else 1L
                when (item) {
                    is CoffeeIngredient, is WaterIngredient -> {
                        // The value must be a Double here or the cast throws; dividing by the Long
                        // divisor keeps a decimal result, so 40 shows as "40.0".
                        beverageDetailItemValue.text =
                            "${(item.value as Double) / divisor} " + stringResolver.resolve(
                                context,
                                "VIEW_C12_COFFE_UNITS"
                            )
                    }

                    is MilkIngredient -> {
                        beverageDetailItemValue.text =
                            "${item.value} " + stringResolver.resolve(
                                context,
                                "VIEW_C12_MILK_UNITS"
                            )
                    }

                    is AromaParam -> {
                        beverageDetailItemValue.text =
                            stringResolver.resolve(
                                context,
                                BeverageUtils.getTasteKey(item.value)
                            )
                    }

                    is TemperatureParam -> {
                        beverageDetailItemValue.text =
                            stringResolver.resolve(
                                context,
                                BeverageUtils.getTemperatureLabelKey(
                                    item.value,
                                    isTea
                                )
                            )
                    }

                    is ExtraIngredient, is FrothParam -> {
                        // Expects a PressureLevel value and shows the key text that BeverageUtils
                        // returns as is, without passing it through stringResolver.
                        beverageDetailItemValue.text = BeverageUtils.getFrothViewKey(item.value as app.beverage.PressureLevel)
                    }
                    is CoffeeTypeParam -> {
                        beverageDetailItemValue.text = item.value.name
                    }
                    is DecimalItem -> beverageDetailItemValue.text = (if(showDecimals) item.floatValue.toString() else BeverageUtils.getGrinderViewKey(item.floatValue.toInt()))
                    is CupCountItem -> beverageDetailItemValue.text = mugSizeText(item.value.toInt(), context)
                    is LevelItem -> {
                        // Level rows replace the ingredient's own icon with the adjust-function
                        // icon before showing the level number.
                        beverageDetailItemIcon.setImageResource(R.drawable.ic_atom_icons_beverages_set_adjust_function)
                        beverageDetailItemValue.text = levelText(item.value.toInt(), context)
                    }

                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BeverageViewHolder {
        // Inflated with attachToParent false because RecyclerView attaches the row view itself.
        val binding = BeverageDetailItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return BeverageViewHolder(binding)
    }

    fun setAlertOk(ok: Boolean) {
        alertOk = ok
        // The flag is not part of the list items, so DiffUtil cannot see a change to it; a full
        // data-set change makes every row rebind and pick up the new icon.
        notifyDataSetChanged()
    }

    class BeverageViewHolder(val binding: BeverageDetailItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
