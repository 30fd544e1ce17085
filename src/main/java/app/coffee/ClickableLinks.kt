/*
 * Turns chosen substrings of a text into underlined, clickable spans on a TextView and reports the
 * tapped substring back to the caller's callback. Each link string gets at most one span; strings
 * not found in the text are skipped.
 */
package app.coffee

import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

object ClickableLinks {
    @JvmStatic
    fun setLinks(textView:TextView, fullString: String, linkStrings: ArrayList<String>, linkClickListener:(String)->Unit) {
        val spannableString = SpannableString(fullString)

        linkStrings.forEach {link ->
            val hrefStartPos = fullString.indexOf(link, 0, true)
            if(hrefStartPos >= 0) {

                val clickableSpan = object: ClickableSpan() {
                    override fun onClick(view: View) {
                        linkClickListener.invoke(link)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = true
                    }
                }
                spannableString.setSpan(clickableSpan,hrefStartPos,hrefStartPos+link.length,0)
            }
        }
        textView.setText(spannableString, TextView.BufferType.SPANNABLE)
        // The spans are drawn without this, but taps never reach onClick unless the TextView has a
        // LinkMovementMethod.
        textView.setMovementMethod(LinkMovementMethod.getInstance())
    }

}
