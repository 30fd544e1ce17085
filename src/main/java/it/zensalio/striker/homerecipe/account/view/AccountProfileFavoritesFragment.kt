/*
 * Shows an account favorites screen with a header, a back button, and a tab bar over a pager that
 * cannot be swiped. In onViewCreated the connected machine's model id decides what the pager
 * holds: two pages (beverages, then recipes) or a single recipes page. The same flag goes to
 * configureTab, so the tab titles follow the page order. TabLayoutMediator builds each tab through
 * configureTab, which gives the first tab its selected look, and the tab listener restyles tabs as
 * the selection changes after that. A loading dialog is created with the view and dismissed when
 * the view is destroyed.
 */
package it.zensalio.striker.homerecipe.account.view

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.ui.restart.BaseFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.coffee.FragmentListAdapter
import app.dialogs.TimedMessageDialog
import app.account.FavoritesBeveragesFragment
import app.account.FavoritesRecipesFragment
import app.alerts.AlertHelper
import it.zensalio.ZensaLio
import it.zensalio.R
import app.ui.binding.AccountProfileFavoritesBinding
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate
import analytics2.MachineManager
import account.AccountViewModel2

class AccountProfileFavoritesFragment : BaseFragment() {
    val binding by ViewBindingFragmentPropertyDelegate(this, AccountProfileFavoritesBinding::inflate)
    private val viewModel: AccountViewModel2 by activityViewModels()

    private var loadingDialog: TimedMessageDialog? = null

    private fun onBackClick(view:View) {
        findNavController().navigateUp()
    }

    /**
     * Picks the title from isStriker and position. With isStriker true, position 0 is beverages
     * and position 1 is recipes. With isStriker false, the only page, at position 0, is recipes.
     * This order must match the fragment list built in onViewCreated.
     */
    private fun configureTab(isStriker: Boolean, tab: TabLayout.Tab, position: Int) {
        val textView = TextView(requireContext())
        textView.typeface = ResourcesCompat.getFont(requireContext(), R.font.noto_sans_regular)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        // The custom TextView replaces the tab's default view, so the title must also be copied
        // into textView further down, or the tab would show no text.
        tab.customView = textView
        tab.text = if (isStriker) {
            if (position == 0) {
                getStringResolver().resolve(requireContext(), "beverages_text")
            } else {
                getStringResolver().resolve(requireContext(), "recipes_text")
            }
        } else {
            getStringResolver().resolve(requireContext(), "recipes_text")
        }
        textView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        textView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        textView.text = tab.text

        // Position 0 is the tab selected when the mediator first attaches. The selection listener
        // is only added after attach, so it never sees that first selection, and the selected look
        // is applied here instead.
        if (position == 0) {
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.dark_blue_striker))
            textView.typeface = ResourcesCompat.getFont(requireContext(), R.font.noto_sans_bold)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Built with an empty message and made cancelable, so the user can close it before the
        // view is torn down.
        loadingDialog = TimedMessageDialog(
            binding.root.context, "", R.drawable.loading_bean_system,
            tintColor = -1
        ).apply { setCancelable(true) }
        return binding.root
    }

    override fun onDestroyView() {
        // Dismissing here keeps the dialog from outliving its view, and clearing the field means
        // the next onCreateView builds a fresh one.
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val machineController = ZensaLio.getInstance().machineController
        // The beverages tab is only shown for Striker machines
        val isStriker = machineController?.getConnectedMachine()?.modelId?.startsWith("striker", true) == true
        binding.apply {
            // Shown on every view creation; dismissed when the view is destroyed.
            loadingDialog?.show()

            headerBinding.titleTextview.text = getStringResolver().resolve(binding.root.context, "account_tab")

            // The machine name row is shown only when a machine is selected, and it is hidden and
            // emptied otherwise.
            if (MachineManager.getInstance().selectedMachine != null) {
                headerBinding.machinenameTextview.visibility = View.VISIBLE
                headerBinding.machinenameTextview.text = AlertHelper.getMachineName(MachineManager.getInstance().selectedMachine)
            } else {
                headerBinding.machinenameTextview.visibility = View.GONE
                headerBinding.machinenameTextview.text = ""
            }

            backButton.setOnClickListener {
                onBackClick(it)
            }

            val fragments = arrayListOf<Fragment>().apply {
                if (isStriker) {
                    add(FavoritesBeveragesFragment())
                }
                add(FavoritesRecipesFragment())
            }
            pager.apply {
                requestDisallowInterceptTouchEvent(true)
                // With swiping disabled, pages change only through tab taps that TabLayoutMediator
                // forwards to the pager.
                isUserInputEnabled = false
                // A limit equal to the fragment count, 1 or 2, keeps every page created while the
                // user switches tabs.
                offscreenPageLimit = fragments.size
                adapter = FragmentListAdapter(requireActivity(), childFragmentManager, fragments)
            }
            // Must come after the adapter is set, because TabLayoutMediator throws on attach if
            // the pager has no adapter. It calls configureTab once for each page.
            TabLayoutMediator(tabLayout, pager) { tab, position ->
                configureTab(isStriker, tab, position)
            }.attach()

            // Reselecting applies the same selected style as selecting. Unselecting goes back to
            // brown_grey in the regular font, so only one tab looks bold at a time.
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    (tab?.customView as? TextView)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.dark_blue_striker))
                    (tab?.customView as? TextView)?.typeface = ResourcesCompat.getFont(requireContext(), R.font.noto_sans_bold)
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                    (tab?.customView as? TextView)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.dark_blue_striker))
                    (tab?.customView as? TextView)?.typeface = ResourcesCompat.getFont(requireContext(), R.font.noto_sans_bold)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    (tab?.customView as? TextView)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.brown_grey))
                    (tab?.customView as? TextView)?.typeface = ResourcesCompat.getFont(requireContext(), R.font.noto_sans_regular)
                }
            })



        }
    }
}
