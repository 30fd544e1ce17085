/*
 * A callback that recreates the given HomeRecipeActivity when invoked.
 */
package it.zensalio.striker.homerecipe

internal class RefreshAction(
        private val activity: HomeRecipeActivity
) : () -> Unit {

    override fun invoke() {
        activity.recreate()
    }
}
