/*
 * Hosts a two-page ViewPager of beverage screens under a custom tab strip and keeps the two in
 * step. Tabs are built from BeverageTab entries in declaration order, so each entry's position
 * equals its page index. Selecting a tab moves the pager, and swiping the pager selects the
 * matching tab. Tab callbacks switch each tab's icon and text colour between selected and
 * unselected looks, while page changes show or hide the activity's filter controls. mPager is
 * lateinit, so onCreateView must run before any listener or refresh touches it.
 */
package it.zensalio.scenes.tabs.beverage

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import it.zensalio.R
import it.zensalio.fragments.base.FirstLevelFragment
import it.zensalio.itf.RecipesPrioritiesSyncListener
import it.zensalio.utils.DLog
import it.zensalio.widget.CustomFontTextView
import it.zensalio.widget.CustomTabLayout

class BeverageMainFragment : FirstLevelFragment(), RecipesPrioritiesSyncListener, TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    companion object {
        private val TAG: String = BeverageMainFragment::class.java.name
    }

    /**
     * Serves as both the adapter's page count and the offscreen limit; it must match the number of
     * BeverageTab entries and the cases in getItem.
     */
    private val COUNT = 2
    lateinit var mPager: ViewPager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val rootView = inflater.inflate(R.layout.fragment_main, container, false)
        mPager = rootView.findViewById(R.id.main_pager)
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild either fragment.
        mPager.offscreenPageLimit = COUNT
        mPager.addOnPageChangeListener(this)
        mPager.adapter = BeveragesPagerAdapter(childFragmentManager)
        // These activity-owned buttons start in the state onPageSelected gives page 0, matching
        // the initially selected BEVERAGE tab.
        requireActivity().findViewById<FloatingActionButton>(R.id.filters_fab_button).visibility = View.VISIBLE
        requireActivity().findViewById<FloatingActionButton>(R.id.bs_assistant_fab_button).visibility = View.GONE
        val mainTabLayout: CustomTabLayout = rootView.findViewById(R.id.mainTabLayout)
        // The listener is attached before tabs are added, so selecting the first tab below already
        // runs onTabSelected or onTabReselected and moves the pager to page 0.
        mainTabLayout.addOnTabSelectedListener(this)
        for (tab in BeverageTab.values()) {
            // The enum value is stored as the tag; the tab callbacks read it back to pick icons
            // and the page index.
            val newTab = mainTabLayout.newTab().setTag(tab)
            val tabView = layoutInflater.inflate(R.layout.home_tabbar, null);
            tabView.findViewById<CustomFontTextView>(R.id.tabName).text = tab.nameID
            mainTabLayout.addTab(newTab.setCustomView(tabView))


            // The first tab's look is set directly here as well as by the listener, so it shows as
            // selected however the listener call went.
            if (tab == BeverageTab.BEVERAGE) {
                newTab.select()
                tabView.findViewById<ImageView>(R.id.icon).setBackgroundResource(tab.iconSelected)
                newTab.customView?.findViewById<TextView>(R.id.tabName)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            } else {
                tabView.findViewById<ImageView>(R.id.icon).setBackgroundResource(tab.iconUnselected)
            }
        }

        return rootView
    }

    private fun refresh(tabIndex: Int) {
        // A fresh adapter makes the pager request both pages from getItem again; the tab is then
        // reselected by index to match.
        mPager.adapter = BeveragesPagerAdapter(childFragmentManager)
        requireView().findViewById<CustomTabLayout>(R.id.mainTabLayout).getTabAt(tabIndex)!!.select()
    }

    override fun onResume() {
        super.onResume()
        // With no machine connected, the code skips syncing and reports success straight to its
        // own callback, whose body here is empty.
        if (mListener.isAnyMachineConnected) {
            mListener.syncRecipesPriorities()
        } else {
            onRecipesPrioritiesSynchronized(true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        DLog.d(TAG, "onActivityResult $requestCode $resultCode");
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // Tabs without a BeverageTab tag fall through the safe cast as null and are left unstyled.
        val beverageTab = tab?.tag as BeverageTab?
        beverageTab?.apply {
            tab?.customView?.findViewById<ImageView>(R.id.icon)?.setBackgroundResource(beverageTab.iconUnselected)
            tab?.customView?.findViewById<CustomFontTextView>(R.id.tabName)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.blue))
        }

    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        val beverageTab = tab?.tag as BeverageTab?
        beverageTab?.apply {
            tab?.customView?.findViewById<ImageView>(R.id.icon)?.setBackgroundResource(beverageTab.iconSelected)
            tab?.customView?.findViewById<CustomFontTextView>(R.id.tabName)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))


            when (beverageTab) {
                // When tab and pager already agree, the mutual updates between onTabSelected and
                // onPageSelected do not keep triggering each other.
                BeverageTab.BEVERAGE -> mPager.setCurrentItem(0)
                BeverageTab.BEAN -> mPager.setCurrentItem(1)

            }
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        val beverageTab = tab?.tag as BeverageTab?
        beverageTab?.apply {
            tab?.customView?.findViewById<ImageView>(R.id.icon)?.setBackgroundResource(beverageTab.iconSelected)
            tab?.customView?.findViewById<CustomFontTextView>(R.id.tabName)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            when (beverageTab) {
                BeverageTab.BEVERAGE -> mPager.setCurrentItem(0)
                BeverageTab.BEAN -> mPager.setCurrentItem(1)
            }
        }
    }

    inner class BeveragesPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        /**
         * Holds whichever fragment getItem built last; with both pages preloaded, this need not be
         * the page on screen.
         */
        var currentFragment: Fragment? = null

        override fun getCount(): Int {
            return COUNT
        }

        override fun getItem(position: Int): Fragment {
            currentFragment = when (position) {
                0 -> BeverageFragment()
                1 -> BeverageCreationFragment()
                else -> null
            }
            return currentFragment!!
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Runs on swipes as well as on tab-driven moves, keeping the filter controls and the tab strip
     * in line with the visible page.
     */
    override fun onPageSelected(position: Int) {
        when (position) {
            0 -> {
                requireActivity().findViewById<FloatingActionButton>(R.id.filters_fab_button).visibility = View.VISIBLE
                requireView().findViewById<CustomTabLayout>(R.id.mainTabLayout).getTabAt(0)!!.select()
            }

            1 -> {
                requireActivity().findViewById<FloatingActionButton>(R.id.filters_fab_button).visibility = View.GONE
                // The filter indicator is hidden on page 1, but returning to page 0 shows only the
                // filter button, not the indicator.
                requireActivity().findViewById<ImageView>(R.id.filter_activated).visibility = View.GONE
                requireView().findViewById<CustomTabLayout>(R.id.mainTabLayout).getTabAt(1)!!.select()
            }
        }
    }

    override fun onRecipesPrioritiesSynchronized(result: Boolean) {
    }

}
