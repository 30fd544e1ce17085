/*
 * Wraps RecipeQuery.Unit's invoke as a Function1; the qualified name keeps it apart from Kotlin's
 * Unit.
 */
package app.frontpage

import com.apollographql.apollo.api.internal.ResponseReader

object LinkReader : Function1<ResponseReader, RecipeQuery.Unit> {

    override fun invoke(reader: ResponseReader): RecipeQuery.Unit {
        return RecipeQuery.Unit.invoke(reader)
    }
}
