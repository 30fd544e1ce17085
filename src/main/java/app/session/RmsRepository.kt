/*
 * Runs the app's GraphQL reads through the Apollo client from ApolloClientHelper. Request objects
 * are turned into JSON strings with Gson and passed as query variables, and each result is wrapped
 * in TypedArgs: ValueArgs for a response, and KeyedValueArgs with a fixed message for a failure.
 * Methods that take a callback first send EmptyArgs synchronously and then the outcome, while
 * methods that take a MutableLiveData only postValue the outcome. Every call uses CACHE_FIRST
 * except fetchFilteredRecipes, which is also the only method holding state: it keeps the last call
 * it started so that a new request cancels it. The locale sent with many queries is read from
 * UserData on each access.
 */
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
import app.frontpage.FrontPageContentQuerySection4Query
import frontpage.FrontPageContentQuerySection5Query
import app.frontpage.FrontPageContentQuerySection7Query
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
import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.ApolloQueryCall
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.fetcher.ApolloResponseFetchers
import app.recipes.TypedArgs.EmptyArgs
import app.recipes.TypedArgs.KeyedValueArgs
import app.recipes.TypedArgs.ValueArgs
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import it.zensalio.model.UserData
import it.zensalio.model.query.BaseQueryRequest
import it.zensalio.model.query.BaseRecipeQueryRequest
import it.zensalio.model.query.FilteredRecipesQueryRequest
import it.zensalio.model.query.RecipesQueryRequest
import com.google.gson.Gson

/**
 * gson serializes every request object into the JSON string variables; baseSharedPreferences is
 * read only for the access token.
 */
class RmsRepository(applicationContext: Context, val gson: Gson, private val baseSharedPreferences: SharedPreferences) {
    /**
     * Last call started by fetchFilteredRecipes, kept so the next call to it can cancel this one;
     * it is overwritten but never cleared, so it may point at a call that has already finished.
     */
    private var currentQuery: ApolloQueryCall<FetchFilteredRecipeListQuery.Data>? = null

    private val tag = "RmsRepository"
    /**
     * Kept only so the locale getter can reach UserData.
     */
    private val context = applicationContext

    /**
     * Returns null when nothing is stored under "rms_access_token"; this class only reads the key
     * and never writes it.
     */
    fun getAccessToken(): String? = baseSharedPreferences.getString("rms_access_token", null)

    /**
     * Login status is taken from PrinoZoStatusHelper, not from whether an access token is
     * stored.
     */
    fun isLoggedIn(): Boolean = PrinoZoStatusHelper.isStriker()

    /**
     * Like the other queryGroup methods, this passes the whole request as one optional JSON
     * variable and hands the callback to executeQuery. The callback therefore gets EmptyArgs at
     * once, then either ValueArgs with the raw Response or KeyedValueArgs on failure.
     */
    fun queryGroupOne(query: BaseQueryRequest, callback: (TypedArgs<Response<FetchBeanFilterQuery.Data>>) -> Unit) {
        val queryToExecute = FetchBeanFilterQuery(Input.optional(gson.toJson(query)))
        executeQuery(queryToExecute, callback)
    }

    fun queryGroupTwo(query: BaseQueryRequest, callback: (TypedArgs<Response<FetchBeveragesFilterQuery.Data>>) -> Unit) {
        val queryToExecute = FetchBeveragesFilterQuery(Input.optional(gson.toJson(query)))
        executeQuery(queryToExecute, callback)
    }

    fun queryGroupThree(query: BaseQueryRequest, callback: (TypedArgs<Response<FetchComplexityFilterQuery.Data>>) -> Unit) {
        val queryToExecute = FetchComplexityFilterQuery(Input.optional(gson.toJson(query)))
        executeQuery(queryToExecute, callback)
    }

    fun queryGroupFour(query: BaseQueryRequest, callback: (TypedArgs<Response<MilkFilterQuery.Data>>) -> Unit) {
        val queryToExecute = MilkFilterQuery(Input.optional(gson.toJson(query)))
        executeQuery(queryToExecute, callback)
    }

