package pairing2

import android.os.CountDownTimer
import android.util.Log

class MachineTimer(millisInFuture: Long, countDownInterval: Long, private val viewModel: MachineDatabaseViewModel,
                   private val tickAction: () -> Unit,
                   private val finishAction: () -> Unit) : CountDownTimer(millisInFuture, countDownInterval) {


    /**
     * Cancelling here reaches the timer the view model holds only when that timer is this one,
     * so a newer timer keeps running.
     */
    override fun onFinish() {
        Log.d("TIMER", "Pairing viewModel OnFinish")
        if (viewModel.countDownTimer === this) viewModel.countDownTimer?.cancel()
        finishAction()
    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division shows whole seconds, so 4500 ms left is logged as 4.
        Log.d("TIMER", "Tick: ${millisUntilFinished / 1000} --  ${viewModel.countDownTimer}")
        tickAction()
    }
}
