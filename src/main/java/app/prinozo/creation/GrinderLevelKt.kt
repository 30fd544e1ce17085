package app.prinozo.creation

internal fun Float.toGrinderLevel(): Int {
    return grinderLevelIndex()
}

// Maps a grinder setting in half steps to its step index; any other value maps to 0.
private fun Float.grinderLevelIndex(): Int {
    // Matches exact values only. For example, 4.5f gives 7, while 4.4f or 8f fall through to 0.
    return when (this) {
        0f -> 0
        1.5f -> 1
        2f -> 2
        2.5f -> 3
        3f -> 4
        3.5f -> 5
        4f -> 6
        4.5f -> 7
        5f -> 8
        5.5f -> 9
        6f -> 10
        6.5f -> 11
        7f -> 12
        1f -> 0
        else -> 0
    }
}
