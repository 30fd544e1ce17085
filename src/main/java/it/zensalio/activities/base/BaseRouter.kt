package it.zensalio.activities.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Shows a scene's fragments in the container its subclass names: swap replaces the content, add puts the
 * fragment on the back stack.
 */
abstract class BaseRouter(protected val fragmentManager: FragmentManager) {

    abstract fun getFragmentContainer(): Int

    fun swapFragment(fragment: Fragment, tag: String?) {
        fragmentManager.beginTransaction()
            .replace(getFragmentContainer(), fragment, tag)
            .commitAllowingStateLoss()
    }

    fun addToStackFragment(fragment: Fragment) {
        fragmentManager.beginTransaction()
            .replace(getFragmentContainer(), fragment, fragment.javaClass.simpleName)
            .addToBackStack(fragment.javaClass.simpleName)
            .commitAllowingStateLoss()
    }
}
