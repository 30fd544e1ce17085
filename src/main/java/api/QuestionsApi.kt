/*
 * Fetches a fixed JSON file of bean system questions, resolved against the client's base URL.
 */
package api

import it.zensalio.model.BeanQuestionResponse
import retrofit2.http.GET

interface QuestionsApi {
    @GET("BeanSystemQuestions_app_millcore_1.0.json")
    suspend fun getBeanQuestions():BeanQuestionResponse
}