    fun queryGroupFive(query: BaseQueryRequest, callback: (TypedArgs<Response<PreparationFilterQuery.Data>>) -> Unit) {
        val queryToExecute = PreparationFilterQuery(Input.optional(gson.toJson(query)))
        executeQuery(queryToExecute, callback)
    }

    /**
     * Differs from the neighbouring queryGroup methods only in the generated query class, and so
     * in the Data type the callback receives.
     */
    fun queryGroupSix(query: BaseQueryRequest, callback: (TypedArgs<Response<SyrupFilterQuery.Data>>) -> Unit) {
        val queryToExecute = SyrupFilterQuery(Input.optional(gson.toJson(query)))
        executeQuery(queryToExecute, callback)
    }

    fun queryGroupSeven(query: BaseQueryRequest, callback: (TypedArgs<Response<ToppingFilterQuery.Data>>) -> Unit) {
        val queryToExecute = ToppingFilterQuery(Input.optional(gson.toJson(query)))
        executeQuery(queryToExecute, callback)
    }

    /**
     * The callback gets EmptyArgs before any network work, and then a plain list of recipes rather
     * than a Response. With CACHE_AND_NETWORK, Apollo can answer from the cache and then again
     * from the network, so the callback may receive ValueArgs twice for one request.
     */
    fun fetchFilteredRecipes (recipeQueryParams: FilteredRecipesQueryRequest, callBack: (TypedArgs<List<FetchFilteredRecipeListQuery.Recipe2>>) -> Unit) {
            callBack(EmptyArgs())
            // Cancels the previous filtered call, if any, before a new one is built; on the first
            // call currentQuery is null and nothing happens.
            currentQuery?.cancel()

            // This call uses fetch policy ApolloResponseFetchers.CACHE_AND_NETWORK, while every other query here uses ApolloResponseFetchers.CACHE_FIRST.
            val recipesCall = ApolloClientHelper.getApolloClientBuilder()
                .query(FetchFilteredRecipeListQuery(Input.optional(gson.toJson(recipeQueryParams))))
                .toBuilder()
                .responseFetcher(ApolloResponseFetchers.CACHE_AND_NETWORK)
                .build()

            // Must be stored before enqueue so that a later call made while this one is running
            // finds it and cancels it.
            currentQuery = recipesCall

        // FrontpageRecipesCallback unwraps the recipes from the response, so callers never see
        // null data.
        recipesCall.enqueue(FrontpageRecipesCallback(callBack))
    }

    /**
     * Asks for the recipes whose _doc is one of the ids in list, limited to the current locale and
     * to documents whose publishable state is "live"; the outcome is posted to liveData.
     */
    fun fetchFrontPageContent(liveData: MutableLiveData<TypedArgs<Response<FrontpageRecipeQuery.Data>>>, list: MutableList<String>) {
        // Builds a JSON array literal; the last element is appended once more so the array does not end with a comma
        fun toJsonArray(list: MutableList<String>) : String {
            // Worked example: for ["a", "b"], index 0 adds "a", and index 1 adds "b", and then "b"
            // again, which gives ["a","b","b"]; the repeated last id is harmless inside $in. For
            // an empty list, the lambda never runs and the result is [].
            var jsonString = ""
            jsonString += "["
            list.onEachIndexed { index, s ->
                jsonString += "\"$s\","
                if (index == list.size - 1) jsonString += "\"$s\""
            }
            jsonString += "]"
            return jsonString
        }

        ApolloClientHelper.getApolloClientBuilder()
            .query(
                FrontpageRecipeQuery(
                    query = Input.optional("{\"_doc\": {\"\$in\" :${toJsonArray(list)}}, \"_features.f:locale.locale\": \"$locale\", \"_features.f:publishable.state\":\"live\"}")
                )
            )
            .toBuilder()
            .responseFetcher(ApolloResponseFetchers.CACHE_FIRST)
            .build()
            .enqueue(object : ApolloCall.Callback<FrontpageRecipeQuery.Data>() {
                override fun onFailure(exception: ApolloException) {
                    Log.e(tag, exception.message, exception)
                    // postValue is used to publish the result, so it can be called from the network
                    // callback thread.
                    liveData.postValue(KeyedValueArgs("FrontpageRecipeQuery failed!"))
                }

                override fun onResponse(response: Response<FrontpageRecipeQuery.Data>) {
                    // Logs only the data part, which prints "null" when the response has no data.
                    Log.i(tag, response.data.toString())
                    liveData.postValue(ValueArgs(response))
                }
            })
    }

