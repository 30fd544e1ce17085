/*
 * Builds the navigation action from the FAQ list screen to the FAQ content screen, carrying the
 * chosen Source in the destination's argument Bundle. Callers get a NavDirections from the
 * companion factory, and a new Bundle is built each time arguments is read.
 */
package app.account

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import it.zensalio.R
import it.zensalio.model.Source
import java.io.Serializable

class AccountFaqDirections {
  private data class ActionAccountFaqFragmentToAccountFaqContentFragment(
    public val source: Source
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_accountFaqFragment_to_accountFaqContentFragment

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // Parcelable is checked before Serializable, so a Source implementing both is stored as
        // Parcelable, and one implementing neither leads to the exception.
        if (Parcelable::class.java.isAssignableFrom(Source::class.java)) {
          result.putParcelable("source", this.source as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Source::class.java)) {
          result.putSerializable("source", this.source as Serializable)
        } else {
          throw UnsupportedOperationException("${Source::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    public fun actionToAccountFaqContent(source: Source): NavDirections =
        ActionAccountFaqFragmentToAccountFaqContentFragment(source)
  }
}
