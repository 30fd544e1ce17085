/*
 * Forwards every invocation to the wrapped no-argument callback unchanged.
 */
package it.zensalio.striker.homerecipe.beverages.view

import kotlin.jvm.functions.Function0

private class InvokeCallbackAction(private val callback: Function0<Unit>) : Function0<Unit> {
    override fun invoke() {
        callback.invoke()
    }
}
