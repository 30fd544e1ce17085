/*
 * Saves the given beverage ids as favorites under the service's beverage index, falling back to
 * index 0 when none is set.
 */
package it.zensalio.striker.homerecipe.beverages.viewmodel.creation

import app.meldenex.connect.WifiConnectService

internal suspend fun WifiConnectService.addFavoriteBeverage(beverageIds: IntArray) {
    this@addFavoriteBeverage.setFavoriteBeverages(this.beverageIndex ?: 0, beverageIds)
}
