/*
 * Shows a list of appliances, one row each, with an image and a display name. Each row's image is
 * fetched by Glide from a URL built from the appliance's image doc, and a bearer header carries
 * the token given to the constructor. The name comes from the paired machine whose model id
 * matches the appliance title, and falls back to the title itself. List updates are diffed by
 * ApplianceDiffCallback, which keys on title.
 */
package app.recipe.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.alerts.AlertHelper
import app.coffee.BeverageUtils
import app.ui.binding.MachineItemBaseBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import it.zensalio.ecam.model.EcamMachine
import app.frontpage.RecipeQuery

class ApplianceAdapter(
    private val authToken: String?,
    private val pairedMachineList: List<EcamMachine>,
) : ListAdapter<RecipeQuery.Appliance, ApplianceAdapter.ApplianceViewHolder>(
    ApplianceDiffCallback()
) {

    /**
     * The compare is exact after uppercasing only the model id, so a title with lowercase letters
     * never matches a paired machine. Whenever the helper yields null or an empty name, the
     * appliance title is returned instead.
     */
    private fun findMachineName(appliance: RecipeQuery.Appliance): String? {
        val machine = pairedMachineList.firstOrNull {
            it.appModelId.uppercase() == appliance.title
        }
        val machineName = AlertHelper.getMachineName(machine)
        return if (machineName.isNullOrEmpty()) {
            appliance.title
        } else {
            machineName
        }
    }

    override fun onBindViewHolder(holder: ApplianceViewHolder, position: Int) {
        with(holder.binding) {
            val appliance = getItem(position)
            // The row view carries its bound appliance as a tag, so the item can be read back from
            // the view.
            root.tag = appliance

            val urlWithHeaders = GlideUrl(
                BeverageUtils.getDefaultImageUrl(appliance.image?._doc),
                LazyHeaders.Builder()
                    .addHeader("Authorization", "Bearer $authToken")
                    .build()
            )

            Glide.with(root.context)
                .load(urlWithHeaders)
                .into(machineImageview)
            // The fallback is needed because the title itself can be null.
            recipeTitleTextview.text = findMachineName(appliance) ?: ""
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ApplianceViewHolder {
        val binding = MachineItemBaseBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
        return ApplianceViewHolder(binding)
    }

    class ApplianceViewHolder(val binding: MachineItemBaseBinding) :
        RecyclerView.ViewHolder(binding.root)
}
