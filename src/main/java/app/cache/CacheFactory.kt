/*
 * Serves as the Apollo normalized-cache factory, giving each created Cache the config passed in at
 * construction.
 */
package app.cache

import com.apollographql.apollo.cache.normalized.NormalizedCacheFactory
import com.apollographql.apollo.cache.normalized.RecordFieldJsonAdapter

class CacheFactory(evictionPolicy: CacheConfig) : NormalizedCacheFactory<Cache>() {
    private val config = evictionPolicy
    override fun create(recordFieldAdapter: RecordFieldJsonAdapter) = Cache(config)
}
