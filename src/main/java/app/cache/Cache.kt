package app.cache

import com.apollographql.apollo.cache.CacheHeaders
import com.apollographql.apollo.cache.normalized.CacheKey
import com.apollographql.apollo.cache.normalized.NormalizedCache
import com.apollographql.apollo.cache.normalized.Record
import com.apollographql.apollo.cache.normalized.RecordFieldJsonAdapter
import com.apollographql.apollo.cache.normalized.lru.EvictionPolicy
import com.apollographql.apollo.cache.normalized.lru.LruNormalizedCacheFactory

/**
 * In-memory normalized cache that evicts by the limits of its [CacheConfig] (Apollo's LRU cache underneath).
 */
class Cache(config: CacheConfig) : NormalizedCache() {
    private val lru = LruNormalizedCacheFactory(EvictionPolicy.builder().apply {
        config.maxWeight?.let { maxSizeBytes(it) }
        config.maxSize?.let { maxEntries(it) }
        config.expireAfterAccessUnit?.let { unit -> config.expireAfterAccess?.let { expireAfterAccess(it, unit) } }
        config.expireAfterWriteUnit?.let { unit -> config.expireAfterWrite?.let { expireAfterWrite(it, unit) } }
    }.build()).create(RecordFieldJsonAdapter())

    override fun loadRecord(key: String, cacheHeaders: CacheHeaders): Record? =
        lru.loadRecord(key, cacheHeaders) ?: nextCache?.loadRecord(key, cacheHeaders)

    override fun performMerge(apolloRecord: Record, oldRecord: Record?, cacheHeaders: CacheHeaders): Set<String> =
        lru.merge(apolloRecord, cacheHeaders)

    override fun clearAll() {
        nextCache?.clearAll()
        lru.clearAll()
    }

    override fun remove(cacheKey: CacheKey, cascade: Boolean): Boolean =
        lru.remove(cacheKey, cascade) or (nextCache?.remove(cacheKey, cascade) ?: false)
}
