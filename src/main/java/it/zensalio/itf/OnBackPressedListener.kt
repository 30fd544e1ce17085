/*
 * Back-press hook that returns a Boolean result to its caller.
 */
package it.zensalio.itf

interface OnBackPressedListener {
    fun onBackPressed(): Boolean
}
