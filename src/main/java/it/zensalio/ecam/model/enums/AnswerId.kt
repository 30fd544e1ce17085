/*
 * Gives each kind of machine answer its integer id code, held in value. No lookup from a code back
 * to a constant is defined here. The codes are unique, so comparing against value identifies
 * exactly one constant.
 */
package it.zensalio.ecam.model.enums

enum class AnswerId constructor(val value: Int) {
    DATA_0_ANSWER_ID                (0x60),
    DATA_1_ANSWER_ID                (0x70),
    PARAMETER_READ_ANSWER_ID        (0x95),
    PARAMETER_WRITE_ANSWER_ID       (0x90),
    PARAMETER_READ_EXT_ANSWER_ID    (0xA1),
    CHECKSUM_ANSWER_ID              (0xA3),
    RECIPES_NAME_READ_ANSWER_ID     (0xA4),
    RECIPES_NAME_WRITE_ANSWER_ID    (0xA5),
    RECIPES_QTY_READ_ANSWER_ID      (0xA6),
    RECIPES_PRIORITY_READ_ANSWER_ID (0xA8),
    PROFILE_SELECTION_ANSWER_ID     (0xA9),
    PIN_ACTIVATION_ANSWER_ID        (0xB0),
    PIN_SET_ANSWER_ID               (0xB1)
}
