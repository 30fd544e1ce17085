package standin

import analytics2.MachineManager
import it.zensalio.model.UserData
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Before each test (a Robolectric plugin, listed in META-INF/services): Robolectric gives each test a new application
 * with empty preferences and files, while the app's process-wide singletons outlive it in the sandbox. A later test
 * found the machine an earlier one had connected still selected (with none of its profiles), and the user's locale and
 * country an earlier one had set, held by a user data bound to the earlier test's application. A fresh process has
 * neither: both are dropped, and made anew from the test's own application when the app first asks for them.
 */
class AppSingletonsReset : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        for (type in listOf(MachineManager::class.java, UserData::class.java)) {
            type.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
    }
}
