/*
 * Lists Related entries as clickable titles parsed from HTML and passes the tapped entry to the
 * callback. The list and callback are fixed at construction, and no method here replaces the rows.
 */
package app.adapters

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.coffee.setStrikeThrough
import app.ui.binding.FaqResultBinding
import it.zensalio.model.Related

class RelatedAdapter(
    faqList: List<Related>,
    onFaqClick: (Related) -> Unit
) : RecyclerView.Adapter<RelatedAdapter.RelatedViewHolder>() {

    private var relatedItems = faqList
    private val onRelatedClick = onFaqClick

    override fun onBindViewHolder(holder: RelatedViewHolder, position: Int) {
        val source = relatedItems[position]
        holder.bindRelated(source, onRelatedClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelatedViewHolder {
        val binding = FaqResultBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RelatedViewHolder(binding)
    }

    override fun getItemCount(): Int = relatedItems.size

    inner class RelatedViewHolder(private val binding: FaqResultBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindRelated(item: Related, onFaqOnClickListener: (Related) -> Unit) {
            // Html.fromHtml turns markup in the title into styled text, so tags are rendered
            // rather than shown literally.
            binding.faqTv.text = Html.fromHtml(item.relatedTitle)
            binding.faqTv.setStrikeThrough()
            // The listener is attached to the text view only, so taps elsewhere in the row do
            // nothing here.
            binding.faqTv.setOnClickListener {
                onFaqOnClickListener(item)
            }
        }
    }

}
