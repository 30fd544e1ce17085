/*
 * Pairs an icon's name and image id with a mutable selection flag.
 */
package app.account

data class ProfileIconIdentifier(
    val name: String,
    var isSelected: Boolean,
    val image: Int,
)
