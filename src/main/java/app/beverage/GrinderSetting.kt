/*
 * Pairs five size steps with codes 0 to 4, and fromInteger maps a code back to its step.
 */
package app.beverage

/**
 * Five-step size setting, coded 0 to 4.
 */
enum class GrinderSetting(val code: Int) {
    SMALL(0),
    MID_SMALL(1),
    MID(2),
    MID_LARGE(3),
    LARGE(4),
    ;

    companion object {
        /**
         * Null or any other code falls back to MID, so 9 gives MID.
         */
        fun fromInteger(value: Int?) = when (value) {
            0 -> SMALL
            1 -> MID_SMALL
            2 -> MID
            3 -> MID_LARGE
            4 -> LARGE
            else -> MID
        }
    }
}
