/*
 * Listener with one callback per kind of change to a device's property store, from whole-device
 * events down to single property values and received datapoints, plus a bare refresh signal.
 */
package app.ayla.callback

import app.ayla.model.AuthResult
import app.ayla.model.Datapoint
import app.ayla.model.PropertyStore

interface PropertyListener {
    fun onDeviceChanged(aylaDevice: PropertyStore)

    fun onDeviceUpdated(aylaDevice: PropertyStore)
    fun onGroupChanged(group: AuthResult)

    fun onDeviceRemoved(aylaDevice: PropertyStore)
    fun onNameChanged(property: String, newName: String)

    fun onPropertyValue(property: String, value: String)

    fun onDataReceived(datapoint: Datapoint<String>)

    fun onRefresh()


}
