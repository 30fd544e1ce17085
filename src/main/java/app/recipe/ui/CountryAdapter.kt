/*
 * Binds each country to an inflated row that shows its title and a thumbnail, and sets a click
 * handler. The thumbnail is loaded by Glide with an Authorization header. ListAdapter diffs
 * submitted lists with CountryDiffCallback and binds rows as they become visible. The header value
 * is read from the view model at bind time, so rows bound later use whatever it holds then.
 */
package app.recipe.ui

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import recipes.viewmodel.RecipesViewModel
import app.ui.binding.CountryItemBinding
import it.zensalio.R
import app.frontpage.CountryQuery.Country
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import utils.RmsImageUtils

class CountryAdapter(
    private val mContext: Context,
    private val recipesViewModel: RecipesViewModel,
    private val onItemClick: ((Country?) -> Unit)?
) : ListAdapter<Country, CountryAdapter.CountryViewHolder>(CountryDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val binding =
            CountryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CountryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val binding = holder.binding
        val currentItem = getItem(position)
        // The bound item is stored as the root view's tag so code holding only the view can get it
        // back.
        binding.root.tag = currentItem


        // selectedMachineId is read each time a row binds, not once when the adapter is created.
        val headers =
            LazyHeaders.Builder()
                .addHeader("Authorization", "Bearer ${recipesViewModel.selectedMachineId}")
                .build()
        // The URL is built from the image's _doc; the placeholder shows until Glide finishes
        // loading.
        val urlData = GlideUrl(RmsImageUtils.getThumbnailRmsImageUrl(currentItem.image?._doc), headers)
        Glide.with(mContext).load(urlData).placeholder(R.drawable.placeholder)
            .into(binding.badgeImage)

        binding.container.setOnClickListener {
            // The listener captures this row's item; a null onItemClick makes taps do nothing.
            onItemClick?.invoke(currentItem)
        }


        binding.nameText.text = currentItem.title

        // Margins are set in every branch because recycled holders keep old values. With a single
        // item, position 0 wins, so that row gets start 32 and end 8.
        if (position == 0) {
            (binding.container.layoutParams as ViewGroup.MarginLayoutParams).marginStart = 32
            (binding.container.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = 8
        } else if (position == itemCount - 1) {
            Log.d("", "")
            (binding.container.layoutParams as ViewGroup.MarginLayoutParams).marginStart = 8
            (binding.container.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = 32

        } else {
            (binding.container.layoutParams as ViewGroup.MarginLayoutParams).marginStart = 8
            (binding.container.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = 8

        }

    }


    class CountryViewHolder(val binding: CountryItemBinding)
        : RecyclerView.ViewHolder(binding.root)


}
