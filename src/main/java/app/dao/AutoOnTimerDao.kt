/*
 * Room DAO for autoon_timer rows. insert replaces a row with the same primary key, the query
 * returns LiveData that tracks one machine's timers, and delete removes a row by primary key.
 */
package app.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import model.AutoOnTimer

@Dao
interface AutoOnTimerDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(timer: AutoOnTimer)

    @Query("SELECT * FROM autoon_timer where machineSerialNumber = :machineSerialNumber")
    fun observeTimersByMachine(machineSerialNumber: String): LiveData<List<AutoOnTimer>>

    @Delete
    suspend fun delete(autoOnTimer: AutoOnTimer)
}
