/*
 * Fills a list with the answers to one bean question and shows each one as a radio button with
 * text and an optional image. Only the position in selectedItem is shown as checked. A tap updates
 * it, redraws the list and passes the position to the callback, so only one answer is ever
 * checked.
 */
package it.zensalio.scenes.tabs.beanSystem.creation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import com.bumptech.glide.Glide

import it.zensalio.R
import it.zensalio.itf.MultipleChoiceDialogCallbacks
import it.zensalio.model.BeanQuestions
import it.zensalio.utils.Utils

import java.util.ArrayList

/**
 * Adapter for bean creation questions set
 */
class BeanQuestionAdapter(
        context: Context,
        private val mChoices: ArrayList<BeanQuestions.Answer>?,
        var selectedItem: Int
) : BaseAdapter() {
    private val mContext: Context
    private val mInflater: LayoutInflater
    /**
     * This stays null until setCallback is called, and a tap before that throws at the callback
     * call.
     */
    private var mCallback: MultipleChoiceDialogCallbacks? = null

    fun setCallback(mCallback: MultipleChoiceDialogCallbacks) {
        this.mCallback = mCallback
    }

    override fun getCount(): Int {
        // A null choices list throws here, so the adapter needs a non-null list.
        return mChoices!!.size
    }

    override fun getItem(i: Int): Any {
        return mChoices!![i]
    }

    override fun getItemId(i: Int): Long {
        // Ids are just positions, which matches the index the callback receives.
        return i.toLong()
    }

    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {

        // The holder pattern increases the performances
        val holder: ViewHolder

        // Check if the view is present
        var view = view
        // Only new rows are inflated and their child views looked up. Recycled rows reuse the
        // holder stored in their tag.
        if (view == null) {
            holder = ViewHolder()
            view = mInflater.inflate(R.layout.choices_listitem, null)

            //Savings references for later
            holder.choice = view.findViewById<TextView>(R.id.choice)
            holder.radioButton = view.findViewById<RadioButton>(R.id.radio_btn)
            holder.image = view.findViewById<ImageView>(R.id.image)
            view.setTag(holder)
        } else {
            holder = view.tag as ViewHolder
        }
        holder.choice.setText(Utils.fromIdToStringResource(mChoices!![i].id_answer, mInflater.context))
        // The position is stored on the button because the listener reads it at click time, which
        // keeps it right when a recycled row shows another answer.
        holder.radioButton.tag = i
        if (mChoices[i].image != null) {
            Glide.with(mContext).load(mChoices[i].image).into(holder.image)
            holder.image.visibility = View.VISIBLE
        } else {
            holder.image.visibility = View.GONE
        }
        // Example: with selectedItem 0, tapping row 2 sets it to 2. The redraw then unchecks row
        // 0.
        holder.radioButton.isChecked = selectedItem == i

        //Interactions
        holder.radioButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val position = view.tag as Int
                selectedItem = position
                // Without this redraw, the row that was checked before would stay checked next to
                // the new one.
                notifyDataSetChanged()
                mCallback!!.onChoicePerformed(position)
            }
        })
        return view
    }

    private class ViewHolder {
        lateinit var choice: TextView
        lateinit var radioButton: RadioButton
        lateinit var image: ImageView
    }

    init {
        mContext = context
        mInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }
}
