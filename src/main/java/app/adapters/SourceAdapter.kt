/*
 * Lists Source entries as clickable article titles parsed from HTML, and a tap passes the tapped
 * Source to the callback. The list is set at construction, and no method here replaces it.
 */
package app.adapters

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.coffee.setStrikeThrough
import app.ui.binding.FaqResultBinding
import it.zensalio.model.Source

class SourceAdapter(
    faqList: List<Source>,
    private val onFaqClick: (Source) -> Unit
) : RecyclerView.Adapter<SourceAdapter.SourceViewHolder>() {

    /**
     * This is only read: binding takes the item at the given position, and getItemCount returns
     * the list's size.
     */
    private var faqs = faqList

    override fun onBindViewHolder(holder: SourceViewHolder, position: Int) {
        val source = faqs[position]
        holder.bindSource(source, onFaqClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SourceViewHolder {
        val binding = FaqResultBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SourceViewHolder(binding)
    }

    override fun getItemCount(): Int = faqs.size

    inner class SourceViewHolder(private val binding: FaqResultBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindSource(item: Source, onFaqOnClickListener: (Source) -> Unit) {
            // This uses articleTitle, while RelatedAdapter fills the same FaqResultBinding layout
            // from relatedTitle.
            binding.faqTv.text = Html.fromHtml(item.articleTitle)
            binding.faqTv.setStrikeThrough()
            binding.faqTv.setOnClickListener {
                onFaqOnClickListener(item)
            }
        }
    }

}
