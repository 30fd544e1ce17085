/*
 * CountDownTimer that, once millisInFuture elapses, calls the callback with Result.failure
 * wrapping a plain Exception; ticks do nothing.
 */
package it.zensalio.service

import android.os.CountDownTimer

import kotlin.Result

class RequestTimer(
    private val callback: (res: Result<Any>) -> Unit,
    private val timeout: Long?,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onFinish() {
        callback(Result.failure(Exception()))
    }

    override fun onTick(millisUntilFinished: Long) {

    }
}
