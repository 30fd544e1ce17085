package app.meldenex.connect

import android.os.CountDownTimer
import android.util.SparseArray
import analytics2.MachineManager
import app.beverage.ProgramCommand
import it.zensalio.MachineService
import it.zensalio.ZensaLio
import it.zensalio.ecam.model.EcamMachine
import it.zensalio.ecam.model.Profile
import it.zensalio.ecam.model.RecipeData
import it.zensalio.model.BeanSystem
import it.zensalio.striker.homerecipe.beverages.model.Beverage

/**
 * Contract for driving a connected machine: connection steps, brewing, recipes, profiles and
 * polling.
 */
abstract class MachineController {

    abstract fun cancelBrewing()

    abstract fun setConnectionStep(step: Int)

    abstract fun onStatusChanged(index: Int)

    abstract fun brewBeverage(
        beverage: Beverage,
        flag: Boolean,
        b: Boolean,
        bool: Boolean
    )

    abstract fun navigateToBeverage(
        beverage: Beverage?,
        cmd: ProgramCommand,
        availableCustomization: Boolean
    )

    abstract fun setBeverageTemperature(beverageId: Int, value: Int)

    abstract fun setBeverageQuantity(beverageId: Int, value: Int)

    abstract fun setBeverageStrength(beverageId: Int, value: Int)

    abstract fun setCurrentBeverage(beverage: Beverage)

    /**
     * By default the call marks the end of a reload pass, not its start.
     */
    abstract fun reloadBeveragesQty(
        isStart: Boolean = false,
        isEnd: Boolean = true,
        isReload: Boolean = false
    )

    /**
     * The third argument defaults to false, so callers may pass only the two ints.
     */
    abstract fun readParameter(id: Int, count: Int, showProgress: Boolean = false)

    abstract fun resetSelection()

    abstract fun getRecipeAt(index: Int): RecipeData?

    /**
     * Returns a timer the caller must start; the callback receives the outcome when the request
     * finishes or the timer expires.
     */
    abstract fun getRequestTimer(
        timeout: Long?,
        callback: (Result<Any>) -> Unit
    ): CountDownTimer

    abstract fun setProfileSetting(profileId: Int, setting: Int)

    abstract fun renameProfile(profileId: Int, name: String, icon: Int)

    abstract fun updateProfileName(profileId: Int, name: String, icon: Int)

    abstract fun getMachineList(): ArrayList<EcamMachine>?

    abstract fun findMachine(address: String): EcamMachine?

    abstract fun getProfiles(): SparseArray<Profile>?

    abstract fun getSelectedMachine(): EcamMachine?

    abstract fun getConnectedMachine(): EcamMachine?

    abstract fun getLastErrorCode(): Int?

    /** The index of the profile active on the connected machine. */
    val activeProfileIndex: Int? get() = getConnectedMachine()?.selectedProfileIndex

    abstract fun getCustomRecipes(): ArrayList<RecipeData>

    abstract fun getStandardRecipes(): ArrayList<RecipeData>?

    abstract fun getFavoriteRecipes(): ArrayList<RecipeData>?

    abstract fun getCurrentRecipe(): RecipeData?

    abstract fun getCurrentDevice(): MachineService?

    /** Writes a parameter of the connected machine. */
    open fun writeParameter(id: Int, value: Int) {
        getCurrentDevice()?.onCounterChanged(id, value)
    }

    /** Reads count parameters from id on, as [readParameter] does, without asking to show a dialog. */
    fun readParameterDirect(id: Int, count: Int) = readParameter(id, count, false)

    abstract fun setBeanSystem(beanSystem: BeanSystem)

    /** Reads one bean system of the machine; it arrives as a BeanSystemReceivedEvent. */
    abstract fun readBean(id: Int)

    abstract fun selectRecipe(recipeData: RecipeData)

    abstract fun clearCache()

    abstract fun addRecipe(currentRecipe: RecipeData)

    abstract fun deleteRecipe(recipeData: RecipeData)

    abstract fun updateRecipe(recipeData: RecipeData)

    abstract fun dismissDialogs()

    abstract fun setActiveProfile(index: Int)

    abstract fun deleteProfile(index: Int)

    abstract fun startPolling()

    abstract fun stopPolling()

    abstract fun resetMachine()

    abstract fun isConnected(): Boolean

    /** Whether the current machine is connected now, as [MachineManager.isMachineInRange] answers. */
    fun isMachineConnected(): Boolean = MachineManager.getInstance().isMachineInRange(ZensaLio.getInstance())

    /**
     * By default the machine is disconnected without being disqualified.
     */
    abstract fun disconnectFromCurrentMachine(disqualify: Boolean = false)

    /**
     * Returns whether the given name passes the machine-code check, with bean validation when
     * asked.
     */
    abstract fun validateMachineCode(validateBean: Boolean, name: String): Boolean

    abstract fun selectProfile(profileId: Int)

    /**
     * Outcomes of the checks before a scan: permissions to ask for, Bluetooth off, location off.
     */
    interface MachineStateListener {

        fun onConfirm()

        fun onCancel()

        fun onError()
    }
}
