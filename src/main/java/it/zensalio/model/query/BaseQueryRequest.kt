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

/** The recipes of a locale, narrowed by the chosen moods and seasons. */
class FilteredRecipesQueryRequest(
    locale: String?,
    @SerializedName("mood._doc") val moods: AnyOf? = null,
    @SerializedName("seasonality._doc") val seasons: AnyOf? = null,
) : BaseQueryRequest(locale)

/** All recipes of a locale. */
class RecipesQueryRequest(locale: String?) : BaseQueryRequest(locale)
