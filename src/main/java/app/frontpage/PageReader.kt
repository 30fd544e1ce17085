package app.frontpage

import app.frontpage.RecipeQuery.Ingredient
import h3.ResponseReader

/**
 * Adapts Ingredient.map to a plain function for use as an object reader.
 */
object PageReader : Function1<ResponseReader, Ingredient> {

    override fun invoke(reader: ResponseReader): Ingredient {
        return Ingredient.map(reader)
    }
}
