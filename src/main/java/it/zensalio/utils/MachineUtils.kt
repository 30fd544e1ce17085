/*
 * Copies recipe fields from one recipe object into another and decides whether a monitor property
 * change is at least as recent as a reference time. The object holds no state of its own. The
 * monitor check reads the last stored device data from the application's Wi-Fi connection service.
 * It decodes the new and stored Base64 payloads into MonitorDataV2 and compares their timestamps.
 * The copy methods write into the local recipe in place and return nothing.
 */
package it.zensalio.utils

import android.content.Context
import android.util.Base64

import com.mitenia.aylasdk.change.PropertyChange

import it.zensalio.ZensaLio
import it.zensalio.ecam.model.MonitorDataV2
import it.zensalio.ecam.model.RecipeData
import it.zensalio.model.RecipeDefaults
import it.zensalio.scenes.scan.ScanActivity

object MachineUtils {

    /**
     * Only the ingredients reference is copied into the local recipe; every other field of it is
     * left as it was.
     */
    fun populatMinMaxRecipeDefault(recipeData: RecipeDefaults, localRecipeData: RecipeData, context: Context) {
        localRecipeData.ingredients = recipeData.ingredients
    }

    /**
     * Name and image index are not copied from the source; they are looked up from resources by
     * the source recipe's id.
     */
    fun populateRecipeData(recipeData: RecipeData, localRecipeData: RecipeData, context: Context) {
        localRecipeData.name = Utils.getDefaultRecipeName(context.resources, recipeData.id)
        localRecipeData.imageIndex = Utils.getDefaultImageForRecipe(recipeData.id, context.resources)
        localRecipeData.milkQty = recipeData.milkQty
        localRecipeData.taste = recipeData.taste
        localRecipeData.isInversion = recipeData.isInversion
        localRecipeData.coffeeQty = recipeData.coffeeQty
        localRecipeData.blendType = recipeData.blendType
        localRecipeData.isCustomBeverage = recipeData.isCustomBeverage
        localRecipeData.isCustomized = recipeData.isCustomized
        localRecipeData.milkFroth = recipeData.milkFroth
        localRecipeData.priority = recipeData.priority
    }

    /**
     * Returns true when the change's timestamp is not older than the reference, so equal
     * timestamps count as updated: with new 100 and stored 100 the result is true, with new 99 it
     * is false.
     */
    fun isMonitorUpdated(change: PropertyChange<*>, timeStampToCompare: Long? = null): Boolean {
        val lastDto = ZensaLio.getInstance().connectServiceWifi.lastAylaDto
        val monitor2Base64 = change.value as? String
        val monitor2Raw = if (monitor2Base64 != null)
            Base64.decode(monitor2Base64, Base64.NO_WRAP)
        else
            Base64.decode("", Base64.NO_WRAP)
        // The stored copy is looked up under the same property name as the change, so each
        // property is compared only with its own last value.
        val property = lastDto?.getProperty<String>(change.propertyName)
        val monitor2RawStored = if (property != null)
            Base64.decode(property.value ?: "", Base64.NO_WRAP)
        else
            Base64.decode("", Base64.NO_WRAP)
        val monitor2Data = MonitorDataV2(2, monitor2Raw)
        val monitor2StoredData = MonitorDataV2(2, monitor2RawStored)
        // An explicit timestamp replaces the stored one as the reference.
        var comparisonTimestamp = timeStampToCompare ?: monitor2StoredData.getAylaTimestamp()
        DLog.e(ScanActivity.TAG, "FLOW Update DSS Monitor - MData: ${monitor2Data.getAylaTimestamp()} LastMData: ${monitor2StoredData.getAylaTimestamp()}")
        return monitor2Data.getAylaTimestamp() >= comparisonTimestamp
    }
}
