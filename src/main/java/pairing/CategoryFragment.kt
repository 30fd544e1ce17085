package pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import it.zensalio.model.Category

/** A page of the FAQ categories carousel: the category's name; a tap hands the category to [onClick]. */
class CategoryFragment(private val category: Category? = null, private val onClick: (Category) -> Unit = {}) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            text = category?.categoryName
            setOnClickListener { category?.let(onClick) }
        }
}
