/*
 * Holds optional size, weight and expiry limits for a cache, built through a fluent builder. Only
 * the maximum size can be set on the builder, so the weight and expiry fields of every built
 * config are null.
 */
package app.cache

import java.util.concurrent.TimeUnit

class CacheConfig(
    val maxSize: Long?,
    val maxWeight: Long?,
    val expireAfterWrite: Long?,
    val expireAfterWriteUnit: TimeUnit?,
    val expireAfterAccess: Long?,
    val expireAfterAccessUnit: TimeUnit?
) {
    class CacheConfigBuilder {
        private var maxSize: Long? = null
        private var maxWeight: Long? = null
        private var expireAfterWrite: Long? = null
        private var expireAfterWriteUnit: TimeUnit? = null
        private var expireAfterAccess: Long? = null
        private var expireAfterAccessUnit: TimeUnit? = null

        fun setMaxSize(
            maxSize: Long
        ): CacheConfigBuilder {
            // Returns the same builder so calls can be chained before build.
            this.maxSize = maxSize
            return this
        }

        fun build(): CacheConfig {
            return CacheConfig(
                maxSize = this.maxSize,
                maxWeight = this.maxWeight,
                expireAfterWrite = this.expireAfterWrite,
                expireAfterWriteUnit = this.expireAfterWriteUnit,
                expireAfterAccess = this.expireAfterAccess,
                expireAfterAccessUnit = this.expireAfterAccessUnit
            )
        }
    }

    companion object {

        fun newBuilder(): CacheConfigBuilder {
            return CacheConfigBuilder()
        }

        /**
         * Built with nothing set, so all six limits are null.
         */
        val DEFAULT = newBuilder().build()
    }
}
