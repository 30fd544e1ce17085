package app.frontpage

import app.frontpage.RecipeQuery.Image2
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Adapts Image2.map to a plain function so it can be passed as a reader.
 */
object ItemReader : Function1<ResponseReader, Image2> {

    override fun invoke(reader: ResponseReader): Image2 {
        return Image2.invoke(reader)
    }
}
