package localserver

import api.LabelsApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class ServerLabelsTest : ServerTestBase() {
    private val labels = service<LabelsApi>("https://localhost/")

    @Test
    fun labelsComeInTheChosenLanguage() {
        val italian = labels.getLabels("labels/it_IT").execute().body()!!
        val english = labels.getLabels("labels/en_GB").execute().body()!!
        assertEquals("Ricette", italian["recipes_title"])
        assertEquals("Recipes", english["recipes_title"])
        assertEquals(english.keys, italian.keys)
    }

    @Test
    fun anUnknownLanguageIsRefused() {
        assertFalse(labels.getLabels("labels/xx_XX").execute().isSuccessful)
    }
}
