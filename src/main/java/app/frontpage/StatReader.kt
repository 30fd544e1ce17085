package app.frontpage

import app.frontpage.RecipeQuery.Temperature2
import h3.ResponseReader

/**
 * Adapts Temperature2.map to a plain function; StatListReader reuses it per element.
 */
object StatReader : Function1<ResponseReader, Temperature2> {

    override fun invoke(reader: ResponseReader): Temperature2 {
        return Temperature2.map(reader)
    }
}
