/*
 * Loads typefaces from app assets by path once and reuses them from a Hashtable. A failed load
 * returns null and is not cached, so the next call tries again.
 */
package it.zensalio.utils

import android.content.Context
import android.graphics.Typeface

import java.util.Hashtable

object FontCache {
    private val fontCache = Hashtable<String, Typeface?>()

    @JvmStatic
    operator fun get(name: String, context: Context): Typeface? {
        var tf = fontCache[name]
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.assets, name)
            } catch (e: Exception) {
                return null
            }
            fontCache[name] = tf
        }
        return tf
    }
}
