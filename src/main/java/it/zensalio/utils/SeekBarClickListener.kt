/*
 * Turns item clicks on seekbar-style adapter views into callback updates, choosing the update by
 * the clicked view's id and treating the clicked position as the step index. The callback is held
 * weakly, so each branch does nothing once it has been collected. Coffee, water and milk positions
 * are scaled by SeekbarUtils and offset by the constructor minimum, and a null minimum makes the
 * click do nothing. Other ids pass the raw index through.
 */
package it.zensalio.utils

import android.view.View
import android.widget.AdapterView

import it.zensalio.R
import it.zensalio.itf.SeekBarsCallbacks

import java.lang.ref.WeakReference

//TODO THIS CLASS NEEDS TO BE REFACTORED
class SeekBarClickListener(callback: SeekBarsCallbacks, val minCoffee: Int?, val minMilk: Int?) : AdapterView.OnItemClickListener {

    private val mReference = WeakReference(callback)

    override fun onItemClick(seekBar: AdapterView<*>?, viewClicked: View, idx: Int, id: Long) {

        when (viewClicked.getId()) {

            // Water shares the coffee mapping, with a step of 5: position 3 with minCoffee 20
            // gives 3 * 5 + 20 = 35.
            R.id.coffee_seekbar, R.id.water_seekbar -> {
                if (minCoffee != null) {
                    minCoffee.toInt()
                    if (mReference.get() != null) {
                        mReference.get()!!.updateCoffeeCurrent(SeekbarUtils.coffeeQtyFromSeekBarValue(idx) + minCoffee)
                    }
                }
            }

            // The milk step is 1, so position 4 with minMilk 10 gives 14.
            R.id.milk_seekbar -> {
                if (minMilk != null) {
                    minMilk.toInt()
                    if (mReference.get() != null) {
                        mReference.get()!!.updateMilkCurrent(SeekbarUtils.milkQtyFromSeekBarValue(idx) + minMilk)
                    }
                }
            }

            // Froth, aroma and blend get the raw position with no scaling or minimum.
            R.id.froth_seekbar -> {
                if (mReference.get() != null) {
                    mReference.get()!!.updateFrothCurrent(idx)
                }
            }

            R.id.aroma_seekbar -> {
                if (mReference.get() != null) {
                    mReference.get()!!.updateAromaCurrent(idx)
                }
            }

            R.id.blend_seekbar -> {
                if (mReference.get() != null) {
                    mReference.get()!!.updateBlendCurrent(idx)
                }
            }

            // The clicked view's tag must be an Int, or the cast throws; it is passed on to
            // identify which generic parameter changed.
            R.id.comboseekbar, R.id.param_seekbar -> {
                val callbacks = mReference.get()
                callbacks?.updateGenericCurrent(viewClicked.tag as Int, idx)
            }

            // The alert check runs only after the temperature update, and the reference is read
            // again at each step, so a callback collected in between stops the sequence.
            R.id.temp_seekbar -> {
                if (mReference.get() != null) {
                    mReference.get()!!.updateTempCurrent(idx)
                }
                if (mReference.get() != null && mReference.get()!!.isTemperatureAlertToBeShowed()) {
                    if (mReference.get() != null) {
                        mReference.get()!!.showTemperatureAlert()
                    }
                }
            }
        }
    }
}
