/*
 * Checks when PrinoZoDetailViewModel allows a refine. Parameter lists are posted on the default
 * EventBus as BeanSystemParReceivedEvent, and resultData is read after each post. It must stay
 * null for an empty list, be false for a count of 4, and be true for 5. It must also be false when
 * only parameter 502 has been reported. Each view model is registered for its part only and
 * unregistered in finally, so a failed assertion does not leave it subscribed.
 */
package prinozo

import android.app.Application
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import it.zensalio.ecam.model.Parameter
import it.zensalio.events.BeanSystemParReceivedEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prinozo.viewmodel.PrinoZoDetailViewModel

/** When a profile may be refined: the espressos brewed with it, as the machine reports them. */
@RunWith(RobolectricTestRunner::class)
class PrinoZoDetailTest {

    /**
     * Wraps the parameters as a parcelable array list under the bean_system_par_extra key of the
     * event's Bundle.
     */
    private fun post(vararg parameters: Parameter) = EventBus.getDefault().post(
        BeanSystemParReceivedEvent(Bundle().apply { putParcelableArrayList("bean_system_par_extra", arrayListOf(*parameters)) })
    )

    /**
     * The count goes in the last of four bytes, so 5 becomes 0, 0, 0, 5. toByte keeps only the low
     * eight bits, so counts above 255 wrap.
     */
    private fun espressos(count: Int) = Parameter(505, byteArrayOf(0, 0, 0, count.toByte()))

    @Test
    fun refineOpensAfterFiveEspressosOnAMachineOtherThanStriker() {
        val viewModel = PrinoZoDetailViewModel(ApplicationProvider.getApplicationContext<Application>())
        viewModel.registerBus()
        try {
            post()
            // An empty list leaves resultData unset, so it is still null rather than false.
            assertNull(viewModel.resultData.value)
            post(espressos(4))
            assertEquals(false, viewModel.resultData.value)
            post(espressos(5))
            assertEquals(true, viewModel.resultData.value)
        } finally {
            viewModel.unregisterBus()
        }
        // with no counter reported yet (only the flow time), it stays closed
        val fresh = PrinoZoDetailViewModel(ApplicationProvider.getApplicationContext<Application>())
        fresh.registerBus()
        try {
            post(Parameter(502, byteArrayOf(0, 0, 0x0B, 0xB8.toByte())))
            assertEquals(false, fresh.resultData.value)
        } finally {
            fresh.unregisterBus()
        }
    }
}
