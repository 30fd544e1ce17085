package localserver

import app.frontpage.FetchFilteredRecipeListQuery
import app.frontpage.RecipeQuery
import app.session.ApolloClientHelper
import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.fetcher.ApolloResponseFetchers
import com.google.gson.Gson
import it.zensalio.model.query.AnyOf
import it.zensalio.model.query.BaseRecipeQueryRequest
import it.zensalio.model.query.FilteredRecipesQueryRequest
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test

class ServerRecipeQueryTest : ServerTestBase() {
    private val gson = Gson()

    /** Runs a query the way RmsRepository does (a fresh client, cache-first, enqueue) and waits. */
    private fun <D : com.apollographql.apollo.api.Operation.Data> run(query: Query<D, D, *>): D {
        val result = CompletableFuture<D>()
        ApolloClientHelper.getApolloClientBuilder().query(query).toBuilder()
            .responseFetcher(ApolloResponseFetchers.CACHE_FIRST).build()
            .enqueue(object : ApolloCall.Callback<D>() {
                override fun onResponse(response: Response<D>) { result.complete(response.data) }
                override fun onFailure(e: ApolloException) { result.completeExceptionally(e) }
            })
        return result.get(20, TimeUnit.SECONDS)
    }

    private fun titles(request: Any?) = run(FetchFilteredRecipeListQuery(
        if (request == null) Input.absent() else Input.optional(gson.toJson(request))
    )).recipe.map { it!!.title }

    @Test
    fun aFilterNarrowsTheRecipes() {
        assertEquals(listOf("Iced latte", "Espresso tonic", "Winter mocha"), titles(FilteredRecipesQueryRequest("en_GB")))
        assertEquals(listOf("Iced latte", "Winter mocha"),
            titles(FilteredRecipesQueryRequest("en_GB", moods = AnyOf(listOf("mood-relax")))))
        assertEquals(listOf("Iced latte"), titles(FilteredRecipesQueryRequest("en_GB",
            moods = AnyOf(listOf("mood-relax")), seasons = AnyOf(listOf("season-summer")))))
        assertEquals(listOf("Cappuccino classico"), titles(FilteredRecipesQueryRequest("it_IT")))
    }

    @Test
    fun anAbsentQueryVariableIsNotSentAndMatchesAll() {
        val query = FetchFilteredRecipeListQuery()
        assertEquals(emptyMap<String, Any?>(), query.variables().valueMap())
        assertEquals(4, titles(null).size)
    }

    @Test
    fun aRecipeOpensWithItsStepsAndIngredients() {
        val recipe = run(RecipeQuery(Input.optional("rcp-iced-latte"), Input.optional(gson.toJson(BaseRecipeQueryRequest()))))
            .recipe.single()!!
        assertEquals("Iced latte", recipe.title)
        assertEquals(listOf("Fill a tall glass with ice and milk.", "Brew an espresso over the milk."),
            recipe.recipeInstructions!!.map { it!!.instructions })
        assertEquals(listOf("Milk", "Ice cubes"),
            recipe.recipeIngredient!!.single()!!.ingredientsList!!.map { it!!.ingredient!!.title })
        assertEquals("Espresso", recipe.recipeInstructions!![1]!!.beverage!!.title)
    }
}
