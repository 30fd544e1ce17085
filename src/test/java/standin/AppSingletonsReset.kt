package standin

import analytics2.MachineManager
import it.zensalio.ZensaLioManager
import it.zensalio.model.UserData
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Before each test (a Robolectric plugin, listed in META-INF/services): Robolectric gives each test a new application
 * with empty preferences and files, while the app's process-wide singletons outlive it in the sandbox. A later test
 * found the machine an earlier one had connected still selected (with none of its profiles), and the user's locale and
 * country an earlier one had set, held by a user data bound to the earlier test's application, and the older version's
 * manager still connecting the machine of the cloud an earlier test's older scan picked. A fresh process has none of
 * them: each is dropped, and made anew from the test's own application when the app first asks for it.
 */
class AppSingletonsReset : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        for ((type, field) in listOf(MachineManager::class.java to "instance", UserData::class.java to "instance", ZensaLioManager::class.java to "sInstance")) {
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
    }
}