    /**
     * Like the other fetchFrontPage methods below, this builds one query from a fixed limit string
     * and the locale, then posts ValueArgs with the raw Response or KeyedValueArgs. They all post
     * the same "FrontpageRecipeQuery failed!" message, so an observer cannot tell them apart from
     * the message alone.
     */
    fun fetchFrontPageDishes(liveData: MutableLiveData<TypedArgs<Response<FrontPageContentQuerySection1Query.Data>>>) {
        ApolloClientHelper.getApolloClientBuilder()
            .query(
                FrontPageContentQuerySection1Query(
                    limit = Input.optional("{limit: -1}"),
                    query = Input.optional(gson.toJson(BaseQueryRequest(locale)))
                )
            )
            .toBuilder()
            .responseFetcher(ApolloResponseFetchers.CACHE_FIRST)
            .build()
            .enqueue(object : ApolloCall.Callback<FrontPageContentQuerySection1Query.Data>() {
                override fun onFailure(exception: ApolloException) {
                    Log.e(tag, exception.message, exception)
                    // The exception is only logged; the LiveData receives just the fixed message.
                    liveData.postValue(KeyedValueArgs("FrontpageRecipeQuery failed!"))
                }

                override fun onResponse(response: Response<FrontPageContentQuerySection1Query.Data>) {
                    Log.i(tag, response.toString())
                    liveData.postValue(ValueArgs(response))
                }
            })
    }

    /**
     * Same pattern as fetchFrontPageDishes, but for FrontPageContentQuery.
     */
    fun fetchFrontPageMenus(liveData: MutableLiveData<TypedArgs<Response<FrontPageContentQuery.Data>>>) {
        ApolloClientHelper.getApolloClientBuilder()
            .query(
                FrontPageContentQuery(
                    limit = Input.optional("{limit: -1}"),
                    query = Input.optional(gson.toJson(BaseQueryRequest(locale)))
                )
            )
            .toBuilder()
            .responseFetcher(ApolloResponseFetchers.CACHE_FIRST)
            .build()
            .enqueue(object : ApolloCall.Callback<FrontPageContentQuery.Data>() {
                override fun onFailure(exception: ApolloException) {
                    Log.e(tag, exception.message, exception)
                    liveData.postValue(KeyedValueArgs("FrontpageRecipeQuery failed!"))
                }

                override fun onResponse(response: Response<FrontPageContentQuery.Data>) {
                    Log.i(tag, response.toString())
                    liveData.postValue(ValueArgs(response))
                }
            })
    }

    /**
     * Same pattern, but for section 3 of the front page content.
     */
    fun fetchFrontPageCategories(liveData: MutableLiveData<TypedArgs<Response<FrontPageContentQuerySection3Query.Data>>>) {
        ApolloClientHelper.getApolloClientBuilder()
            .query(
                FrontPageContentQuerySection3Query(
                    limit = Input.optional("{limit: -1}"),
                    query = Input.optional(gson.toJson(BaseQueryRequest(locale)))
                )
            )
            .toBuilder()
            .responseFetcher(ApolloResponseFetchers.CACHE_FIRST)
            .build()
            .enqueue(object : ApolloCall.Callback<FrontPageContentQuerySection3Query.Data>() {
                override fun onFailure(exception: ApolloException) {
                    Log.e(tag, exception.message, exception)
                    liveData.postValue(KeyedValueArgs("FrontpageRecipeQuery failed!"))
                }

                override fun onResponse(response: Response<FrontPageContentQuerySection3Query.Data>) {
                    Log.i(tag, response.toString())
                    liveData.postValue(ValueArgs(response))
                }
            })
    }

