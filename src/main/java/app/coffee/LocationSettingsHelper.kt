/*
 * Checks device connectivity and location settings. The two request methods each build a Play
 * services client and ask whether a high-accuracy location request can be met. They route the
 * asynchronous answer to a private handler for an activity or a fragment. That handler logs the
 * outcome or launches the system dialog for turning location on, using request code 1, and its
 * answer arrives in the caller's onActivityResult. The remaining methods are one-shot reads of
 * airplane mode, the active network and the Bluetooth adapter, and they keep no state.
 */
package app.coffee

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.DialogInterface
import android.content.IntentSender.SendIntentException
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import logging.Logger

@Suppress("unused")
object LocationSettingsHelper {

    /**
     * Only SUCCESS, RESOLUTION_REQUIRED and SETTINGS_CHANGE_UNAVAILABLE are handled; any other
     * status code does nothing.
     */
    private fun onLocationResult(activity: Activity, result: LocationSettingsResult) {
        val status = result.status

        when (status.statusCode) {

            LocationSettingsStatusCodes.SUCCESS ->
            {
                Logger.d("All location settings are satisfied.")
            }
            LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->
            {
                Logger.d("Location settings are not satisfied. Show the user a dialog to upgrade location settings ")
                try
                { // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                    status.startResolutionForResult(activity, 1)
                }
                catch (e: SendIntentException)
                {
                    Logger.d("PendingIntent unable to execute request.")
                }
            }
            LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE ->
            {
                Logger.d("Location settings are inadequate, and cannot be fixed here. Dialog not created.")
            }
        }
    }

    /**
     * Mirrors onLocationResult, but the resolution is launched through the fragment, so the answer
     * reaches the fragment's onActivityResult rather than the activity's.
     */
    private fun onFragmentLocationResult(fragment: Fragment, resultObtained: LocationSettingsResult) {
        val status = resultObtained.status

        when (status.statusCode) {

            LocationSettingsStatusCodes.SUCCESS ->
            {
                Logger.d("All location settings are satisfied.")
            }
            LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->
            {
                Logger.d("Location settings are not satisfied. Show the user a dialog to upgrade location settings ")
                try
                { // Show the resolution dialog from the fragment, and check the result in onActivityResult().
                    // Request code 1 matches the activity path.
                    fragment.startIntentSenderForResult(status.resolution!!.intentSender, 1, null, 0, 0, 0, null)
                }
                catch (e: SendIntentException)
                {
                    Logger.d("PendingIntent unable to execute request.")
                }
            }
            LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE ->
            {
                Logger.d("Location settings are inadequate, and cannot be fixed here. Dialog not created.")
            }
        }
    }

    fun isAirplaneModeOff(context: Context): Boolean {
        // The default of 0 is used when the setting is absent, so a missing value counts as
        // airplane mode off.
        return Settings.System.getInt(
                context.contentResolver,
                Settings.Global.AIRPLANE_MODE_ON,
               0
        ) == 0
    }

    // check if location is activated on the device, otherwise raise a dialog asking to activate it in the settings panel
    fun requestLocationSettings(activity: Activity, retry: DialogInterface.OnClickListener, abort: DialogInterface.OnClickListener) {
        // A new client is built and connected on every call; it is disconnected once the
        // settings result arrives.
        val googleApiClient = GoogleApiClient.Builder(activity)
                .addApi(LocationServices.API)
                .build()
        // The settings check below is issued right after connect without waiting for it; the
        // result callback disconnects the client.
        googleApiClient.connect()
        val locationRequest = LocationRequest.create()
        // These priority and interval values (10000 ms, fastest 5000 ms) only describe the request
        // being checked; no location updates are started here.
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest.interval = 10000
        locationRequest.fastestInterval = 5000
        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)

        builder.setAlwaysShow(true) // this is the key ingredient to show dialog always when GPS is off
        val result: PendingResult<LocationSettingsResult> =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build())
        // The callback handles the result first and disconnects afterwards, so the client stays
        // connected until the answer arrives.
        result.setResultCallback(ResultCallback { result: LocationSettingsResult -> onLocationResult(activity, result); googleApiClient.disconnect() })
    }

    /**
     * This is the fragment counterpart of requestLocationSettings. The client is built from
     * requireContext, so the fragment must be attached or the call throws, and the result goes to
     * onFragmentLocationResult.
     */
    fun requestLocationSettingsFromFragment(fragment: Fragment, retry: DialogInterface.OnClickListener, abort: DialogInterface.OnClickListener) {
        val googleApiClient = GoogleApiClient.Builder(fragment.requireContext())
                .addApi(LocationServices.API)
                .build()
        googleApiClient.connect()
        val locationRequest = LocationRequest.create()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest.interval = 10000
        locationRequest.fastestInterval = 5000
        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)

        builder.setAlwaysShow(true) // this is the key ingredient to show dialog always when GPS is off
        val result: PendingResult<LocationSettingsResult> =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build())
        result.setResultCallback(ResultCallback { result: LocationSettingsResult -> onFragmentLocationResult(fragment, result); googleApiClient.disconnect() })
    }

    fun isNetworkAvailable(context: Context): Boolean {
        var result = false
        // If the service is missing or isn't a ConnectivityManager, the result stays false.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (connectivityManager != null) {
            val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            // If the active network has no capabilities, the result stays false.
            if (capabilities != null) {
                // Only cellular, Wi-Fi and Ethernet count, checked in that order, so the first
                // matching transport is the one logged. Networks with only other transports return
                // false.
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    result = true
                    Logger.d("NetworkCapabilities.TRANSPORT_CELLULAR")
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    result = true
                    Logger.d("NetworkCapabilities.TRANSPORT_WIFI")
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    result = true
                    Logger.d("NetworkCapabilities.TRANSPORT_ETHERNET")
                }
            }
        }
        return result
    }

    /**
     * getDefaultAdapter returns null on devices without Bluetooth, which this getter reports as
     * not enabled.
     */
    fun isBluetoothEnabled(): Boolean = BluetoothAdapter.getDefaultAdapter()?.isEnabled == true

}
