/*
 * Pairs a profile id and image id with a mutable selection flag.
 */
package app.coffee

data class BtProfile(
    val profileId: Int,
    val profileImage: Int,
    var isSelected: Boolean
)
