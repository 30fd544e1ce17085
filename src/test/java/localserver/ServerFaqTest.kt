package localserver

import api.FaqApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ServerFaqTest : ServerTestBase() {
    private val faq = service<FaqApi>("https://kb.example/")

    @Test
    fun searchFindsTheArticlesOfTheLanguage() = runBlocking {
        val hits = faq.searchArticles("descale machine", "GB", "en", "brand").hits.hits
        assertEquals("How do I descale the machine?", hits.first().source.articleTitle)
        assertTrue(hits.all { it.source.articleTitle!!.isNotEmpty() })
        assertEquals(listOf("Come eseguo la decalcificazione?"),
            faq.searchArticles("decalcificazione", "IT", "it", "brand").hits.hits.map { it.source.articleTitle })
        assertTrue(faq.searchArticles("descale", "IT", "it", "brand").hits.hits.isEmpty())
    }

    @Test
    fun categoriesHoldTheirArticles() = runBlocking {
        val all = faq.getCategories("GB", "en", "brand", "").data
        assertEquals(setOf("Cleaning", "Connection"), all.values.map { it.categoryName }.toSet())
        assertEquals(2, faq.getCategory("10").category.articles.size)
    }
}
