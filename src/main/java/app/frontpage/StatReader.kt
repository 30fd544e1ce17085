package app.frontpage

import app.frontpage.RecipeQuery.Temperature
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Adapts Temperature.map to a plain function; StatListReader reuses it per element.
 */
object StatReader : Function1<ResponseReader, Temperature> {

    override fun invoke(reader: ResponseReader): Temperature {
        return Temperature.invoke(reader)
    }
}
