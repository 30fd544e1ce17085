package app.beverage

/**
 * Three-step level setting with its machine code.
 */
enum class PressureLevel(val code: Int) {
    LOW(0),
    MEDIUM(1),
    HIGH(2),
    ;

    companion object {
        /** Returns the index of [level]; a missing level counts as medium. */
        fun toIndex(level: PressureLevel?) = when (level) {
            LOW -> 0
            MEDIUM -> 1
            HIGH -> 2
            null -> 1
        }

        fun fromInteger(value: Int?) = when (value) {
            0 -> LOW
            1 -> MEDIUM
            2 -> HIGH
            else -> MEDIUM
        }
    }

}
