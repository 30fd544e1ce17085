package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

abstract class FragmentSwitcher(private val fragmentManager: FragmentManager) {

    abstract fun getContainerId(): Int

    /**
     * Replaces the current fragment.
     * @param fragment the fragment to show.
     */
    protected fun replaceFragment(fragment: Fragment) {
        // Each replacement is committed asynchronously and added to the back stack, so Back
        // returns to the previous fragment.
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(getContainerId(), fragment)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commitAllowingStateLoss()
    }

    protected fun showFragment(fragment: Fragment, tag: String) {

        //remove all back stacks to show the new fragment to clear the screen.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val ft: FragmentTransaction = fragmentManager.beginTransaction()
        // Not added to the back stack, so after the inclusive pop above this fragment is the
        // bottom screen.
        ft.replace(getContainerId(), fragment, tag)
        ft.commit()
    }

}
