package app.frontpage

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Adapts RecipeQuery.Beverage.read to a function value for nested readers.
 */
object PrimaryReader : Function1<ResponseReader, RecipeQuery.Beverage> {
    override fun invoke(reader: ResponseReader): RecipeQuery.Beverage {
        return RecipeQuery.Beverage.invoke(reader)
    }
}
