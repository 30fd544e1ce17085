package app.filters

/** The groups the recipe filters are sorted into. */
enum class FilterGroupInfo {
    BEVERAGE_TYPE,
    BEVERAGE_INGREDIENTS,
    BEVERAGE_CATEGORY,
    BEVERAGES_FILTER
}
