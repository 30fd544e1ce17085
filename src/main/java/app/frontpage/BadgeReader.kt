/*
 * Wraps RecipeIngredient's invoke as a Function1, so BadgeListReader can pass it to readObject for
 * each element.
 */
package app.frontpage

import app.frontpage.RecipeQuery.RecipeIngredient
import com.apollographql.apollo.api.internal.ResponseReader

object BadgeReader : Function1<ResponseReader, RecipeIngredient> {

    override fun invoke(reader: ResponseReader): RecipeIngredient {
        return RecipeIngredient.invoke(reader)
    }
}
