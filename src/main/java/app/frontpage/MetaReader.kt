/*
 * Wraps Image's invoke as a Function1 so it can be passed as a reader function.
 */
package app.frontpage

import app.frontpage.RecipeQuery.Image
import com.apollographql.apollo.api.internal.ResponseReader

object MetaReader : Function1<ResponseReader, Image> {

    override fun invoke(reader: ResponseReader): Image {
        return Image.invoke(reader)
    }
}
