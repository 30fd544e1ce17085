/*
 * Plain data holder for a timer tied to a machine serial number, with hour, minute and type kept
 * as strings.
 */
package model

import androidx.room.PrimaryKey

data class AutoOnTimer(@PrimaryKey(autoGenerate = true)
                       val id: Int = 0,
                       val machineSerialNumber: String,
                       var hour: String,
                       val min: String,
                       val type: String
)
