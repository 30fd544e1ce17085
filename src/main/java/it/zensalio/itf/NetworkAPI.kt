/*
 * Retrofit endpoints for the bean system: a GET fetching the question set from a fixed JSON path,
 * then two POSTs that send the first and second choice models and each return bean settings. All
 * paths are relative to the Retrofit base URL.
 */
package it.zensalio.itf

import it.zensalio.model.BeanChoice1
import it.zensalio.model.BeanChoice2
import it.zensalio.model.BeanQuestions
import it.zensalio.model.BeanSettings
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface NetworkAPI {
    //Bean System
    @GET("BeanSystemQuestions_app_millcore_1.0.json")
    fun beanSystemGetQuestion1(): Call<BeanQuestions.BeanQuestion>

    @POST("getBeanSystem.sr")
    fun beanSystemFirstConfiguration(@Body datamodel: BeanChoice1.BeanChoice1_2): Call<BeanSettings.BeanSetting>

    @POST("getBeanSystemAdv.sr")
    fun beanSystemSecondConfiguration(@Body datamodel: BeanChoice2.BeanChoice2_2): Call<BeanSettings.BeanSetting>


}
