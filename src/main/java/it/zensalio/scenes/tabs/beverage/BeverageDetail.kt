/*
 * Holds one row's label, value text and image resource id.
 */
package it.zensalio.scenes.tabs.beverage

class BeverageDetail(
    var name: String,
    var value: String,
    var image: Int
)
