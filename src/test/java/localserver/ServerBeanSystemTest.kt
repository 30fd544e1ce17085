package localserver

import api.QuestionsApi
import api.SettingsApi
import com.google.gson.Gson
import it.zensalio.model.BeanAdvanceChoice
import it.zensalio.model.BeanChoice
import it.zensalio.model.BeanChoice2
import it.zensalio.model.BeanSettings
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ServerBeanSystemTest : ServerTestBase() {
    private val settings = service<SettingsApi>("https://backend.example/api/")
    private fun answer(question: Int, answer: Int) = BeanChoice2.Data(BeanChoice2.Answer(answer), BeanChoice2.Question(question))
    private fun parse(json: String) = Gson().fromJson(json, BeanSettings.Settings::class.java).settings!!

    @Test
    fun answersPickTheirSettingsAndAdvancedValuesOverrideThem() = runBlocking {
        val questions = service<QuestionsApi>("https://assets.example/CoffeeLink/BS/questions/").getBeanQuestions().questions
        assertEquals(listOf(3, 2, 3, 3), questions.map { it.answer.size })
        val lightStrong = parse(settings.getBeanSystem(BeanChoice("en_GB", arrayListOf(answer(1, 1), answer(2, 2)))).jsonSettings)
        assertEquals(listOf(3, 3, 4), listOf(lightStrong.grinder, lightStrong.temperature, lightStrong.aroma))
        val dark = parse(settings.getBeanSystemAdv(BeanAdvanceChoice("en_GB", null, 2, null, null, listOf(answer(1, 3), answer(2, 1)))).jsonSettings)
        assertEquals(listOf(6, 2, 3), listOf(dark.grinder, dark.temperature, dark.aroma))
    }
}
