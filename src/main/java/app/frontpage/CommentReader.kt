/*
 * Wraps RelatedRecipe's invoke as a Function1, so CommentListReader can hand it to readObject per
 * element.
 */
package app.frontpage

import app.frontpage.RecipeQuery.RelatedRecipe
import com.apollographql.apollo.api.internal.ResponseReader

object CommentReader : Function1<ResponseReader, RelatedRecipe> {

    override fun invoke(reader: ResponseReader): RelatedRecipe {
        return RelatedRecipe.invoke(reader)
    }
}
