package app.session

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.coffee.PrinoZoStatusHelper
import app.frontpage.CountryQuery
import app.frontpage.FetchBeanFilterQuery
import app.frontpage.FetchBeveragesFilterQuery
import app.frontpage.FetchComplexityFilterQuery
import app.frontpage.FetchFilteredRecipeListQuery
import app.frontpage.FrontPageContentQuery
import app.frontpage.FrontPageContentQuery2
import app.frontpage.FrontPageContentQuery3
import app.frontpage.FrontPageContentQuery4
import app.frontpage.FrontPageContentQuerySection1Query
import app.frontpage.FrontPageContentQuerySection3Query
import app.frontpage.FrontPageSection6Query
import app.frontpage.FrontpageRecipeQuery
import app.frontpage.MilkFilterQuery
import app.frontpage.MoodsQuery
import app.frontpage.PreparationFilterQuery
import app.frontpage.RecipeListQuery
import app.frontpage.RecipeQuery
import app.frontpage.SeasonsQuery
import app.frontpage.SyrupFilterQuery
import app.frontpage.TemperaturesQuery
import app.frontpage.ToppingFilterQuery
import app.recipes.TypedArgs
import app.recipes.TypedArgs.EmptyArgs
import app.recipes.TypedArgs.KeyedValueArgs
import app.recipes.TypedArgs.ValueArgs
import f3.h_2
import f3.j_2
import f3.l_2
import f3.m_2
import hi.t_2
import it.zensalio.model.UserData
import it.zensalio.model.query.BaseQueryRequest
import it.zensalio.model.query.BaseRecipeQueryRequest
import it.zensalio.model.query.FilteredRecipesQueryRequest
import it.zensalio.model.query.RecipesQueryRequest
import kc.e_2

/**
 * Each request builds a fresh call from ApolloClientHelper. Results reach callers through
 * callbacks or MutableLiveData.
 */
class RmsRepository(applicationContext: Context, val gson: e_2, private val baseSharedPreferences: SharedPreferences) {
    private var currentQuery: e3.c_2<FetchFilteredRecipeListQuery.Data>? = null

    private val tag = "RmsRepository"
    private val context = applicationContext

    /**
     * Returns null until a token has been stored under "rms_access_token".
     */
    fun getAccessToken(): String? = baseSharedPreferences.getString("rms_access_token", null)

    /**
     * Login status is taken from PrinoZoStatusHelper, not from whether an access token is
     * stored.
     */
    fun isLoggedIn(): Boolean = PrinoZoStatusHelper.isStriker()

    /**
     * Each queryGroup method serializes the request with gson and runs it through executeQuery;
     * only the query type and result type differ.
     */
    fun queryGroupOne(query: BaseQueryRequest, callback: (TypedArgs<m_2<FetchBeanFilterQuery.Data>>) -> Unit) {
        val queryToExecute = FetchBeanFilterQuery(h_2.c(gson.s(query)))
        executeQuery(queryToExecute, callback)
    }

    fun queryGroupTwo(query: BaseQueryRequest, callback: (TypedArgs<m_2<FetchBeveragesFilterQuery.BeverageData>>) -> Unit) {
        val queryToExecute = FetchBeveragesFilterQuery(h_2.c(gson.s(query)))
        executeQuery(queryToExecute, callback)
    }

    fun queryGroupThree(query: BaseQueryRequest, callback: (TypedArgs<m_2<FetchComplexityFilterQuery.ComplexityData>>) -> Unit) {
        val queryToExecute = FetchComplexityFilterQuery(h_2.c(gson.s(query)))
        executeQuery(queryToExecute, callback)
    }

    fun queryGroupFour(query: BaseQueryRequest, callback: (TypedArgs<m_2<MilkFilterQuery.Data>>) -> Unit) {
        val queryToExecute = MilkFilterQuery(h_2.c(gson.s(query)))
        executeQuery(queryToExecute, callback)
    }

    fun queryGroupFive(query: BaseQueryRequest, callback: (TypedArgs<m_2<PreparationFilterQuery.Data>>) -> Unit) {
        val queryToExecute = PreparationFilterQuery(h_2.c(gson.s(query)))
        executeQuery(queryToExecute, callback)
    }

    fun queryGroupSix(query: BaseQueryRequest, callback: (TypedArgs<m_2<SyrupFilterQuery.Data>>) -> Unit) {
        val queryToExecute = SyrupFilterQuery(h_2.c(gson.s(query)))
        executeQuery(queryToExecute, callback)
    }

