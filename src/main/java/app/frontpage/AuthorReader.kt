/*
 * Wraps Complexity's invoke as a Function1 so it can be passed where a reader function is
 * expected.
 */
package app.frontpage

import app.frontpage.RecipeQuery.Complexity
import com.apollographql.apollo.api.internal.ResponseReader

object AuthorReader : Function1<ResponseReader, Complexity> {

    override fun invoke(reader: ResponseReader): Complexity {
        return Complexity.invoke(reader)
    }
}
