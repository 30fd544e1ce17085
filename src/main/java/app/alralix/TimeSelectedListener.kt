/*
 * Serializable callback receiving the chosen time as text, for example "9:5 PM".
 */
package app.alralix

import java.io.Serializable

interface TimeSelectedListener : Serializable {

    fun onTimeSelected(time: String)
}
