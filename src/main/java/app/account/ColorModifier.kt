/*
 * A color choice with its selection flag and drawable resource id.
 */
package app.account

data class ColorModifier(val name: String, var isSelected: Boolean, val image: Int) {}
