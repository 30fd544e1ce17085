/*
 * Converts Ayla SDK devices into PropertyStore models. Identity and network fields are copied as
 * they are, and each AylaProperty becomes a Property<String> linked back to its store, with its
 * value turned into text. The public converters differ in where the properties come from: the
 * device's current list, read at once, or a cloud fetch whose callbacks fill the returned store
 * later and fall back to the device's list on error. describeDevice builds a readable text summary
 * on its own.
 */
package app.ayla.mapper

import android.text.TextUtils
import app.meldenex.connect.StringListListener
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaProperty
import app.ayla.model.Property
import app.ayla.model.PropertyStore
import logging.Logger

object AylaDeviceMapper {

    /** Cast non controllato della proprietà al tipo richiesto */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> castProperty(propIn: AylaProperty<*>): AylaProperty<T> =
        propIn as AylaProperty<T>

    /** Device → PropertyStore con le proprietà “managed” del device */
    @JvmStatic
    fun toDeviceModel(dev: AylaDevice?): PropertyStore? {
        if (dev == null) return null

        // Each Property created below points back to this store through its store field, so the
        // store is built first and properties are then appended to its fresh list.
        val model = PropertyStore().apply {
            dsn = dev.dsn
            oem = dev.oem
            mac = dev.mac
            swVersion = dev.swVersion
            productName = dev.productName
            deviceName = dev.deviceName
            this.model = dev.model
            connectedAt = dev.connectedAt
            ip = dev.ip
            lanIp = dev.lanIp
            ssid = dev.ssid
            connectionStatus = dev.connectionStatus.stringValue
            lat = dev.lat
            lng = dev.lng
            properties = ArrayList()
        }

        for (prop in dev.properties) {
            val typed = castProperty<Any?>(prop)
            val property = Property<String>().apply {
                store = model
                name = typed.name
                // Values of any type are stored as text via toString(). A null value stays null
                // and does not become the string "null".
                value = typed.value?.toString()
                displayName = typed.displayName
                key = typed.key
                metadata = typed.metadata
            }
            model.properties.add(property)
        }
        return model
    }

    /** Device → PropertyStore *senza* le proprietà (campi base) */
    private fun toDeviceModelBasic(device: AylaDevice): PropertyStore =
        PropertyStore().apply {
            dsn = device.dsn
            oem = device.oem
            mac = device.mac
            swVersion = device.swVersion
            productName = device.productName
            deviceName = device.deviceName
            model = device.model
            connectedAt = device.connectedAt
            ip = device.ip
            lanIp = device.lanIp
            ssid = device.ssid
            lat = device.lat
            connectionStatus = device.getConnectionStatus().getStringValue()
            lng = device.lng
        }

    /**
     * Carica *tutte* le proprietà del device dal cloud e notifica il listener;
     * in caso di errore usa le proprietà “managed” del device
     */
    @JvmStatic
    fun loadDeviceWithProperties(dev: AylaDevice?, listener: StringListListener?): PropertyStore? {
        if (dev == null) return null

        // The store is returned at once with an empty list, and the fetch callbacks fill that same
        // list later. Callers must read properties in the listener, not right after this returns.
        val model = toDeviceModelBasic(dev).apply { properties = ArrayList() }

        dev.fetchPropertiesCloud(
            null,
            { props ->
                for (prop in props) {
                    model.properties.add(toPropertyModel(model, prop))
                }
                // The listener receives the store's own list, so any later change to the store is
                // visible through it.
                listener?.onValuesReceived(model.properties)
            },
            { error ->
                Logger.log("VIP: Error on retrieving ALL Cloud Ayla Properties! Using the Managed Ones!!\n ${error.errorType}\n${error.localizedMessage}")
                // On a cloud error, the properties already held by the device are mapped instead,
                // so the listener is called on both paths.
                for (prop in dev.properties) {
                    model.properties.add(toPropertyModel(model, prop))
                }
                listener?.onValuesReceived(model.properties)
            }
        )
        return model
    }

    /** Device → PropertyStore con le proprietà già presenti nel device */
    @JvmStatic
    fun toDeviceModelWithProperties(dev: AylaDevice?): PropertyStore? {
        if (dev == null) return null
        return toDeviceModelBasic(dev).apply {
            properties = ArrayList()
            for (prop in dev.properties) {
                properties.add(toPropertyModel(this, prop))
            }
        }
    }

    /** AylaProperty → Property (helper comune) */
    private fun toPropertyModel(model: PropertyStore, prop: AylaProperty<*>): Property<String> {
        val typed = castProperty<Any?>(prop)
        return Property<String>().apply {
            store = model
            name = typed.name
            value = typed.value?.toString()
            displayName = typed.displayName
            key = typed.key
            metadata = typed.metadata
        }
    }

    /** Descrizione sintetica del device */
    fun describeDevice(dev: AylaDevice?, sep: String): String {
        if (dev == null) return ""
        // An empty separator falls back to a newline. Every line, the last one included, ends with
        // the separator: with sep " | " the result reads "DSN: X | Modello: Y | … Connection
        // Status: Z | ".
        val separator = if (TextUtils.isEmpty(sep)) "\n" else sep
        // connectionStatus is interpolated through its toString(), not through the stringValue
        // that the mappers store.
        return "DSN: ${dev.dsn}$separator" +
                "Modello: ${dev.model}$separator" +
                "Nome: ${dev.deviceName}$separator" +
                "Nome prodotto: ${dev.productName}$separator" +
                "Nome visualizzato: ${dev.friendlyName}$separator" +
                "OEM: ${dev.oem}$separator" +
                "Modello OEM: ${dev.oemModel}$separator" +
                "Versione SW: ${dev.swVersion}$separator" +
                "Connection Status: ${dev.connectionStatus}$separator"
    }
}
