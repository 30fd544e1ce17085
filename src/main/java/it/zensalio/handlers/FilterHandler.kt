/*
 * Builds toggleable filter buttons into three category rows of a bound layout and tracks which
 * filters are selected, allowing at most one per category. One instance is created from the
 * application context and reused. bind must be called with a root view holding the type_filter,
 * ingredients_filter and classification_filter layouts before any button exists. Button clicks
 * update the shared mSelectedFilters list. showSelectedFilters renders that list as removable
 * chips, and tapping a chip replays a click on the matching filter button, then reports the list
 * to the FiltersCallbacks listener.
 */
package it.zensalio.handlers

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.flexbox.FlexboxLayout
import it.zensalio.R
import it.zensalio.itf.FiltersCallbacks
import it.zensalio.utils.ContentsRepository
import java.util.concurrent.CopyOnWriteArrayList

class FilterHandler private constructor(private val mContext: Context) {
    private var mFilterListener: FiltersCallbacks? = null
    /**
     * A CopyOnWriteArrayList lets onClick remove entries while looping, because each loop walks a
     * snapshot of the list.
     */
    private var mSelectedFilters: CopyOnWriteArrayList<Filters>? = CopyOnWriteArrayList<Filters>()
    /**
     * A single LayoutParams object is shared by every filter button; its margins are set in pixels
     * in init.
     */
    private val mParams: FlexboxLayout.LayoutParams
    private val mLayoutInflater: LayoutInflater
    private var mRootView: CoordinatorLayout? = null

    //Filters list
    enum class Filters(var category: Int, var description: String) {
        /**
         * Each description is a key passed to ContentsRepository.getString for the button label,
         * and category picks the row in getFlexLayout; descriptions are distinct, which onClick
         * relies on to tell filters apart.
         */
        HOT(FILTER_CATEGORY_TYPE, "FILTER_TYPE_HOT"),
        COLD(FILTER_CATEGORY_TYPE, "FILTER_TYPE_COLD"),
        COFFEE(FILTER_CATEGORY_INGREDIENTS, "FILTER_INGREDIENTS_COFFEE"),
        MILK(FILTER_CATEGORY_INGREDIENTS, "FILTER_INGREDIENTS_MILK"),
        COFFEMILK(FILTER_CATEGORY_INGREDIENTS, "FILTER_INGREDIENTS_COFFEE_MILK"),
        CUSTOM(FILTER_CATEGORY_CLASSIFICATION, "FILTER_CLASSIFICATION_CUSTOM"),
        STANDARD(FILTER_CATEGORY_CLASSIFICATION, "FILTER_CLASSIFICATION_STANDARD")

    }

    /**
     * Returns the list itself, so callers see later selections and removals.
     */
    fun getSelectedFilters(): CopyOnWriteArrayList<Filters>? {
        return mSelectedFilters
    }

    /**
     * Adds a button for every filter to the layout of its category
     */
    private fun initFilters() {
        for (filter in Filters.values()) {
            getFlexLayout(filter.category).addView(createButton(filter))
        }
    }

    /**
     * An unknown category falls back to the type row; every Filters constant uses one of the three
     * known categories.
     */
    private fun getFlexLayout(category: Int): FlexboxLayout {
        return when (category) {
            FILTER_CATEGORY_TYPE -> mRootView!!.findViewById(R.id.type_filter)
            FILTER_CATEGORY_INGREDIENTS -> mRootView!!.findViewById(R.id.ingredients_filter)
            FILTER_CATEGORY_CLASSIFICATION -> mRootView!!.findViewById(R.id.classification_filter)
            else -> mRootView!!.findViewById(R.id.type_filter)
        }
    }

    private fun createButton(filter: Filters): Button {
        val filterButton = mLayoutInflater.inflate(
            R.layout.button_filter,
            null
        ) as Button
        filterButton.text = ContentsRepository.getString(mContext, filter.description)
        filterButton.layoutParams = mParams
        // The enum constant is the tag, so findViewWithTag can locate this button from a Filters
        // value later.
        filterButton.tag = filter
        filterButton.setOnClickListener(OnFilterClickListener())
        return filterButton
    }

    private inner class OnFilterClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val clickedButton = v as Button
            val currentFilter = clickedButton.tag as Filters

            // Deselect the other selected filters of the same category
            for (filter in mSelectedFilters!!) {
                // The description comparison skips the clicked filter itself. With [HOT, MILK]
                // selected, clicking COLD deselects HOT here, then selects COLD below, leaving
                // [MILK, COLD].
                if (filter.category == currentFilter.category &&
                    filter.description != currentFilter.description) {
                    val button = mRootView!!.findViewWithTag<Button>(filter)
                    deselectButton(button, filter)
                }
            }

