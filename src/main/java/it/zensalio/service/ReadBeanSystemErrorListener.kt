package it.zensalio.service

import android.os.Bundle

import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.error.ErrorListener

import it.zensalio.ecam.EcamManagerV2
import it.zensalio.events.BeanSystemReceivedEvent

import org.greenrobot.eventbus.EventBus

/**
 * Error path for the bean system read: still publishes the bean system parsed from the stored
 * bytes, just without an image.
 */
internal class ReadBeanSystemErrorListener(
    private val byteResponse: ByteArray
) : ErrorListener {
    /**
     * Called when the request has encountered an error.
     *
     * @param error A **[AylaError]** object encapsulating the error which occurred while
     * handling the request.
     */
    override fun onErrorResponse(error: AylaError) {
        val beanSystem = EcamManagerV2.loadBeanSystems(byteResponse)
        val bundle = Bundle()
        beanSystem?.let { bundle.putParcelable("bean_system_extra", it) }
        // Posting the same event as the success listener lets subscribers handle both outcomes in
        // one place.
        EventBus.getDefault().post(BeanSystemReceivedEvent(bundle))
    }
}
