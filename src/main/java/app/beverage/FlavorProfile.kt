package app.beverage

/**
 * The flavor profile for a beverage with its machine code.
 */
enum class FlavorProfile(val code: Int) {
    /**
     * Codes start at 1, not 0, so code differs from ordinal by one.
     */
    ORIGINAL(1),
    INTENSE(2),
    ;

    companion object
}
