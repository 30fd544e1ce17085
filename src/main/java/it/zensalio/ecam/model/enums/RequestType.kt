/*
 * Request codes, each kept only as a byte in value.
 */
package it.zensalio.ecam.model.enums

enum class RequestType(rawValue: Int) {
    SET_BT_MODE(0x11),
    ONITOR_MODE_DATA_0(0x60),
    MONITOR_MODE_DATA_1(0x70),
    BEVERAGE_DISPENSING_MODE(0x82),
    PARAMETERS_READ(0x95),
    PARAMETERS_WRITE(0x90),
    PARAMETERS_READ_EXT(0xA1),
    CHECKSUM_VERIFICATION(0xA3),
    RECIPES_NAME_READ(0xA4),
    RECIPES_NAME_WRITE(0xA5),
    RECIPES_QTY_READ(0xA6),
    RECICPES_PRIORITY_READ(0xA8),
    PIN_ACTIVATION(0xB0),
    PIN_SETTING(0xB1),
    BEAN_SYSTEM_READ(0xBA),
    BEAN_SYSTEM_WRITE(0xB9);

    /**
     * Codes above 0x7F become negative bytes with the same bits, for example 0xA1 gives -95.
     */
    val value : Byte = rawValue.toByte()

}
