/*
 * Holds a user's name, surname and telephone as mutable strings.
 */
package app.account

data class GigyaAccountUserInformation(
    var name: String,
    var surname: String,
    var telephone: String,
)
