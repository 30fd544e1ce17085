package app.beverage

/**
 * Serving temperature of a beverage, including the to-go variants.
 */
enum class ServingTemperature {
    /**
     * Codes come from TemperatureResolver.resolve, which returns HOT for every code it does not
     * recognize.
     */
    HOT,
    COLD,
    TO_GO_HOT,
    TO_GO_COLD,
}
