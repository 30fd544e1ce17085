/*
 * Wraps a no-argument lambda so that invoking this object runs it once.
 */
package it.zensalio.striker.homerecipe.recipes.view

internal class InvokeCallback(private val callback: () -> Unit) :
    () -> Unit {

    fun invokeCallback() = callback()

    override fun invoke() {
        invokeCallback()
    }
}
