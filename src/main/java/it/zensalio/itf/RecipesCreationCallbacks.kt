/*
 * Reports recipe creation success, creation failure, or a failure to save the name.
 */
package it.zensalio.itf

interface RecipesCreationCallbacks {
    fun nameSaveFailure()
    fun creationFailure()
    fun creationSuccess()
}
