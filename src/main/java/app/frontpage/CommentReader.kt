package app.frontpage

import app.frontpage.RecipeQuery.RelatedRecipe
import h3.ResponseReader

/**
 * Adapts RelatedRecipe.map to a plain function; CommentListReader reuses it per element.
 */
object CommentReader : Function1<ResponseReader, RelatedRecipe> {

    override fun invoke(reader: ResponseReader): RelatedRecipe {
        return RelatedRecipe.map(reader)
    }
}
