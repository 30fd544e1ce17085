/*
 * A no-argument callback that, when invoked, asks the given HomeRecipeActivity to start connecting
 * to the given machine.
 */
package it.zensalio.striker.homerecipe

import it.zensalio.ecam.model.EcamMachine

internal class ConnectMachineAction(
        private val activity: HomeRecipeActivity,
        private val machine: EcamMachine
        ) : () -> Unit {

    override fun invoke() {
        activity.startConnection(machine)
    }
}
