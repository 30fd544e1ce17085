/*
 * Builds an info screen whose two subtitles come from resource keys passed to the constructor, and
 * whose main visual is picked by the image key. The layout is held by bindingDelegate, and
 * onCreateView returns its root. onViewCreated then fills the texts and shows either a drawable or
 * an embedded web video. onDestroy clears the analytics screen name.
 */
package app.prinozo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import app.ui.restart.BaseFragment
import it.zensalio.AnalyticsHelper
import it.zensalio.R
import app.ui.binding.PrinoZoInfoBinding
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate

/**
 * aboveSubtitle and bottomSubtitle are keys that stringResolver turns into text, and image selects
 * the branch taken in onViewCreated.
 */
class PrinoZoInfoFragment(private val aboveSubtitle: String, private val bottomSubtitle: String, private val image: String) : BaseFragment() {

    private val bindingDelegate = ViewBindingFragmentPropertyDelegate(this, PrinoZoInfoBinding::inflate)
    private val binding by bindingDelegate

    /**
     * Returns the root of the binding, so the views filled in onViewCreated are the ones on
     * screen.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root

    override fun onDestroy() {
        super.onDestroy()
        AnalyticsHelper.clearScreenName()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        binding.aboveSubtitleText.text = stringResolver.resolve(requireContext(), aboveSubtitle)
        binding.bottomSubtitleText.text = stringResolver.resolve(requireContext(), bottomSubtitle)


        // Only the listed keys change the view; any other value leaves the image and visibilities
        // as the layout defines them.
        when (image) {
            "roast" -> {
                // The four labels of the roast level bar use answer keys 1 to 4, and the bar is
                // made visible after they are filled.
                binding.lightText.text = stringResolver.resolve(requireContext(), "prequestion_2_answer_1")
                binding.mediumText.text =
                    stringResolver.resolve(requireContext(), "prequestion_2_answer_2")
                binding.darkText.text = stringResolver.resolve(requireContext(), "prequestion_2_answer_3")
                binding.extraDarkText.text =
                    stringResolver.resolve(requireContext(), "prequestion_2_answer_4")
                binding.roastLevelBar.visibility = View.VISIBLE
                binding.image.setImageResource(R.drawable.bsa_roast_image)
            }
            "brew" -> binding.image.setImageResource(R.drawable.bsa_coffee_brew)
            "name" -> binding.image.setImageResource(R.drawable.bsa_bean_name)
            "grind" -> {
                // The video branch logs its own screen event, then hides the image and shows the
                // web view in its place.
                AnalyticsHelper.logScreenEvent(requireContext(), AnalyticsHelper.ScreenName.BA_GRND_VIDEO)
                binding.image.visibility = View.GONE
                binding.webView.visibility = View.VISIBLE
                val settings = binding.webView.settings
                // The embedded player page runs JavaScript, so scripts and DOM storage are enabled
                // before any content is loaded.
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                settings.javaScriptCanOpenWindowsAutomatically = true
                binding.webView.webChromeClient = WebChromeClient()
                // The iframe is sized to 100% so the video fills the web view.
                binding.webView.loadData(
                    "<iframe style=\"border: 0; width: 100%; height: 100%; padding:0px; margin:0px\"" +
                        "src=\"https://www.youtube.com/embed/wlikzIQ5Ylc\"" +
                        " title=\"YouTube video player\" frameborder=\"0\" allowfullscreen></iframe>", "text/html", "utf-8"
                )
            }
            "taste" -> binding.image.setImageResource(R.drawable.bsa_coffee_taste)
            "blend" -> binding.image.setImageResource(R.drawable.bsa_coffee_blend_image)
            "cream" -> binding.image.setImageResource(R.drawable.bsa_coffee_cream)
        }
    }
}
