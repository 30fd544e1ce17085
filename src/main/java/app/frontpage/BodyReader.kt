/*
 * Wraps AuthorImage's invoke as a Function1 so it can be passed where a reader function is
 * expected.
 */
package app.frontpage

import app.frontpage.RecipeQuery.AuthorImage
import com.apollographql.apollo.api.internal.ResponseReader

object BodyReader : Function1<ResponseReader, AuthorImage> {

    override fun invoke(reader: ResponseReader): AuthorImage {
        return AuthorImage.invoke(reader)
    }
}
