/*
 * Volley success listener that decodes a bean system from the bytes given at construction. It sets
 * the bean system's image to the response datum's value and posts it under "bean_system_extra" in
 * a BeanSystemReceivedEvent.
 */
package it.zensalio.service

import android.os.Bundle

import com.android.volley.Response
import com.mitenia.aylasdk.AylaDatum

import it.zensalio.ecam.EcamManagerV2
import it.zensalio.events.BeanSystemReceivedEvent

import org.greenrobot.eventbus.EventBus

internal class ReadBeanSystemListener(
    private val byteResponse: ByteArray
) : Response.Listener<AylaDatum> {
    /**
     * Called when the response has been successfully delivered.
     *
     * @param response The newly delivered response.
     */
    override fun onResponse(response: AylaDatum) {
        val beanSystem = EcamManagerV2.loadBeanSystems(byteResponse)
        // If decoding yields null, the event is still posted, with an empty bundle.
        beanSystem?.image = response.value
        val bundle = Bundle()
        beanSystem?.let { bundle.putParcelable("bean_system_extra", it) }
        EventBus.getDefault().post(BeanSystemReceivedEvent(bundle))
    }
}
