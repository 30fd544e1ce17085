/*
 * Three mug sizes, each pairing a string name with a drawable icon resource.
 */
package app.beverage2

import androidx.annotation.DrawableRes
import it.zensalio.R

enum class MugSize(
    val mugName: String,
    @DrawableRes val iconRes: Int
) {
    SMALL("small_mug", R.drawable.ic_atom_icons_size_small),
    MID("medium_mug", R.drawable.ic_atom_icons_size_medium),
    LARGE("large_mug", R.drawable.ic_atom_icons_size_big)
}
