package app.account

import android.os.Bundle
import androidx.navigation.NavArgs
import it.zensalio.model.Source

/** Arguments of the FAQ answer screen: the article chosen in the FAQ list (put under "source" by AccountFaqDirections). */
data class FaqViewModel(val article: Source) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FaqViewModel {
            bundle.classLoader = FaqViewModel::class.java.classLoader
            @Suppress("DEPRECATION")
            val article = bundle.getParcelable<Source>("source")
                ?: throw IllegalArgumentException("Required argument \"source\" is missing")
            return FaqViewModel(article)
        }
    }
}
