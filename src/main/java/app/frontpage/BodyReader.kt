package app.frontpage

import app.frontpage.RecipeQuery.AuthorImage
import h3.ResponseReader

/**
 * Adapts AuthorImage.map to a plain function for use as an object reader.
 */
object BodyReader : Function1<ResponseReader, AuthorImage> {

    override fun invoke(reader: ResponseReader): AuthorImage {
        return AuthorImage.map(reader)
    }
}
