/*
 * Serializable argument wrapper that carries nothing, a value, or an optional key with an optional
 * value.
 */
package app.recipes

import java.io.Serializable

sealed class TypedArgs<T>(val value: T? = null, private val key: String? = null) : Serializable {
    class EmptyArgs<T> : TypedArgs<T>()
    class ValueArgs<T>(value: T) : TypedArgs<T>(value)
    class KeyedValueArgs<T>(key: String?, value: T? = null): TypedArgs<T>(value, key)
}
