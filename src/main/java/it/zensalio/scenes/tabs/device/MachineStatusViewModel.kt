/*
 * Empty ViewModel for the machine status screen, holding no state or logic.
 */
package it.zensalio.scenes.tabs.device

import androidx.lifecycle.ViewModel

class MachineStatusViewModel : ViewModel() {

}
