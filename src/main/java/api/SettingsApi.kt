/*
 * Posts a bean choice, either basic or advanced, as a JSON body and receives a BeanSetting. Both
 * endpoints return the same type, so callers can handle either result the same way.
 */
package api

import it.zensalio.model.BeanAdvanceChoice
import it.zensalio.model.BeanChoice
import it.zensalio.model.BeanSetting
import retrofit2.http.Body
import retrofit2.http.POST

interface SettingsApi {
    @POST("getBeanSystem.sr")
    suspend fun getBeanSystem(@Body request: BeanChoice):BeanSetting

    @POST("getBeanSystemAdv.sr")
    suspend fun getBeanSystemAdv(@Body request: BeanAdvanceChoice): BeanSetting
}
