/*
 * Wraps Preparation's invoke as a Function1 so it can be passed where a reader function is
 * expected.
 */
package app.frontpage

import app.frontpage.RecipeQuery.Preparation
import com.apollographql.apollo.api.internal.ResponseReader

object OwnerReader : Function1<ResponseReader, Preparation> {

    override fun invoke(reader: ResponseReader): Preparation {
        return Preparation.invoke(reader)
    }
}
