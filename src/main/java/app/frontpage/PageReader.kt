/*
 * Wraps Ingredient's invoke as a Function1 so it can be passed where a reader function is
 * expected.
 */
package app.frontpage

import app.frontpage.RecipeQuery.Ingredient
import com.apollographql.apollo.api.internal.ResponseReader

object PageReader : Function1<ResponseReader, Ingredient> {

    override fun invoke(reader: ResponseReader): Ingredient {
        return Ingredient.invoke(reader)
    }
}
