/*
 * Shows each Ingredient of a beverage as a row with a stepped bar whose steps depend on the
 * ingredient's kind. The value the user picks goes to the ParamChangeListener given to
 * setupParamList. A pick on a quantity row is also written into the ingredient itself, so a later
 * rebind shows it; the other kinds are only reported.
 */
package app.beverage.list

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.beverage.DoseLevel
import app.beverage.PressureLevel
import app.coffee.StringResolver
import app.ui.binding.BeverageSetDetailItemBinding
import it.zensalio.ecam.model.enums.Temperature
import params.AromaParam
import params.CoffeeTypeParam
import params.FrothParam
import params.Ingredient
import params.ParamType
import params.QuantityIngredient
import params.TemperatureParam

/** Hears the value the user picks for one setting of the edit list. */
interface ParamChangeListener {
    /**
     * value is the step's own value: the amount for a quantity, the index for aroma, and the
     * level's code for the other levels.
     */
    fun onParamValueChanged(type: ParamType, value: Double)
}

/**
 * The edit list of a beverage's settings: one stepped bar each, quantities from their lower to their upper bound,
 * levels over their steps (the aroma as a zero-based index); [showHeader] shows each row's title.
 */
class BeverageParamsAdapter(private val showHeader: Boolean, private val stringResolver: StringResolver) :
    ListAdapter<Ingredient, BeverageParamsAdapter.ParamViewHolder>(object : DiffUtil.ItemCallback<Ingredient>() {
        override fun areItemsTheSame(oldItem: Ingredient, newItem: Ingredient) = oldItem.type == newItem.type
        /**
         * Contents count as the same only for the same object, so a new Ingredient of the same
         * type rebinds its row.
         */
        override fun areContentsTheSame(oldItem: Ingredient, newItem: Ingredient) = oldItem === newItem
    }) {

    class ParamViewHolder(val binding: BeverageSetDetailItemBinding) : RecyclerView.ViewHolder(binding.root)

    private var listener: ParamChangeListener? = null

    fun setupParamList(listener: ParamChangeListener, items: List<Ingredient>) {
        this.listener = listener
        // The copy gives ListAdapter a new list object, because it skips a list identical to the
        // current one, so even a caller's list changed in place is diffed again.
        submitList(items.toList())
    }

    /** The values a setting's bar steps through, and the step it stands at. */
    private fun steps(item: Ingredient): Pair<List<Double>, Int> = when (item) {
        is QuantityIngredient -> (item.min.toInt()..item.max.toInt()).map { it.toDouble() }.let { it to it.indexOf(item.value.toInt().toDouble()).coerceAtLeast(0) }
        is AromaParam -> (0..4).map { it.toDouble() } to item.value.toInt()
        is FrothParam -> PressureLevel.values().map { it.code.toDouble() } to item.value.code
        is TemperatureParam -> Temperature.values().map { it.code.toDouble() } to item.value.code
        is CoffeeTypeParam -> DoseLevel.values().map { it.code.toDouble() } to item.value.code
        else -> emptyList<Double>() to 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ParamViewHolder(BeverageSetDetailItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ParamViewHolder, position: Int) {
        val item = getItem(position)
        val context = holder.itemView.context
        // Quantity steps go up by one from min to max: min 20, max 40 and value 35 give 21 steps,
        // standing at index 15. A value outside that range stands at index 0. For the level kinds,
        // the index is the value's code, so it lands on the right step only while the codes match
        // their positions in values().
        val (values, index) = steps(item)
        with(holder.binding) {
            // Only the mug-size row hides its title, and only when showHeader is false.
            beverageTitle.isVisible = showHeader || item.type != ParamType.MUG_SIZE
            beverageTitle.text = stringResolver.resolve(context, item.name)
            if (item.iconResId != 0) beverageImage.setImageResource(item.iconResId)
            strengthSeekBar.setAdapter(values.map { it.toInt().toString() })
            strengthSeekBar.setSelection(index)
            // A step outside values, as on a row with no steps, is ignored.
            strengthSeekBar.onItemClickListener = AdapterView.OnItemClickListener { _, _, step, _ ->
                val value = values.getOrNull(step) ?: return@OnItemClickListener
                if (item is QuantityIngredient) item.value = value
                item.type?.let { listener?.onParamValueChanged(it, value) }
            }
        }
    }
}
