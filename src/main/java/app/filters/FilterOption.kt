package app.filters

import it.zensalio.ecam.model.EcamMachine

/** One option of a filter group: its id, the group [type] it belongs to, its label, and whether the user selected it. */
open class FilterOption(val id: String, val type: String, val label: String, var isChecked: Boolean = false) {
    open val value: String? get() = label

    var isSelected: Boolean
        get() = isChecked
        set(value) { isChecked = value }

    var selected: Boolean
        get() = isChecked
        @JvmName("setSelectedOption")
        set(value) { isChecked = value }
}

/** A fixed option of the beverage filters: its label is the key of its [filterValue]. */
class FilterItem(type: String, id: String, val filterValue: FilterValue, isChecked: Boolean) :
    FilterOption(id, type, id, isChecked) {
    override val value: String get() = filterValue.getKey()
}

/** A machine offered as a filter. */
class SelectedFilter(val machine: EcamMachine?, isChecked: Boolean = false) :
    FilterOption(machine?.originalName ?: "", "machine", machine?.originalName ?: "", isChecked)

/** The values of the fixed beverage filters. */
enum class FilterValue(private val key: String) {
    HOT("hot"), COLD("cold"), COFFEE_MILK("coffee_milk"), COFFEE("coffee"), MILK("milk"), STANDARD("standard"), CUSTOM("custom");

    fun getKey(): String = key
}

