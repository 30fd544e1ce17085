/*
 * Serializable callback receiving the index of the chosen temperature label.
 */
package app.alralix

import java.io.Serializable

interface TemperatureSelectedListener : Serializable {
    fun onTemperatureSelected(temperatureIndex: Int)
}
