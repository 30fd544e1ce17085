/*
 * One selectable card's texts, image and payload, with isSelected left mutable for the adapter.
 */
package app.beverage2

import androidx.annotation.DrawableRes

data class SelectionItem<T>(
    val title: String,
    val subTitle: String,
    @DrawableRes val image: Int,
    var isSelected: Boolean = false,
    val data: T,
    val isCustom: Boolean = false
)
