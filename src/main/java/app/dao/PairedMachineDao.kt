/*
 * Room DAO for paired_machine, where the queries select rows by address. Plain reads and writes
 * run synchronously on the caller's thread, while the observe methods return LiveData that is
 * refreshed when the table changes.
 */
package app.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import model.PairedMachine

@Dao
interface PairedMachineDao {

    /**
     * REPLACE removes any row with the same primary key before it inserts the new one.
     */
    @Insert(entity = PairedMachine::class, onConflict = OnConflictStrategy.REPLACE)
    fun insert(machine: PairedMachine)

    /**
     * Update changes only a row matched by primary key and adds nothing when that row is absent.
     */
    @Update(entity = PairedMachine::class, onConflict = OnConflictStrategy.REPLACE)
    fun update(machine: PairedMachine)

    @Query("DELETE FROM paired_machine WHERE address = :address")
    fun delete(address: String)

    /**
     * Returns null when no machine has that address.
     */
    @Query("SELECT * FROM paired_machine WHERE address = :address")
    fun getByAddress(address: String): PairedMachine?

    @Query("SELECT * FROM paired_machine")
    fun getAll(): List<PairedMachine>

    @Query("SELECT * FROM paired_machine")
    fun observeAll(): LiveData<List<PairedMachine>>

    @Query("SELECT count(*) FROM paired_machine")
    fun observeCount(): LiveData<Int>

    /**
     * Emits null when no row matches the address.
     */
    @Query("SELECT name FROM paired_machine WHERE address = :address")
    fun observeName(address: String): LiveData<String?>
}
