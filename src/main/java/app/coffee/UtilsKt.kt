/*
 * Shared helpers for views, fragment lifecycles, coroutines and machine connection checks. The
 * connection checks take a connection type string, passed in or read from the current machine in
 * MachineManager, classify it with isWifiType and isBleMachine, then ask LocationSettingsHelper
 * about radio state.
 */
package app.coffee

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed

import analytics2.DebugConfig
import analytics2.MachineManager

import app.beverage.MachineSetting

import it.zensalio.ecam.model.RecipeData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Each referenced id is looked up from the root view of the whole hierarchy, not from the group's
 * parent; passing null removes the listeners.
 */
fun Group.setGroupClickListener(listener: View.OnClickListener?) {
    referencedIds.forEach {
        rootView.findViewById<View>(it).setOnClickListener(listener)
    }
}

fun TextView.setStrikeThrough() {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

/**
 * The callback runs once, at once if the fragment is already resumed, else when it next reaches
 * RESUMED; the coroutine belongs to lifecycleScope, so destruction cancels it.
 */
fun Fragment.launchWhenResumed(callback: () -> Unit) {
    lifecycleScope.launch {
        lifecycle.withResumed {
            callback()
        }
    }
}

/**
 * Recomputed on every read: API 31 and above need scan, connect and fine location, older versions
 * only fine location.
 */
val blePermissions: List<String>
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        listOf(
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    } else {
        listOf(Manifest.permission.ACCESS_FINE_LOCATION)
    }

fun hasAllBlePermissions(context: Context): Boolean =
    blePermissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

fun areBlePermissionsGranted(context: Context): Boolean =
    blePermissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

/**
 * The new exception is only printed, never thrown, so the log shows the caller's stack.
 */
fun logDebug(message: String) {
    if (DebugConfig.ENABLE_STACKTRACE_LOGS)
        Exception("DEBUG_LOG: $message").printStackTrace()
}

// Drops the parameters of ingredients whose amount is zero
fun filterRecipeIngredients(data: RecipeData?): RecipeData? {
    // A null data returns null, and a null amount is not zero so it removes nothing; the same
    // instance is changed in place and returned.
    val milkAmount: Int? = data?.milk
    val coffeeAmount: Int? = data?.coffee
    val waterAmount: Int? = data?.hotWater
    var parameterList = data?.parameters?.toMutableList()

    if (coffeeAmount == 0) {
        parameterList?.let {
            parameterList = it.filter { parameterModel ->
                parameterModel.id != MachineSetting.BLEND.code
            }.toMutableList()
        }
    }
    if (milkAmount == 0) {
        parameterList?.let {
            parameterList = it.filter { parameterModel -> parameterModel.id != MachineSetting.MILK_FROTH.code }.toMutableList()
        }
    }
    if (waterAmount == 0) {
        parameterList?.let {
            parameterList = it.filter { parameterModel -> parameterModel.id != MachineSetting.HOT_WATER.code }.toMutableList()
        }
    }
    // Runs only when the recipe had a parameter list; it is cleared and refilled so anyone holding
    // that list sees the filtered contents.
    parameterList?.let {
        data?.parameters?.clear()
        data?.parameters?.addAll(it)
    }
    return data
}

/**
 * An explicit machineType wins over the current machine; only BLE machines depend on the Bluetooth
 * switch, every other type counts as available.
 */
fun isBleAvailable(machineType: String? = null): Boolean {
    val connectionType = machineType ?: MachineManager.getInstance().getCurrentMachine()?.getConnectionType()
    return if (isBleMachine(connectionType)) LocationSettingsHelper.isBluetoothEnabled() else true
}

fun isBleMachine(connectionType: String?): Boolean {
    // A null type is neither Wi-Fi nor NC here, so it counts as BLE.
    return !isWifiType(connectionType) && !connectionType.equals("NC", ignoreCase = true)
}

fun isNcType(connectionType: String?): Boolean {
    return connectionType?.lowercase() == "NC".lowercase()
}

fun hasFineLocationPermission(context: Context): Boolean =
    ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED

fun isBleEnabled(context: Context) = LocationSettingsHelper.isNetworkAvailable(context)

fun isWifiType(connectionType: String?): Boolean {
    return connectionType?.equals("WIFI", ignoreCase = true) == true || connectionType?.equals("Wi-Fi", ignoreCase = true) == true
}

fun formatMachineType(machineType: String): String =
    when {
        // Keeps the text from the first ECAM or EPAM onward, drops any prefix, puts an encoded
        // space after the four letters and removes dots, so "ECAM650.85" becomes "ECAM%2065085";
        // ECAM is tested first.
        machineType.contains("ECAM") -> {
            val machineTypeFirstPart = machineType.substring(
                machineType.indexOf("ECAM"),
                machineType.indexOf("ECAM") + 4
            )
            val machineTypeSecondPart =
                machineType.substring(machineType.indexOf("ECAM") + 4, machineType.length)
            val filteredMachineTypeSecondPart = machineTypeSecondPart.replace(".", "")
            "$machineTypeFirstPart%20$filteredMachineTypeSecondPart"
        }
        machineType.contains("EPAM") -> {
            val machineTypeFirstPart = machineType.substring(
                machineType.indexOf("EPAM"),
                machineType.indexOf("EPAM") + 4
            )
            val machineTypeSecondPart =
                machineType.substring(machineType.indexOf("EPAM") + 4, machineType.length)
            val filteredMachineTypeSecondPart = machineTypeSecondPart.replace(".", "")
            "$machineTypeFirstPart%20$filteredMachineTypeSecondPart"
        }
        else -> {
            machineType
        }
    }

fun hideKeyboard(context: Context?, view: View) {
    val inputMethodManager =
        context?.let { ContextCompat.getSystemService(it, InputMethodManager::class.java) }
    inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Wi-Fi types go to isBleEnabled; other types need isBleAvailable and airplane mode off, both
 * resolved from the same machineType or current machine.
 */
fun isBleOrWifiConnected(machineType: String? = null, context: Context): Boolean {
    val connectionType = machineType ?: MachineManager.getInstance().getCurrentMachine()?.getConnectionType()
    return if (isWifiType(connectionType)) {
        isBleEnabled(context)
    } else {
        isBleAvailable(machineType) && LocationSettingsHelper.isAirplaneModeOff(context)
    }
}

/**
 * The action runs before each wait, so the first call comes at once; the loop ends only on
 * cancellation, and an exception from action ends it and fails the returned Deferred.
 */
fun CoroutineScope.launchPeriodicAsync(
    repeatMillis: Long,
    action: () -> Unit
) = this.async {
    while (isActive) {
        action()
        delay(repeatMillis)
    }
}

/** Whether a machine is linked over Bluetooth right now. */
fun isBleConnected(): Boolean = it.zensalio.ZensaLio.getInstance().bleManager?.isConnected() == true