    /**
     * Same pattern, but for section 4.
     */
    fun fetchFrontPageCollections(liveData: MutableLiveData<TypedArgs<Response<FrontPageContentQuerySection4Query.Data>>>) {
        ApolloClientHelper.getApolloClientBuilder()
            .query(
                FrontPageContentQuerySection4Query(
                    limit = Input.optional("{limit: -1}"),
                    query = Input.optional(gson.toJson(BaseQueryRequest(locale)))
                )
            )
            .toBuilder()
            .responseFetcher(ApolloResponseFetchers.CACHE_FIRST)
            .build()
            .enqueue(object : ApolloCall.Callback<FrontPageContentQuerySection4Query.Data>() {
                override fun onFailure(exception: ApolloException) {
                    Log.e(tag, exception.message, exception)
                    liveData.postValue(KeyedValueArgs("FrontpageRecipeQuery failed!"))
                }

                override fun onResponse(response: Response<FrontPageContentQuerySection4Query.Data>) {
                    Log.i(tag, response.toString())
                    liveData.postValue(ValueArgs(response))
                }
            })
    }

    /**
     * Same pattern, but for section 5, whose query class is imported from the frontpage package
     * rather than app.frontpage.
     */
    fun fetchFrontPageBanners(liveData: MutableLiveData<TypedArgs<Response<FrontPageContentQuerySection5Query.Data>>>) {
        ApolloClientHelper.getApolloClientBuilder()
            .query(
                FrontPageContentQuerySection5Query(
                    limit = Input.optional("{limit: -1}"),
                    query = Input.optional(gson.toJson(BaseQueryRequest(locale)))
                )
            )
            .toBuilder()
            .responseFetcher(ApolloResponseFetchers.CACHE_FIRST)
            .build()
            .enqueue(object : ApolloCall.Callback<FrontPageContentQuerySection5Query.Data>() {
                override fun onFailure(exception: ApolloException) {
                    Log.e(tag, exception.message, exception)
                    liveData.postValue(KeyedValueArgs("FrontpageRecipeQuery failed!"))
                }

                override fun onResponse(response: Response<FrontPageContentQuerySection5Query.Data>) {
                    Log.i(tag, response.toString())
                    liveData.postValue(ValueArgs(response))
                }
            })
    }

    /**
     * Same pattern, but for FrontPageSection6Query.
     */
    fun fetchFrontPageTiles(liveData: MutableLiveData<TypedArgs<Response<FrontPageSection6Query.Data>>>) {
        ApolloClientHelper.getApolloClientBuilder()
            .query(
                FrontPageSection6Query(
                    limit = Input.optional("{limit: -1}"),
                    query = Input.optional(gson.toJson(BaseQueryRequest(locale)))
                )
            )
            .toBuilder()
            .responseFetcher(ApolloResponseFetchers.CACHE_FIRST)
            .build()
            .enqueue(object : ApolloCall.Callback<FrontPageSection6Query.Data>() {
                override fun onFailure(exception: ApolloException) {
                    Log.e(tag, exception.message, exception)
                    liveData.postValue(KeyedValueArgs("FrontpageRecipeQuery failed!"))
                }

                override fun onResponse(response: Response<FrontPageSection6Query.Data>) {
                    Log.i(tag, response.toString())
                    liveData.postValue(ValueArgs(response))
                }
            })
    }

