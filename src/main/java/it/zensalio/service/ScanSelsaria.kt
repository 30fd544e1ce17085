/*
 * Callback that receives the list of EcamMachine objects a scan found.
 */
package it.zensalio.service

import it.zensalio.ecam.model.EcamMachine

import java.util.ArrayList

interface ScanSelsaria {
    fun onSuccess(list: java.util.ArrayList<EcamMachine>)
}
