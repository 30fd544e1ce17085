/*
 * Hosts a three-page ViewPager of machine status, manuals and a settings page, and keeps it in
 * step with a custom TabLayout whose tabs come from DeviceTab. Selecting a tab moves the pager,
 * and a page change selects the matching tab. Both paths restyle the tabs: white text and the
 * selected icon, or blue text and the unselected icon. The pager adapter caches the status and
 * manuals fragments in this class's fields, which lets goToManuals, onPageSelected and
 * downloadFinished call into them. Until the pager has created those fragments, these calls do
 * nothing.
 */
package it.zensalio.scenes.tabs.device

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
import it.zensalio.itf.HelpManualsDownloadCallback
import it.zensalio.widget.CustomFontTextView
import it.zensalio.widget.CustomTabLayout

class DeviceMainFragment : FirstLevelFragment(), TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener, HelpManualsDownloadCallback {

    lateinit var mPager: ViewPager

    /**
     * Filled lazily by DevicePagerAdapter.getItem, and null until the pager has asked for that
     * page.
     */
    private var machineManualsFragment: MachineManualsFragment? = null
    private var machineStatusFragment: MachineStatusFragment? = null

    private val COUNT = 3
    private var mManualSection: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_main, container, false)

        mPager = view.findViewById(R.id.main_pager)
        // A limit of 3 covers both other pages, so all three fragments stay alive while the user
        // switches tabs.
        mPager.offscreenPageLimit = COUNT
        mPager.addOnPageChangeListener(this)

        // The filter button and its indicator belong to the host activity, so they are hidden here
        // for this section.
        val fab: FloatingActionButton = requireActivity().findViewById(R.id.filters_fab_button)
        fab.visibility = View.GONE

        val filter: ImageView = requireActivity().findViewById(R.id.filter_activated)
        filter.visibility = View.GONE

        val mTabLayout = view.findViewById<CustomTabLayout>(R.id.mainTabLayout)
        mTabLayout.addOnTabSelectedListener(this)

        // Tabs are added in DeviceTab declaration order, so tab indexes 0, 1 and 2 match the pager
        // positions of STATUS, MANUALS and SETTINGS, which onPageSelected relies on.
        for (tab in DeviceTab.values()) {
            val newTab = mTabLayout.newTab().setTag(tab)
            // This inner view shadows the fragment layout; the view returned at the end is still
            // the fragment_main one.
            val view = layoutInflater.inflate(R.layout.home_tabbar, null)
            val tabName = view.findViewById<CustomFontTextView>(R.id.tabName)
            tabName.text = tab.nameID
            mTabLayout.addTab(newTab.setCustomView(view))
            // STATUS starts selected, so it gets the selected icon and white text up front, while
            // the other tabs start with the unselected icon.
            if (tab == DeviceTab.STATUS) {
                newTab.select()
                view.findViewById<ImageView>(R.id.icon).setBackgroundResource(tab.iconSelected)
                newTab.customView?.findViewById<TextView>(R.id.tabName)?.setTextColor(ContextCompat.getColor(
                                                requireContext(),
                                                R.color.white
                                            ))
            } else view.findViewById<ImageView>(R.id.icon).setBackgroundResource(tab.iconUnselected)
        }

        mPager.adapter = DevicePagerAdapter(childFragmentManager)
        return view
    }

    /**
     * Moving to page 1 fires onPageSelected, which also calls loadManual with mManualSection after
     * the loadSite call here.
     */
    fun goToManuals(manualSection: String?) {
        machineManualsFragment?.loadSite(manualSection)
        mPager.currentItem = 1
    }

    /**
     * Also reached when onPageSelected selects a tab that is already selected, as happens after
     * onTabSelected has moved the pager; it reapplies the selected style.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
        val tabData = tab?.tag as DeviceTab?

        if (tabData != null) {
            tab.customView?.findViewById<ImageView>(R.id.icon)?.setBackgroundResource(tabData.iconSelected)
            tab.customView?.findViewById<CustomFontTextView>(R.id.tabName)?.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.white))

            when (tabData) {
                DeviceTab.STATUS -> mPager.currentItem = 0
                DeviceTab.MANUALS -> mPager.currentItem = 1
                DeviceTab.SETTINGS -> mPager.currentItem = 2
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        val tabData = tab?.tag as DeviceTab?

        if (tabData != null) {
            tab.customView?.findViewById<ImageView>(R.id.icon)?.setBackgroundResource(tabData.iconUnselected)
            tab.customView?.findViewById<CustomFontTextView>(R.id.tabName)?.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.blue))
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        val tabData = tab?.tag as DeviceTab?

        if (tabData != null) {
            tab.customView?.findViewById<ImageView>(R.id.icon)?.setBackgroundResource(tabData.iconSelected)
            tab.customView?.findViewById<CustomFontTextView>(R.id.tabName)?.setTextColor(
                ContextCompat.getColor(requireContext(), R.color.white))

            when (tabData) {
                DeviceTab.STATUS -> mPager.currentItem = 0
                DeviceTab.MANUALS -> mPager.currentItem = 1
                DeviceTab.SETTINGS -> mPager.currentItem = 2
            }
        }
    }

    /**
     * Each branch selects the tab at the same index, which keeps the tab bar in step with swipes.
     * Page 0 also refreshes the machine info, and page 1 loads the manual.
     */
    override fun onPageSelected(position: Int) {
        when(position) {
            0 -> {
                val tabLayout: CustomTabLayout = requireView().findViewById(R.id.mainTabLayout)
                tabLayout.getTabAt(0)?.select()

                machineStatusFragment?.updateMachineInfos()
            }

            1 -> {
                val tabLayout: CustomTabLayout = requireView().findViewById(R.id.mainTabLayout)
                tabLayout.getTabAt(1)?.select()

                machineManualsFragment?.loadManual(mManualSection)
            }

            2 -> {
                val tabLayout: CustomTabLayout = requireView().findViewById(R.id.mainTabLayout)
                tabLayout.getTabAt(2)?.select()
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * Only a successful download is forwarded; a false result is dropped here.
     */
    override fun downloadFinished(result: Boolean) {
        if (result) {
            machineManualsFragment?.downloadFinished(result)
        }
    }

    companion object {
        private val TAG = DeviceMainFragment::class.java.name
    }

    private inner class DevicePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            when (position) {
                0 -> {
                    // Stored in the outer field so the fragment's other methods can reach the same
                    // instance the pager shows.
                    if (machineStatusFragment == null) {
                        machineStatusFragment = MachineStatusFragment()
                    }
                    return machineStatusFragment!!
                }
                1 -> {
                    if (machineManualsFragment == null) {
                        // The argument is one of two fixed strings, chosen by whether
                        // mListener.connectedEcam is null when the page is first built.
                        machineManualsFragment = MachineManualsFragment.getInstance(
                            if (mListener.connectedEcam == null) "Slide88" else "Slide90"
                        )
                    }
                    return machineManualsFragment!!
                }
                // The settings page is not cached, so each call builds a new instance.
                2 -> return RalviTecFragment()
            }
            // Any position outside 0 to 2 is rejected, and getCount keeps the pager within that
            // range.
            throw IndexOutOfBoundsException("page $position")
        }

        override fun getCount(): Int {
            return COUNT
        }
    }
}