    fun queryGroupSeven(query: BaseQueryRequest, callback: (TypedArgs<m_2<ToppingFilterQuery.Data>>) -> Unit) {
        val queryToExecute = ToppingFilterQuery(h_2.c(gson.s(query)))
        executeQuery(queryToExecute, callback)
    }

    fun fetchFilteredRecipes (recipeQueryParams: FilteredRecipesQueryRequest, callBack: (TypedArgs<List<FetchFilteredRecipeListQuery.Recipe2>>) -> Unit) {
            // Callers get EmptyArgs first as a loading signal, before any network result or
            // failure arrives.
            callBack(EmptyArgs())
            // Only one filtered-recipe call stays in flight; a newer request cancels the previous
            // one, so the callback only ever receives results for the latest filters.
            currentQuery?.cancel()

            // This call uses fetch policy o3.a_2.e, while every other query here uses o3.a_2.c.
            val checkCallRecipe = ApolloClientHelper.getApolloClientBuilder()
                .c(FetchFilteredRecipeListQuery(h_2.c(gson.s(recipeQueryParams))))
                .b()
                .a(o3.a_2.e)
                .build()

            // The stored reference lets the next call to fetchFilteredRecipes cancel this one. It
            // is never cleared after completion, so cancel may later run on a call that has
            // already finished.
            currentQuery = checkCallRecipe

        checkCallRecipe.c(FrontpageRecipesCallback(callBack))
    }

    fun fetchFrontPageContent(liveData: MutableLiveData<TypedArgs<m_2<FrontpageRecipeQuery.Data>>>, list: MutableList<String>) {
        // Builds a JSON array literal; the last element is appended once more so the array does not end with a comma
        fun toJsonArray(list: MutableList<String>) : String {
            // For an empty list the result is "[]". For ["a","b"] the loop yields ["a","b","b"],
            // because the last element is written twice.
            var jsonString = ""
            jsonString += "["
            list.onEachIndexed { index, s ->
                jsonString += "\"$s\","
                if (index == list.size - 1) jsonString += "\"$s\""
            }
            jsonString += "]"
            return jsonString
        }

        // The recipe ids are spliced unescaped into the filter text, so an id containing a quote
        // breaks the JSON. Only documents whose publishable state is "live" for the current locale
        // are matched.
        ApolloClientHelper.getApolloClientBuilder()
            .c(
                FrontpageRecipeQuery(
                    h_2.c("{\"_doc\": {\"\$in\" :${toJsonArray(list)}}, \"_features.f:locale.locale\": \"$locale\", \"_features.f:publishable.state\":\"live\"}")
                )
            )
            .b()
            .a(o3.a_2.c)
            .build()
            .c(object : e3.a_2.a_3<FrontpageRecipeQuery.Data>() {
                override fun b(exception: n3.b_2) {
                    Log.e(tag, exception.message, exception)
                    // k is used to publish the result, so it can be called from the network
                    // callback thread.
                    liveData.k(KeyedValueArgs("FrontpageRecipeQuery failed!"))
                }

                override fun f(response: m_2<FrontpageRecipeQuery.Data>) {
                    // Logs only the data payload, not the whole response.
                    Log.i(tag, response.b().toString())
                    liveData.k(ValueArgs(response))
                }
            })
    }

    fun fetchFrontPageDishes(liveData: MutableLiveData<TypedArgs<m_2<FrontPageContentQuerySection1Query.Data>>>) {
        ApolloClientHelper.getApolloClientBuilder()
            .c(
                FrontPageContentQuerySection1Query(
                    limit = h_2.c("{limit: -1}"),
                    query = h_2.c(gson.s(BaseQueryRequest(locale)))
                )
            )
            .b()
            .a(o3.a_2.c)
            .build()
            .c(object : e3.a_2.a_3<FrontPageContentQuerySection1Query.Data>() {
                override fun b(exception: n3.b_2) {
                    Log.e(tag, exception.message, exception)
                    // Each front-page section reports the same "FrontpageRecipeQuery failed!" key,
                    // so observers cannot tell sections apart by message.
                    liveData.k(KeyedValueArgs("FrontpageRecipeQuery failed!"))
                }

                override fun f(response: m_2<FrontPageContentQuerySection1Query.Data>) {
                    Log.i(tag, response.toString())
                    liveData.k(ValueArgs(response))
                }
            })
    }

