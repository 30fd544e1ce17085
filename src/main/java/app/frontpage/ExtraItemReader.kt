/*
 * Wraps IngredientsList's invoke as a Function1, so ExtraListReader can hand it to readObject per
 * element.
 */
package app.frontpage

import app.frontpage.RecipeQuery.IngredientsList
import com.apollographql.apollo.api.internal.ResponseReader

object ExtraItemReader : Function1<ResponseReader, IngredientsList> {

    override fun invoke(reader: ResponseReader): IngredientsList {
        return IngredientsList.invoke(reader)
    }
}
