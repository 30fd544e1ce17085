package it.zensalio.utils

import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar

import it.zensalio.widget.ComboSeekBar

import kotlin.math.roundToInt

/**
 * Utility methods for seekbar objects
 */
object SeekbarUtils {

    /**
     * One seekbar step equals 5 ml of coffee; milk steps are 1 each.
     */
    private const val COFFEE_SEEKBAR_STEP = 5
    private const val MILK_SEEKBAR_STEP = 1

    /**
     * Set the default indicator value on the given seekbar, by applying the correct offset in px
     * @param seekBar seekbar to update
     * @param defaultIndicator indicator to move
     * @param defaultVal value which defines offset value
     */
    fun setDefaultIndicator(seekBar: SeekBar, defaultIndicator: View, defaultVal: Int) {
        // The indicator's left margin is the thumb-adjusted track width scaled by defaultVal /
        // max. For example a width of 300, padding 20 and a half thumb of 10 give a track of 240;
        // with max 8 and defaultVal 2 the margin is 60 + 20 + 10 = 90. Only paddingLeft is read
        // and doubled, so equal side padding is assumed. The layout params must be fixed-width
        // RelativeLayout params, and a max of 0 gives an infinite factor.
        val max = seekBar.max
        val seekbarLayoutWidth = seekBar.layoutParams.width
        val seekbarPaddingLeftRight = seekBar.paddingLeft
        val offset = seekBar.thumbOffset
        val thumb = seekBar.thumb
        val thumbWidth = thumb.intrinsicWidth / 2 - offset
        val seekbarInternalWidth = seekbarLayoutWidth - seekbarPaddingLeftRight * 2 - thumbWidth * 2
        // Calculate factor from max seekbar width and set default value
        val factor = seekbarInternalWidth.toDouble() / max.toDouble() * defaultVal.toDouble()
        // Cast to int to add margin
        val margin = factor.toInt() + seekbarPaddingLeftRight + thumbWidth
        val defaultLayoutParams = defaultIndicator.layoutParams as RelativeLayout.LayoutParams
        defaultLayoutParams.setMargins(margin, 0, 0, 0)
        defaultIndicator.layoutParams = defaultLayoutParams
    }

    /**
     * Set the maximum allowed value (Coffee seekbar only)
     * @param seekBar seekbar to apply values to
     * @param minQty minimum coffee quantity (ml)
     * @param maxQty maximum coffee quantity (ml)
     */
    fun setCoffeeSeekBarMinMax(seekBar: SeekBar, minQty: Double, maxQty: Double) {
        // The seekbar starts at zero, so only the range above the minimum is stored. A range of 42
        // ml gives a max of 8 because the partial last step is floored away.
        seekBar.max = coffeQtyToSeekBarValue(maxQty - minQty)
    }

    /**
     * Set the maximum allowed value (Milk seekbar only)
     * @param seekBar seekbar to apply values to
     * @param minQty minimum milk quantity (ml)
     * @param maxQty maximum milk quantity (ml)
     */
    fun setMilkSeekBarMinMax(seekBar: SeekBar, minQty: Int, maxQty: Int) {
        seekBar.max = milkQtyToSeekBarValue(maxQty - minQty.toDouble())
    }

    /**
     * Set the maximum allowed value (Generic seekbar)
     * @param seekBar seekbar to apply values to
     * @param minQty minimum value
     * @param maxQty maximum value
     */
    fun setGenericSeekBarMinMax(seekBar: SeekBar, minQty: Int, maxQty: Int) {
        seekBar.max = maxQty - minQty
    }

    /**
     * Transforms coffee quantity to seekbar step value
     */
    fun coffeQtyToSeekBarValue(qty: Double): Int {
        // Flooring drops partial steps, e.g. 23 ml gives 4 steps.
        return Math.floor(qty / COFFEE_SEEKBAR_STEP).toInt()
    }

    /**
     * Transforms milk quantity to seekbar step value
     */
    fun milkQtyToSeekBarValue(qty: Double): Int {
        return Math.floor(qty / MILK_SEEKBAR_STEP).toInt()
    }

