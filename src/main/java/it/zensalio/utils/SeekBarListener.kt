/*
 * Maps every seekbar progress change, whether from the user or from code, since fromUser is not
 * checked, to a callback update chosen by the seekbar's id. Coffee, water, milk and second-water
 * progress is scaled by SeekbarUtils and offset by the matching minimum, and a null minimum skips
 * the update. Aroma, temperature and generic bars pass progress unchanged. The callback is held
 * weakly, and most branches silently skip when it is gone.
 */
package it.zensalio.utils

import android.widget.SeekBar

import it.zensalio.R
import it.zensalio.itf.SeekBarsCallbacks

import java.lang.ref.WeakReference

/**
 * SeekBar listener that maps seekbar steps to machine quantities.
 *
 * @param callback Callback
 * @param minCoffee minimum coffee quantity added to the coffee seekbar value
 */
//TODO THIS CLASS NEEDS TO BE REFACTORED
class SeekBarListener(callback: SeekBarsCallbacks, val minCoffee: Int?, val minMilk: Int?, val minWater: Int?) : SeekBar.OnSeekBarChangeListener {

    /**
     * Weak, so the listener does not keep the screen behind the callback alive.
     */
    private val mReference = WeakReference(callback)

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        when (seekBar.id) {

            // Progress 4 with minCoffee 15 reports 4 * 5 + 15 = 35.
            R.id.coffee_seekbar, R.id.water_seekbar -> {
                if (minCoffee != null) {
                    minCoffee.toInt()
                    mReference.get()?.updateCoffeeCurrent(SeekbarUtils.coffeeQtyFromSeekBarValue(progress) + minCoffee)
                }
            }

            R.id.milk_seekbar -> {
                if (minMilk != null) {
                    minMilk.toInt()
                    mReference.get()?.updateMilkCurrent(SeekbarUtils.milkQtyFromSeekBarValue(progress) + minMilk)
                }
            }

            R.id.aroma_seekbar -> {
                mReference.get()?.updateAromaCurrent(progress)
            }

            R.id.comboseekbar, R.id.param_seekbar -> {
                // Unlike the other branches, a collected callback here throws NullPointerException
                // instead of skipping.
                val callbacks = mReference.get() ?: throw NullPointerException()
                callbacks.updateGenericCurrent(seekBar.tag as Int, progress)
            }

            R.id.temp_seekbar -> {
                mReference.get()?.updateTempCurrent(progress)

                // A missing callback is treated as no alert.
                if (mReference.get()?.isTemperatureAlertToBeShowed() ?: false ) {
                    mReference.get()?.showTemperatureAlert()
                }
            }

            // The second water bar reuses the coffee step of 5: progress 2 with minWater 40
            // reports 50.
            R.id.water2_seekbar -> {
                if (minWater != null) {
                    minWater.toInt()
                    mReference.get()?.updateWaterCurrent(SeekbarUtils.coffeeQtyFromSeekBarValue(progress) + minWater)
                }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {

    }

}
