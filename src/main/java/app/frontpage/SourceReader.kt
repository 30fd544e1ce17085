package app.frontpage

import app.frontpage.RecipeQuery.CountryOfOrigin
import h3.ResponseReader

/**
 * Adapts CountryOfOrigin.map to a plain function for use as an object reader.
 */
object SourceReader : Function1<ResponseReader, CountryOfOrigin> {

    override fun invoke(reader: ResponseReader): CountryOfOrigin {
        return CountryOfOrigin.map(reader)
    }
}
