/*
 * Wraps the Room database and the shared preferences behind plain calls, most of them passing
 * straight through to one DAO. Favorite recipes are stored and read under the profile id kept in
 * the preferences, which is read afresh on each call. The suspend functions must be called from a
 * coroutine.
 */
package app.session

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import it.zensalio.model.UserData
import it.zensalio.striker.database.ZensalioRoomDatabase
import model.AutoOnTimer
import model.FavoriteRecipe
import model.LocalizedString
import model.PairedMachine
import model.ResumePairingMachine
import model.User

/** What the app keeps on the device: the Room database `dl_room_db`, and the selected profile in the preferences. */
class LocalDataSource(
    private val sharedPreferences: SharedPreferences,
    private val database: ZensalioRoomDatabase
) {
    /**
     * The profile id is read on every use, so a profile switch in the preferences takes effect at
     * once. With nothing stored, the id is "0".
     */
    private val profileId: String get() = sharedPreferences.getInt(UserData.USER_PROFILE_SELECTED, 0).toString()

    /**
     * Returns every stored localized string, not paired machines.
     */
    val pairedMachineList: List<LocalizedString> get() = database.localizedStringDao().getAll()

    val pairedMachinesList: List<PairedMachine> get() = database.pairedMachineDao().getAll()

    val pairedMachinesCount: LiveData<Int> get() = database.pairedMachineDao().observeCount()

    fun getPairedMachine(address: String): PairedMachine? = database.pairedMachineDao().getByAddress(address)

    @Suppress("UNCHECKED_CAST")
    fun getAddressLiveData(address: String): LiveData<String> =
        database.pairedMachineDao().observeAll().map { machines -> machines.firstOrNull { it.address == address }?.pin } as LiveData<String>

    /**
     * Returns the favorite recipes of the current profile.
     */
    suspend fun getAddresses(): MutableList<FavoriteRecipe> = database.favRecipeDao().getFavRecipes(profileId)

    fun getAddressById(id: String): String? = database.localizedStringDao().getValueByKey(id)

    suspend fun saveAddress(timer: AutoOnTimer) = database.autoOnTimerDao().insert(timer)

    /**
     * Deletes the paired machine that has this address.
     */
    suspend fun updateAddress(address: String) = database.pairedMachineDao().delete(address)

    /**
     * Deletes the favorite only for the current profile, so the same recipe under other profiles
     * stays.
     */
    suspend fun updateUserProfile(recipeId: String) = database.favRecipeDao().delete(recipeId, profileId)

    suspend fun saveFavoriteRecipe(recipeId: String) = database.favRecipeDao().insert(FavoriteRecipe(recipeId = recipeId, userProfile = profileId))

    suspend fun deleteAddressItem(timer: AutoOnTimer) = database.autoOnTimerDao().delete(timer)

    suspend fun deleteAddress(address: String) = database.pairedMachineDao().delete(address)

    fun savePairedMachine(pairedMachine: PairedMachine) = database.pairedMachineDao().insert(pairedMachine)

    @Suppress("UNCHECKED_CAST")
    fun getAddressesLiveData(serialNumber: String): LiveData<MutableList<AutoOnTimer?>?> =
        database.autoOnTimerDao().observeTimersByMachine(serialNumber) as LiveData<MutableList<AutoOnTimer?>?>

    @Suppress("UNCHECKED_CAST")
    fun getPairedMachinesLiveData(): LiveData<MutableList<PairedMachine>> =
        database.pairedMachineDao().observeAll() as LiveData<MutableList<PairedMachine>>

    fun getPairingState(): ResumePairingMachine? = database.resumePairingDao().load()

    fun resumePairing(resumePairingMachine: ResumePairingMachine) = database.resumePairingDao().save(resumePairingMachine)

    fun removePairedMachine(pairedMachine: PairedMachine) = database.pairedMachineDao().delete(pairedMachine.address)

    fun saveLocalizedStrings(strings: List<LocalizedString>) = database.localizedStringDao().insertOrUpdateAll(strings)

    fun getLocalizedStrings(): List<LocalizedString> = database.localizedStringDao().getAll()

    fun getUserLiveData(email: String): LiveData<User?> = database.userDao().observeUser(email)

    /**
     * Clears only the saved pairing-resume state and leaves paired machines in place.
     */
    fun clearMachines() = database.resumePairingDao().clear()

    /**
     * Deletes the localized strings, while user rows stay untouched.
     */
    fun clearUserData() = database.localizedStringDao().deleteAll()

    fun saveUser(user: User) = database.userDao().save(user)
}
