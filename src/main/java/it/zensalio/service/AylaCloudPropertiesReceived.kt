/*
 * Callback that receives a list of string-valued Property objects on success.
 */
package it.zensalio.service

import app.ayla.model.Property

interface AylaCloudPropertiesReceived {
    fun onSuccess(properties: List<Property<String>>)
}
