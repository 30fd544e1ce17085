package app.coffee

import android.content.Context
import android.content.res.Resources
import android.util.Log
import repository.StringRepository

/**
 * Resolves strings from the local database or from the app resources.
 */
class StringResolver(private val repository: StringRepository) {

    companion object

    //region Private functions

    /**
     * Replaces the %s or %d placeholders of the string with attribute [key] with [argument]
     *
     * @param context execution context.
     * @param key attribute key.
     * @param argument value that replaces the placeholders.
     * @return resolved and formatted string.
     */
    private fun applyArgument(context: Context, key: String, argument: String?): String {
        var resolved = resolve(context, key)

        // Every "%s" occurrence gets the same argument. A null argument becomes the text "null".
        // "%d" is tried only when no "%s" exists.
        if (resolved.contains("%s")) {
            resolved = resolved.replace("%s", argument.toString())
        } else {
            if (resolved.contains("%d")) {
                resolved = resolved.replace("%d", argument.toString())
            }
        }

        return resolved
    }

    /**
     * Resolves a string by key from the local DB or from the resources.
     * If the string can't be found, the key itself is returned.
     *
     * @param context execution context.
     * @param key key/address of the string to resolve.
     * @return resolved string.
     */
    private fun resolveString(context: Context, key: String): String {
        // A database entry takes precedence over a resource string with the same key.
        val address = repository.getAddressById(key)
        // Falls back to the key itself, so this never returns null, unlike findStringOrNull.
        var result: String = key

        var resourceText: String? = null
        try {
            // getIdentifier returns 0 for an unknown name, and getText(0) throws
            // NotFoundException, which leaves resourceText null.
            resourceText =
                context.resources.getText(
                    context.resources.getIdentifier(
                        key,
                        "string",
                        context.packageName
                    )
                ).toString()
        } catch (ignored: Resources.NotFoundException) {
        }

        if (address != null) {
            result = address
            Log.v("StringResolver", "String with key \"$key\" retrieved from local DB ---> $result")
        } else if (resourceText != null) {
            result = resourceText
            Log.v("StringResolver", "String with key \"$key\" retrieved from R file ---> $result")
        }

        return result
    }

    /**
     * Finds a string by key in the local DB or in the resources.
     *
     * @param context execution context.
     * @param key key/address of the string to find.
     * @return found string, or null if there is none.
     */
    private fun findStringOrNull(context: Context, key: String): String? {
        val address = repository.getAddressById(key)
        var result: String? = null

        var resourceText: String? = null
        try {
            resourceText =
                context.resources.getText(
                    context.resources.getIdentifier(
                        key,
                        "string",
                        context.packageName
                    )
                ).toString()
        } catch (ignored: Resources.NotFoundException) {
        }

        if (address != null) {
            result = address
            Log.v("StringResolver", "String with key \"$key\" retrieved from local DB ---> $result")
        } else if (resourceText != null) {
            result = resourceText
            Log.v("StringResolver", "String with key \"$key\" retrieved from R file ---> $result")
        }

        return result
    }
    //endregion

    //region Public functions

    /**
     * Resolves a formatted string by key or address:
     * If the key represents an address, the actual string value is returned and formatted accordingly to [format].
     *
     * @param context execution context.
     * @param key key/address of the string to format.
     * @param format format arguments.
     * @return resolved and formatted string.
     */
    fun format(context: Context, key: String, vararg format: Any?): String {
        var resolved = resolve(context, key)

        if (resolved.contains("%s")) {
            // Arguments are substituted only when the placeholder count equals the argument count.
            // For example, "a %s b %s" splits into 3 parts, 2 placeholders, so it needs exactly 2
            // arguments, otherwise the text is returned unformatted.
            if (resolved.split("%s").size - 1 == format.size) {
                var pos = 0
                for (argument in format) {
                    val i = resolved.indexOf("%s", pos)
                    val text = argument.toString()
                    resolved = resolved.substring(0, i) + text + resolved.substring(i + 2)
                    pos = i + text.length
                }
            }
        } else if (resolved.contains("%d") && resolved.split("%d").size - 1 == format.size) {
            var pos = 0
            for (argument in format) {
                val i = resolved.indexOf("%d", pos)
                val text = argument.toString()
                resolved = resolved.substring(0, i) + text + resolved.substring(i + 2)
                pos = i + text.length
            }
        }

        // The result carries the "@cstring/" prefix, so passing it back to resolve returns it
        // unchanged instead of looking it up again.
        return "@cstring/$resolved"
    }

    /**
     * Resolves a formatted string by key or address.
     * If the key represents an address, the actual string value is returned and formatted accordingly to [notation].
     *
     * @param context execution context.
     * @param key key/address of the string to format.
     * @param notation format arguments.
     * @return resolved and formatted string.
     */
    fun formatWithValue(context: Context, key: String, notation: String? = null): String {
        return applyArgument(context, key, notation)
    }

    /**
     * Resolves a string by key or address.
     * If the key represents an address, the actual string value is returned.
     *
     * @param context execution context.
     * @param key key/address of the string to resolve.
     * @return resolved string.
     */
    fun resolve(context: Context, key: String): String {
        // Keys already prefixed with "@cstring/" are treated as resolved text: every occurrence of
        // the prefix is stripped and no lookup happens.
        return if (!key.startsWith("@cstring/")) resolveString(context, key) else key.replace("@cstring/", "")
    }

    /** The same as [resolve]. */
    fun getString(context: Context, key: String): String = resolve(context, key)

    /**
     * Resolves a string by key or address.
     * If the key represents an address, the actual string value is returned.
     *
     * @param context execution context.
     * @param key key/address of the string to resolve.
     * @return resolved string, or null if it can't be found.
     */
    fun resolveOrNull(context: Context, key: String): String? {
        return if (!key.startsWith("@cstring/")) findStringOrNull(context, key) else key.replace("@cstring/", "")
    }
    //endregion
}