    fun fetchFrontPageMenus(liveData: MutableLiveData<TypedArgs<m_2<FrontPageContentQuery.Data>>>) {
        ApolloClientHelper.getApolloClientBuilder()
            .c(
                FrontPageContentQuery(
                    limit = h_2.c("{limit: -1}"),
                    query = h_2.c(gson.s(BaseQueryRequest(locale)))
                )
            )
            .b()
            .a(o3.a_2.c)
            .build()
            .c(object : e3.a_2.a_3<FrontPageContentQuery.Data>() {
                override fun b(exception: n3.b_2) {
                    Log.e(tag, exception.message, exception)
                    liveData.k(KeyedValueArgs("FrontpageRecipeQuery failed!"))
                }

                override fun f(response: m_2<FrontPageContentQuery.Data>) {
                    Log.i(tag, response.toString())
                    liveData.k(ValueArgs(response))
                }
            })
    }

    fun fetchFrontPageCategories(liveData: MutableLiveData<TypedArgs<m_2<FrontPageContentQuerySection3Query.Data>>>) {
        ApolloClientHelper.getApolloClientBuilder()
            .c(
                FrontPageContentQuerySection3Query(
                    limit = h_2.c("{limit: -1}"),
                    query = h_2.c(gson.s(BaseQueryRequest(locale)))
                )
            )
            .b()
            .a(o3.a_2.c)
            .build()
            .c(object : e3.a_2.a_3<FrontPageContentQuerySection3Query.Data>() {
                override fun b(exception: n3.b_2) {
                    Log.e(tag, exception.message, exception)
                    liveData.k(KeyedValueArgs("FrontpageRecipeQuery failed!"))
                }

                override fun f(response: m_2<FrontPageContentQuerySection3Query.Data>) {
                    Log.i(tag, response.toString())
                    liveData.k(ValueArgs(response))
                }
            })
    }

    fun fetchFrontPageCollections(liveData: MutableLiveData<TypedArgs<m_2<FrontPageContentQuery2.Data>>>) {
        ApolloClientHelper.getApolloClientBuilder()
            .c(
                FrontPageContentQuery2(
                    limit = h_2.c("{limit: -1}"),
                    query = h_2.c(gson.s(BaseQueryRequest(locale)))
                )
            )
            .b()
            .a(o3.a_2.c)
            .build()
            .c(object : e3.a_2.a_3<FrontPageContentQuery2.Data>() {
                override fun b(exception: n3.b_2) {
                    Log.e(tag, exception.message, exception)
                    liveData.k(KeyedValueArgs("FrontpageRecipeQuery failed!"))
                }

                override fun f(response: m_2<FrontPageContentQuery2.Data>) {
                    Log.i(tag, response.toString())
                    liveData.k(ValueArgs(response))
                }
            })
    }

    fun fetchFrontPageBanners(liveData: MutableLiveData<TypedArgs<m_2<FrontPageContentQuery3.Data>>>) {
        ApolloClientHelper.getApolloClientBuilder()
            .c(
                FrontPageContentQuery3(
                    limit = h_2.c("{limit: -1}"),
                    query = h_2.c(gson.s(BaseQueryRequest(locale)))
                )
            )
            .b()
            .a(o3.a_2.c)
            .build()
            .c(object : e3.a_2.a_3<FrontPageContentQuery3.Data>() {
                override fun b(exception: n3.b_2) {
                    Log.e(tag, exception.message, exception)
                    liveData.k(KeyedValueArgs("FrontpageRecipeQuery failed!"))
                }

                override fun f(response: m_2<FrontPageContentQuery3.Data>) {
                    Log.i(tag, response.toString())
                    liveData.k(ValueArgs(response))
                }
            })
    }

    fun fetchFrontPageTiles(liveData: MutableLiveData<TypedArgs<m_2<FrontPageSection6Query.Data>>>) {
        ApolloClientHelper.getApolloClientBuilder()
            .c(
                FrontPageSection6Query(
                    limit = h_2.c("{limit: -1}"),
                    query = h_2.c(gson.s(BaseQueryRequest(locale)))
                )
            )
            .b()
            .a(o3.a_2.c)
            .build()
            .c(object : e3.a_2.a_3<FrontPageSection6Query.Data>() {
                override fun b(exception: n3.b_2) {
                    Log.e(tag, exception.message, exception)
                    liveData.k(KeyedValueArgs("FrontpageRecipeQuery failed!"))
                }

                override fun f(response: m_2<FrontPageSection6Query.Data>) {
                    Log.i(tag, response.toString())
                    liveData.k(ValueArgs(response))
                }
            })
    }

