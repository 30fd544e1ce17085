/*
 * Styles a pair of TextViews: the first gets R.style.TextWhiteStrikerBoldMedium and the second
 * R.style.TextWhiteStrikerMedium, both set as text appearances.
 */
package recipes.viewmodel

import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.widget.TextViewCompat
import it.zensalio.R

private object StyleTextViewsApplier : (TextView, TextView) -> Unit {

    override fun invoke(
        first: TextView, second: TextView
    ) {
        first.applyTextStyles(
            R.style.TextWhiteStrikerBoldMedium
        )
        second.applyTextStyles(
            R.style.TextWhiteStrikerMedium
        )
    }

    /**
     * TextViewCompat selects the right setTextAppearance variant for the running API level, so the
     * style applies on old and new devices alike.
     */
    private fun TextView.applyTextStyles(@StyleRes textStyleId: Int) {
        TextViewCompat.setTextAppearance(
            this, textStyleId
        )
    }


}
