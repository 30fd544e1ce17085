/*
 * Wraps CountryOfOrigin's invoke as a Function1 so it can be passed where a reader function is
 * expected.
 */
package app.frontpage

import app.frontpage.RecipeQuery.CountryOfOrigin
import com.apollographql.apollo.api.internal.ResponseReader

object SourceReader : Function1<ResponseReader, CountryOfOrigin> {

    override fun invoke(reader: ResponseReader): CountryOfOrigin {
        return CountryOfOrigin.invoke(reader)
    }
}
