/*
 * Wraps Recipe2.fromResponse as a Function1, so ItemListReader can pass it to readObject per
 * element.
 */
package app.frontpage

import app.frontpage.FetchFilteredRecipeListQuery.Recipe2
import com.apollographql.apollo.api.internal.ResponseReader

object NestedItemReader : Function1<ResponseReader, Recipe2> {

    override fun invoke(reader: ResponseReader): Recipe2 {
        return Recipe2.fromResponse(reader)
    }
}