    /**
     * Same pattern, but the generated query names its variables limitVariable and queryVariable,
     * so they are passed by those names.
     */
    fun fetchFrontPageFeatures(liveData: MutableLiveData<TypedArgs<Response<FrontPageContentQuerySection7Query.Data>>>) {
        ApolloClientHelper.getApolloClientBuilder()
            .query(
                FrontPageContentQuerySection7Query(
                    limitVariable = Input.optional("{limit: -1}"),
                    queryVariable = Input.optional(gson.toJson(BaseQueryRequest(locale)))
                )
            )
            .toBuilder()
            .responseFetcher(ApolloResponseFetchers.CACHE_FIRST)
            .build()
            .enqueue(object : ApolloCall.Callback<FrontPageContentQuerySection7Query.Data>() {
                override fun onFailure(exception: ApolloException) {
                    Log.e(tag, exception.message, exception)
                    liveData.postValue(KeyedValueArgs("FrontpageRecipeQuery failed!"))
                }

                override fun onResponse(response: Response<FrontPageContentQuerySection7Query.Data>) {
                    Log.i(tag, response.toString())
                    liveData.postValue(ValueArgs(response))
                }
            })
    }

    /**
     * Unlike the other front page methods, this sends no limit, and the request is a
     * BaseRecipeQueryRequest with only the locale set.
     */
    fun fetchFrontPageRecipes(liveData: MutableLiveData<TypedArgs<Response<CountryQuery.Data>>>) {
        ApolloClientHelper.getApolloClientBuilder()
            .query(
                CountryQuery(
                    Input.optional(gson.toJson(BaseRecipeQueryRequest(locale = locale)))
                )
            )
            .toBuilder()
            .responseFetcher(ApolloResponseFetchers.CACHE_FIRST)
            .build()
            .enqueue(object : ApolloCall.Callback<CountryQuery.Data>() {
                // Both the message and the type of wrapper posted here match the other front page
                // failures.
                override fun onFailure(exception: ApolloException) {
                    Log.e(tag, exception.message, exception)
                    liveData.postValue(KeyedValueArgs("FrontpageRecipeQuery failed!"))
                }

                override fun onResponse(response: Response<CountryQuery.Data>) {
                    Log.i(tag, response.toString())
                    liveData.postValue(ValueArgs(response))
                }
            })
    }

    /**
     * The callback gets EmptyArgs at once, then a flat list from RecipesCallback. Unlike
     * fetchFilteredRecipes, this method neither stores nor cancels earlier calls, so overlapping
     * requests can all report back. The request object is serialized into the sort variable.
     */
    fun fetchRecipes (recipeQueryParams: RecipesQueryRequest, callBack: (TypedArgs<List<FetchFilteredRecipeListQuery.Recipe2>>) -> Unit) {
            callBack(EmptyArgs())

            val recipesCall = ApolloClientHelper.getApolloClientBuilder()
                .query(RecipeListQuery(limit = Input.optional("{limit: -1}"), sort = Input.optional(gson.toJson(recipeQueryParams))))
                .toBuilder()
                .responseFetcher(ApolloResponseFetchers.CACHE_FIRST)
                .build()

        recipesCall.enqueue(RecipesCallback(callBack))
    }

    /** Every live recipe of the locale, with its temperatures: [callBack] gets EmptyArgs first, then the recipes or the failure. */
    fun fetchRecipesByTemperature(callBack: (TypedArgs<List<FrontpageRecipeQuery.Recipe>>) -> Unit) =
        executeQuery(FrontpageRecipeQuery(limit = Input.optional("{limit: -1}"), query = Input.optional(gson.toJson(RecipesQueryRequest(locale))))) {
            // Maps what executeQuery delivers. ValueArgs becomes the non-null recipes, or an empty
            // list when the response or its data is missing; for example [r1, null, r2] gives [r1,
            // r2]. EmptyArgs passes through, and anything else is replaced by a new KeyedValueArgs
            // with a fixed message.
            callBack(if (it is ValueArgs) ValueArgs(it.value?.data?.recipe?.filterNotNull().orEmpty()) else if (it is EmptyArgs) EmptyArgs() else KeyedValueArgs("FrontpageRecipeQuery failed!"))
        }

