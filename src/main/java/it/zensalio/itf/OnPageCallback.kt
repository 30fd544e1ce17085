/*
 * Receives the new position when a page changes.
 */
package it.zensalio.itf

interface OnPageCallback {
    fun onPageChange(position: Int)
}
