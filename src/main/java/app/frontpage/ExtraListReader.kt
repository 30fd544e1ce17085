/*
 * Reads one list element as an object, passing its nested reader to ExtraItemReader to build an
 * IngredientsList.
 */
package app.frontpage

import app.frontpage.RecipeQuery.IngredientsList
import com.apollographql.apollo.api.internal.ResponseReader

object ExtraListReader : Function1<ResponseReader.ListItemReader, IngredientsList> {
    override fun invoke(listItemReader: ResponseReader.ListItemReader): IngredientsList {
        return listItemReader.readObject(ExtraItemReader)
    }
}
