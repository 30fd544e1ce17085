/*
 * Keeps resume_pairing rows, with save replacing a row on a key conflict. load reads a single row,
 * or null when the table is empty, and clear deletes every row.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import model.ResumePairingMachine

@Dao
interface ResumePairingDao {

    @Insert(entity = ResumePairingMachine::class, onConflict = OnConflictStrategy.REPLACE)
    fun save(item: ResumePairingMachine)

    @Query("SELECT * FROM resume_pairing LIMIT 1")
    fun load(): ResumePairingMachine?

    @Query("DELETE FROM resume_pairing")
    fun clear()
}