    fun fetchFrontPageFeatures(liveData: MutableLiveData<TypedArgs<m_2<FrontPageContentQuery4.Data>>>) {
        ApolloClientHelper.getApolloClientBuilder()
            .c(
                FrontPageContentQuery4(
                    limit = h_2.c("{limit: -1}"),
                    query = h_2.c(gson.s(BaseQueryRequest(locale)))
                )
            )
            .b()
            .a(o3.a_2.c)
            .build()
            .c(object : e3.a_2.a_3<FrontPageContentQuery4.Data>() {
                override fun b(exception: n3.b_2) {
                    Log.e(tag, exception.message, exception)
                    liveData.k(KeyedValueArgs("FrontpageRecipeQuery failed!"))
                }

                override fun f(response: m_2<FrontPageContentQuery4.Data>) {
                    Log.i(tag, response.toString())
                    liveData.k(ValueArgs(response))
                }
            })
    }

    fun fetchFrontPageRecipes(liveData: MutableLiveData<TypedArgs<m_2<CountryQuery.Data>>>) {
        ApolloClientHelper.getApolloClientBuilder()
            .c(
                CountryQuery(
                    h_2.c(gson.s(BaseRecipeQueryRequest(locale = locale)))
                )
            )
            .b()
            .a(o3.a_2.c)
            .build()
            .c(object : e3.a_2.a_3<CountryQuery.Data>() {
                override fun b(exception: n3.b_2) {
                    Log.e(tag, exception.message, exception)
                    liveData.k(KeyedValueArgs("FrontpageRecipeQuery failed!"))
                }

                override fun f(response: m_2<CountryQuery.Data>) {
                    Log.i(tag, response.toString())
                    liveData.k(ValueArgs(response))
                }
            })
    }

    fun fetchRecipes (recipeQueryParams: RecipesQueryRequest, callBack: (TypedArgs<List<RecipeListQuery.Recipe2>>) -> Unit) {
            // Unlike fetchFilteredRecipes, earlier calls are not cancelled, so overlapping calls
            // can each deliver results to their own callbacks in any order.
            callBack(EmptyArgs())

            val checkCallRecipe = ApolloClientHelper.getApolloClientBuilder()
                .c(RecipeListQuery(limit = h_2.c("{limit: -1}"), sort = h_2.c(gson.s(recipeQueryParams))))
                .b()
                .a(o3.a_2.c)
                .build()

        checkCallRecipe.c(RecipesCallback(callBack))
    }

    fun fetchMoods(liveData: MutableLiveData<TypedArgs<m_2<MoodsQuery.Data>>>) {
        ApolloClientHelper.getApolloClientBuilder()
            .c(
                MoodsQuery(
                    h_2.c("{limit: -1}"),
                    h_2.c(gson.s(BaseQueryRequest(locale)))
                )
            )
            .b()
            .a(o3.a_2.c)
            .build()
            .c(object : e3.a_2.a_3<MoodsQuery.Data>() {
                override fun b(exception: n3.b_2) {
                    Log.e(tag, exception.message, exception)
                    liveData.k(KeyedValueArgs("MoodsQuery failed!"))
                }

                override fun f(response: m_2<MoodsQuery.Data>) {
                    Log.i(tag, response.toString())
                    liveData.k(ValueArgs(response))
                }
            })
    }


    fun fetchRecipeById(liveData: MutableLiveData<TypedArgs<m_2<RecipeQuery.Data>>>, recipeId: String) {
        // No locale is set for this lookup: BaseRecipeQueryRequest uses its defaults, unlike
        // fetchFrontPageRecipes, which passes the locale.
        ApolloClientHelper.getApolloClientBuilder()
            .c(
                RecipeQuery(
                    h_2.c(recipeId),
                    h_2.c(gson.s(BaseRecipeQueryRequest()))
                )
            )
            .b()
            .a(o3.a_2.c)
            .build()
            .c(object : e3.a_2.a_3<RecipeQuery.Data>() {
                override fun b(exception: n3.b_2) {
                    Log.e(tag, exception.message, exception)
                    liveData.k(KeyedValueArgs("RecipeQuery failed!"))
                }

                override fun f(response: m_2<RecipeQuery.Data>) {
                    Log.i(tag, response.toString())
                    liveData.k(ValueArgs(response))
                }
            })
    }

