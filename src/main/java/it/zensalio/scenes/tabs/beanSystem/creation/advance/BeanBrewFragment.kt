/*
 * Shows the recipe picked by optimalId, by name and image, lets the user start brewing it, and
 * opens or closes the bean assistant through the host activity. The id is held in a companion
 * property shared by every instance: newInstance writes it there and into the arguments, and
 * onViewCreated reads it back from the arguments before drawing. The host must implement
 * BeanBrewInterface, because onAttach casts the context to it. Pressing prepare stores the recipe
 * on NewBeanActivity and asks the connect service for monitor mode 2.
 */
package it.zensalio.scenes.tabs.beanSystem.creation.advance

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import it.zensalio.ZensaLio
import it.zensalio.R
import it.zensalio.fragments.base.BaseFragment
import it.zensalio.itf.RecipeDispensingCallback
import it.zensalio.scenes.beanAssistantInterface.BeanAssistantInterface
import it.zensalio.scenes.tabs.beanSystem.creation.NewBeanActivity
import it.zensalio.utils.Utils
import it.zensalio.widget.CustomFontButton
import it.zensalio.widget.CustomFontTextView

/**
 * In this [Fragment] the user will see the optimal recipe to brew.
 * Relative xml resource layout is [R.layout.fragment_brew].
 * This fragment is part of Bean System Optimization and it's integrated in [NewBeanActivity]
 */
class BeanBrewFragment:BaseFragment(), RecipeDispensingCallback {

    interface BeanBrewInterface : BeanAssistantInterface

    /**
     * Set in onAttach, so the assistant buttons can only use it after the fragment is attached.
     */
    private lateinit var beanAssistantListener: BeanBrewInterface

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity does not implement BeanBrewInterface.
        beanAssistantListener = context as BeanBrewInterface
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_brew, container, false)
    }

    /**
     * Reads its views through requireView, which throws until onCreateView has returned a view, so
     * it runs from onViewCreated.
     */
    private fun initViews(rootView: View) {
        // The recipe comes from the companion's optimalId, which onViewCreated restores from the
        // fragment arguments.
        this.requireView().findViewById<CustomFontTextView>(R.id.beverage_name2).text = Utils.getDefaultRecipeName(this.resources, optimalId)
        this.requireView().findViewById<ImageView>(R.id.beverage_image2).setImageResource(Utils.getDefaultImageForRecipe(optimalId,this.resources))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The argument wins over the shared value. Example: newInstance(5) then newInstance(7)
        // leave the companion at 7, but the first fragment reads 5 from its arguments here and
        // writes 5 back before drawing. With no arguments or no key, the current companion value
        // is kept.
        optimalId = arguments?.getInt(ARG_OPTIMAL_ID, optimalId) ?: optimalId
        //Init Views
        this.initViews(view)

        // Buttons are looked up from the window's root view, so a matching id anywhere in the
        // activity's hierarchy is found, not only inside this fragment.
        val rootView = view.rootView

        //Handle prepare button click
        rootView.findViewById<CustomFontButton>(R.id.prepare_btn).setOnClickListener { view ->
            prepareBeverage(optimalId)
        }

        //Bean System Assistant show button
        rootView.findViewById<FloatingActionButton>(R.id.bs_assistant_fab_button2).setOnClickListener {
            // Passes the assistant's content keys for this step; the two null slots and the true
            // flag are forwarded unchanged.
            beanAssistantListener.onBeanAssistantShowClicked("BSA_FT_TITLE",
                    "BSA_FT_BODY_1",
                    "BSA_FT_BODY_2",
                    null,
                    null,
                    true)
        }

        //Bean System Assistant close button
        rootView.findViewById<FloatingActionButton>(R.id.bs_assistant_fab_view).setOnClickListener { _ ->
            beanAssistantListener.onBeanAssistantCloseClicked()
        }
    }

    /**
     * Acts only when both the connect service and its machine exist; otherwise the click does
     * nothing and shows nothing.
     */
    override fun prepareBeverage(recipeId: Int) {
        val connectService = ZensaLio.getInstance().getConnectService()
        if (connectService != null) {
            if (connectService.ecamMachine() != null) {
                // Records the recipe in NewBeanActivity's shared property before the monitor
                // request is issued; the service is fetched a second time with a safe call.
                NewBeanActivity.prepareRequest = recipeId
                ZensaLio.getInstance().getConnectService()?.getMonitorMode(2)
            }
        }
    }

    override fun prepareBeverageX2(recipeId: Int) {
        //Not used here
    }

    /**
     * Marks step 1 as current and hides back and proceed, since this step advances through its own
     * prepare button.
     */
    override fun setUpAppBar(): AppBarParams {
        return AppBarParams(title = "VIEW_BEANSYSTEM_TITLE_4",
                subtitle = "VIEW_BEANSYSTEM_SUBTITLE_4",
                step1 = R.drawable.step_1_selected,
                step2 = R.drawable.step_2_unselected,
                step3 = R.drawable.step_3_unselected,
                backButton = View.INVISIBLE,
                proceedButton = View.INVISIBLE)
    }

    companion object {

        var optimalId : Int = 0

        private const val ARG_OPTIMAL_ID = "optimalId"

        /**
         * Creates the fragment and writes the id both to the shared property and to the arguments,
         * where onViewCreated looks for it.
         */
        fun newInstance(optimalId: Int): BeanBrewFragment {
            val args = Bundle()
            val fragment = BeanBrewFragment()
            // Assigns the companion property and also keeps the id in the arguments.
            this.optimalId = optimalId
            args.putInt(ARG_OPTIMAL_ID, optimalId)
            fragment.arguments = args
            return fragment
        }
    }
}
