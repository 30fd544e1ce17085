package app.filters

/** One option of a filter group: the value it filters by, and whether the user selected it. */
interface FilterOption {
    val value: String?
    val isSelected: Boolean
}