    fun fetchSeasons(liveData: MutableLiveData<TypedArgs<m_2<SeasonsQuery.Data>>>) {
        ApolloClientHelper.getApolloClientBuilder()
            .c(
                SeasonsQuery(
                    h_2.c("{limit: -1}"),
                    h_2.c(gson.s(BaseQueryRequest(locale)))
                )
            )
            .b()
            .a(o3.a_2.c)
            .build()
            .c(object : e3.a_2.a_3<SeasonsQuery.Data>() {
                override fun b(exception: n3.b_2) {
                    Log.e(tag, exception.message, exception)
                    liveData.k(KeyedValueArgs("SeasonsQuery failed!"))
                }

                override fun f(response: m_2<SeasonsQuery.Data>) {
                    Log.i(tag, response.toString())
                    liveData.k(ValueArgs(response))
                }
            })
    }

    fun fetchTemperatures(liveData: MutableLiveData<TypedArgs<m_2<TemperaturesQuery.Data>>>) {
        ApolloClientHelper.getApolloClientBuilder()
            .c(
                TemperaturesQuery(
                    h_2.c("{sort: { description: -1 } }"),
                    h_2.c(gson.s(BaseQueryRequest(locale)))
                )
            )
            .b()
            .a(o3.a_2.c)
            .build()
            .c(object : e3.a_2.a_3<TemperaturesQuery.Data>() {
                override fun b(exception: n3.b_2) {
                    Log.e(tag, exception.message, exception)
                    liveData.k(KeyedValueArgs("TemperaturesQuery failed!"))
                }

                override fun f(response: m_2<TemperaturesQuery.Data>) {
                    Log.i(tag, response.toString())
                    liveData.k(ValueArgs(response))
                }
            })
    }

    private class FrontpageRecipesCallback(val callback: (TypedArgs<List<FetchFilteredRecipeListQuery.Recipe2>>) -> Unit) :
        e3.a_2.a_3<FetchFilteredRecipeListQuery.Data>() {
        override fun b(exception: n3.b_2) {
            callback(KeyedValueArgs("FrontpageRecipeQuery failed!"))
        }

        override fun f(response: m_2<FetchFilteredRecipeListQuery.Data>) {
            // A missing data payload or missing recipes field becomes an empty list, so success
            // always delivers a non-null list. t_2.P is applied to the recipes before they are
            // handed on.
            val list = response.b()?.recipes?.let { t_2.P(it) } ?: t_2.i()

            callback(ValueArgs(list))
        }
    }

    private class RecipesCallback(val callback: (TypedArgs<List<RecipeListQuery.Recipe2>>) -> Unit) :
        e3.a_2.a_3<RecipeListQuery.Data>() {
        override fun b(exception: n3.b_2) {
            // The failure key reads "FrontpageRecipeQuery failed!" even though this callback
            // serves RecipeListQuery, so the key does not identify which query failed.
            callback(KeyedValueArgs("FrontpageRecipeQuery failed!"))
        }

        override fun f(response: m_2<RecipeListQuery.Data>) {
            // Same null handling as the filtered callback: absent data yields an empty list, never
            // null.
            val list = response.b()?.recipes?.let { t_2.P(it) } ?: t_2.i()

            callback(ValueArgs(list))
        }
    }

    /**
     * Passes the whole response through without unwrapping, so callers must handle null data
     * themselves.
     */
    private class FrontpageCallback<T>(val callback: (TypedArgs<m_2<T>>) -> Unit) :
        e3.a_2.a_3<T>() {
        override fun b(exception: n3.b_2) {
            callback(KeyedValueArgs("FrontpageRecipeQuery failed!"))
        }

        override fun f(response: m_2<T>) {
            callback(ValueArgs(response))
        }
    }

    /**
     * Shared path for the queryGroup* methods. It emits EmptyArgs before the request, then either
     * ValueArgs with the raw response or KeyedValueArgs on failure, through the callback.
     */
    private fun <D: j_2.b_2, T, V: j_2.c_2> executeQuery(query: l_2<D, T, V>, callback: (TypedArgs<m_2<T>>) -> Unit) {
        callback(EmptyArgs())
        ApolloClientHelper.getApolloClientBuilder()
            .c(query)
            .b()
            .a(o3.a_2.c)
            .build()
            .c(FrontpageCallback(callback))
    }

    /**
     * Read from UserData on each access, so a locale change affects the next request without
     * recreating the repository.
     */
    val locale: String
        get() = UserData.getInstance(context).locale
}
