/*
 * Lists language names as radio rows and keeps a single selected name inside the adapter. A tap on
 * any row stores that name, reports it through the callback and then rebinds every row, so the old
 * row loses its check mark and highlighted background.
 */
package app.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LanguageItemBinding
import it.zensalio.R

class LanguageAdapter(
    private val languages: List<String>,
    languageSelected: String,
    onItemClick: (String) -> Unit
) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

    /**
     * This is compared by string equality at bind time; if the list holds the same name twice,
     * both rows show as selected.
     */
    private var selectedLanguage: String = languageSelected
    private val onLanguageClick = onItemClick

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val choiceTitle = languages[position]
        holder.bindLanguage(choiceTitle, onLanguageClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val binding =
            LanguageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LanguageViewHolder(binding)
    }

    override fun getItemCount(): Int = languages.size

    @SuppressLint("NotifyDataSetChanged")
    inner class LanguageViewHolder(private val binding: LanguageItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindLanguage(item: String, onItemClick: (String) -> Unit) {

            val currentLanguageSelected = item == selectedLanguage

            binding.choiceText.text = item
            // The radio button only displays state; making it non-clickable lets taps reach the
            // root listener, which owns the selection.
            binding.radioButton.isClickable = false
            binding.radioButton.isChecked = currentLanguageSelected
            binding.container.background = ContextCompat.getDrawable(
                binding.root.context,
                if (currentLanguageSelected) R.drawable.rounded_input_field_selected else R.drawable.rounded_input_field
            )

            binding.root.setOnClickListener {
                selectedLanguage = item
                onItemClick(item)
                // The position of the previous selection is not tracked, so all rows are rebound
                // to clear its check mark.
                notifyDataSetChanged()
            }
        }
    }

}
