/*
 * Shows a list of selectable beans as cards and reports taps through two callbacks, one for
 * choosing a row and one for its detail button. Rows come from lists submitted to the ListAdapter
 * and are compared by BeanItemDiffCallback. The adapter never changes isSelected itself, so the
 * highlighted row changes only when a new list is submitted.
 */
package app.selection

import android.graphics.Bitmap
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import it.zensalio.striker.homerecipe.prinozo.model.BeanSystemCustomModel
import app.ui.binding.ItemBeanAdaptBinding

class BeanSelectionAdapter<T>(
    private val onItemSelected: (T) -> Unit,
    private val onDetailClicked: (T) -> Unit,
) : ListAdapter<BeanSelectionAdapter.BeanSelectionItem<T>, BeanSelectionAdapter.BeanViewHolder>(
    BeanItemDiffCallback()
) {

    private fun notifyItemSelected(item: BeanSelectionItem<T>, view: View) {
        onItemSelected.invoke(item.data)
    }

    private fun notifyDetailClicked(item: BeanSelectionItem<T>, view: View) {
        onDetailClicked.invoke(item.data)
    }

    override fun onBindViewHolder(holder: BeanViewHolder, position: Int) {
        val item = getItem(position)
        with(holder.binding) {
            // A selected row gets no click listener, so tapping it again sends nothing to
            // onItemSelected. Setting null also clears a listener left over from an earlier bind
            // of a recycled holder.
            if (!item.isSelected) {
                root.setOnClickListener { notifyItemSelected(item, it) }
            } else {
                root.setOnClickListener(null)
            }
            item.image.let { Glide.with(root.context).asBitmap().load(it).into(beanImage) }
            detailButton.setOnClickListener { notifyDetailClicked(item, it) }
            titleText.setText(item.title)
            radioButton.isChecked = item.isSelected
            // The 2 dp border is converted to pixels for the screen, so at a density of 3 it
            // becomes 6 px. Unselected rows get no border.
            root.strokeWidth = if (item.isSelected) {
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    2f,
                    root.context.resources.displayMetrics
                ).toInt()
            } else {
                0
            }
            // The bean system with id 0 has no detail page
            if (item.data is BeanSystemCustomModel && item.data.beanSystem.id == 0) {
                // isInvisible hides the button but keeps its space in the layout. The else branch
                // must reset it because holders are reused.
                detailButton.isInvisible = true
            } else {
                detailButton.isVisible = true
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BeanViewHolder {
        return BeanViewHolder(
            ItemBeanAdaptBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    data class BeanSelectionItem<T>(
        val id: Int,
        val title: String,
        val image: Bitmap,
        var isSelected: Boolean,
        val data: T
    )

    class BeanViewHolder(val binding: ItemBeanAdaptBinding) : RecyclerView.ViewHolder(binding.root)
}
