package app.frontpage

import app.frontpage.RecipeQuery.IngredientsList
import h3.ResponseReader

/**
 * Adapts IngredientsList.map to a plain function; ExtraListReader reuses it per element.
 */
object ExtraItemReader : Function1<ResponseReader, IngredientsList> {

    override fun invoke(reader: ResponseReader): IngredientsList {
        return IngredientsList.map(reader)
    }
}
