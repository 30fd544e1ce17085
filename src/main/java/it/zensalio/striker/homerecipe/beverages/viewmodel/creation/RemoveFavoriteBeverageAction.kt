/*
 * Saves the given beverage ids as favorites under the service's beverage index, or index 0 when
 * that is null.
 */
package it.zensalio.striker.homerecipe.beverages.viewmodel.creation

import app.meldenex.connect.WifiConnectService

internal suspend fun WifiConnectService.removeFavoriteBeverage(beverageIds: IntArray) {
    this@removeFavoriteBeverage.setFavoriteBeverages(this.beverageIndex ?: 0, beverageIds)
}
