package app.filters

/** One group of recipe filters and its options. */
data class FilterGroup(val info: FilterGroupInfo, val options: MutableList<FilterOption>) {
    val items: MutableList<FilterOption> get() = options
}
