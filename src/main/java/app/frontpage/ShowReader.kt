package app.frontpage

import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Adapts RecipeQuery.Image1.read to a function value for nested readers.
 */
object ShowReader : Function1<ResponseReader, RecipeQuery.Image1> {
    override fun invoke(reader: ResponseReader): RecipeQuery.Image1 {
        return RecipeQuery.Image1.invoke(reader)
    }
}
