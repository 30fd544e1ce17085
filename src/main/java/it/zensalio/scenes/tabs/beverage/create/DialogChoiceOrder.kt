/*
 * Shows a non-cancelable dialog where the user sets the order of coffee and milk by swapping two
 * buttons stacked in a FrameLayout. The starting order comes from the first entry of the list
 * passed to getInstance. Each tap on the swap control flips both buttons' gravity under an
 * arc-shaped ChangeBounds transition, rotates the control and asks the callback to invert. The
 * confirm button closes the dialog and asks the callback to continue to settings.
 * mToRightAnimation is the shared state: true means coffee at the bottom, milk at the top and the
 * control turned 180 degrees.
 */
package it.zensalio.scenes.tabs.beverage.create

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.transition.ArcMotion
import android.transition.ChangeBounds
import android.transition.Explode
import android.transition.TransitionManager
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment

import it.zensalio.R
import it.zensalio.itf.IngredientsChoiceCallbacks
import it.zensalio.widget.CustomFontButton

import java.util.ArrayList

class DialogChoiceOrder : DialogFragment() {

    private var mRootView: View? = null

    private var mCallback: IngredientsChoiceCallbacks? = null

    /**
     * Each swap flips it, and its value picks the gravities and rotation set in the swap listener.
     */
    private var mToRightAnimation: Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The order is kept in the arguments and the host is the activity, so a dialog the system
        // re-creates still has both.
        val mIngredients = requireArguments().getIntegerArrayList(INGREDIENTS)!!
        // A callback already given through setCallback is kept. Otherwise the host activity is
        // used, and the safe cast yields null if the activity doesn't implement the interface.
        if (mCallback == null) mCallback = activity as? IngredientsChoiceCallbacks
        mRootView = requireActivity().layoutInflater.inflate(R.layout.dialog_milk_coffee_choice, null)
        val builder = AlertDialog.Builder(activity as Context)
        builder.setView(mRootView)
        builder.setTitle(null)
        isCancelable = false

        // Each LayoutParams object is changed in place and then assigned back, which makes the
        // button lay out again at its new gravity.
        val paramsCoffee = mRootView!!.findViewById<ConstraintLayout>(R.id.add_coffee_btn).layoutParams as FrameLayout.LayoutParams
        val paramsMilk = mRootView!!.findViewById<ConstraintLayout>(R.id.add_milk_btn).layoutParams as FrameLayout.LayoutParams

        val changeBounds = ChangeBounds()
        changeBounds.pathMotion = ArcMotion()
        changeBounds.duration = 500


        // Example: a list starting with 1 puts coffee at the bottom, milk at the top and the flag
        // at true, so the first swap moves coffee back on top. Any other first value keeps the
        // layout's own positions. An empty list throws here.
        if (mIngredients[0] == 1) {
            // The transition begins before the gravities change so ChangeBounds can record the
            // start positions and animate the move along an arc.
            TransitionManager.beginDelayedTransition(mRootView!!.findViewById(R.id.frame_ingredients_order), changeBounds)
            paramsCoffee.gravity = Gravity.BOTTOM
            mRootView!!.findViewById<ConstraintLayout>(R.id.add_coffee_btn).layoutParams = paramsCoffee
            paramsMilk.gravity = Gravity.TOP
            mRootView!!.findViewById<ConstraintLayout>(R.id.add_milk_btn).layoutParams = paramsMilk
            mToRightAnimation = if (mIngredients[0] == 0) false else true
        }

        val coffeeIc = mRootView!!.findViewById<ConstraintLayout>(R.id.add_coffee_btn).findViewById<ImageView>(R.id.add_coffee)
        coffeeIc.visibility = View.INVISIBLE
        val milkIc = mRootView!!.findViewById<ConstraintLayout>(R.id.add_milk_btn).findViewById<ImageView>(R.id.add_milk)
        milkIc.visibility = View.INVISIBLE

        mRootView!!.findViewById<ImageView>(R.id.swap_button).setOnClickListener {
            TransitionManager.beginDelayedTransition(mRootView!!.findViewById(R.id.frame_ingredients_order), changeBounds)
            mToRightAnimation = !mToRightAnimation
            paramsCoffee.gravity = if (mToRightAnimation) Gravity.BOTTOM else Gravity.TOP
            mRootView!!.findViewById<ConstraintLayout>(R.id.add_coffee_btn).layoutParams = paramsCoffee
            paramsMilk.gravity = if (mToRightAnimation) Gravity.TOP else Gravity.BOTTOM
            mRootView!!.findViewById<ConstraintLayout>(R.id.add_milk_btn).layoutParams = paramsMilk
            TransitionManager.beginDelayedTransition(mRootView!!.findViewById(R.id.frame_ingredients_order), Explode())
            mRootView!!.findViewById<ImageView>(R.id.swap_button).animate().rotation(if(mToRightAnimation) 180f else 0f).start()
            // Throws if neither setCallback nor the host activity gave a callback.
            mCallback!!.invert()
        }

        mRootView!!.findViewById<CustomFontButton>(R.id.dialog_btn).setOnClickListener {
            dialog!!.dismiss()
            mCallback!!.continueToSettings()
        }

        return builder.create()
    }

    /**
     * To take precedence over the host activity, call this before the dialog is created.
     */
    fun setCallback(mCallback: IngredientsChoiceCallbacks) {
        this.mCallback = mCallback
    }

    companion object {

        private const val INGREDIENTS = "ingredients"

        /**
         * onCreateDialog requires the list stored here, so the dialog must be built this way;
         * otherwise the non-null assertion there throws.
         */
        fun getInstance(mIngredients: ArrayList<Int>): DialogChoiceOrder {
            val dialog = DialogChoiceOrder()
            dialog.arguments = Bundle().apply { putIntegerArrayList(INGREDIENTS, mIngredients) }
            return dialog
        }
    }
}