    /**
     * The limit and filter are passed by position, so their order must match the MoodsQuery
     * constructor.
     */
    fun fetchMoods(liveData: MutableLiveData<TypedArgs<Response<MoodsQuery.Data>>>) {
        ApolloClientHelper.getApolloClientBuilder()
            .query(
                MoodsQuery(
                    Input.optional("{limit: -1}"),
                    Input.optional(gson.toJson(BaseQueryRequest(locale)))
                )
            )
            .toBuilder()
            .responseFetcher(ApolloResponseFetchers.CACHE_FIRST)
            .build()
            .enqueue(object : ApolloCall.Callback<MoodsQuery.Data>() {
                override fun onFailure(exception: ApolloException) {
                    Log.e(tag, exception.message, exception)
                    // Unlike the front page methods, this failure message names the query that
                    // failed.
                    liveData.postValue(KeyedValueArgs("MoodsQuery failed!"))
                }

                override fun onResponse(response: Response<MoodsQuery.Data>) {
                    Log.i(tag, response.toString())
                    liveData.postValue(ValueArgs(response))
                }
            })
    }


    /**
     * recipeId is sent as its own variable. The second variable is a BaseRecipeQueryRequest built
     * with its default arguments, so the current locale is not passed in explicitly here.
     */
    fun fetchRecipeById(liveData: MutableLiveData<TypedArgs<Response<RecipeQuery.Data>>>, recipeId: String) {
        ApolloClientHelper.getApolloClientBuilder()
            .query(
                RecipeQuery(
                    Input.optional(recipeId),
                    Input.optional(gson.toJson(BaseRecipeQueryRequest()))
                )
            )
            .toBuilder()
            .responseFetcher(ApolloResponseFetchers.CACHE_FIRST)
            .build()
            .enqueue(object : ApolloCall.Callback<RecipeQuery.Data>() {
                override fun onFailure(exception: ApolloException) {
                    Log.e(tag, exception.message, exception)
                    // Posts KeyedValueArgs with a fixed message; the recipeId is not included, so
                    // observers only learn that the lookup failed.
                    liveData.postValue(KeyedValueArgs("RecipeQuery failed!"))
                }

                override fun onResponse(response: Response<RecipeQuery.Data>) {
                    Log.i(tag, response.toString())
                    liveData.postValue(ValueArgs(response))
                }
            })
    }

    /**
     * The generated data type for this query is SeasonsData rather than Data, which is why the
     * LiveData's type differs from the other methods.
     */
    fun fetchSeasons(liveData: MutableLiveData<TypedArgs<Response<SeasonsQuery.SeasonsData>>>) {
        ApolloClientHelper.getApolloClientBuilder()
            .query(
                SeasonsQuery(
                    Input.optional("{limit: -1}"),
                    Input.optional(gson.toJson(BaseQueryRequest(locale)))
                )
            )
            .toBuilder()
            .responseFetcher(ApolloResponseFetchers.CACHE_FIRST)
            .build()
            .enqueue(object : ApolloCall.Callback<SeasonsQuery.SeasonsData>() {
                override fun onFailure(exception: ApolloException) {
                    Log.e(tag, exception.message, exception)
                    liveData.postValue(KeyedValueArgs("SeasonsQuery failed!"))
                }

                override fun onResponse(response: Response<SeasonsQuery.SeasonsData>) {
                    Log.i(tag, response.toString())
                    liveData.postValue(ValueArgs(response))
                }
            })
    }

