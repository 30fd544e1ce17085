package app.frontpage

import app.frontpage.RecipeQuery.RecipeIngredient
import h3.ResponseReader

/**
 * Adapts RecipeIngredient.map to a plain function; BadgeListReader reuses it per element.
 */
object BadgeReader : Function1<ResponseReader, RecipeIngredient> {

    override fun invoke(reader: ResponseReader): RecipeIngredient {
        return RecipeIngredient.map(reader)
    }
}
