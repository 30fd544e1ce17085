package beverage.creation

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the creation steps: from scratch, or from one of the machine's beverages. */
data class NewCreationBeverageArgs(val isFromScratch: Boolean = true) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NewCreationBeverageArgs =
            NewCreationBeverageArgs(bundle.getBoolean("isFromScratch", true))
    }
}
