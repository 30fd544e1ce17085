package model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * DB model to represent information regarding known users
 */
@Entity(tableName = "users")
data class User(@PrimaryKey(autoGenerate = true)
                val id: Int = 0,
                val emailAddress: String,
                val AylaUserUid: String,
                val lastTimeOnline: Long)
