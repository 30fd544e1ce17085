/*
 * save replaces a user with the same primary key, and observeUser emits the user whose
 * emailAddress equals userId, or null if there is none.
 */
package app.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import model.User

@Dao
interface UserDao {

    @Insert(entity = User::class, onConflict = OnConflictStrategy.REPLACE)
    fun save(user: User)

    @Query("SELECT * FROM user WHERE emailAddress = :userId")
    fun observeUser(userId: String): LiveData<User?>
}
