package it.zensalio.scenes.tabs.beverage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import it.zensalio.R

/**
 * The creative beverage page: a web view whose history the home screen's back key walks.
 */
class BeverageCreativeFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_beverage_creative, container, false)
    }
}
