/*
 * A no-argument callback whose invocation does nothing and returns Unit.
 */
package it.zensalio.striker.homerecipe

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
