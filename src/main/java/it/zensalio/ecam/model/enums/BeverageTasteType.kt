package it.zensalio.ecam.model.enums

/**
 * The low two bits pick the action (0 delete, 1 save, 2 prepare, 3 both). Bit 0x04 marks
 * inversion; 0x04 alone has no entry.
 */
enum class BeverageTasteType constructor(val value: Byte) {
    DELETE_BEVERAGE(0x00),             // Delete selected beverage
    SAVE_BEVERAGE(0x01),               // Save received setup of selected beverage
    PREPARE_BEVERAGE(0x02),            // Prepare beverage with received setup
    PREPARE_AND_SAVE_BEVERAGE(0x03),   // Prepare beverage with received setup and save it contemporary

    SAVE_BEVERAGE_INVERSION(0x05),         // Inversion variants: the base actions with bit 0x04 set
    PREPARE_BEVERAGE_INVERSION(0x06),
    PREPARE_SAVE_BEVERAGE_INVERSION(0x07);
}
