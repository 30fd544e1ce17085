package app.util

object HexUtils {

    /** The value as hexadecimal digits, without leading zeros. */
    @JvmStatic
    fun toHex(value: Int): String = Integer.toHexString(value)
}