            // Handling of the current selected button
            if (!v.isSelected) {
                // isSelected holds the toggle state; clicking COLD again deselects it and leaves
                // [MILK].
                selectButton(clickedButton, currentFilter)
            } else {
                deselectButton(clickedButton, currentFilter)
            }
        }

        private fun selectButton(button: Button, currentFilter: Filters) {
            button.isSelected = true
            button.setCompoundDrawablesWithIntrinsicBounds(
                mContext.resources.getDrawable(R.drawable.ic_close_white_18dp),
                null, null, null
            )
            button.setTextColor(Color.WHITE)
            // The contains check keeps duplicates out of the list.
            if (!mSelectedFilters!!.contains(currentFilter))
                mSelectedFilters!!.add(currentFilter)
        }

        private fun deselectButton(button: Button, currentFilter: Filters) {
            button.isSelected = false
            button.setCompoundDrawables(null, null, null, null)
            button.setTextColor(Color.BLACK)
            if (mSelectedFilters!!.contains(currentFilter))
                mSelectedFilters!!.remove(currentFilter)
        }
    }

    /**
     * Must run before any click or chip tap, since those dereference mRootView; each call also
     * runs initFilters and adds a full set of buttons.
     */
    fun bind(listener: FiltersCallbacks, rootView: CoordinatorLayout) {
        mRootView = rootView
        mFilterListener = listener
        // Clears the root and listener when this root leaves the window, so the long-lived
        // instance stops referencing the view tree. They are restored on reattachment if nothing
        // else was bound meanwhile.
        rootView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (mRootView == null) {
                    mRootView = rootView
                    mFilterListener = listener
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                // The identity check stops a detach of an older root from clearing a newer bind.
                if (mRootView === rootView) {
                    mRootView = null
                    mFilterListener = null
                }
            }
        })
        initFilters()
    }

    private inner class OnRemoveFilterClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val filter = (v as Button).tag as Filters

            val layout = mRootView
            if (layout != null) {
                val button = layout.findViewWithTag<Button>(filter)
                // callOnClick runs OnFilterClickListener, which deselects the filter and removes
                // it from the list before the listener is notified below.
                button?.callOnClick()
            }

            mSelectedFilters?.let { mFilterListener?.filtersSelected(it) }
        }
    }

    fun showSelectedFilters(selected_filters_view: LinearLayout) {
        // A null or empty list hides the chip container.
        if ((mSelectedFilters?.size ?: 0) > 0) {

            // Chips are rebuilt from scratch on each call, so removed filters disappear.
            selected_filters_view.removeAllViews()
            //show the selected filter chips
            selected_filters_view.visibility = View.VISIBLE

            for (filter in mSelectedFilters!!) {
                if (selected_filters_view.findViewWithTag<View>(filter) == null) {
                    val filterButton = mLayoutInflater.inflate(
                        R.layout.button_filter,
                        null
                    ) as Button

                    filterButton.text = ContentsRepository.getString(mContext, filter.description)
                    val childParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // These margins are pixel values, not dp.
                    childParams.setMargins(0, 20, 20, 0)
                    filterButton.layoutParams = childParams
                    filterButton.tag = filter
                    filterButton.setOnClickListener(OnRemoveFilterClickListener())

                    // Chips are drawn in the selected style, with a close icon and white text, so
                    // they read as removable.
                    filterButton.isSelected = true
                    filterButton.setCompoundDrawablesWithIntrinsicBounds(
                        mContext.getDrawable(R.drawable.ic_close_white_18dp),
                        null, null, null
                    )
                    filterButton.setTextColor(Color.WHITE)
                    selected_filters_view.addView(filterButton)
                }
            }
        } else {
            selected_filters_view.visibility = View.GONE
        }
    }

    init {
        // Runs after the property initializers, so mContext is already set here.
        mLayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mParams = FlexboxLayout.LayoutParams(
            FlexboxLayout.LayoutParams.WRAP_CONTENT,
            FlexboxLayout.LayoutParams.WRAP_CONTENT
        )
        mParams.setMargins(10, 10, 10, 28)
    }

    companion object {

        private const val FILTER_CATEGORY_TYPE = 1
        private const val FILTER_CATEGORY_INGREDIENTS = 2
        private const val FILTER_CATEGORY_CLASSIFICATION = 3

        private var instance: FilterHandler? = null
        fun getInstance(context: Context): FilterHandler {
            if (instance == null) {
                // Only the application context is kept, so the stored instance holds no Activity.
                val appContext = context.applicationContext
                instance = FilterHandler(appContext)
            }
            return instance!!
        }
    }
}
