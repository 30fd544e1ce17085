/*
 * Names program commands, each exposed as a byte code. START_PROGRAM and STOPV2 share code 2.
 */
package app.beverage

enum class ProgramCommand(private val intCode: Int) {
    DONTCARE(0),
    START(1),
    START_PROGRAM(2),
    STOPV2(2),
    CHECK_START(3),
    STOP(4),
    STOP_PROGRAM(5),
    SKIP_RINSE(6),
    ADVANCED_MODE(7),
    ;
    val code: Byte get() = intCode.toByte()
}
