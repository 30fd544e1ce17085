/*
 * Holds one app-wide LRU map from label keys to texts, built on first access to instance.
 * invalidate empties it.
 */
package it.zensalio.utils

import android.util.LruCache

class LabelCache private constructor(private val cache: LruCache<String, String>)  {

    companion object {
        private val HOLDER: LabelCache by lazy {
            LabelCache(LruCache(cacheSize))
        }

        val instance: LabelCache
            get() {
                return HOLDER
            }
        /**
         * LruCache counts each entry as 1 by default, so this allows 524288 labels.
         */
        private const val cacheSize = 4 * 1024 * 128
    }

    fun getLabel(key: String): String? {
        return cache[key]
    }

    fun putLabel(key: String, value: String) {
        cache.put(key, value)
    }

    fun invalidate() {
        cache.evictAll()
    }
}
