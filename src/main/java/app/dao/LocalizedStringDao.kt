/*
 * Room DAO over localization_strings that offers full reads, a lookup by key, and bulk insert,
 * update and delete. insertOrUpdateAll builds an upsert from the ignoring insert plus an update of
 * the rows that insert skipped.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import model.LocalizedString

@Dao
interface LocalizedStringDao {
    @Query("SELECT * FROM localization_strings")
    fun getAll(): List<LocalizedString>

    /**
     * The column name is back-quoted because KEY is an SQL keyword. The method returns null when
     * no row has the key.
     */
    @Query("SELECT value FROM localization_strings WHERE `key` = :key")
    fun getValueByKey(key: String): String?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAndGetIds(items: List<LocalizedString>): List<Long>

    @Update
    fun updateAll(items: List<LocalizedString>)

    @Query("DELETE FROM localization_strings")
    fun deleteAll()

    /** Inserts the given strings and updates those that already exist. */
    fun insertOrUpdateAll(strings: List<LocalizedString>) {
        val result = insertAndGetIds(strings)
        val conflicts = mutableListOf<LocalizedString>()
        for (i in result.indices) {
            // Room returns -1 for each row skipped by the IGNORE strategy, with index i matching
            // strings[i]. For example, ids [5, -1, 7] send only strings[1] to updateAll.
            if (result[i] == -1L) {
                conflicts.add(strings[i])
            }
        }

        // No update call is made when every row was newly inserted.
        if (conflicts.isNotEmpty()) {
            updateAll(conflicts)
        }
    }
}
