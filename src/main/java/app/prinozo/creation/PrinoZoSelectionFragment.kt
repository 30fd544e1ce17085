/*
 * Base of the single-question creation pages. A subclass supplies keys for the title and
 * description and a click handler. This class resolves the keys to text and attaches a list
 * adapter that passes each tapped item to that handler.
 */
package app.prinozo.creation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.selection.SelectionListAdapter
import app.ui.binding.PrinoZoSelectionBinding
import app.ui.restart.BaseFragment
import it.zensalio.utils.ViewBindingFragmentPropertyDelegate

/** A creation page that asks one question: its title, its description and a single-choice list of answers. */
abstract class PrinoZoSelectionFragment<T> : BaseFragment() {

    protected val binding by ViewBindingFragmentPropertyDelegate(this, PrinoZoSelectionBinding::inflate)

    /**
     * onItemClick() is called on every click, so the handler it returns is fetched anew each time.
     */
    protected val adapter by lazy { SelectionListAdapter<T> { onItemClick()(it) } }

    abstract fun onItemClick(): (T) -> Unit

    abstract fun getTitle(): String

    abstract fun getDescription(): String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.prinoZoTitle.text = stringResolver.resolve(view.context, getTitle())
        binding.prinoZoSubTitle.text = stringResolver.resolve(view.context, getDescription())
        binding.selectionList.adapter = adapter
    }
}
