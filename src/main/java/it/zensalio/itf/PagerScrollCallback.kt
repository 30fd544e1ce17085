/*
 * Receives the position of the page the pager changed to.
 */
package it.zensalio.itf

interface PagerScrollCallback {
    fun pageChanged(position : Int)
}
