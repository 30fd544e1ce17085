package it.zensalio.activities.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Shows a scene's fragments in the container its subclass names: swap puts the fragment in the place of the
 * page shown, add puts it on the back stack.
 */
abstract class BaseRouter(protected val fragmentManager: FragmentManager) {

    abstract fun getFragmentContainer(): Int

    fun swapFragment(fragment: Fragment, tag: String?) {
        // the page shown on the back stack gives the new one its place there, so that back shows the page under both
        val stacked = fragmentManager.backStackEntryCount > 0
        if (stacked) fragmentManager.popBackStack()
        val transaction = fragmentManager.beginTransaction().replace(getFragmentContainer(), fragment, tag)
        if (stacked) transaction.addToBackStack(tag)
        transaction.commitAllowingStateLoss()
    }

    fun addToStackFragment(fragment: Fragment) {
        fragmentManager.beginTransaction()
            .replace(getFragmentContainer(), fragment, fragment.javaClass.simpleName)
            .addToBackStack(fragment.javaClass.simpleName)
            .commitAllowingStateLoss()
    }
}
