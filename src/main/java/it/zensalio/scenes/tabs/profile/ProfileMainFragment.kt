/*
 * Builds a profile screen whose tab bar and view pager drive each other. onCreateView creates one
 * tab per ProfileTab, in declaration order, and tags each tab with its enum value. It then
 * attaches an adapter that orders pages the same way, so a tab index always equals its page index.
 * The tab listeners swap each tab's icon and text colour and move the pager. onPageSelected
 * selects the matching tab and refreshes the account page whenever that page comes into view.
 */
package it.zensalio.scenes.tabs.profile

import android.content.Context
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
import com.google.android.material.tabs.TabLayout
import it.zensalio.R
import it.zensalio.widget.CustomFontTextView
import it.zensalio.widget.CustomTabLayout

/**
 * Hosts four profile pages in a pager kept in step with a tab bar; each side listens to the other,
 * so selecting a tab moves the page and swiping a page selects the matching tab. Its context is
 * optional, so that the system can rebuild it with no arguments.
 */
class ProfileMainFragment(private val mContext: Context? = null) : Fragment(), TabLayout.OnTabSelectedListener,
    ViewPager.OnPageChangeListener {
    
    companion object{
        private val TAG = ProfileMainFragment::class.java.name
    }
    
    private lateinit var mPager: ViewPager
    private val COUNT = 4
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Keeps this fragment instance across configuration changes instead of recreating it.
        retainInstance = true
        val view = inflater.inflate(R.layout.fragment_main, container, false)
        
        mPager = view.findViewById(R.id.main_pager)
        // With the limit equal to the page count, every page stays alive once built, so switching
        // tabs does not rebuild them.
        mPager.offscreenPageLimit = COUNT
        mPager.addOnPageChangeListener(this)
        
        val tabLayout = view.findViewById<CustomTabLayout>(R.id.mainTabLayout)
        tabLayout.addOnTabSelectedListener(this)
        // Tabs are added in enum order, which is the order getItem uses, so tab 0 pairs with page
        // 0 up to tab 3 with page 3.
        val tabs = ProfileTab.values()
        for (tabItem in tabs) {
            val tab = tabLayout.newTab()
                .setTag(tabItem)
            // Inflated with no parent because setCustomView attaches it to the tab.
            val customView = this.layoutInflater.inflate(R.layout.home_tabbar, null)
            val name = customView.findViewById<CustomFontTextView>(R.id.tabName)
            name.text = tabItem.nameID
            tabLayout.addTab(tab.setCustomView(customView))
            // PROFILES gets its selected icon and white text here directly; every other tab starts
            // with its unselected icon.
            if (tabItem == ProfileTab.PROFILES) {
                tab.select()
                customView.findViewById<ImageView>(R.id.icon).setBackgroundResource(tabItem.iconSelected)
                tab.customView?.findViewById<TextView>(R.id.tabName)?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.white
                    )
                )
            } else
                customView.findViewById<ImageView>(R.id.icon).setBackgroundResource(tabItem.iconUnselected)
        }
        
        // The adapter is set after the tabs are built and uses the child manager, so the pages are
        // nested in this fragment.
        mPager.adapter = ProfilePagerAdapter(childFragmentManager)
        return view
    }
    
    override fun onTabReselected(tab: TabLayout.Tab?) {
        // The tag is the ProfileTab set in onCreateView; a null tab or tag makes the whole handler
        // do nothing.
        val profileTab = tab?.tag as ProfileTab?

        profileTab?.let {
            tab?.customView?.let {
                tab?.customView?.findViewById<ImageView>(R.id.icon)?.setBackgroundResource(profileTab.iconSelected)
                tab?.customView?.findViewById<CustomFontTextView>(R.id.tabName)?.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.white))
            }
            // Maps the tab to its page position; for example, ACCOUNT sets page 1.
            when (profileTab) {
                ProfileTab.PROFILES -> mPager.currentItem = 0
                ProfileTab.ACCOUNT -> mPager.currentItem = 1
                ProfileTab.APPSETTINGS -> mPager.currentItem = 2
                ProfileTab.SUPPORT -> mPager.currentItem = 3
            }
        }
    }
    
    /**
     * Restores the unselected icon and blue text, the reverse of onTabSelected's styling.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        val profileTab = tab?.tag as ProfileTab?

        profileTab?.let {
            tab?.customView?.let {
                tab?.customView?.findViewById<ImageView>(R.id.icon)?.setBackgroundResource(profileTab.iconUnselected)
                tab?.customView?.findViewById<CustomFontTextView>(R.id.tabName)?.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.blue))
            }
        }
    }
    
    override fun onTabSelected(tab: TabLayout.Tab?) {
        val profileTab = tab?.tag as ProfileTab?

        profileTab?.let {
            tab?.customView?.let {
                tab?.customView?.findViewById<ImageView>(R.id.icon)?.setBackgroundResource(profileTab.iconSelected)
                tab?.customView?.findViewById<CustomFontTextView>(R.id.tabName)?.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.white))
            }
            when (profileTab) {
                ProfileTab.PROFILES -> mPager.currentItem = 0
                ProfileTab.ACCOUNT -> mPager.currentItem = 1
                ProfileTab.APPSETTINGS -> mPager.currentItem = 2
                ProfileTab.SUPPORT -> mPager.currentItem = 3
            }
        }
    }
    
    override fun onPageScrollStateChanged(state: Int) {}
    
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    
    /**
     * Selects the tab at the same index, so a swipe to page 2 highlights the APPSETTINGS tab.
     */
    override fun onPageSelected(position: Int) {
        when (position) {
            0 -> {
                requireView().findViewById<CustomTabLayout>(R.id.mainTabLayout).getTabAt(0)?.select()
            }
            1 -> {
                // instantiateItem hands back the page the adapter already holds at this position,
                // so the existing AccountFragment reloads its profile each time it is shown.
                val accountFragment = mPager.adapter?.instantiateItem(mPager, mPager.currentItem)
                            as AccountFragment?
                accountFragment?.updateUserProfile()
                requireView().findViewById<CustomTabLayout>(R.id.mainTabLayout).getTabAt(1)?.select()
            }
            2 -> requireView().findViewById<CustomTabLayout>(R.id.mainTabLayout).getTabAt(2)?.select()
            3 -> requireView().findViewById<CustomTabLayout>(R.id.mainTabLayout).getTabAt(3)?.select()
        }
    }
    
    /**
     * Declared inner so that it can read COUNT and pass mContext to SettingsFragment.
     */
    private inner class ProfilePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        
        /**
         * The pager never asks for positions at or above this count, which keeps getItem inside
         * its four branches.
         */
        override fun getCount(): Int {
            return COUNT
        }
        
        /**
         * Positions outside 0 to 3 fail; getCount keeps the pager within that range.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> ProfilesFragment()
                1 -> AccountFragment()
                2 -> SettingsFragment(mContext)
                3 -> SupportFragment()
                else -> null
            }!!
        }
    }
}
