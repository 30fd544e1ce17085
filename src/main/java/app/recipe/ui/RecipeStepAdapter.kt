/*
 * Binds one row per recipe step and numbers it "label n/total" in an alternately shaded footer. A
 * step with an instruction image shows that image, and tapping the image or the footer icon
 * reports the image doc through RecipeListener.onBrew. The connected machine, or else a single
 * known machine, then decides between two layouts. One is an expandable aroma and size header,
 * shown for NC machines or a lone machine when the step has a dose. The other is a brew button
 * that reports the recipe through onRecipeSelected. A step with neither layout shows no header and
 * no button.
 */
package app.recipe.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import analytics2.MachineManager
import app.coffee.BeverageUtils
import app.coffee.StringResolver
import app.ui.binding.StepItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import it.zensalio.R
import it.zensalio.ecam.model.EcamMachine
import recipes.BeverageRecipe

class RecipeStepAdapter(
    private val stringResolver: StringResolver,
    private val authToken: String?,
    private val machines: List<EcamMachine>?,
    private val callback: RecipeListener,
) : RecyclerView.Adapter<RecipeStepAdapter.RecipeViewHolder>() {

    /**
     * The brew button calls onRecipeSelected. Both image-area clicks call onBrew with the image
     * doc and the footer text.
     */
    interface RecipeListener {
        fun onRecipeSelected(recipe: BeverageRecipe)
        fun onBrew(beverageDoc: String, beverageName: String)
    }

    /**
     * setRecipes replaces this list as a whole, and getItemCount reads it.
     */
    private var recipes: List<BeverageRecipe> = emptyList()

    class RecipeViewHolder(val binding: StepItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * True when the step's parameters hold an aroma or a size. A null recipe, instruction or
     * parameter set gives false.
     */
    private val BeverageRecipe?.hasDose
        get() = this?.instruction?.beverageParameters?.let { beverageParameters ->
            beverageParameters.aroma != null || beverageParameters.size != null
        } ?: false

    private val isNcModel: Boolean
        get() = MachineManager.getInstance().connectedMachine?.productCode == "NC"

    /**
     * With no connected machine, this needs exactly one known machine. A null list gives false,
     * because null == 1 is false.
     */
    private val showAromaSection: Boolean
        get() {
            if (isNcModel) return true
            val machine = MachineManager.getInstance().connectedMachine
            return machine == null && machines?.size == 1
        }

    override fun onBindViewHolder(holder: RecipeViewHolder, position: Int) {
        with(holder.binding) {
            val beverage = recipes[position]
            root.tag = beverage
            // Odd positions get light_white and even positions get white, so neighbouring rows
            // alternate.
            if (position % 2 == 1) {
                stepFooter.setBackgroundColor(
                    ContextCompat.getColor(
                        root.context,
                        R.color.light_white
                    )
                )
            } else {
                stepFooter.setBackgroundColor(
                    ContextCompat.getColor(
                        root.context,
                        R.color.white
                    )
                )
            }
            val stepLabel = stringResolver.resolve(root.context, "ingredient_step_text")
            // For example, position 0 of 3 items reads "label 1/3".
            stepFooterText.text = "$stepLabel ${position + 1}/${itemCount}"
            stepCaption.text = beverage?.instruction?.instructions

            // The click listeners that force-unwrap the image are attached only in this branch,
            // where the image is known to exist.
            beverage?.instruction?.image?.let { instructionImage ->
                stepFrame.visibility = View.VISIBLE
                val urlWithHeaders = GlideUrl(
                    BeverageUtils.getLargeImageUrl(instructionImage._doc),
                    LazyHeaders.Builder()
                        .addHeader("Authorization", "Bearer $authToken")
                        .build()
                )
                Glide.with(root.context)
                    .load(urlWithHeaders)
                    .placeholder(R.drawable.placeholder)
                    .into(stepImage)
                stepFooterIcon.setOnClickListener {
                    onNameClick(this@RecipeStepAdapter, beverage, this, it)
                }
                stepImage.setOnClickListener {
                    onImageClick(this@RecipeStepAdapter, beverage, this, it)
                }
            } ?: run {
                stepFrame.visibility = View.GONE
            }

            // Views are recycled, so a collapsed state is set on every bind, or a row could keep
            // an earlier item's open section.
            stepExpandable.setExpanded(false)
            val machine = MachineManager.getInstance().connectedMachine
            // This is the same machine test as showAromaSection but negated, without the NC case.
            // Example: no connected machine and two known machines hides both controls.
            if (machine == null && machines?.size != 1) {
                stepButton.visibility = View.GONE
                stepHeader.visibility = View.GONE
                return
            }

            if (showAromaSection && beverage.hasDose) {
                stepButton.visibility = View.GONE
                stepHeader.visibility = View.VISIBLE

                // A single handler instance serves both the title and the icon, so either one
                // toggles the same section.
                val aromaToggleClick: (View) -> Unit = AromaToggleClick(this)
                stepHeaderTitle.setOnClickListener(aromaToggleClick)
                stepHeaderIcon.setOnClickListener(aromaToggleClick)

                // A missing aroma counts as 0, so the aroma container shows only for a positive
                // aroma.
                val hasAroma =
                    (beverage?.instruction?.beverageParameters?.aroma?.toInt() ?: 0) > 0

                this.stepContainer.visibility = if (hasAroma) View.VISIBLE else View.GONE
                this.stepDescription.text = beverage?.instruction?.beverageParameters?.aroma
                    ?.toString() ?: ""
                this.stepBodyText.text = beverage?.instruction?.beverageParameters?.size
                    ?.toString() ?: ""
            } else {
                // A step with no beverage has nothing to brew, so both controls are hidden and
                // binding stops here.
                beverage?.instruction?.beverage ?: run {
                    stepHeader.visibility = View.GONE
                    stepButton.visibility = View.GONE
                    return
                }

                // These resource keys are resolved through stringResolver.
                stepButton.text = stringResolver.resolve(
                    root.context,
                    if (beverage?.isBrewAgain() == true) "brew_again" else "lets_brew_text"
                )

                stepHeader.visibility = View.GONE
                stepButton.visibility = View.VISIBLE

                // The whole recipe goes to onRecipeSelected.
                stepButton.setOnClickListener {
                    onBrewButtonClick(beverage, this@RecipeStepAdapter, it)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
        val binding = StepItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RecipeViewHolder(binding)
    }

    /**
     * Every row is redrawn, because nothing compares the old list with the new one.
     */
    fun setRecipes(list: List<BeverageRecipe>) {
        recipes = list
        notifyDataSetChanged()
    }

    fun refreshRecipe(beverageRecipe: BeverageRecipe) {
        // The row is found with indexOf, which means the first entry that equals the recipe.
        notifyItemChanged(recipes.indexOf(beverageRecipe))
    }

    override fun getItemCount(): Int = recipes.size

    companion object {

        /**
         * This sends the footer's "label n/total" text as the beverage name, not a recipe title.
         * onImageClick does exactly the same.
         */
        private fun onNameClick(
            adapter: RecipeStepAdapter,
            beverage: BeverageRecipe?,
            binding: StepItemBinding,
            view: View,
        ) {
            adapter.callback.onBrew(
                beverage!!.instruction!!.image!!._doc,
                binding.stepFooterText.text.toString()
            )
        }

        private fun onImageClick(
            adapter: RecipeStepAdapter,
            beverage: BeverageRecipe?,
            binding: StepItemBinding,
            view: View,
        ) {
            adapter.callback.onBrew(
                beverage!!.instruction!!.image!!._doc,
                binding.stepFooterText.text.toString()
            )
        }

        /**
         * A null beverage does nothing.
         */
        private fun onBrewButtonClick(
            beverage: BeverageRecipe?,
            adapter: RecipeStepAdapter,
            view: View,
        ) {
            beverage?.run {
                adapter.callback.onRecipeSelected(this)
            }
        }
    }
}
