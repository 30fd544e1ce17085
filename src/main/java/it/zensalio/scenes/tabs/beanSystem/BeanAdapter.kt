/*
 * Binds a list of bean systems to the rows of an adapter view, reusing each row's views through a
 * ViewHolder kept in the view tag. Each row shows the bean's name, its Base64 picture or a default
 * one, a radio button checked for the enabled bean, and edit or delete icons. User actions are not
 * applied here but posted as values to BeanSystemViewModel: details, delete and selection, plus
 * the enabled bean's name for the header. A selection change goes through only when the machine's
 * last reported state is ready to work; otherwise the previous radio button is checked again and a
 * busy alert is posted on EventBus.
 */
package it.zensalio.scenes.tabs.beanSystem

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.bumptech.glide.Glide
import it.zensalio.ZensaLio
import it.zensalio.ZensaLioManager
import it.zensalio.R
import it.zensalio.events.BusyMachineAlertEvent
import it.zensalio.model.BeanSystem
import it.zensalio.utils.Utils
import org.greenrobot.eventbus.EventBus

internal class BeanAdapter(private val context: Context, items: List<BeanSystem>, private val beanSystemViewModel: BeanSystemViewModel) : BaseAdapter() {
    /**
     * A copy made at construction, so later changes to the list passed in are not shown.
     */
    private var mItems: ArrayList<BeanSystem> = arrayListOf()
    private var mInflater: LayoutInflater
    /**
     * Holder of the row most recently bound with an enabled bean; the radio listener compares
     * against it to skip taps on that row.
     */
    private var lastSelected: ViewHolder? = null

    private inner class ViewHolder {
        lateinit var name: TextView
        lateinit var image: ImageView
        lateinit var edit: ImageView
        lateinit var delete: ImageView
        lateinit var radioButton: RadioButton
    }

    init {
        mItems.addAll(items)
        mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    /**
     * Positions at or past the end give null rather than throwing.
     */
    override fun getItem(position: Int): Any? {
        return if(position<mItems.size) mItems[position] else null
    }

    /**
     * Ids are positions, so they are not stable if the items change.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return mItems.size
    }

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View? {
        var viewholder: ViewHolder
        var currentConvertView = convertView
        val bean = mItems[position]
        if (currentConvertView == null) {
            viewholder = ViewHolder()
            currentConvertView = mInflater.inflate(R.layout.bean_griditem, null)
            viewholder.name = currentConvertView!!.findViewById(R.id.bean_name)
            viewholder.image = currentConvertView.findViewById(R.id.bean_image)
            viewholder.edit = currentConvertView.findViewById(R.id.edit_button)
            viewholder.delete = currentConvertView.findViewById(R.id.delete_button)
            viewholder.radioButton = currentConvertView.findViewById(R.id.radioButtonBean)
            currentConvertView.tag = viewholder
        } else {
            viewholder = currentConvertView!!.tag as ViewHolder
        }
        val beanSystem = mItems[position]
        viewholder.name.setTextColor(context.resources.getColor(R.color.grey))
        // Row 0 always shows Default, written into the bean object itself on every bind.
        if (position == 0)
            beanSystem.name = "Default"
        viewholder.name.text = beanSystem.name
        viewholder.radioButton.isChecked = bean.isEnable

        // Every bind of the checked row posts its name again, so the header keeps following the
        // enabled bean.
        if (viewholder.radioButton.isChecked)
            beanSystemViewModel.beanHeader.postValue(beanSystem.name)

        // A recycled view may still carry the previous item's tint, so it is cleared before an
        // image is chosen.
        viewholder.image.clearColorFilter()
        if (bean.image.isNullOrBlank()) {
            if (position == 0)
                viewholder.image.setImageResource(R.drawable.standard_bean_photo)
            else {
                // Without a picture, items other than the first get a tint from their index, for
                // example position 2 uses Utils.getBeanColorFromIndex(2), except on wifi where a plain
                // placeholder is shown.
                if (ZensaLioManager.getInstance().CONNECTION_TYPE != ZensaLioManager.getInstance().CONNECTION_WIFI) {
                    viewholder.image.setImageResource(R.drawable.standard_bean_photo)
                    viewholder.image.setColorFilter(context.getColor(Utils.getBeanColorFromIndex(position)))
                } else
                    viewholder.image.setImageResource(R.drawable.beans_photo_placeholder)
            }
        } else {
            val decodedString: ByteArray = Base64.decode(bean.image, Base64.DEFAULT)
            val decodedByte: Bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
            Glide.with(context).load(decodedByte).into(viewholder.image)
        }


        // Id 0, the default bean, offers neither edit nor delete nor its details, whatever the
        // recycled view held.
        if(beanSystem.id != 0) {
            // Enabled beans show edit and open their details on an image tap; disabled ones show
            // delete and have the image listener removed.
            if (beanSystem.isEnable) {
                viewholder.delete.visibility = View.GONE
                viewholder.edit.visibility = View.VISIBLE
                viewholder.image.isClickable = false

                viewholder.image.setOnClickListener {
                    beanSystemViewModel.detailBean.postValue(beanSystem)
                }
            } else {
                viewholder.image.setOnClickListener(null)
                viewholder.image.isClickable = true
                viewholder.delete.visibility = View.VISIBLE
                viewholder.edit.visibility = View.GONE
            }
        } else {
            viewholder.image.setOnClickListener(null)
            viewholder.delete.visibility = View.GONE
            viewholder.edit.visibility = View.GONE
        }

        if (beanSystem.isEnable)
            lastSelected= viewholder

        // Set on every row, including rows where delete is hidden.
        viewholder.delete.setOnClickListener {
            beanSystemViewModel.deleteBean.postValue(beanSystem)
        }

        // Example: bean A is enabled and B is tapped. If the machine is ready, A is unchecked, B
        // is checked and B's id is posted to selectBean; lastSelected stays A until the rows are
        // bound again. If not, A is checked again, B is unchecked and the alert is posted.
        viewholder.radioButton.setOnClickListener {
            if(lastSelected != viewholder) {
                // Without a connect service or machine this is treated as not ready.
                val ecamMachineState = ZensaLio.getInstance().connectService?.ecamMachine()?.lastData2
                if (ecamMachineState?.isReadyToWork == true) {
                    lastSelected?.radioButton?.isChecked = false
                    viewholder.radioButton.isChecked = true
                    beanSystemViewModel.selectBean.postValue(beanSystem.id)
                } else{
                    lastSelected?.radioButton?.isChecked = true
                    viewholder.radioButton.isChecked = false
                    EventBus.getDefault().post(BusyMachineAlertEvent())
                }
            }
        }

        return currentConvertView
    }
}
