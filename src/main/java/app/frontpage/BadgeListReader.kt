/*
 * Reads one list element as an object, passing its nested reader to BadgeReader to build a
 * RecipeIngredient.
 */
package app.frontpage

import app.frontpage.RecipeQuery.RecipeIngredient
import com.apollographql.apollo.api.internal.ResponseReader

object BadgeListReader : Function1<ResponseReader.ListItemReader, RecipeIngredient> {
    override fun invoke(listItemReader: ResponseReader.ListItemReader): RecipeIngredient {
        return listItemReader.readObject(BadgeReader)
    }
}
