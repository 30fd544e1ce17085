package app.beverages.nav

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import it.zensalio.striker.homerecipe.beverages.model.Beverage
import java.io.Serializable

data class BeveragesShowInfoArgs(
	val beverage: Beverage
) : NavArgs {
	
	override fun toString(): String {
		return "BeveragesShowInfoFragmentArgs(beverage=${this.beverage})"
	}
	
	companion object {
		
		/**
		 * Bundle should have the following:
		 * - **beverage**: Beverage - required
		 * @throws IllegalArgumentException
		 */
		@Suppress("DEPRECATION")
		@JvmStatic
		fun fromBundle(bundle: Bundle): BeveragesShowInfoArgs {
			// The class loader is set before reading so the Beverage value can be unparceled from
			// the bundle.
			bundle.classLoader = BeveragesShowInfoArgs::class.java.classLoader
			if (!bundle.containsKey("beverage")) {
				throw IllegalArgumentException("Required argument \"beverage\" is missing and does not have an android:defaultValue")
			} else {
				val beverage: Beverage?
				if (!Parcelable::class.java.isAssignableFrom(Beverage::class.java) && !Serializable::class.java.isAssignableFrom(Beverage::class.java)) {
					throw UnsupportedOperationException("" + Beverage::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
				} else {
					// A key that is present but holds null is rejected below, since the argument
					// is non-null.
					beverage = bundle.get("beverage") as Beverage?
					if (beverage == null) {
						throw IllegalArgumentException("Argument \"beverage\" is marked as non-null but was passed a null value.")
					} else {
						return BeveragesShowInfoArgs(beverage)
					}
				}
			}
		}
		
	}
	
}
