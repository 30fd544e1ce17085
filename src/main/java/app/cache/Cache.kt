/*
 * Wraps an in-memory LRU normalized cache from Apollo and passes loads, merges, removals and
 * clearing straight to it. Each CacheConfig limit that is set goes into the eviction policy; unset
 * ones keep the builder's defaults.
 */
package app.cache

import com.apollographql.apollo.cache.CacheHeaders
import com.apollographql.apollo.cache.normalized.CacheKey
import com.apollographql.apollo.cache.normalized.NormalizedCache
import com.apollographql.apollo.cache.normalized.Record
import com.apollographql.apollo.cache.normalized.lru.EvictionPolicy
import com.apollographql.apollo.cache.normalized.RecordFieldJsonAdapter
import com.apollographql.apollo.cache.normalized.lru.LruNormalizedCacheFactory

/**
 * The app's in-memory normalized cache of content-server records, kept within the limits of its
 * CacheConfig (size, entries, expiry after write or access).
 */
class Cache(config: CacheConfig) : NormalizedCache() {
    private val records = LruNormalizedCacheFactory(EvictionPolicy.builder().apply {
        config.maxSize?.let { maxSizeBytes(it) }
        // maxWeight is applied as a count of entries.
        config.maxWeight?.let { maxEntries(it) }
        // An expiry set without its time unit throws here, when the Cache is built.
        config.expireAfterAccess?.let { expireAfterAccess(it, config.expireAfterAccessUnit!!) }
        config.expireAfterWrite?.let { expireAfterWrite(it, config.expireAfterWriteUnit!!) }
    }.build()).create(RecordFieldJsonAdapter.create())

    override fun loadRecord(key: String, cacheHeaders: CacheHeaders): Record? = records.loadRecord(key, cacheHeaders)

    /**
     * oldRecord is not passed on; the result is the set of keys the inner cache reports as
     * changed.
     */
    override fun performMerge(apolloRecord: Record, oldRecord: Record?, cacheHeaders: CacheHeaders): Set<String> =
        records.merge(apolloRecord, cacheHeaders)

    override fun clearAll() = records.clearAll()

    override fun remove(cacheKey: CacheKey, cascade: Boolean): Boolean = records.remove(cacheKey, cascade)
}
