package app.ui.restart

import android.content.Context
import androidx.fragment.app.Fragment
import app.coffee.StringResolver
import it.zensalio.ZensaLio

/** Base of the app's fragments: resolves labels, and gets the graph's instances into the fields it marks @Inject. */
abstract class BaseFragment : Fragment() {

    @get:JvmName("resolver")
    val stringResolver: StringResolver by lazy { ZensaLio.getInstance().getAppComponent().stringResolver }

    fun getStringResolver(): StringResolver = stringResolver

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ZensaLio.getInstance().getAppComponent().viewComponentFactory().create().inject(this)
    }
}
