/*
 * Fetches FAQ hits for a search term through a view model made by the app component's factory,
 * then shows the first hit's article in a content fragment hosted by a bare activity. The article
 * reaches the fragment only through its "source" argument, so the fragment can be built only after
 * the hits arrive. The checks then cover the fragment's texts, its web view, its related list, its
 * words and the top-to-bottom order of its parts.
 */
package account

import home.HomeLabelsTest
import android.os.Bundle
import android.os.Looper
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import it.zensalio.R
import it.zensalio.ZensaLio
import it.zensalio.model.Source
import it.zensalio.striker.homerecipe.account.view.AccountFaqContentFragment
import localserver.ServerTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A FAQ search against the local server, then the answer screen shows the article found. */
@RunWith(RobolectricTestRunner::class)
class AccountFaqAnswerTest : ServerTestBase() {

    @Test
    fun searchedAnswerIsShown() {
        val faq = ZensaLio.getInstance().getAppComponent().viewModelFactory.create(AccountFaqViewModel::class.java)
        faq.fetchFaq("descale", "GB", "en")
        val end = System.currentTimeMillis() + 10_000
        // Idles the main looper between short sleeps so that posted LiveData values get delivered,
        // and stops trying after ten seconds.
        while (faq.hits.value == null && faq.faqLoading.value != true && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // first() takes the top hit, and its source is the same object that is handed to the
        // fragment below.
        val article: Source = faq.hits.value!!.first().source
        assertEquals("How do I descale the machine?", article.articleTitle)

        // The theme is set on the activity before setup, so the AppCompat views inflate with the
        // app's theme.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val screen = AccountFaqContentFragment().apply { arguments = Bundle().apply { putParcelable("source", article) } }
        // commitNow attaches the fragment at once, so requireView below already returns its view.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()

        val root = screen.requireView()
        assertEquals("How do I descale the machine?", root.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Cleaning", root.findViewById<TextView>(R.id.settings_det_title_tv).text.toString())
        assertTrue(root.findViewById<FrameLayout>(R.id.webViewContainer).getChildAt(0) is WebView)
        // The shown article's related list holds exactly one question.
        assertEquals(1, root.findViewById<RecyclerView>(R.id.relatedFaqs).adapter!!.itemCount)
        assertEquals(emptyList<String>(), HomeLabelsTest.notWords(activity))
        // category, question, answer (its page has no height here), then the related questions under their heading
        shadowOf(Looper.getMainLooper()).idle()
        // Each view must sit below the one before it, from the category down to the related list.
        assertTopToBottom(activity, R.id.settings_det_title_tv, R.id.title, R.id.relatedTitle, R.id.relatedFaqs)
        val (question, answer, heading) = listOf(R.id.title, R.id.webViewContainer, R.id.relatedTitle).map { root.findViewById<android.view.View>(it) }
        // Compares edges rather than order alone: the question must end above the answer
        // container's top, and the answer must end above the related heading.
        assertTrue(question.bottom <= answer.top && answer.bottom <= heading.top)
    }
}
