/*
 * Success callback that receives a Bundle; the connection service's getActiveAlarms takes it.
 */
package it.zensalio.service

import android.os.Bundle

interface GetActiveAllarms {
    fun onSuccess(bundle: Bundle)
}
