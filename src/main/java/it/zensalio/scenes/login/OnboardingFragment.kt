/*
 * Shows one page of a four-page tutorial, picked by an integer page id. getInstance stores the id
 * in the arguments, onCreate reads it back into pageID, and onViewCreated maps it to an image plus
 * title and message keys and puts them into the layout.
 */
package it.zensalio.scenes.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import it.zensalio.R
import it.zensalio.widget.CustomFontTextView

class OnboardingFragment : Fragment() {

    /**
     * Stays -1 when the fragment has no arguments, which selects the last page; with arguments but
     * no PAGE_ID entry, getInt gives 0 and so the first page.
     */
    private var pageID: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            pageID = it.getInt(PAGE_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tutorial, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val imageRes: Int
        val title: String
        val message: String

        // Ids 0, 1 and 2 pick pages one to three; any other id falls to else, so -1 and 7 both
        // show the fourth page.
        when (pageID) {
            0 -> {
                imageRes = R.drawable.welcome_01
                title = "VIEW_Y10_TITLE_PAG_1"
                message = "VIEW_Y10_MESSAGE_PAG_1"
            }
            1 -> {
                imageRes = R.drawable.welcome_02
                title = "VIEW_Y10_TITLE_PAG_2"
                message = "VIEW_Y10_MESSAGE_PAG_2"
            }
            2 -> {
                imageRes = R.drawable.welcome_03
                title = "VIEW_Y10_TITLE_PAG_3"
                message = "VIEW_Y10_MESSAGE_PAG_3"
            }
            else -> {
                imageRes = R.drawable.welcome_04
                title = "VIEW_Y10_TITLE_PAG_4"
                message = "VIEW_Y10_MESSAGE_PAG_4"
            }
        }

        requireView().findViewById<ImageView>(R.id.tutorial_image).setImageResource(imageRes)
        requireView().findViewById<CustomFontTextView>(R.id.title).text = title
        requireView().findViewById<CustomFontTextView>(R.id.message).text = message
    }

    companion object {
        private const val PAGE_ID = "page_arg"

        /**
         * The id goes under the private PAGE_ID key, so only getInstance can set it.
         */
        fun getInstance(pageId: Int): OnboardingFragment {
            val args = Bundle()
            args.putInt(PAGE_ID, pageId)
            val fragment = OnboardingFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
