/*
 * Builds navigation directions for two destinations: the manuals screen, which carries an error
 * name, an error value and a maintenance flag as Bundle arguments, and the home screen, which
 * carries no arguments.
 */
package app.machine

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import it.zensalio.R

class MachineDirections {
  /**
   * The default errorName is the four-letter text "null", not a null reference.
   */
  private data class ToMachineManualsFragment(
    val errorName: String? = "null",
    val errorValue: Int = 0,
    val maintenance: Boolean = false,
  ) : NavDirections {
    override val actionId: Int = R.id.to_machineManualsFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("error_name", this.errorName)
        result.putInt("error_value", this.errorValue)
        result.putBoolean("maintenance", this.maintenance)
        return result
      }
  }

  public companion object {
    public fun create(
      errorName: String? = "null",
      errorValue: Int = 0,
      maintenance: Boolean = false,
    ): NavDirections = ToMachineManualsFragment(errorName, errorValue, maintenance)

    public fun toRalviTecHome(): NavDirections =
        ActionOnlyNavDirections(R.id.to_ralviTecHomeFragment)
  }
}
