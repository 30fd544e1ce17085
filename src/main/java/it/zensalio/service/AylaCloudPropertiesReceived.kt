package it.zensalio.service

import it.zensalio.ayla.dto.AylaDevicePropertyDto

/**
 * Callback that receives the device properties read from the Ayla cloud, each carrying a String
 * value.
 */
interface AylaCloudPropertiesReceived {
    fun onSuccess(properties: List<AylaDevicePropertyDto<String>>)
}
