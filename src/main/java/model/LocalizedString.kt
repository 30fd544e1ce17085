package model

import androidx.room.Entity

/**
 * LocalizedString model: value of a key for a locale
 */
@Entity(tableName = "localizedStrings", primaryKeys = ["key", "locale"])
data class LocalizedString constructor(var key: String = "",
                                       val value: String = "",
                                       val locale: String = "")
