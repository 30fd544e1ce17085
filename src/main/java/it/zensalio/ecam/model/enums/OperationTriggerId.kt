/*
 * Trigger codes for an operation, each sent as a single byte through value.
 */
package it.zensalio.ecam.model.enums

enum class OperationTriggerId(private val rawValue: Int) {
    DONTCARE(0),
    START(1),
    START_PROGRAM(2),
    /**
     * Shares raw value 2 with START_PROGRAM, so their bytes are identical.
     */
    STOPV2(2),
    NEXT_STEP(3),
    STOP(4),
    STOP_PROGRAM(5),
    EXIT_PROGRAM_OK(6),
    ADVANCED_MODE(7);

    val value : Byte get() = rawValue.toByte()
}
