/*
 * Translates an incoming key code into another code and returns any code without an entry
 * unchanged.
 */
package app.coffee

object KeyCodeMapper {

    /**
     * Three runs of entries: 35 becomes 57, 105 to 111 become 80 to 86 in order, and 112 to 119
     * become 100 to 107; so 108 gives 83 and 200 stays 200.
     */
    fun mapKeyCode(key: Int): Int {
        return when (key) {
            35 -> {
                57
            }
            105 -> {
                80
            }
            106 -> {
                81
            }
            107 -> {
                82
            }
            108 -> {
                83
            }
            109 -> {
                84
            }
            110 -> {
                85
            }
            111 -> {
                86
            }
            112 -> {
                100
            }
            113 -> {
                101
            }
            114 -> {
                102
            }
            115 -> {
                103
            }
            116 -> {
                104
            }
            117 -> {
                105
            }
            118 -> {
                106
            }
            119 -> {
                107
            }

            else -> key
        }
    }
}
