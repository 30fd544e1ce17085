/*
 * Provides two checks for use before network or location work. hasInternetConnected first asks
 * ConnectivityManager whether a network is connected, and only then makes a real HTTP request to
 * the reachability URL. It returns true only for a 200 reply. displayLocationSettingsRequest asks
 * Google Play services whether high-accuracy location settings are met and, if they are not,
 * starts the system dialog to change them. hasInternetConnected does blocking network I/O, so it
 * must not be called on the main thread.
 */
package it.zensalio.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.IntentSender
import android.net.ConnectivityManager
import android.util.Log

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes

import it.zensalio.scenes.scan.ScanActivity

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object CheckNetworkState {
    private val TAG = CheckNetworkState::class.java.name

    /**
     * Target of the reachability request; a 200 reply from it is the only thing that counts as
     * internet access.
     */
    private var REACHABILITY_SERVER = api.ServerUrls.url("https://www.google.com")


    /**
     * Returns false without any request when no network is connected. It also returns false on any
     * IOException, including a connect timeout, and on any status other than 200; for example, a
     * 204 or 503 reply counts as offline.
     */
    fun hasInternetConnected(context: Context): Boolean {
        if (hasNetworkAvailable(context)) {
            try {
                val connection = URL(REACHABILITY_SERVER).openConnection() as HttpURLConnection
                connection.setRequestProperty("User-Agent", "Test")
                connection.setRequestProperty("Connection", "close")
                // The 1500 ms limit covers only opening the connection; reading the response uses
                // the default read timeout.
                connection.connectTimeout = 1500
                try {
                    connection.connect()
                    Log.d(TAG, "hasInternetConnected: " + (connection.responseCode == 200))
                    return (connection.responseCode == 200)
                } finally {
                    // disconnect runs in finally, so the connection is released whether the status
                    // read succeeds or throws, and the IOException still reaches the outer catch.
                    connection.disconnect()
                }
            } catch (e: IOException) {
                Log.e(TAG, "Error checking internet connection", e)
                return false
            }

        } else {
            Log.w(TAG, "No network available!")
        }
        Log.d(TAG, "hasInternetConnected: false")
        return false
    }

    /**
     * This checks only that the active network reports itself connected, not that it reaches the
     * internet. A null manager or no active network gives false.
     */
    private fun hasNetworkAvailable(context: Context): Boolean {
        //get manager of system services
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val info = manager?.activeNetworkInfo
        Log.d(TAG, "hasNetworkAvailable: " + (info != null))
        return if (info != null && info.isConnected) true else false
    }

    /**
     * The check is asynchronous: the method returns before the result arrives in the callback, so
     * any dialog appears later.
     */
    fun displayLocationSettingsRequest(activity: Activity, retry: DialogInterface.OnClickListener, abort: DialogInterface.OnClickListener) {

        val googleApiClient: GoogleApiClient = GoogleApiClient.Builder(activity)
            .addApi(LocationServices.API).build()
        googleApiClient.connect()

        val locationRequest: LocationRequest = LocationRequest.create()
        // The priority and the 10000 ms and 5000 ms intervals only decide which settings the check
        // demands; no location updates are requested here.
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest.interval = 10000L
        locationRequest.fastestInterval = 5000L
        val builder: LocationSettingsRequest.Builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)

        // setAlwaysShow(true) asks for the resolution dialog to be shown without a "never" choice.
        builder.setAlwaysShow(true)

        val result: PendingResult<LocationSettingsResult> = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build())
        result.setResultCallback(object: ResultCallback<LocationSettingsResult> {
            override fun onResult(result: LocationSettingsResult) {
                val status: Status = result.status
                // The client is disconnected as soon as the result arrives, because nothing else
                // uses it.
                googleApiClient.disconnect()
                when(status.statusCode) {
                    LocationSettingsStatusCodes.SUCCESS -> Log.i(ScanActivity.TAG, "All location settings are satisfied.")
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                        Log.i(ScanActivity.TAG, "Location settings are not satisfied. Show the user a dialog to upgrade location settings ")
                        try {
                            // The user's choice in the system dialog comes back to the activity's
                            // onActivityResult with request code 1.
                            status.startResolutionForResult(activity, 1);
                        } catch (e: IntentSender.SendIntentException) {
                            Log.i(ScanActivity.TAG, "PendingIntent unable to execute request.")
                        }
                    }
                    // Any other status code matches no branch and is ignored without logging.
                    LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> Log.i(ScanActivity.TAG, "Location settings are inadequate, and cannot be fixed here. Dialog not created.")
                }
            }
        })
    }

}
