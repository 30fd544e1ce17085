/*
 * Retrofit calls for the FAQ knowledge base: list categories filtered by country, language, brand
 * and name, fetch one category, and search articles by free text. Every method is suspend, so it
 * must be called from a coroutine.
 */
package api

import it.zensalio.model.FaqAllCategoriesResponse
import it.zensalio.model.FaqCategoryResponse
import it.zensalio.model.FaqResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface FaqApi {
    @GET("KbsearchDev/categories")
    suspend fun getCategories(
        @Query("country") country: String,
        @Query("lang") lang: String,
        @Query("brand") brand: String,
        @Query("name") name: String
    ): FaqAllCategoriesResponse

    /**
     * Retrofit puts idCategory into the path segment and URL-encodes it.
     */
    @GET("KbsearchDev/categories/{idCategory}")
    suspend fun getCategory(@Path("idCategory") idCategory: String): FaqCategoryResponse

    @GET("KbsearchDev/articles")
    suspend fun searchArticles(
        @Query("q") query: String,
        @Query("country") country: String,
        @Query("lang") lang: String,
        @Query("brand") brand: String
    ): FaqResponse
}
