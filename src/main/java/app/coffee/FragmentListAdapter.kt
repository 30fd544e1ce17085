/*
 * Feeds a fixed list of ready-made fragments to a ViewPager2 adapter tied to the activity
 * lifecycle; each page and the page count come straight from that list.
 */
package app.coffee

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentListAdapter(
        activity : FragmentActivity,
        fa: FragmentManager,
        private val fragmentList: List<Fragment>
) : FragmentStateAdapter(fa, activity.lifecycle)
{

    override fun createFragment(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getItemCount(): Int {
        return fragmentList.size
    }
}
