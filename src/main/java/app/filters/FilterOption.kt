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

/** An option shown as a toggle: a fixed beverage filter (its label is the key of its [filterValue]) or one the server lists. */
class FilterItem(type: String, id: String, val filterValue: FilterValue?, isChecked: Boolean, label: String = id) :
    FilterOption(id, type, label, isChecked) {
    override val value: String get() = filterValue?.getKey() ?: label
}

/** A machine offered as a filter. */
class SelectedFilter(val machine: EcamMachine?, isChecked: Boolean = false) :
    FilterOption(machine?.originalName ?: "", "machine", machine?.originalName ?: "", isChecked)

/** The values of the fixed beverage filters. */
enum class FilterValue(private val key: String) {
    HOT("hot"), COLD("cold"), COFFEE_MILK("coffee_milk"), COFFEE("coffee"), MILK("milk"), STANDARD("standard"), CUSTOM("custom");

    fun getKey(): String = key
}

