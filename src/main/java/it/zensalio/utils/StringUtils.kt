/*
 * Turns chosen substrings of a text into clickable, styled links on a TextView and reports which
 * link string was tapped.
 */
package it.zensalio.utils

import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import it.zensalio.R

import java.util.ArrayList

object StringUtils {
    @JvmStatic
    fun makeSubstringAsLink(textView: TextView, fullString: String, linkStrings: ArrayList<String>, linkClickListener: (String) -> Unit) {
        val spannableString = SpannableString(fullString)
        linkStrings.forEach { linkString ->
            val startIndexOfLink = fullString.indexOf(linkString, 0, true)
            if (startIndexOfLink >= 0) {
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The listener receives the link string as passed in, which may differ in
                        // case from the matched text.
                        linkClickListener(linkString)
                    }
                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = true
                        ds.color = ContextCompat.getColor(textView.context, R.color.azure)
                        ds.isFakeBoldText = true
                    }
                }, startIndexOfLink, startIndexOfLink + linkString.length, 0)
            }
        }
        textView.setText(spannableString, TextView.BufferType.SPANNABLE)
        // Without this movement method, ClickableSpan taps are not delivered.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