    /**
     * Reads current selected coffee quantity (impulse) given on seekbar selection relative to minimum coffee quantity
     * @param coffeeSekbar seekbar
     * @param minCoffee minimum coffee quantity
     * @return current coffee quantity (impulse)
     */
    fun readCurrentCoffeeQty(coffeeSekbar: SeekBar, minCoffee: Int): Int {
        // Step ml are doubled into impulses before adding minCoffee, so minCoffee must already be
        // in impulses: progress 3 gives 15 ml, which is 30 impulses plus minCoffee.
        return mlToImpulse(coffeeQtyFromSeekBarValue(coffeeSekbar.progress)) + minCoffee
    }

    /**
     * Reads current selected milk quantity (sec * decimal) given on seekbar selection relative to minimum milk quantity
     * @param milkSeekbar seekbar
     * @param minMilk minimum milk quantity
     * @return current milk quantity (sec * decimal)
     */
    fun readCurrentMilkQty(milkSeekbar: SeekBar, minMilk: Int): Int {
        // Steps are scaled by 10 into tenths before adding minMilk, which must therefore already
        // be in tenths.
        return secToSecDec(milkQtyFromSeekBarValue(milkSeekbar.progress)) + minMilk
    }

    /**
     * Generic quantity read
     */
    fun readCurrentQty(seekbar: SeekBar) : Int {
            // The seekbar must be a ComboSeekBar, or the cast throws.
            return (seekbar as ComboSeekBar).selectedState
    }

    /**
     * Transform milk seconds decimals to seconds
     */
    @JvmStatic
    fun secDecToSec(secDec: Int) : Int {
        // Tenths are rounded to the nearest unit, e.g. 25 gives 3 and 24 gives 2.
        return (secDec * 0.1).roundToInt()
    }

    /*
     * Coffee quantity information
     */
    @JvmStatic
    fun coffeeQtyFromSeekBarValue(seekbarQty: Int): Int {
        return seekbarQty * COFFEE_SEEKBAR_STEP
    }

    @JvmStatic
    fun impulseToMl(imp: Int): Double {
        // One impulse is 0.5 ml, the inverse of mlToImpulse.
        return 0.5 * imp
    }

    /**
     * Milk quantity information
     */
    @JvmStatic
    fun milkQtyFromSeekBarValue(seekbarQty: Int): Int {
        return seekbarQty * MILK_SEEKBAR_STEP
    }

    fun mlToImpulse(ml: Int): Int {
        return 2 * ml
    }

    fun secToSecDec(sec: Int): Int {
        return sec * 10
    }

    /**
     * Set the default indicator for generic seekbar
     * @param seekBar seekbar to set
     * @param defaultIndicator indicator to set
     * @param defaultVal default value of seekbar
     */
    fun setGenericDefaultIndicator(seekBar: SeekBar, defaultIndicator: View, defaultVal: Int) {
        // Uses the same margin formula as setDefaultIndicator, with the same single-side padding
        // assumption and a max of 0 still giving an infinite factor.
        val max = seekBar.max
        val seekbarLayoutWidth = seekBar.layoutParams.width
        val seekbarPaddingLeftRight = seekBar.paddingLeft
        val offset = seekBar.thumbOffset
        val thumb = seekBar.thumb
        val thumbWidth = thumb.intrinsicWidth / 2 - offset
        val seekbarInternalWidth = seekbarLayoutWidth - seekbarPaddingLeftRight * 2 - thumbWidth * 2
        // Calculate factor from max seekbar width and set default value
        val factor = seekbarInternalWidth.toDouble() / max.toDouble() * defaultVal
        // Cast to int to add margin
        val margin = factor.toInt() + seekbarPaddingLeftRight + thumbWidth
        val defaultLayoutParams = defaultIndicator.layoutParams as RelativeLayout.LayoutParams
        defaultLayoutParams.setMargins(margin, 0, 0, 0)
        defaultIndicator.layoutParams = defaultLayoutParams
    }
}
