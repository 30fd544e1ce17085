/*
 * Wraps another callback and runs it each time this one is invoked.
 */
package it.zensalio.striker.homerecipe

internal class DelegatingAction(private val target: () -> Unit) : () -> Unit {
    override fun invoke() {
        target()
    }
}
