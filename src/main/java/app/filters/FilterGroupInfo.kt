/*
 * Lists the groups recipe filters are sorted into, each tied to the string id that getKey returns.
 * For example, BEAN_FILTER.getKey() gives "beanType".
 */
package app.filters

/** The groups the recipe filters are sorted into. */
enum class FilterGroupInfo(val id: String) {
    BEVERAGE_TYPE("beverageType"),
    BEVERAGE_INGREDIENTS("beverageIngredients"),
    BEVERAGE_CATEGORY("beverageCategory"),
    BEVERAGES_FILTER("beverage"),
    BEAN_FILTER("beanType"),
    COMPLEXITY_FILTER("complexity"),
    MILK_FILTER("milkType"),
    PREPARATION_FILTER("preparation"),
    SYRUP_FILTER("syrup"),
    TOPPING_FILTER("topping");

    fun getKey(): String = id
}
