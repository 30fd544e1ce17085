package app.gatekeeper

import java.util.concurrent.ConcurrentHashMap

class GateKeeperCache {
    // Gatekeepers keyed by app id, then by gatekeeper name.
    private val gateKeepersByApp = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()

    // Get GateKeepers for an application id, or null if none cached.
    fun getGateKeepers(appId: String): List<GateKeeper>? {
        // Null means nothing was ever saved for this app, while an empty list means an empty list
        // was saved.
        val map = gateKeepersByApp[appId] ?: return null
        // The returned list is built from the map's values, so its order is not the order the list
        // was saved in.
        return map.map { it.value }
    }

    // Save GateKeepers into cache under the given appId key.
    fun saveGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        val map = ConcurrentHashMap<String, GateKeeper>()
        for (gk in gateKeeperList) {
            // A later entry with the same name overwrites an earlier one, so duplicates keep the
            // last value.
            map[gk.name] = gk
        }
        // Replaces the whole set for this app in one put, so readers see either the old map or the
        // new one, never a half-filled one.
        gateKeepersByApp[appId] = map
    }
}
