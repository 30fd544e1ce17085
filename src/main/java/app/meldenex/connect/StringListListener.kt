/*
 * Callback interface that delivers a list of string properties to a receiver.
 */
package app.meldenex.connect

import app.ayla.model.Property

interface StringListListener {
    fun onValuesReceived(values: List<Property<String>>)
}
