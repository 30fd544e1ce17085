/*
 * Receives a beverage order as an int array, a list refresh request, and the selected filters,
 * which may be null.
 */
package it.zensalio.itf

import it.zensalio.handlers.FilterHandler
import java.util.concurrent.CopyOnWriteArrayList

interface DesiredOrderCallback{
    fun desiredOrderReceived(order: IntArray)
    fun refreshBeveragesList()
    fun selectedFilters(filter: CopyOnWriteArrayList<FilterHandler.Filters>?)
}
