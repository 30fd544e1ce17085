/*
 * Declares the app's Room database at schema version 1 with no exported schema and one abstract
 * accessor per DAO. Room generates the subclass that creates the tables and implements each
 * accessor, so callers get DAOs only through an instance Room builds.
 */
package it.zensalio.striker.database

import androidx.room.Database
import androidx.room.RoomDatabase
import app.dao.AutoOnTimerDao
import app.dao.FavRecipeDao
import app.dao.LocalizedStringDao
import app.dao.PairedMachineDao
import app.dao.ResumePairingDao
import app.dao.UserDao
import model.AutoOnTimer
import model.FavoriteRecipe
import model.LocalizedString
import model.PairedMachine
import model.ResumePairingMachine
import model.User

/** The app's Room database `dl_room_db`: labels, paired machines, pairing in progress, users, favourites, auto-on timers. */
@Database(
    entities = [LocalizedString::class, PairedMachine::class, ResumePairingMachine::class, User::class,
        FavoriteRecipe::class, AutoOnTimer::class],
    version = 1,
    exportSchema = false
)
abstract class ZensalioRoomDatabase : RoomDatabase() {
    /**
     * The generated subclass builds this DAO on its first call and returns the same object for
     * that database instance afterwards.
     */
    abstract fun localizedStringDao(): LocalizedStringDao
    abstract fun pairedMachineDao(): PairedMachineDao
    abstract fun resumePairingDao(): ResumePairingDao
    abstract fun userDao(): UserDao
    abstract fun favRecipeDao(): FavRecipeDao
    abstract fun autoOnTimerDao(): AutoOnTimerDao
}
