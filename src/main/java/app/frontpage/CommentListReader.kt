/*
 * Reads one list element as an object, passing its nested reader to CommentReader to build a
 * RelatedRecipe.
 */
package app.frontpage

import app.frontpage.RecipeQuery.RelatedRecipe
import com.apollographql.apollo.api.internal.ResponseReader

object CommentListReader : Function1<ResponseReader.ListItemReader, RelatedRecipe> {
    override fun invoke(listItemReader: ResponseReader.ListItemReader): RelatedRecipe {
        return listItemReader.readObject(CommentReader)
    }
}
