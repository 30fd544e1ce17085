/*
 * Hosts the bean section's top tabs and a two-page ViewPager, and keeps the two in step in both
 * directions. onCreateView hides activity-level filter controls, builds one custom tab view for
 * each BeanSystemTab entry it keeps, and then attaches the pager adapter. Selecting a tab moves
 * the pager to that tab's page and restyles the tab's icon and text. Swiping the pager selects the
 * matching tab and toggles the assistant FAB. mPager is lateinit, so the tab and page callbacks
 * rely on onCreateView having assigned it first.
 */
package it.zensalio.scenes.tabs.beanSystem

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
import it.zensalio.model.UserData
import it.zensalio.widget.CustomFontTextView
import it.zensalio.widget.CustomTabLayout

class BeanMainFragment: FirstLevelFragment(), TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_main, container, false)

        //Nascondo FAB
        val fab = requireActivity().findViewById<FloatingActionButton>(R.id.filters_fab_button)
        fab.visibility = View.GONE

        //Indicatore interruttore
        val filterActivated = requireActivity().findViewById<ImageView>(R.id.filter_activated)
        filterActivated.visibility = View.GONE


        mPager = view.findViewById(R.id.main_pager)
        // With only COUNT (2) pages, a limit of 2 keeps both page fragments alive, so switching
        // tabs does not recreate them.
        mPager.offscreenPageLimit = COUNT
        mPager.addOnPageChangeListener(this)

        val tabLayout = view.findViewById<CustomTabLayout>(R.id.mainTabLayout)
        // Registered before any tab is added, so TabLayout's automatic selection of the first
        // added tab already reaches onTabSelected.
        tabLayout.addOnTabSelectedListener(this)

        val userData = UserData.getInstance(activity)
        val country = userData.country

        for (tab in BeanSystemTab.values()) {
            // As written, COFFEE_CLUB is skipped whatever the country, so only BEAN and
            // ABOUT_COFFEE get tabs, which matches the two pager pages; the country test never
            // changes the outcome.
            if (tab == BeanSystemTab.COFFEE_CLUB || (tab == BeanSystemTab.COFFEE_CLUB && !country.equals("GB", true) && !country.equals("FR", true))) {
                continue
            }

            // The enum entry is stored as the tag; the tab callbacks read it back to choose icons
            // and the page.
            val tabW = tabLayout.newTab().setTag(tab)
            val customView = layoutInflater.inflate(R.layout.home_tabbar, null)
            customView.findViewById<CustomFontTextView>(R.id.tabName).text = tab.nameID
            tabLayout.addTab(
                tabW.setCustomView(
                    customView
                )
            )
            // BEAN is added first and is therefore already selected by TabLayout; selecting and
            // styling it here makes it open highlighted, while the other tab gets the unselected
            // icon.
            if (tab == BeanSystemTab.BEAN) {
                tabW.select()
                customView.findViewById<ImageView>(R.id.icon)
                    .setBackgroundResource(tab.iconSelected)
                tabW.customView?.findViewById<TextView>(R.id.tabName)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            } else {
                customView.findViewById<ImageView>(R.id.icon)
                    .setBackgroundResource(tab.iconUnselected)
            }
        }

        mPager.adapter = DevicePagerAdapter(childFragmentManager)

        return view
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Tabs without a tag are ignored; a tag of any other type would make this cast throw.
        val type = tab?.tag as BeanSystemTab? ?: return
        tab?.customView?.findViewById<ImageView>(R.id.icon)
            ?.setBackgroundResource(type.iconSelected)
        tab?.customView?.findViewById<CustomFontTextView>(R.id.tabName)
            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))

        // The page index follows tab order: BEAN 0, ABOUT_COFFEE 1, COFFEE_CLUB 2.
        when (type) {
           BeanSystemTab.BEAN -> {
                mPager.currentItem = 0
            }
           BeanSystemTab.ABOUT_COFFEE -> {
                mPager.currentItem = 1
            }
            BeanSystemTab.COFFEE_CLUB -> {
                mPager.currentItem = 2
            }
        }
    }

    /**
     * Restores the unselected icon and a blue label, the counterpart of the white label set on
     * selection.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        val type = tab?.tag as BeanSystemTab? ?: return
        tab?.customView?.findViewById<ImageView>(R.id.icon)
            ?.setBackgroundResource(type.iconUnselected)
        tab?.customView?.findViewById<CustomFontTextView>(R.id.tabName)
            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.blue))
    }

    /**
     * Repeats the selected styling and page jump, for example when onPageSelected selects a tab
     * that is already current.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
        val type = tab?.tag as BeanSystemTab? ?: return
        tab?.customView?.findViewById<ImageView>(R.id.icon)
            ?.setBackgroundResource(type.iconSelected)
        tab?.customView?.findViewById<CustomFontTextView>(R.id.tabName)
            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        when (type) {
            BeanSystemTab.BEAN -> {
                mPager.currentItem = 0
            }
            BeanSystemTab.ABOUT_COFFEE -> {
                mPager.currentItem = 1
            }
            BeanSystemTab.COFFEE_CLUB -> {
                mPager.currentItem = 2
            }
        }
    }

    /**
     * Builds page fragments on demand: position 0 is BeanSystemFragment and position 1 is
     * EducationFragment. Because getCount returns COUNT (2), only these two positions are
     * requested.
     */
    inner class DevicePagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {

        /**
         * Holds whichever fragment getItem built last, which need not be the page on screen.
         */
        var currentFragment: Fragment? = null

        override fun getCount(): Int {
            return COUNT
        }

        override fun getItem(position: Int): Fragment {
            currentFragment =
                when (position) {
                    0 -> {
                        BeanSystemFragment()
                    }
                    1 -> {
                        EducationFragment()
                    }
                    2 -> {
                        EducationFragment()
                    }
                    else -> null
                }
            return currentFragment!!
        }

    }


    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Keeps the tabs in step with swipes: page 0 shows the assistant FAB and selects tab 0, and
     * page 1 hides it and selects tab 1.
     */
    override fun onPageSelected(position: Int) {
        when (position) {
            0 -> {
                val fab = requireActivity().findViewById<FloatingActionButton>(R.id.bs_assistant_fab_button)
                fab.visibility = View.VISIBLE
                val tabLayout = requireView().findViewById<CustomTabLayout>(R.id.mainTabLayout)
                tabLayout.getTabAt(0)!!.select()
            }
            1 -> {
                val fab = requireActivity().findViewById<FloatingActionButton>(R.id.bs_assistant_fab_button)
                fab.visibility = View.GONE
                val tabLayout = requireView().findViewById<CustomTabLayout>(R.id.mainTabLayout)
                tabLayout.getTabAt(1)!!.select()
            }
        }
    }


    lateinit var mPager: ViewPager
    /**
     * Property initialisers run at construction, so this is set before onCreateView reads it, even
     * though it is declared last.
     */
    private val COUNT = 2
}
