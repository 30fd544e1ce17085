/*
 * Asks the server whether a given app version has expired, on either the production or the staging
 * path; platform defaults to "android".
 */
package api

import it.zensalio.model.AppExpiredResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface AppExpiryApi {
    @GET("coffelink-api")
      suspend fun checkAppExpired(
          @Query("code") code: String,
          @Query("platform") platform: String = "android",
          @Query("version") version: String,
      ): AppExpiredResponse
    /**
     * Takes the same parameters as checkAppExpired and differs only in its path.
     */
    @GET("coffelink-api-staging")
    suspend fun checkAppExpiredStaging(
        @Query("code") code: String,
        @Query("platform") platform: String = "android",
        @Query("version") version: String,
    ): AppExpiredResponse
}
