package app.meldenex.connect

import app.data.Property

/**
 * Receives a batch of string-valued properties in one callback.
 */
interface StringListListener {
    fun onValuesReceived(values: List<Property<String>>)
}
