package it.zensalio.fragments.base

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import it.zensalio.R

/**
 * Base class for every Fragment in the app.
 * It manages the App Bar drawing correctly.
 */
abstract class BaseFragment : Fragment() {

	/**
	 * Runs on every resume, so returning to this fragment from another one restores its own App
	 * Bar state rather than whatever the previous fragment set.
	 */
	override fun onResume() {
		super.onResume()
		val params = setUpAppBar()
		// The App Bar views live in the host activity, not in this fragment's layout, so the
		// activity must contain step1, step2, step3, the header texts and both buttons.
		requireActivity().findViewById<ImageView>(R.id.step1)
            .setImageResource(params.step1)

		requireActivity().findViewById<ImageView>(R.id.step2)
            .setImageResource(params.step2)

		requireActivity().findViewById<ImageView>(R.id.step3)
            .setImageResource(params.step3)

		requireActivity().findViewById<TextView>(R.id.header_title).text = params.title
		requireActivity().findViewById<TextView>(R.id.header_subtitle).text = params.subtitle

		// backButton and proceedButton are View visibility constants (VISIBLE, INVISIBLE or GONE),
		// not flags.
		requireActivity().findViewById<Button>(R.id.proceed_btn).visibility = params.proceedButton
		requireActivity().findViewById<Button>(R.id.back_btn).visibility = params.backButton
	}

	override fun onAttach(activity: Activity) {
		super.onAttach(activity)
	}

	/**
	 * Called on each resume; a new AppBarParams may be built each time.
	 */
	abstract fun setUpAppBar() : AppBarParams

	/**
	 * Class used to add correct App Bar states for each fragment.
	 * @param title text displayed when the app switch to this Fragment
	 * @param subtitle text displayed when the app switch to this Fragment
	 * @param step1, step2, step3 image resources of the three steps in the App Bar
	 * @param backButton visibility of the button to go back
	 * @param proceedButton visibility of the button to proceed
	 */
	class AppBarParams(val title:String, val subtitle:String, val step1:Int, val step2:Int, val step3:Int, val backButton:Int, val proceedButton:Int)
}
