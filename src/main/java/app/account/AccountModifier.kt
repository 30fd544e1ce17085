/*
 * Mutable record of one profile edit; only iconName is read-only.
 */
package app.account

data class AccountModifier(var id : Int, var icon: Int?, var color : String?, var name: String, var profileName: String, val iconName: String) {}
