/*
 * Receives the list of parameters read, together with a Context.
 */
package it.zensalio.itf

import android.content.Context
import it.zensalio.ecam.model.Parameter

interface ParametersReadListener {
    fun parametersReceived(params: ArrayList<Parameter>, ctx: Context)
}
