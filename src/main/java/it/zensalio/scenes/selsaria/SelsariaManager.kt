package it.zensalio.scenes.selsaria

import selsaria.espressif.SelsariaClient

/**
 * Process-wide holder for the current SelsaRia client, shared across activity and fragments.
 */
object SelsariaManager {

    var mSelsariaClient: SelsariaClient? = null
        set
    var pin = ""
}
