/*
 * Callback for one device load, reporting either an error or the loaded property store.
 */
package app.ayla.callback

import com.mitenia.aylasdk.error.AylaError
import app.ayla.model.PropertyStore

interface DeviceLoadListener {
    fun onError(error: AylaError)
    fun onDeviceLoaded(aylaDevice: PropertyStore)
}
