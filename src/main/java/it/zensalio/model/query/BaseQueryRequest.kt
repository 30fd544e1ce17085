package it.zensalio.model.query

import com.google.gson.annotations.SerializedName

/** The query text sent to the content server: the documents of one locale. */
open class BaseQueryRequest(
    @SerializedName("_features.f:locale.locale") val locale: String?
)

/** A recipe lookup; without a locale it matches every locale. */
class BaseRecipeQueryRequest(locale: String? = null) : BaseQueryRequest(locale)

/** A value that matches when it is one of [values] ("\$in"). */
class AnyOf(@SerializedName("\$in") val values: List<String>)

/** A text that matches when it contains [pattern], case aside ("\$regex"). */
class Matching(@SerializedName("\$regex") val pattern: String)

/** The recipes of a locale, narrowed by the chosen moods, seasons, clusters, filter options and title text. */
class FilteredRecipesQueryRequest(
    locale: String?,
    @SerializedName("mood._doc") val moods: AnyOf? = null,
    @SerializedName("seasonality._doc") val seasons: AnyOf? = null,
    @SerializedName("countryOfOrigin._doc") val countries: AnyOf? = null,
    @SerializedName("temperature._doc") val temperatures: AnyOf? = null,
    @SerializedName("_doc") val ids: AnyOf? = null,
    @SerializedName("title") val title: Matching? = null,
    @SerializedName("recipeInstructions.beverage.title") val beverages: AnyOf? = null,
    @SerializedName("beanType.title") val beanTypes: AnyOf? = null,
    @SerializedName("complexity.title") val complexities: AnyOf? = null,
    @SerializedName("milkType.title") val milkTypes: AnyOf? = null,
    @SerializedName("preparation.title") val preparations: AnyOf? = null,
    @SerializedName("syrup.title") val syrups: AnyOf? = null,
    @SerializedName("topping.title") val toppings: AnyOf? = null,
) : BaseQueryRequest(locale)

/** All recipes of a locale. */
class RecipesQueryRequest(locale: String?) : BaseQueryRequest(locale)
