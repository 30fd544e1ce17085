/*
 * Pairs each beverage operation with the byte code it carries; no constant uses code 4.
 */
package app.beverage

enum class BeverageOperation(val code: Byte) {
    DELETE_BEVERAGE(0),
    SAVE_BEVERAGE(1),
    PREPARE_BEVERAGE(2),
    PREPARE_AND_SAVE_BEVERAGE(3),
    SAVE_BEVERAGE_INVERSION(5),
    PREPARE_BEVERAGE_INVERSION(6),
    PREPARE_SAVE_BEVERAGE_INVERSION(7)
}
