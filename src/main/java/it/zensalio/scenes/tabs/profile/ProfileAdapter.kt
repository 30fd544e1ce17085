/*
 * Binds a list of Profile objects to rows that show a radio button, a name, an icon and an
 * optional edit marker. The constructor may turn editing off based on the machine currently
 * selected in ZensaLioManager. getView reuses inflated rows through a ViewHolder kept in the view
 * tag, and rebinds every field and listener for the row's position. Selection lives in
 * selectedItem: tapping a radio button updates it, invalidates the list so every row redraws its
 * checked state, and reports the index through ProfileInterface. setCallback must be called before
 * any tap, because the listeners dereference mCallback with !!.
 */
package it.zensalio.scenes.tabs.profile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.ecam.model.Profile
import it.zensalio.utils.Utils

import java.util.ArrayList

class ProfileAdapter(mContext: Context, private val profiles: ArrayList<Profile>, var selectedItem: Int, private var icons: IntArray, private var canEditProfile: Boolean) : BaseAdapter() {

    private val mInflater: LayoutInflater
    private var mCallback: ProfileInterface? = null

    override fun getCount(): Int {
        return profiles.size
    }

    override fun getItem(index: Int): Any {
        return profiles[index]
    }

    override fun getItemId(index: Int): Long {
        // The row position doubles as the item id, so ids are not stable if the profiles list is
        // reordered.
        return index.toLong()
    }

    init {
        mInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val isD9: Boolean = ZensaLioManager.getInstance().currentSelectedEcam != null && ZensaLioManager.getInstance().currentSelectedEcam.modelName != null && ZensaLioManager.getInstance().currentSelectedEcam.modelName.contains("D9", ignoreCase = true)
        val isD93: Boolean = ZensaLioManager.getInstance().currentSelectedEcam != null && ZensaLioManager.getInstance().currentSelectedEcam.type != null && ZensaLioManager.getInstance().currentSelectedEcam.type.contains("D9", ignoreCase = true)
        // Profile editing is disabled for D9 machines on the China build
        val isD9MachineInChina = "world" == "cina" && (isD9 || isD93)
        if (isD9MachineInChina) {
            canEditProfile = false
        }
    }

    fun setCallback(callback: ProfileInterface) {
        mCallback = callback
    }

    override fun getView(index: Int, view: View?, parent: ViewGroup): View {

        val ret: View
        val holder: ViewHolder

        // A new row is inflated only when there is no recycled view; otherwise the cached
        // ViewHolder spares repeated findViewById calls.
        if (view == null) {
            holder = ViewHolder()
            ret = mInflater.inflate(R.layout.choices_listitem, null)
            holder.choice = ret.findViewById(R.id.choice)
            holder.radioButton = ret.findViewById(R.id.radio_btn)
            holder.image = ret.findViewById(R.id.image)
            holder.editImage = ret.findViewById(R.id.edit_image)
            ret.tag = holder
        } else {
            ret = view
            holder = ret.tag as ViewHolder
        }

        if (profiles[index].isEditable && canEditProfile) {
            holder.editImage.visibility = View.VISIBLE
            // The listener is reassigned on every bind, and the else branch sets an empty one, so
            // a recycled row never keeps the click target of the profile it showed before.
            holder.image.setOnClickListener { mCallback!!.editProfile(profiles[index]) }
        } else {
            holder.editImage.visibility = View.GONE
            holder.image.setOnClickListener { }
        }
        // The tag is refreshed on every bind because recycled rows still carry the previous row's
        // index.
        holder.radioButton.tag = index

        holder.radioButton.isChecked = selectedItem == index

        // A profile with no name gets a default label derived from its id.
        val profileName = if (profiles[index].name == null) Utils.getDefaultProfileName(mInflater.context.resources, profiles[index].id)
        else profiles[index].name

        holder.choice.text = profileName

        // For example, imageIdx -1 shows the demo drawable, imageIdx 3 with five icons shows
        // icons[2], and 0 or any index past icons.size falls back to icons[0].
        if (profiles[index].imageIdx == -1) {
            holder.image.setImageResource(R.drawable.demo_profile)
        } else if (profiles[index].imageIdx > 0 && profiles[index].imageIdx <= icons.size) {
            holder.image.setImageResource(icons[profiles[index].imageIdx - 1])
        } else {
            holder.image.setImageResource(icons[0])
        }
        holder.image.visibility = View.VISIBLE

        holder.radioButton.setOnClickListener { view ->
            selectedItem = view.tag as Int
            // Invalidating redraws all rows, which unchecks the previously selected radio button.
            notifyDataSetInvalidated()
            mCallback!!.changeProfile(index)
        }

        return ret
    }

    private class ViewHolder {
        lateinit var choice: TextView
        lateinit var radioButton: RadioButton
        lateinit var image: ImageView
        lateinit var editImage: ImageView
    }
}
