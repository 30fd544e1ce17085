package app.beverage

/**
 * Maps a brew group temperature code to a serving temperature.
 *
 * Two flags enable additional codes that count as cold or to-go cold.
 */
object TemperatureResolver {
    /**
     * Resolves the serving temperature for a beverage.
     *
     * @param temperature brew group temperature code
     * @param hasModifT1 whether code 27 counts as cold and codes 140 to 142 as to-go cold
     * @param hasModifT2 whether codes 14 and 21 count as cold
     */
    @JvmStatic
    fun resolve(
        temperature: Int,
        hasModifT1: Boolean,
        hasModifT2: Boolean,
    ): ServingTemperature = when {
        // Branches are tried in order; the ranges do not overlap, so only the flag checks decide
        // the flagged codes.
        temperature in 50..57 -> ServingTemperature.COLD
        // Without hasModifT1, code 27 falls through to HOT.
        temperature == 27 && hasModifT1 -> ServingTemperature.COLD
        temperature in 120..124 -> ServingTemperature.COLD
        temperature == 14 && hasModifT2 -> ServingTemperature.COLD
        temperature == 21 && hasModifT2 -> ServingTemperature.COLD
        // This range is to-go hot, while 100 to 107 and flagged 140 to 142 are to-go cold.
        temperature in 80..86 -> ServingTemperature.TO_GO_HOT
        temperature in 100..107 -> ServingTemperature.TO_GO_COLD
        // Without hasModifT1, codes 140 to 142 fall through to HOT.
        temperature in 140..142 && hasModifT1 -> ServingTemperature.TO_GO_COLD
        else -> ServingTemperature.HOT
    }
}
