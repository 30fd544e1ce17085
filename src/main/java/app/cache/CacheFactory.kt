package app.cache

import cachecore.Factory
import cachecore.RecordFieldAdapter

/**
 * Every Cache created shares the one config passed here, whatever adapter is given.
 */
class CacheFactory(evictionPolicy: CacheConfig) : Factory<Cache>() {
    private val config = evictionPolicy
    override fun create(recordFieldAdapter: RecordFieldAdapter) = Cache(config)
}
