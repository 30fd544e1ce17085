/*
 * Turns an Android resource id into a readable @type/entry name. It falls back to a hex string
 * when no Resources is given or the id cannot be resolved.
 */
package app.resources

import android.content.res.Resources

object ResourceNames {
    @JvmStatic
    fun toResourceNameOrId(resources: Resources?, resourceId: Int): String =
        try {
            toResourceName(resources, resourceId)
        } catch(ex: Resources.NotFoundException) {
            formatHexId(resourceId)
        }

    private fun formatHexId(id: Int) = "#" + Integer.toHexString(id)

    /**
     * shr keeps the sign bit, so the mask is needed: 0x80000000 shr 24 is 0xFFFFFF80, and masking
     * gives 0x80.
     */
    private fun packageIdOf(id: Int) = (id shr 24) and 0xFF

    @JvmStatic
    fun toResourceName(resources: Resources?, resourceId: Int): String {
        if(resources == null)
            return formatHexId(resourceId)

        var name = "@"
        // The app's own resources (package id 0x7F) are written without a package prefix
        if(packageIdOf(resourceId) != 0x7F)
            name += resources.getResourcePackageName(resourceId) + ":"
        name += resources.getResourceTypeName(resourceId)
        return "$name/${resources.getResourceEntryName(resourceId)}"
    }
}
