package app.coffee

import android.content.Context
import android.net.wifi.WifiManager
import android.util.Log

/** Logs one step of the machine connection flow under the flow's tag. */
fun logConnectionStep(step: String) {
    Log.d("ConnectionFlow", step)
}

/** True when the machine talks over Wi-Fi and the phone's Wi-Fi is off. */
fun isWifiDisabled(connectionType: String?, context: Context): Boolean {
    val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
    return isWifiType(connectionType) && wifiManager?.isWifiEnabled != true
}