    /**
     * The first variable here is a sort spec on description and not a limit, so temperatures come
     * back in that order with no limit string sent.
     */
    fun fetchTemperatures(liveData: MutableLiveData<TypedArgs<Response<TemperaturesQuery.Data>>>) {
        ApolloClientHelper.getApolloClientBuilder()
            .query(
                TemperaturesQuery(
                    Input.optional("{sort: { description: -1 } }"),
                    Input.optional(gson.toJson(BaseQueryRequest(locale)))
                )
            )
            .toBuilder()
            .responseFetcher(ApolloResponseFetchers.CACHE_FIRST)
            .build()
            .enqueue(object : ApolloCall.Callback<TemperaturesQuery.Data>() {
                override fun onFailure(exception: ApolloException) {
                    Log.e(tag, exception.message, exception)
                    liveData.postValue(KeyedValueArgs("TemperaturesQuery failed!"))
                }

                override fun onResponse(response: Response<TemperaturesQuery.Data>) {
                    Log.i(tag, response.toString())
                    liveData.postValue(ValueArgs(response))
                }
            })
    }

    /**
     * Adapts a FetchFilteredRecipeListQuery response to the flat-list callback used by
     * fetchFilteredRecipes.
     */
    private class FrontpageRecipesCallback(val callback: (TypedArgs<List<FetchFilteredRecipeListQuery.Recipe2>>) -> Unit) :
        ApolloCall.Callback<FetchFilteredRecipeListQuery.Data>() {
        override fun onFailure(exception: ApolloException) {
            // The exception is dropped without logging, unlike the LiveData-based methods.
            callback(KeyedValueArgs("FrontpageRecipeQuery failed!"))
        }

        override fun onResponse(response: Response<FetchFilteredRecipeListQuery.Data>) {
            // A missing data payload or missing recipes field becomes an empty list, so success
            // always delivers a non-null list. filterNotNull is applied to the recipes before they are
            // handed on.
            val list = response.data?.recipe?.let { it.filterNotNull() } ?: emptyList()

            callback(ValueArgs(list))
        }
    }

    /**
     * Does the same as FrontpageRecipesCallback for RecipeListQuery, but reads the recipes field
     * (plural) instead of recipe.
     */
    private class RecipesCallback(val callback: (TypedArgs<List<FetchFilteredRecipeListQuery.Recipe2>>) -> Unit) :
        ApolloCall.Callback<RecipeListQuery.Data>() {
        override fun onFailure(exception: ApolloException) {
            callback(KeyedValueArgs("FrontpageRecipeQuery failed!"))
        }

        override fun onResponse(response: Response<RecipeListQuery.Data>) {
            // Null data or a null recipes field gives an empty list, and null entries are removed.
            val list = response.data?.recipes?.let { it.filterNotNull() } ?: emptyList()

            callback(ValueArgs(list))
        }
    }

    /**
     * Generic callback behind executeQuery. It forwards the Response unchanged, so a response that
     * carries GraphQL errors still arrives as ValueArgs, and callers must inspect it themselves.
     */
    private class FrontpageCallback<T>(val callback: (TypedArgs<Response<T>>) -> Unit) :
        ApolloCall.Callback<T>() {
        override fun onFailure(exception: ApolloException) {
            // Every query routed through executeQuery reports this same message on failure,
            // whatever its type.
            callback(KeyedValueArgs("FrontpageRecipeQuery failed!"))
        }

        override fun onResponse(response: Response<T>) {
            callback(ValueArgs(response))
        }
    }

    /**
     * Sends EmptyArgs synchronously before the call is enqueued, so the caller sees that loading
     * has started before any result arrives. The result then comes from FrontpageCallback with T
     * as the query's mapped data type. The fetch policy is fixed to CACHE_FIRST for every query
     * sent this way.
     */
    private fun <D: Operation.Data, T, V: Operation.Variables> executeQuery(query: Query<D, T, V>, callback: (TypedArgs<Response<T>>) -> Unit) {
        callback(EmptyArgs())
        ApolloClientHelper.getApolloClientBuilder()
            .query(query)
            .toBuilder()
            .responseFetcher(ApolloResponseFetchers.CACHE_FIRST)
            .build()
            .enqueue(FrontpageCallback(callback))
    }

    /**
     * Not cached: each read calls UserData.getInstance(context), so every query built afterwards
     * uses the locale current at the moment it is built.
     */
    val locale: String
        get() = UserData.getInstance(context).locale
}
