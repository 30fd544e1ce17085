/*
 * Shows the brew page, whose title text is looked up by key through the base fragment's string
 * resolver. newInstance packs the bean profile and the flow type into the arguments, and either
 * one may be null.
 */
package app.prinozo.creation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.FragmentPrinoZoBrewBinding
import app.ui.restart.BaseFragment
import it.zensalio.striker.homerecipe.prinozo.model.BeanSystemCustomModel
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate

/** The brew page of the creation and refine flows: the user brews an espresso with the profile before judging it. */
class PrinoZoBrewFragment : BaseFragment() {

    /**
     * The binding is inflated on first use, and its root is the whole view.
     */
    private val binding by ViewBindingFragmentPropertyDelegate(this, FragmentPrinoZoBrewBinding::inflate)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title.text = stringResolver.resolve(view.context, "beverages_brew_text")
    }

    companion object {
        fun newInstance(beanProfile: BeanSystemCustomModel?, flowType: String?) = PrinoZoBrewFragment().apply {
            arguments = Bundle().apply {
                putParcelable("BEAN_PROFILE_ARGS", beanProfile)
                // Code that reads these arguments must use the same two keys.
                putString("FLOW_TYPE", flowType)
            }
        }
    }
}
