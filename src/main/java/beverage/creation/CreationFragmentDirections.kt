/*
 * Builds navigation directions for one action, carrying an isFromScratch flag as a Boolean
 * argument.
 */
package beverage.creation

import android.os.Bundle
import androidx.navigation.NavDirections
import it.zensalio.R

public class CreationFragmentDirections {
  public companion object {
    public fun actionToNewCreationBeverageFragment(isFromScratch: Boolean): NavDirections =
        ActionToNewCreationBeverageFragment(isFromScratch)
  }

  private data class ActionToNewCreationBeverageFragment(
    public val isFromScratch: Boolean = true,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_to_new_creation_beverage_fragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isFromScratch", this.isFromScratch)
        return result
      }
  }
}
